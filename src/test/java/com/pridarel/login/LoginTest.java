/*
 * Robolectric tests of the script login path: LoginApi.doLogin hands the request to the YSDKLogin
 * channel on the main looper, the stubbed YSDKApi answers from accounts placed in setup, and the
 * test reads the script call captured on the bridge's evaluated queue. Assertions check the exact
 * JavaScript text, including JSON escaping, and read the YSDKApi log tag to see which SDK calls
 * were made.
 */
package com.pridarel.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.pridarel.thirdparty.ysdk.YSDKLogin;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.PersonInfo;

import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import pridarel.games.AppActivity;
import pridarel.games.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Before
    public void launch() {
        // Building AppActivity runs its onCreate, which installs the login channel; evaluated is
        // cleared afterwards so each test polls only the calls it caused.
        Robolectric.buildActivity(AppActivity.class).setup();
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        // placeAccount also signs that platform out in YSDKApi's static state, so no login carries
        // over from an earlier test.
        YSDKApi.placeAccount(ePlatform.QQ, person("qq-7", "Tom", "男"));
        YSDKApi.placeAccount(ePlatform.WX, person("wx-9", "Ann", "女"));
    }

    private static PersonInfo person(String openId, String nickName, String gender) {
        PersonInfo person = new PersonInfo();
        person.openId = openId;
        person.nickName = nickName;
        person.gender = gender;
        person.pictureMiddle = "http://p/" + openId;
        return person;
    }

    private static String login(String request, long waitMillis) throws InterruptedException {
        // Clearing the log makes ysdkCalls show only the calls made since this login.
        ShadowLog.clear();
        LoginApi.doLogin(request, "onLogin");
        // idle runs the Runnable that doLogin posted to the UI thread; poll then waits up to
        // waitMillis and gives null if no script call arrived.
        shadowOf(Looper.getMainLooper()).idle();
        return Cocos2dxJavascriptJavaBridge.evaluated.poll(waitMillis, TimeUnit.MILLISECONDS);
    }

    private static String ysdkCalls() {
        StringBuilder calls = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("YSDKApi")) {
            calls.append(item.msg).append('\n');
        }
        return calls.toString();
    }

    @Test
    public void qqLoginReachesTheScript() throws Exception {
        // The avatar's slashes appear as \\/ in the call text because the JSON holds \/ and
        // callback2JS doubles the backslash; the account placed with 男 is reported with gender
        // "1".
        assertEquals("onLogin('{\"errcode\":0, \"from\":\"qq\", \"gender\":\"1\", \"openid\":\"qq-7\","
                + " \"nickname\":\"Tom\", \"avatar\":\"http:\\\\/\\\\/p\\\\/qq-7\"}');",
                login("{from:'qq', isAutoLogin:false, forceAuth:false}", 5000));
        assertTrue(ysdkCalls().contains("login QQ"));
        assertEquals("YSDK-qq", YSDKLogin.getInstance().getType());
    }

    @Test
    public void wechatLoginBindsYSDKToTheSplashActivity() throws Exception {
        // Built after AppActivity, the splash activity's creation rebinds YSDKApi, so the WX login
        // must be logged as running on the splash instance.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("onLogin('{\"errcode\":0, \"from\":\"wechat\", \"gender\":\"0\", \"openid\":\"wx-9\","
                + " \"nickname\":\"Ann\", \"avatar\":\"http:\\\\/\\\\/p\\\\/wx-9\"}');",
                login("{from:'wechat', isAutoLogin:false, forceAuth:false}", 5000));
        assertTrue(ysdkCalls().contains("login WX on " + splash));
    }

    @Test
    public void quotesAndBackslashesInANicknameStayInItsJsonString() throws Exception {
        YSDKApi.placeAccount(ePlatform.QQ, person("qq-7", "T\"o\\m", "男"));
        String call = login("{from:'qq', isAutoLogin:false, forceAuth:false}", 5000);
        // Strips the onLogin(' and '); wrapper and undoes callback2JS's backslash doubling: T"o\m
        // is T\"o\\m in JSON, T\\"o\\\\m in the call, and back to valid JSON here.
        String json = call.substring("onLogin('".length(), call.length() - "');".length()).replace("\\\\", "\\");
        assertEquals("T\"o\\m", new JSONObject(json).getString("nickname"));
    }

    @Test
    public void loginWithNoAccountReportsTheFlag() throws Exception {
        YSDKApi.placeAccount(ePlatform.WX, null);
        // With no WX account, YSDKApi.login sets flag NO_ACCOUNT and its message, and both reach
        // the script as errcode and msg.
        assertEquals("onLogin('{ \"errcode\":" + YSDKApi.NO_ACCOUNT + ", \"from\":\"wechat\","
                + " \"msg\":\"no WX account signed in on this device\" }');",
                login("{from:'wechat', isAutoLogin:false, forceAuth:false}", 5000));
    }

    @Test
    public void qqAutoLoginOnlyQueriesUnlessForced() throws Exception {
        // The first call signs QQ in; the second, an auto login, must only query user info, and
        // since the log is cleared per login no "login QQ" may show. forceAuth true makes the
        // third call log in again.
        login("{from:'qq', isAutoLogin:false, forceAuth:false}", 5000);
        login("{from:'qq', isAutoLogin:true, forceAuth:false}", 5000);
        assertFalse(ysdkCalls().contains("login QQ"));
        assertTrue(ysdkCalls().contains("queryUserInfo QQ"));
        login("{from:'qq', isAutoLogin:true, forceAuth:true}", 5000);
        assertTrue(ysdkCalls().contains("login QQ"));
    }
}
