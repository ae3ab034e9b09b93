/*
 * Checks runtime permissions and reports the outcome to a PermissionsCheckListener by request
 * code. grandPermissions answers at once with hasGrandAllPermissions when every permission is
 * already held, and otherwise asks the system. The activity must then forward its result to
 * onRequestPermissionsResult, which picks success or failure from the grant results. Failure is
 * reported only from that second path.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionsUtil {

    public static void grandPermissions(Activity activity, PermissionsCheckListener permissionsCheckListener, String[] permissions, int requestCode) {
        // An empty permissions array counts as all granted, so the listener hears success without
        // any system request.
        if (checkPermissionAllGranted(activity,permissions)) {
            permissionsCheckListener.hasGrandAllPermissions(requestCode);
        } else {
            requestPermissions(activity, permissions, requestCode);
        }
    }

    private static boolean checkPermissionAllGranted(Activity activity,String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission)!= PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }


    /**
     * All results must be granted for success. An empty grantResults array, as on a cancelled
     * request, counts as failure.
     */
    public static void onRequestPermissionsResult(Activity activity,PermissionsCheckListener permissionsCheckListener, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        boolean allGranted = grantResults.length > 0;
        // Stops at the first denial; {GRANTED, DENIED} reports failure. The permissions array
        // itself is not consulted.
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        if (allGranted) {
            permissionsCheckListener.hasGrandAllPermissions(requestCode);
        } else {
            permissionsCheckListener.hasGrandPermissionsFailed(requestCode);
        }
    }

}
