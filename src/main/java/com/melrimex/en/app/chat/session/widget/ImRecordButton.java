/*
 * Records a voice clip while the button is held. A press starts AudioRecorderHelper writing a new
 * file in the cache, and a release or a system cancel stops it. The callback registered on the
 * press then decides the outcome: the file is deleted when recording failed, was cancelled, or
 * lasted under one second. Otherwise the path and the whole seconds go to the listener.
 */
package com.melrimex.en.app.chat.session.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

import com.app.core.prompt.Toaster;
import com.melrimex.en.app.support.AudioRecorderHelper;

import java.io.File;

/**
 * Hold to record a voice message, release to finish; moving off the button and releasing cancels.
 * Recordings under one second are dropped.
 */
public class ImRecordButton extends AppCompatButton {

    public interface OnFinishedRecordListener {
        void onFinishedRecord(String audioPath, int time);
    }

    private OnFinishedRecordListener listener;
    /**
     * Press time from elapsedRealtime, so the duration is not affected by changes to the wall
     * clock.
     */
    private long startAt;
    /**
     * Updated on each move and read when the recorder reports its result.
     */
    private boolean canceled;

    public ImRecordButton(Context context) {
        super(context);
    }

    public ImRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFinishedRecordListener(OnFinishedRecordListener listener) {
        this.listener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                start();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only the vertical position counts: above the top or below the bottom cancels,
                // and moving back inside clears the flag.
                canceled = event.getY() < 0 || event.getY() > getHeight();
                setText(canceled ? "松开手指 取消发送" : "松开 结束");
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A system cancel always discards the recording.
                if (event.getAction() == MotionEvent.ACTION_CANCEL) canceled = true;
                setText("按住 说话");
                // Only stops the recorder; what happens to the file is decided in the callback
                // registered in start.
                AudioRecorderHelper.getDefault().stop();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void start() {
        canceled = false;
        startAt = SystemClock.elapsedRealtime();
        setText("松开 结束");
        // Registered with this button as the key and unregistered first thing in the callback, so
        // each press starts with a fresh registration.
        AudioRecorderHelper.getDefault().register(this, new AudioRecorderHelper.Callback() {
            @Override
            public void onFinish(boolean success, File file, String msg) {
                AudioRecorderHelper.getDefault().unregister(ImRecordButton.this);
                // Measured when the recorder reports, truncated to whole seconds: 1.9 s gives 1,
                // and 0.8 s gives 0, which is rejected as too short.
                int time = (int) ((SystemClock.elapsedRealtime() - startAt) / 1000);
                if (!success || file == null || canceled) {
                    if (file != null) file.delete();
                    return;
                }
                if (time < 1) {
                    file.delete();
                    Toaster.toastLong("说话时间太短");
                    return;
                }
                if (listener != null) listener.onFinishedRecord(file.getAbsolutePath(), time);
            }
        });
        // getExternalCacheDir can return null when external storage is unavailable, so the
        // internal cache is used instead.
        File dir = getContext().getExternalCacheDir() != null ? getContext().getExternalCacheDir() : getContext().getCacheDir();
        // A timestamped name gives each press its own file.
        AudioRecorderHelper.getDefault().start(new File(dir, "audio_" + System.currentTimeMillis() + ".wav"));
    }
}
