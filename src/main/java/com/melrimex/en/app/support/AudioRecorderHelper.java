/*
 * Records audio to an MP3 file through one shared recorder and reports the result to registered
 * callbacks. start releases any earlier recording, then begins writing to the given file; stop
 * ends it and hands that file to every callback as a success. A failure to start also reaches the
 * callbacks, with a null file and the exception message.
 */
package com.melrimex.en.app.support;

import com.app.core.Logs;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.torbevo.audio.recorder.AudioMp3Recorder;
import org.torbevo.audio.recorder.AudioStateListener;

public class AudioRecorderHelper {

    private static final AudioRecorderHelper INSTANCE = new AudioRecorderHelper();

    private AudioRecorderHelper(){

    }

    public static AudioRecorderHelper getDefault(){
        return INSTANCE;
    }

    public interface Callback{
        void onFinish(boolean success, File file, String msg);
    }

    /**
     * Maps a caller key to its callback; a repeated key replaces the earlier callback, and null
     * values are skipped when notifying.
     */
    Map<Object, Callback> callbacks = new HashMap<>();

    public void register(Object key, Callback cb){
        callbacks.put(key, cb);
    }

    public void unregister(Object key){
        callbacks.remove(key);
    }

    private AudioMp3Recorder mRecorder;
    File outFile;

    public void start(File outFile) {
        // Releasing first means a second start never leaves the previous recorder open.
        release();
        mRecorder = AudioMp3Recorder.getInstance();
        this.outFile = outFile;
        try {
            mRecorder.startRecord(outFile);
            mRecorder.setOnAudioStateListener(new AudioStateListener() {
                @Override
                public void onPrepared() {
                    Logs.logCommon("录音: onPrepared");

                }

                @Override
                public void onLevelChange(int level) {
                    Logs.logCommon("录音: onLevelChange + "+(level));
                }
            });
        } catch (Exception e) {
            Logs.logCommon("录音: preparestart异常,重新开始录音:"+e.getMessage());
            e.printStackTrace();

            release();

            for(Callback cb : callbacks.values()){
                if(cb != null){
                    cb.onFinish(false, null, e.getMessage());
                }
            }
        }
    }

    public void stop() {
        // Captured before release, because release clears outFile and the callbacks would
        // otherwise receive null.
        File file = outFile;
        release();
        for(Callback cb : callbacks.values()){
            if(cb != null){
                cb.onFinish(true, file, null);
            }
        }
    }

    private void release() {
        if(mRecorder != null){
            mRecorder.release();
            mRecorder = null;
        }
        outFile = null;
    }
}
