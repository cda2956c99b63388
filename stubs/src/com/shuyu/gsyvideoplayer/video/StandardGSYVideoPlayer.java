// Stand-in for GSYVideoPlayer (not served): a plain FrameLayout with a cover, title, back and
// fullscreen button. Nothing is decoded; startPlayLogic walks the states (preparing -> playing, or
// error without a url) and reports each through the VideoAllCallBack.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import java.util.Map;

public class StandardGSYVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_ERROR = 7;

    private final FrameLayout thumbContainer;
    private final TextView titleTextView;
    private final ImageView backButton;
    private final ImageView fullscreenButton;
    private VideoAllCallBack callBack;
    private String url;
    private String title;
    private int state = CURRENT_STATE_NORMAL;
    private boolean fullscreen;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbContainer = new FrameLayout(context);
        addView(thumbContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        titleTextView = new TextView(context);
        addView(titleTextView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        backButton = new ImageView(context);
        addView(backButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        fullscreenButton = new ImageView(context);
        fullscreenButton.setContentDescription("fullscreen");
        float dp = context.getResources().getDisplayMetrics().density;
        GradientDrawable art = new GradientDrawable(); // placeholder art: a white square, dark-edged to show on any cover
        art.setColor(Color.WHITE);
        art.setStroke(Math.round(2 * dp), Color.DKGRAY);
        art.setSize(Math.round(24 * dp), Math.round(24 * dp));
        fullscreenButton.setImageDrawable(art);
        int padding = Math.round(12 * dp);
        fullscreenButton.setPadding(padding, padding, padding, padding);
        addView(fullscreenButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    public void setThumbImageView(View view) {
        thumbContainer.removeAllViews();
        if (view == null) return;
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        thumbContainer.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * playTag, playPosition and headers are ignored in this stub; GSYVideoPlayer keeps them for
     * list playback and the media request.
     */
    public void setUp(String url, String title, String playTag, int playPosition, Map<String, String> headers) {
        this.url = url;
        this.title = title;
        titleTextView.setText(title);
        state = CURRENT_STATE_NORMAL;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    public int getCurrentState() {
        return state;
    }

    public boolean isIfCurrentIsFullscreen() {
        return fullscreen;
    }

    public void startPlayLogic() {
        if (url == null || url.isEmpty()) {
            state = CURRENT_STATE_ERROR;
            if (callBack != null) callBack.onPlayError(url, title, this);
            return;
        }
        GSYVideoManager.setCurrent(this);
        state = CURRENT_STATE_PREPAREING;
        if (callBack != null) callBack.onStartPrepared(url, title, this);
        // Playing begins on the view's next message with no media loaded, unlike GSYVideoPlayer,
        // which calls onPrepared only once its decoder has prepared the url.
        post(new Runnable() {
            @Override
            public void run() {
                if (state != CURRENT_STATE_PREPAREING) return;
                state = CURRENT_STATE_PLAYING;
                if (callBack != null) callBack.onPrepared(url, title, StandardGSYVideoPlayer.this);
            }
        });
    }

    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // This only flags this view, unlike GSYVideoPlayer, which builds a second player over the
        // window and returns that one.
        fullscreen = true;
        if (callBack != null) callBack.onEnterFullscreen(url, title, this);
        return this;
    }

    public void onVideoPause() {
        if (state == CURRENT_STATE_PLAYING) state = CURRENT_STATE_PAUSE;
    }

    public void onVideoResume() {
        if (state == CURRENT_STATE_PAUSE) state = CURRENT_STATE_PLAYING;
    }

    /** Back to the idle state, as after GSYVideoManager.releaseAllVideos(). */
    public void release() {
        state = CURRENT_STATE_NORMAL;
    }
}
