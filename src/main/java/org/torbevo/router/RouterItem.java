/*
 * Pairs a route path with its Activity class, as returned by router lookups.
 */
package org.torbevo.router;

import android.app.Activity;

public class RouterItem {
    public String path;
    public Class<? extends Activity> clazz;
}
