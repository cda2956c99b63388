package org.torbevo.im.kit.model;

import lombok.Data;

/**
 * Content JSON of a video message; the file travels in mediaUrl.
 */
@Data
public class VideoMsgBody {
    private long duration;
    private String thumb;
    private int width;
    private int height;
}
