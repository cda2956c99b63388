/*
 * Relays each broadcast to the receivers held by ReceiverDelegate, passing the intent's action
 * separately as the event name.
 */
package org.torbevo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public class GlobalReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Iterating a copy lets a receiver register or unregister during its callback without a
        // ConcurrentModificationException from the live read-only view.
        for (ReceiverAction receiver : new ArrayList<ReceiverAction>(ReceiverDelegate.getDefault().getReceivers())) {
            receiver.onReceive(context, intent.getAction(), intent);
        }
    }
}
