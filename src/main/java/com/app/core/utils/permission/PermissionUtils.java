/*
 * Builds one runtime permission request and runs it through AndPermission from the application
 * context, expanding group names into their member permissions first. Before starting, it
 * registers a lifecycle hook that remembers the library's request activity. The deny handler asks
 * that activity which permissions may still be explained, and splits them into denied for good and
 * denied for now. The hook is removed when either result arrives. The rationale listener is read
 * inside request(), so it has to be set before that call.
 */
package com.app.core.utils.permission;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.github.dralarel.support.AppSupport;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionActivity;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.runtime.PermissionRequest;
import com.yanzhenjie.permission.runtime.Runtime;
import com.yanzhenjie.permission.source.ContextSource;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Runtime permission request over AndPermission, in the app context (AppSupport.app):
 * permission(...) takes single permissions or the group names "android.permission-group.STORAGE",
 * "...CAMERA" and "...MICROPHONE"; request() asks for those not granted yet and reports through
 * the FullCallback. The ThemeCallback gets the transparent request activity when it is created.
 */
public final class PermissionUtils {

    /**
     * Expanded list with no repeats, in first-seen order; fixed for the life of the object.
     */
    private final List<String> permissions;
    private OnRationaleListener rationaleListener;
    private FullCallback callback;
    private ThemeCallback themeCallback;
    /**
     * Written by the hook when the request activity is created and read by the deny handler; stays
     * null if no such activity was seen.
     */
    private Activity requestActivity;

    private PermissionUtils(List<String> permissions) {
        this.permissions = permissions;
    }

    /**
     * A LinkedHashSet drops repeats while keeping order, so naming a group and one of its members
     * keeps that member once, at its first place. A name that is not a known group is kept as a
     * plain permission string.
     */
    public static PermissionUtils permission(String... permissions) {
        Set<String> set = new LinkedHashSet<>();
        for (String p : permissions) {
            String[] group = group(p);
            if (group == null) {
                set.add(p);
            } else {
                for (String g : group) set.add(g);
            }
        }
        return new PermissionUtils(new ArrayList<>(set));
    }

    /**
     * Null means the name is not one of the three known groups, and the caller uses it as is.
     */
    private static String[] group(String name) {
        if ("android.permission-group.STORAGE".equals(name)) return Permission.Group.STORAGE;
        if ("android.permission-group.CAMERA".equals(name)) return Permission.Group.CAMERA;
        if ("android.permission-group.MICROPHONE".equals(name)) return Permission.Group.MICROPHONE;
        return null;
    }

    public PermissionUtils rationale(OnRationaleListener listener) {
        this.rationaleListener = listener;
        return this;
    }

    public PermissionUtils callback(FullCallback callback) {
        this.callback = callback;
        return this;
    }

    public PermissionUtils theme(ThemeCallback callback) {
        this.themeCallback = callback;
        return this;
    }

    public void request() {
        final Application app = AppSupport.app;
        final Application.ActivityLifecycleCallbacks hook = new ActivityHook();
        // Registered before start() so that the request activity's creation is caught; each call
        // to request() makes and registers its own hook.
        app.registerActivityLifecycleCallbacks(hook);
        PermissionRequest request = new Runtime(new ContextSource(app))
                .permission(permissions.toArray(new String[0]))
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> granted) {
                        // Unhooks first so that activities the app creates later no longer touch
                        // this request.
                        app.unregisterActivityLifecycleCallbacks(hook);
                        if (callback != null) callback.onGranted(granted);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> denied) {
                        app.unregisterActivityLifecycleCallbacks(hook);
                        // Denied for good: the system no longer offers to explain, after a request.
                        List<String> forever = new ArrayList<>();
                        List<String> again = new ArrayList<>();
                        for (String p : denied) {
                            // Example: on API 23+ with the request activity present, a permission
                            // whose rationale flag is true goes to again and one whose flag is
                            // false goes to forever. Below API 23 with the activity present, every
                            // permission goes to forever. With no request activity, every one goes
                            // to again, because no flag can be read.
                            boolean explain = requestActivity != null && Build.VERSION.SDK_INT >= 23
                                    && requestActivity.shouldShowRequestPermissionRationale(p);
                            (requestActivity == null || explain ? again : forever).add(p);
                        }
                        // Passed as forever first, then again; either list may be empty but is
                        // never null.
                        if (callback != null) callback.onDenied(forever, again);
                    }
                });
        // Without a listener, no rationale step is installed and the library asks straight away.
        if (rationaleListener != null) {
            request.rationale(new Rationale<List<String>>() {
                @Override
                public void showRationale(Context context, List<String> data, final RequestExecutor executor) {
                    // The listener gets only the decision handle, not the list of permissions in
                    // data.
                    rationaleListener.rationale(new OnRationaleListener.ShouldRequest() {
                        @Override
                        public void again(boolean again) {
                            // execute() goes on with the pending request; cancel() drops it.
                            if (again) executor.execute();
                            else executor.cancel();
                        }
                    });
                }
            });
        }
        request.start();
    }

    private class ActivityHook implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Only the library's request activity is recorded and themed; any other activity
            // created meanwhile is ignored.
            if (activity instanceof PermissionActivity) {
                requestActivity = activity;
                if (themeCallback != null) themeCallback.onActivityCreate(activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    public interface OnRationaleListener {
        void rationale(ShouldRequest shouldRequest);

        interface ShouldRequest {
            void again(boolean again);
        }
    }

    public interface FullCallback {
        void onGranted(List<String> permissionsGranted);

        void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied);
    }

    public interface ThemeCallback {
        void onActivityCreate(Activity activity);
    }
}
