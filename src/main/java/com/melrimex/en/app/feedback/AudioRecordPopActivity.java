/*
 * Bottom-sheet dialog fragment that records audio for at most 60 seconds and returns the result to
 * a caller. Tapping start shows the recording section, starts the recorder on a timestamped cache
 * file and starts a one-second timer that counts down on screen. Tapping stop, or reaching the
 * limit, stops the timer and releases the recorder. It then sends JSON for a ThumbModel with the
 * path and duration in seconds to the OnIntentResultCallback. Any other dismissal reports
 * RESULT_CANCELED. The recorder, timer and handler are fields shared by the click handlers, the
 * timer thread and onDestroy2, which releases a recorder left open.
 */
package com.melrimex.en.app.feedback;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrimex.en.R;
import com.melrimex.en.app.OnIntentResultCallback;
import com.melrimex.en.app.photo.BaseFragmentDialog;
import com.app.core.UI;
import com.app.core.UICallback;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.torbevo.JsonUtils;
import org.torbevo.Kit;
import org.torbevo.audio.recorder.AudioMp3Recorder;
import org.torbevo.audio.recorder.AudioStateListener;
import org.torbevo.core.Lang;
import org.torbevo.model.ThumbModel;

public class AudioRecordPopActivity extends BaseFragmentDialog {

    /**
     * The arguments bundle is empty; results reach the caller only if resultCallback is set before
     * the dialog is shown.
     */
    public static AudioRecordPopActivity newDialog() {
        AudioRecordPopActivity d = new AudioRecordPopActivity();
        Bundle bundle = new Bundle();
        d.setArguments(bundle);
        return d;
    }

    protected OnIntentResultCallback callback;

    public AudioRecordPopActivity resultCallback(OnIntentResultCallback callback) {
        this.callback = callback;
        return this;
    }

    private AudioMp3Recorder mAudioRecorder;

    private static final int maxSecond = 60;
    /**
     * Starts at -1 because the timer's first tick runs immediately and raises it to 0, so the
     * display first shows 60 seconds remaining.
     */
    private int second = -1;
    private Timer timer;
    private Handler handler;


    @Override
    protected void onCreate2(View root, Bundle savedInstanceState) {
        setCanceledOnTouchOutside(true);
        setCancelOnKeyBackDown(true);
        // Fires on every dismissal while a callback is still set.
        getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callback != null) {
                    callback.onIntentResult(Activity.RESULT_CANCELED, null);
                }
            }
        });

        final View section_start = id(R.id.section_start);
        final ImageView iv_start = (ImageView) id(R.id.iv_start);
        final View section_recording = id(R.id.section_recording);
        final ImageView iv_recording = (ImageView) id(R.id.iv_recording);
        final TextView tvTime = (TextView) id(R.id.tv_time);

        // Only the start section is visible at first.
        section_recording.setVisibility(View.GONE);

        UI.onclick(iv_start, new UICallback() {
            @Override
            public void onClick(View v) {
                section_recording.setVisibility(View.VISIBLE);
                section_start.setVisibility(View.GONE);
                startRecord();
                startTimer();
            }
        });

        UI.onclick(iv_recording, new UICallback() {
            @Override
            public void onClick(View v) {
                stopTimer();
                stopRecord();
            }
        });
    }

    private void startRecord() {
        mAudioRecorder = AudioMp3Recorder.getInstance();
        mAudioRecorder.setOnAudioStateListener(new AudioStateListener() {

            @Override
            public void onPrepared() {
            }

            @Override
            public void onLevelChange(int level) {
            }
        });
        try {
            // The millisecond timestamp gives each recording its own file in the cache dir; an
            // IOException while starting is rethrown unchecked.
            mAudioRecorder.startRecord(new java.io.File(getContext().getCacheDir(), "audio_" + System.currentTimeMillis() + ".wav"));
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    private void stopRecord() {

        // The file path is read after release but before the field is cleared, and the duration is
        // then read back from that file.
        mAudioRecorder.release();

        ThumbModel model = new ThumbModel();
        model.path = mAudioRecorder.getAudioFile().getAbsolutePath();
        mAudioRecorder = null;
        model.duration = getRingDuringSecond(model.path);

        Intent intent = new Intent();
        intent.putExtra("data", JsonUtils.toJson(model));
        if (callback != null) {
            callback.onIntentResult(Activity.RESULT_OK, intent);
        }
        // Clearing callback before dismiss stops the dismiss listener from sending RESULT_CANCELED
        // right after the RESULT_OK.
        callback = null;
        this.dismiss();
    }

    /**
     * Reads the duration metadata in milliseconds and divides by 1000 with truncation, so 59,800
     * ms gives 59. Sources starting with "http" use the header-map overload; anything else is
     * treated as a local path. Null input or any exception yields 0, and the retriever is released
     * in the finally block.
     */
    public static int getRingDuringSecond(String url) {
        if (url == null) return 0;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        int duration = 0;
        try {
            if (url.startsWith("http")) {
                mmr.setDataSource(url, new HashMap<String, String>());
            } else {
                mmr.setDataSource(url);
            }

            duration = (int) (Lang.toLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000);
        } catch (Exception ex) {
            duration = 0;
        } finally {
            try { mmr.release(); } catch (java.io.IOException ignored) { }
        }
        return duration;
    }


    private void startTimer() {
        // The Handler is created on the thread handling the click, so runnables posted from the
        // timer thread run there.
        handler = new Handler();
        timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                // second is incremented on the timer thread and read in the runnable posted to the
                // handler.
                second++;

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ((TextView) id(R.id.tv_time)).setText(Kit.parseToSpannable("剩余<font color='#C5001E' size='14'>" + (maxSecond - second) + "</font>s"));

                        // On the tick where second reaches 60, the display shows 0 remaining and
                        // recording stops by itself.
                        if (second == maxSecond) {
                            onTimeExpired();
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    private void onTimeExpired() {
        stopTimer();
        stopRecord();
    }

    private void stopTimer() {
        // The catch also covers a null timer, for example when onDestroy2 runs before recording
        // ever started.
        try {
            timer.cancel();
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onDestroy2() {
        super.onDestroy2();
        stopTimer();
        // Releases a recorder that is still running when the dialog is destroyed mid-recording;
        // after stopRecord the field is already null.
        if (mAudioRecorder != null) {
            mAudioRecorder.release();
            mAudioRecorder = null;
        }
    }

    @Override
    protected int getAnimations() {
        return R.style.BottomToTopAnim;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_audio_record;
    }

}
