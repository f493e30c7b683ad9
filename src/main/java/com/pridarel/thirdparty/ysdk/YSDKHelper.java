/*
 * Forwards the host Activity's lifecycle events, intents and activity results to YSDKApi.
 * setYSDKApi runs the SDK's create step, hands it the launching Intent and registers the single
 * static YSDKCallback as user listener. Both onLaunchCreate and onMainCreate route through it, so
 * it can run for more than one Activity.
 */
package com.pridarel.thirdparty.ysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.ysdk.api.YSDKApi;

public class YSDKHelper {
    private static YSDKCallback userListener = new YSDKCallback();

    /**
     * A null activity is skipped silently, so nothing is created or registered for it.
     */
    public static void setYSDKApi(Activity activity) {
        if (activity != null) {
            YSDKApi.onCreate(activity);
            YSDKApi.handleIntent(activity.getIntent());

            YSDKApi.setUserListener(userListener);
        }
    }

    public static void onLaunchCreate(Context context)
    {
        setYSDKApi((Activity)context);
    }

    public static void onMainCreate(Context context) {
        setYSDKApi((Activity)context);
    }

    public static void onResume(Context context) {
        // A null context gives a null activity and is skipped; a context that is not an Activity
        // fails at the cast.
        Activity activity = (Activity) context;
        if (activity != null) {
            YSDKApi.onResume(activity);
        }
    }

    public static void onPause(Context context) {
        Activity activity = (Activity) context;
        if (activity != null) {
            YSDKApi.onPause(activity);
        }
    }

    public static void onStop(Context context) {
        Activity activity = (Activity) context;
        if (activity != null) {
            YSDKApi.onStop(activity);
        }
    }

    public static void onDestroy(Context context) {
        Activity activity = (Activity) context;
        if (activity != null) {
            YSDKApi.onDestroy(activity);
        }
    }

    public static void onRestart(Context context) {
        Activity activity = (Activity) context;
        if (activity != null) {
            YSDKApi.onRestart(activity);
        }
    }

    public static void onNewIntent(Intent intent) {
        YSDKApi.handleIntent(intent);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        YSDKApi.onActivityResult(requestCode, resultCode, data);
    }
}
