/*
 * Configures a GSY player for one video and tracks its play state. The constructor builds a cover
 * image from the thumbnail, applies all options through a GSYVideoOptionBuilder, installs a
 * callback subclass that updates the state flags, and wires the fullscreen button. play() then
 * starts playback. After construction the flags change only inside the player callbacks and are
 * read through the three getters.
 */
package com.melrimex.en.app.video;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.HashMap;
import java.util.Map;

import org.torbevo.glide.Glides;
import org.torbevo.view.imageview.MyRoundCornerImageView;

public class VideoWrapper {

    /**
     * The same tag text is given to the builder as the play tag for every wrapper instance.
     */
    public static final String TAG = "RecyclerView2List";
    GSYVideoOptionBuilder gsyVideoOptionBuilder;
    StandardGSYVideoPlayer gsyVideoPlayer;

    private int position;
    private boolean isRelease = true;//是否播放完了，释放了
    private boolean isPlay = false;//是否正在播放
    private boolean isPause = false;//是否暂停了


    /**
     * Corner sets the cover's rounded-corner radius, and thumb is loaded into the cover via Glides
     * before the player is built.
     */
    public VideoWrapper(final Activity activity, StandardGSYVideoPlayer videoPlayer, int corner, String url, String thumb, int position) {
        this.position = position;

        MyRoundCornerImageView cover = new MyRoundCornerImageView(activity);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cover.setCorner(corner);
        Glides.setImageUri(activity, cover, thumb);


        this.gsyVideoPlayer = videoPlayer;
        gsyVideoOptionBuilder = new GSYVideoOptionBuilder();

        // Extra header data handed to the player through setMapHeadData; its single entry is fixed
        // here.
        Map<String, String> head = new HashMap<>();
        head.put("ee", "33");
        gsyVideoOptionBuilder
                .setIsTouchWiget(false)
                .setThumbImageView(cover)
                .setUrl(url)
                .setVideoTitle("")
                .setCacheWithPlay(false)
                .setRotateViewAuto(true)
                .setLockLand(true)
                .setPlayTag(TAG)
                .setMapHeadData(head)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setPlayPosition(position)
                .setVideoAllCallBack(new MyDefaultVideoAllCallback() {
                    @Override
                    public void onClickStartIcon(String url, Object... objects) {
                        // Releasing every video before the start event means that starting this
                        // player stops any other GSY player still running.
                        GSYVideoManager.releaseAllVideos();
                        super.onClickStartIcon(url, objects);
                    }

                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);

                        gsyVideoPlayer.isIfCurrentIsFullscreen();

                        // Prepared means the stream is ready, so the wrapper counts as playing and
                        // no longer released.
                        isRelease = false;
                        isPlay = true;
                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                        // On natural completion all three flags return to their initial values.
                        isRelease = true;
                        isPlay = false;
                        isPause = false;
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                    }
                })
                .build(gsyVideoPlayer);

        // The built-in title and back button are hidden, since the title is set empty.
        gsyVideoPlayer.getTitleTextView().setVisibility(View.GONE);
        gsyVideoPlayer.getBackButton().setVisibility(View.GONE);

        //设置全屏按键功能
        gsyVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resolveFullBtn(activity, gsyVideoPlayer);
            }
        });
    }


    /**
     * Call only after construction, because the builder must already have been applied to the
     * player.
     */
    public void play() {
        gsyVideoPlayer.startPlayLogic();
    }

    private void resolveFullBtn(Activity activity, final StandardGSYVideoPlayer standardGSYVideoPlayer) {
        // Opens the player in a fullscreen window over the given activity; with setLockLand(true)
        // above, fullscreen stays in landscape.
        standardGSYVideoPlayer.startWindowFullscreen(activity, true, true);//横屏全屏
    }


    /**
     * True before the first prepare and again after completion.
     */
    public boolean isRelease() {
        return isRelease;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public boolean isPause() {
        return isPause;
    }

}
