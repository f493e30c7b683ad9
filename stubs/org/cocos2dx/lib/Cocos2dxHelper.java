/*
 * Stand-in for cocos2d-x's Cocos2dxHelper: the engine is not rebuilt here. UI tasks are posted to
 * the main thread; GL tasks run in order on one thread of their own that stands for the GL thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class Cocos2dxHelper {
    private static final ExecutorService sGLThread = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "GLThread");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static Activity getActivity() {
        return (Activity) Cocos2dxActivity.getContext();
    }

    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * No GL context here, unlike the engine's real GL thread.
     */
    public static void runOnGLThread(Runnable runnable) {
        sGLThread.execute(runnable);
    }
}
