// Stand-in for the cocos2d-x engine's JavaScript bridge: no script engine runs, the script is logged.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "JavascriptJavaBridge";

    public static void evalString(String value) {
        Log.i(TAG, value);
    }
}
