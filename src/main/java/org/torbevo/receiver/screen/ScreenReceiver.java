/*
 * Listens for screen-state system broadcasts and forwards them to listeners kept in a static list,
 * calling them in registration order. init must run before any listener is called, because it is
 * what registers the receiver with the system. register and unregister manage the listener list.
 * Close-system-dialogs broadcasts are received but only logged.
 */
package org.torbevo.receiver.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;

import org.torbevo.AppCore;

public class ScreenReceiver extends BroadcastReceiver {
    private static final String TAG = "ScreenReceiver";
    /**
     * Shared by every ScreenReceiver instance; register rejects duplicates by equals.
     */
    private static List<ScreenEventListener> receivers = new LinkedList<>();

    /**
     * Each call registers another receiver instance through AppCore.app(), and every registered
     * instance notifies the same static listener list.
     */
    public static void init(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.SCREEN_OFF");
        filter.addAction("android.intent.action.SCREEN_ON");
        filter.addAction("android.intent.action.USER_PRESENT");
        filter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        Log.d(TAG, "registerReceiver");
        AppCore.app().registerReceiver(new ScreenReceiver(), filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The filter's action strings match the Intent constants tested below, so each filtered
        // broadcast takes one branch.
        String action = intent.getAction();
        Log.d(TAG, "onReceive--" + action);

        //屏幕亮屏
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            Log.d(TAG, "screen on");
            for(ScreenEventListener listener : receivers){
                listener.onScreenOn();
            }
        }
        //屏幕灭屏
        else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            Log.d(TAG, "screen off");
            for(ScreenEventListener listener : receivers){
                listener.onScreenOff();
            }
        }
        //屏幕解锁
        else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            Log.d(TAG, "screen unlock");
            for(ScreenEventListener listener : receivers){
                listener.onUserUserPresent();
            }
        } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            Log.i(TAG, " receive Intent.ACTION_CLOSE_SYSTEM_DIALOGS");
        }
    }

    /**
     * A listener already present is not added again, so it is notified once per broadcast.
     */
    public static void register(ScreenEventListener listener){
        if(!receivers.contains(listener)){
            receivers.add(listener);
        }
    }

    /**
     * Removing a listener that was never registered does nothing.
     */
    public static void unregister(ScreenEventListener listener){
        if(receivers.contains(listener)){
            receivers.remove(listener);
        }
    }

}
