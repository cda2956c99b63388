/*
 * Requests the storage, camera and microphone permission groups through PermissionUtils and
 * reports the outcome to one Callback. The Callback gets null when every group is granted, and
 * otherwise a list of the denied ones. The rationale listener does nothing with its request
 * handle. The screen PermissionUtils opens is made fullscreen with no layout limits when its
 * activity is created.
 */
package com.app.core;

import android.app.Activity;
import android.util.Log;
import android.view.WindowManager;

import com.app.core.utils.permission.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.core.Lang;

public class MyPermission {

    public static void checkPermission(Activity activity, final Callback callback){
        PermissionUtils.permission("android.permission-group.STORAGE", "android.permission-group.CAMERA",
                "android.permission-group.MICROPHONE")
                .rationale(new PermissionUtils.OnRationaleListener() {
                    @Override
                    public void rationale(final PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                    }
                }).callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> permissionsGranted) {
                Log.e("permission", "onGranted");
                // null, not an empty list, signals that everything was granted.
                callback.onFinish(null);
            }
            @Override
            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                Log.e("permission", "onDenied");
                // The forever-denied entries come first, then the ones denied this time. Either
                // input may be null or empty, so the merged list can itself be empty.
                List<String> deniedList = new ArrayList<>();
                if(Lang.isNotEmpty(permissionsDeniedForever)){
                    deniedList.addAll(permissionsDeniedForever);
                }
                if(Lang.isNotEmpty(permissionsDenied)){
                    deniedList.addAll(permissionsDenied);
                }
                callback.onFinish(deniedList);
            }
        }).theme(new PermissionUtils.ThemeCallback() {
            @Override
            public void onActivityCreate(Activity activity) {
                // These flags go on the activity PermissionUtils passes in, not on the caller's
                // activity.
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN |
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
        }).request();
    }

    /**
     * deniedList is null when all permissions were granted.
     */
    public interface Callback{
        void onFinish(List<String> deniedList);
    }
}
