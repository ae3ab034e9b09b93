// Stand-in for the cocos2d-x engine's activity: a plain Activity with no GL view or renderer.
package org.cocos2dx.lib;

import android.app.Activity;

public abstract class Cocos2dxActivity extends Activity {

    /** The stand-in has no GL thread, so the task runs at once on the calling thread. */
    public void runOnGLThread(Runnable runnable) {
        // The engine's version queues the task onto its GL thread instead.
        runnable.run();
    }
}
