package com.melrimex.en.app.video;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * The player view of the video page (ac_video_play, id player1); VideoWrapper sets it up and
 * plays it.
 */
public class SampleControlVideo extends StandardGSYVideoPlayer {
    public SampleControlVideo(Context context) {
        super(context);
    }

    public SampleControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
