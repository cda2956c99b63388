/*
 * Implements every player event callback of the GSY video library by writing one info-level log
 * line per event. Each line is tagged "video-all-callback" and shows the event name followed by
 * the event's extra arguments; the parent string passed to each callback is not logged. Subclasses
 * override the events they care about and call super to keep the log line, as the player wrapper
 * in this package does. The static print helper turns the argument array into a bracketed text
 * list.
 */
package com.melrimex.en.app.video;

import android.util.Log;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

/**
 * Usable directly as a logging-only listener or as a base class; no method here changes player
 * state.
 */
public class MyDefaultVideoAllCallback implements VideoAllCallBack {

    /**
     * Called when the start icon is tapped; the wrapper in this package overrides it to release
     * other videos before logging.
     */
    @Override
    public void onClickStartIcon(String parent, Object... objects) {
        Log.i("video-all-callback", "onClickStartIcon -- " + print(objects));
    }

    @Override
    public void onStartPrepared(String parent, Object... objects) {
        Log.i("video-all-callback", "onStartPrepared -- " + print(objects));
    }

    @Override
    public void onPrepared(String parent, Object... objects) {
        Log.i("video-all-callback", "onPrepared -- " + print(objects));
    }

    @Override
    public void onClickBlank(String parent, Object... objects) {
        Log.i("video-all-callback", "onClickBlank -- " + print(objects));
    }

    @Override
    public void onClickStartError(String parent, Object... objects) {
        Log.i("video-all-callback", "onClickStartError -- " + print(objects));
    }

    @Override
    public void onClickStop(String parent, Object... objects) {
        Log.i("video-all-callback", "onClickStop -- " + print(objects));
    }

    @Override
    public void onClickStopFullscreen(String parent, Object... objects) {
        Log.i("video-all-callback", "onClickStopFullscreen -- " + print(objects));
    }

    @Override
    public void onClickResume(String parent, Object... objects) {
        Log.i("video-all-callback", "onClickResume -- " + print(objects));
    }

    @Override
    public void onClickResumeFullscreen(String parent, Object... objects) {
        Log.i("video-all-callback", "onClickResumeFullscreen -- " + print(objects));
    }

    @Override
    public void onClickSeekbar(String parent, Object... objects) {
        Log.i("video-all-callback", "onClickSeekbar -- " + print(objects));
    }

    @Override
    public void onClickSeekbarFullscreen(String parent, Object... objects) {
        Log.i("video-all-callback", "onClickSeekbarFullscreen -- " + print(objects));
    }

    @Override
    public void onAutoComplete(String parent, Object... objects) {
        Log.i("video-all-callback", "onAutoComplete -- " + print(objects));
    }

    @Override
    public void onEnterFullscreen(String parent, Object... objects) {
        Log.i("video-all-callback", "onEnterFullscreen -- " + print(objects));
    }

    @Override
    public void onQuitFullscreen(String parent, Object... objects) {
        Log.i("video-all-callback", "onQuitFullscreen -- " + print(objects));
    }

    @Override
    public void onQuitSmallWidget(String parent, Object... objects) {
        Log.i("video-all-callback", "onQuitSmallWidget -- " + print(objects));
    }

    @Override
    public void onEnterSmallWidget(String parent, Object... objects) {
        Log.i("video-all-callback", "onEnterSmallWidget -- " + print(objects));
    }

    @Override
    public void onTouchScreenSeekVolume(String parent, Object... objects) {
        Log.i("video-all-callback", "onTouchScreenSeekVolume -- " + print(objects));
    }

    @Override
    public void onTouchScreenSeekPosition(String parent, Object... objects) {
        Log.i("video-all-callback", "onTouchScreenSeekPosition -- " + print(objects));
    }

    @Override
    public void onTouchScreenSeekLight(String parent, Object... objects) {
        Log.i("video-all-callback", "onTouchScreenSeekLight -- " + print(objects));
    }

    /**
     * Errors are logged at info level like every other event, so they do not stand out under an
     * error-level log filter.
     */
    @Override
    public void onPlayError(String parent, Object... objects) {
        Log.i("video-all-callback", "onPlayError -- " + print(objects));
    }

    @Override
    public void onClickStartThumb(String parent, Object... objects) {
        Log.i("video-all-callback", "onClickStartThumb -- " + print(objects));
    }

    @Override
    public void onClickBlankFullscreen(String parent, Object... objects) {
        Log.i("video-all-callback", "onClickBlankFullscreen -- " + print(objects));
    }


    /**
     * Puts a comma after each element, so {"a", 3} gives "[a,3,]" with a trailing comma, and a
     * null element prints as "null".
     */
    public static String print(Object[] objects) {
        String rs = "[";
        // A null array is treated as length zero, so print(null) and an empty array both give
        // "[]".
        for (int i = 0; i < (objects == null ? 0 : objects.length); i++) {
            rs += objects[i] + ",";
        }
        // The closing bracket is added after the loop, so the last comma stays just before it.
        return rs + "]";
    }
}
