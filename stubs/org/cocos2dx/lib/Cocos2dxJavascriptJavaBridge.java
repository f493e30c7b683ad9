/*
 * Stand-in for cocos2d-x's Cocos2dxJavascriptJavaBridge: there is no script engine behind it. It
 * logs each string it is given and keeps it in evaluated, where a test or the start can read it.
 */
package org.cocos2dx.lib;

import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class Cocos2dxJavascriptJavaBridge {
    public static final BlockingQueue<String> evaluated = new LinkedBlockingQueue<String>();

    /**
     * Always 0 here; cocos2d-x runs the script.
     */
    public static int evalString(String value) {
        Log.i("Cocos2dxJavascriptJavaBridge", "evalString: " + value);
        evaluated.add(value);
        return 0;
    }
}
