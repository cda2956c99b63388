/*
 * A helper for one activity. The caller sets OnPermissionGranted, calls requestPermission, and
 * must forward the activity's onRequestPermissionsResult here, because nothing in this class hooks
 * the activity. The callback may run at once, inside requestPermission, when the permissions are
 * already held. After a denial, the dialog's retry calls requestPermission again with the stored
 * request code, so the loop repeats until the user grants.
 */
package org.torbevo.map;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Asks for the location permissions. Granted: OnPermissionGranted runs. Denied: a dialog explains
 * why and offers to ask again or to open the app's settings; nothing goes on until granted.
 */
public class LocationPermissionHelper {
    /**
     * allGranted needs every entry, so holding coarse without fine counts as not granted.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
    };

    public interface OnPermissionGranted {
        void onPermissionGranted();
    }

    private final Activity activity;
    private OnPermissionGranted onPermissionGranted;
    /**
     * Stored so that a retry from the denial dialog reuses the caller's request code.
     */
    private int requestCode;

    private LocationPermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public static LocationPermissionHelper createForLocation(Activity activity) {
        return new LocationPermissionHelper(activity);
    }

    public void setOnPermissionGranted(OnPermissionGranted callback) {
        this.onPermissionGranted = callback;
    }

    /** Grants at once when already held; otherwise the answer comes to onRequestPermissionsResult. */
    public void requestPermission(int requestCode) {
        this.requestCode = requestCode;
        if (allGranted()) {
            granted();
        } else {
            ActivityCompat.requestPermissions(activity, PERMISSIONS, requestCode);
        }
    }

    /**
     * Neither permissions nor the request code is checked, so the caller must forward only results
     * for this helper's request.
     */
    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        // Empty results come back when the request was interrupted, and they count as not granted.
        boolean ok = grantResults != null && grantResults.length > 0;
        if (ok) {
            // Every result must be granted; for example, fine denied and coarse granted leaves ok
            // false.
            for (int r : grantResults) ok &= r == PackageManager.PERMISSION_GRANTED;
        }
        // allGranted checks the real current state as well, in case the results say no but the
        // permissions are now held.
        if (ok || allGranted()) {
            granted();
        } else if (!activity.isFinishing()) {
            // Not cancelable, so the user must choose either to retry or to open settings.
            new AlertDialog.Builder(activity)
                    .setTitle("需要定位权限")
                    .setMessage("附近的人和直播需要知道你的位置，请允许定位权限")
                    .setCancelable(false)
                    .setPositiveButton("重新授权", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestPermission(requestCode);
                        }
                    })
                    .setNegativeButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens this app's own details page in system settings, identified by
                            // a package URI.
                            Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", activity.getPackageName(), null));
                            activity.startActivity(i);
                        }
                    })
                    .show();
        }
    }

    private boolean allGranted() {
        for (String p : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    private void granted() {
        // Does nothing if no callback was set before the grant arrives.
        if (onPermissionGranted != null) onPermissionGranted.onPermissionGranted();
    }
}
