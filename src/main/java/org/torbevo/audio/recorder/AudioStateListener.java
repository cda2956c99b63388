package org.torbevo.audio.recorder;

/**
 * onPrepared once recording has started; onLevelChange about ten times a second with the input
 * loudness as a level from 1 (quiet) to 7 (loudest).
 */
public interface AudioStateListener {
    void onPrepared();

    void onLevelChange(int level);
}
