/*
 * Runs each submitted Runnable on a single background HandlerThread started in the constructor,
 * one at a time and in the order they were submitted. execute wraps the command in a Message, and
 * CompressHandler casts it back and runs it on that thread.
 */
package org.torbevo.image.compress;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

public class HandlerExecutor implements Executor {

    private static final String TAG = "HandlerExecutor";

    private final CompressHandler mCompressHandler;

    public HandlerExecutor() {
        HandlerThread handlerThread = new HandlerThread(TAG);
        // The priority is set before start so that the thread runs with it from the beginning.
        handlerThread.setPriority(Thread.MAX_PRIORITY);
        handlerThread.start();
        mCompressHandler = new CompressHandler(handlerThread.getLooper());
    }

    @Override
    public void execute(Runnable command) {
        Message message = mCompressHandler.obtainMessage();
        message.obj = command;
        // Queues the message on the handler thread's looper, so execute returns without waiting
        // for the command to run.
        message.sendToTarget();
    }

    private static class CompressHandler extends Handler {
        public CompressHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // The cast holds because execute stores a Runnable in obj.
            Runnable runnable = (Runnable) msg.obj;
            runnable.run();
        }
    }
}
