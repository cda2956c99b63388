/*
 * Callback contract for broadcasts relayed by GlobalReceiver, with the action passed as the event.
 */
package org.torbevo.receiver;

import android.content.Context;
import android.content.Intent;

public interface ReceiverAction {
    void onReceive(Context context, String event, Intent originIntent);
}
