/*
 * Recognises broadcasts sent with one fixed action string and unpacks their "type" string extra
 * and "payload" bundle extra into a plain holder.
 */
package org.torbevo.receiver;

import android.content.Intent;
import android.os.Bundle;

public class MyCustomBroarcast {
    public static final String ACTION = "org.torbevo.com.core.android.receiver.global";
    public String type;
    public Bundle payload;

    public static boolean isMyCustomBroardcast(Intent intent){
        // Calling equals on the constant makes an intent with no action return false.
        return ACTION.equals(intent.getAction());
    }

    public static MyCustomBroarcast parse(Intent intent){
        MyCustomBroarcast information = new MyCustomBroarcast();
        // A null intent yields a holder whose type and payload are both null.
        if (null == intent) return information;
        information.type = intent.getStringExtra("type");
        information.payload = intent.getBundleExtra("payload");
        return information;
    }
}
