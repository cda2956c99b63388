/*
 * Starter step that sets the GSY video player to use the IJK player engine and TextureView
 * rendering, then reports success. Both are static settings, so they apply to players created
 * after this runs.
 */
package com.melrimex.en.starter;

import android.app.Application;

import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import org.torbevo.AssocArray;
import org.torbevo.starter.StarterCallback;
import org.torbevo.starter.StarterTask;

public class VideoPlayerStarterTask extends StarterTask {

    public static final VideoPlayerStarterTask INSTANCE = new VideoPlayerStarterTask(null);

    public VideoPlayerStarterTask(AssocArray array) {
        super(array);
    }

    @Override
    protected void doTask(Application app, StarterCallback callback) {
        PlayerFactory.setPlayManager(IjkPlayerManager.class);
        GSYVideoType.setRenderType(GSYVideoType.TEXTURE);
        callback.onFinish("", true, null, null);
    }
}
