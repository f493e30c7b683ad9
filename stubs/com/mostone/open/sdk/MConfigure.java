/*
 * Replacement for the share SDK's MConfigure, which no registry here serves: it keeps the
 * Application the SDK was initialised with; ShareAction refuses to share before that.
 */
package com.mostone.open.sdk;

import android.app.Application;
import android.util.Log;

public class MConfigure {
    static Application sApplication;
    static boolean sDebug;

    public static void debug(boolean debug) {
        sDebug = debug;
    }

    public static void init(Application application, String appKey) {
        sApplication = application;
        Log.i("MConfigure", "share SDK initialised on " + application + " with app key " + appKey);
    }
}
