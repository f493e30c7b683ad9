/*
 * Stand-in for YSDK's YSDKApi: YSDK is a sign-in service and is not rebuilt here. It holds no
 * accounts of its own: placeAccount puts the account that a platform's app would sign in. Every
 * call is logged under the tag YSDKApi with the activity it is bound to or given.
 */
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;

import java.util.EnumMap;
import java.util.Map;

public class YSDKApi {
    public static final int NOT_CREATED = 1001;
    public static final int NO_ACCOUNT = 1002;
    public static final int NOT_SIGNED_IN = 1003;

    private static final Map<ePlatform, PersonInfo> sAccounts = new EnumMap<ePlatform, PersonInfo>(ePlatform.class);
    private static Activity sActivity;
    private static UserListener sListener;
    private static ePlatform sSignedIn = ePlatform.None;

    /** Placing an account, or null for none, signs that platform out of YSDK. */
    public static void placeAccount(ePlatform platform, PersonInfo person) {
        log("placeAccount " + platform, sActivity);
        sAccounts.put(platform, person);
        if (platform == sSignedIn) {
            sSignedIn = ePlatform.None;
        }
    }

    private static void log(String call, Activity activity) {
        Log.i("YSDKApi", call + " on " + activity);
    }

    private static boolean signedIn(ePlatform platform) {
        // placeAccount signs a platform out, so the signed-in one always has its account
        return platform != ePlatform.None && platform == sSignedIn;
    }

    public static void onCreate(Activity activity) {
        sActivity = activity;
        log("onCreate", activity);
    }

    public static void handleIntent(Intent intent) {
        log("handleIntent " + intent, sActivity);
    }

    public static void setUserListener(UserListener listener) {
        sListener = listener;
        log("setUserListener", sActivity);
    }

    public static void onResume(Activity activity) {
        log("onResume", activity);
    }

    public static void onPause(Activity activity) {
        log("onPause", activity);
    }

    public static void onStop(Activity activity) {
        log("onStop", activity);
    }

    public static void onDestroy(Activity activity) {
        log("onDestroy", activity);
    }

    public static void onRestart(Activity activity) {
        log("onRestart", activity);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        log("onActivityResult " + requestCode + " " + resultCode, sActivity);
    }

    /**
     * This stub answers the listener at once, on the calling thread, in login and queryUserInfo;
     * YSDK replies later, once the platform's app or its servers respond.
     */
    public static void login(ePlatform platform) {
        log("login " + platform, sActivity);
        UserLoginRet ret = new UserLoginRet();
        ret.platform = platform.val();
        if (sActivity == null) {
            ret.flag = NOT_CREATED;
            ret.msg = "YSDK is not created on an activity";
        } else if (sAccounts.get(platform) == null) {
            ret.flag = NO_ACCOUNT;
            ret.msg = "no " + platform + " account signed in on this device";
        } else {
            sSignedIn = platform;
            ret.flag = 0;
        }
        if (sListener != null) {
            sListener.OnLoginNotify(ret);
        }
    }

    public static void queryUserInfo(ePlatform platform) {
        log("queryUserInfo " + platform, sActivity);
        UserRelationRet ret = new UserRelationRet();
        if (signedIn(platform)) {
            ret.flag = 0;
            ret.persons.add(sAccounts.get(platform));
        } else {
            ret.flag = NOT_SIGNED_IN;
        }
        if (sListener != null) {
            sListener.OnRelationNotify(ret);
        }
    }

    /**
     * Only flag and platform are filled here; YSDK's getLoginRecord also fills in the stored open
     * id and tokens.
     */
    public static void getLoginRecord(UserLoginRet ret) {
        log("getLoginRecord", sActivity);
        if (signedIn(sSignedIn)) {
            ret.flag = 0;
            ret.platform = sSignedIn.val();
        } else {
            ret.flag = NOT_SIGNED_IN;
            ret.platform = ePlatform.None.val();
        }
    }
}
