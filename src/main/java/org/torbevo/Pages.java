/*
 * Keeps the live activities in creation order: a create adds each one once, a destroy removes it,
 * and both calls lock the class.
 */
package org.torbevo;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stack of the activities alive now, oldest first.
 */
public class Pages {

    private static final List<Activity> pages = new ArrayList<>();

    public static synchronized void onActivityCreate(Activity activity) {
        if (!pages.contains(activity)) pages.add(activity);
    }

    public static synchronized void onActivityDestroy(Activity activity) {
        pages.remove(activity);
    }
}
