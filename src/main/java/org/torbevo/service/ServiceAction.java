/*
 * Contract for work run with a context, a route string and the intent that triggered it.
 */
package org.torbevo.service;

import android.content.Context;
import android.content.Intent;

public interface ServiceAction {
    void run(Context context, String route, Intent originIntent);
}
