package com.pridarel.api;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Calls back into the script; callers choose the thread.
 */
public class NativeHelper {
    /**
     * Calls the script function func with arg as one single-quoted string.
     */
    public static void callback2JS(String func, String arg) {
        // escape for the single-quoted JS string literal
        String jsArg = arg.replace("\\", "\\\\").replace("'", "\\'");
        // func goes in as written, so it must be a script function name; arg it's gives
        // onLogin('it\'s');
        Cocos2dxJavascriptJavaBridge.evalString(String.format("%s('%s');", func, jsArg));
    }
}
