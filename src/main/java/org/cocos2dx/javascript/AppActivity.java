/*
 * Links the game script to Android for a microphone level meter and for store links to other
 * games. Script calls reach public static methods, which act on the instance saved in onCreate.
 * Starting the meter asks for the record-audio permission, and the answer returns through
 * onRequestPermissionsResult to the listener callbacks. Results go back to the script as a
 * returnNative call.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.os.Bundle;
import android.util.Log;

import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * The game's activity. The game script reaches Java through its public static methods and gets
 * values back through returnNative.
 */
public class AppActivity extends Cocos2dxActivity implements PermissionsCheckListener {
    private static final String TAG = "AppActivity";
    private static final int RECORD_AUDIO_REQUEST_CODE = 1;
    /**
     * Set in onCreate, so the static entry points need the activity created first, and they act on
     * the most recently created instance.
     */
    private static AppActivity activity;
    AudioRecordDemo audioRecordDemo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        audioRecordDemo = new AudioRecordDemo(this);
        DownloadNotificationManager.getInstance().init(getApplicationContext());
    }

    /** Hands a value and its type to the game script's returnNative. */
    public void returnNative(final double value, final int type) {
        // Doubles print through Java string concatenation, so returnNative(12.5, 3) evaluates
        // returnNative(12.5,3), and a value of 40 shows as 40.0.
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("returnNative(" + value + "," + type + ")");
            }
        });
    }

    //游戏调用：开始或停止获取声音大小
    public static void getNoiseLevel(boolean start) {
        if (start) {
            // The meter does not start here; it starts from hasGrandAllPermissions once
            // PermissionsUtil reports RECORD_AUDIO as held.
            PermissionsUtil.grandPermissions(activity, activity,
                    new String[]{Manifest.permission.RECORD_AUDIO}, RECORD_AUDIO_REQUEST_CODE);
        } else {
            activity.audioRecordDemo.isGetVoiceRun = false;
            activity.audioRecordDemo.getNoiseLevel(false);
        }
    }

    public static void downloadGameByPackageID(String packageID, String name) {
        MoreGameUtils.downloadGameByPackageID(activity, packageID, name);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the answer so PermissionsUtil can call hasGrandAllPermissions or
        // hasGrandPermissionsFailed on this listener.
        PermissionsUtil.onRequestPermissionsResult(this, this, requestCode, permissions, grantResults);
    }

    @Override
    public void hasGrandAllPermissions(int requestCode) {
        audioRecordDemo.isGetVoiceRun = true;
        audioRecordDemo.getNoiseLevel(true);
    }

    @Override
    public void hasGrandPermissionsFailed(int requestCode) {
        Log.e(TAG, "录音权限被拒绝");
    }
}
