package com.pridarel.login;

import com.pridarel.api.NativeHelper;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Script-facing login: one pending callback at a time; a newer request replaces it.
 */
public class LoginApi {
    private static ILoginInterface sLoginChannel;
    /**
     * Only the latest doLogin's callback is kept; every result goes to it.
     */
    private static String sCallback;

    public static void setLoginChannel(ILoginInterface channel) {
        sLoginChannel = channel;
    }

    /**
     * jsonstr carries "from" ("qq" or "wechat"), "isAutoLogin" and "forceAuth"; the channel gets it
     * on the UI thread.
     */
    public static void doLogin(final String jsonstr, final String callback) {
        sCallback = callback;
        Cocos2dxHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // setLoginChannel must have run first; AppActivity does it in onCreate.
                sLoginChannel.doLoginReq(jsonstr);
            }
        });
    }

    public static void onLoginResult(final String json) {
        // The callback is taken when the result arrives, not when the GL runnable runs.
        final String callback = sCallback;
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                NativeHelper.callback2JS(callback, json);
            }
        });
    }
}
