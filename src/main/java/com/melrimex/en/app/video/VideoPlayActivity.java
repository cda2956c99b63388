/*
 * Screen that plays one video. The start intent carries the video URL and thumbnail, and onCreate2
 * hands them to a VideoWrapper bound to the layout's player. The lifecycle methods pause, resume
 * and release the shared GSY player along with the screen.
 */
package com.melrimex.en.app.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melrimex.en.R;
import com.melrimex.en.app.MyBaseActivity;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import org.torbevo.StatusBarUtil;
import org.torbevo.core.Lang;

public class VideoPlayActivity extends MyBaseActivity {

    public static Intent getStartIntent(Context context, String url, String thumb, String waterMark) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("url", url);
        // This put under "url" replaces the one above, so the value the activity reads is the one
        // passed through Lang.snull.
        intent.putExtra("url", Lang.snull(url));
        intent.putExtra("thumbUrl", Lang.snull(thumb));
        intent.putExtra("waterMark", Lang.snull(waterMark));
        return intent;
    }

    @Override
    protected void onCreate2(View rootView, Bundle savedInstanceState) {
        super.onCreate2(rootView, savedInstanceState);

        // 0xff000000 is opaque black in ARGB, paired with the dark status bar mode set next.
        StatusBarUtil.setColor(this, 0xff000000, 0);
        StatusBarUtil.setDarkMode(this);

        id(R.id.tb_container_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        SampleControlVideo player = (SampleControlVideo) id(R.id.player1);

        String url = Lang.rstring(getIntent(), "url");
        String thumb = Lang.rstring(getIntent(), "thumbUrl");
        // Corner radius 0 gives a square cover; position 1 is only passed on to the player
        // options.
        new VideoWrapper(getActivity(), player, 0, url, thumb, 1).play();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_video_play;
    }

    @Override
    public void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
    }
}
