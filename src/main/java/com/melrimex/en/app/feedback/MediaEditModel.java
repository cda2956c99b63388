/*
 * Shared value object for text, images, one video, one audio clip, a bonus and a media mode;
 * Lombok @Data generates accessors, equals, hashCode and toString.
 */
package com.melrimex.en.app.feedback;

import java.util.List;

import org.torbevo.model.ThumbModel;

import lombok.Data;

/**
 * 文字+图片+语音+视频，共用一个model
 */
@Data
public class MediaEditModel {
    private       String             content;
    private       List<ThumbModel>   images;
    private       ThumbModel         video;
    private       ThumbModel         audio;
    private       int                bonus;
    private       int                mode;
}
