/*
 * Drives QQ or WeChat login through YSDKApi and reports results to LoginApi as JSON strings.
 * doLoginReq records the requested source and platform, then either starts a fresh login or, when
 * the login record allows it, only queries user info. OnLoginNotify turns a successful login into
 * a user-info query and reports a failure directly, while OnRelationNotify reports the first
 * person's profile. mFrom and mPlatForm are shared state that later notifications and getType
 * read.
 */
package com.pridarel.thirdparty.ysdk;

import android.app.Activity;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.pridarel.login.ILoginInterface;
import com.pridarel.login.LoginApi;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class YSDKLogin extends ILoginInterface {

    private static YSDKLogin sInstance;
    private String mFrom = "";
    private ePlatform mPlatForm = ePlatform.None;

    public static YSDKLogin getInstance() {
        if (sInstance == null) {
            sInstance = new YSDKLogin();
        }

        return sInstance;
    }

    public void doLoginReq(String jsonstr) {
        boolean isAutoLogin = false;
        boolean forceAuth = false;
        // A parse failure is only printed. Fields read before the failing key keep their new
        // values; the rest keep their defaults or, for mFrom, the previous request's value.
        try {
            JSONObject obj = new JSONObject(jsonstr);
            mFrom = obj.getString("from");
            isAutoLogin = obj.getBoolean("isAutoLogin");
            forceAuth = obj.getBoolean("forceAuth");
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        // Any other source leaves mPlatForm at its previous value.
        if (mFrom.equals("qq")) {
            mPlatForm = ePlatform.QQ;
        } else if (mFrom.equals("wechat")) {
            mPlatForm = ePlatform.WX;
        }

        ePlatform curPlatform = getCurrentLoginPlatform();
        // Example: isAutoLogin true, forceAuth false, platform QQ and no login record (None). None
        // differs from QQ, but the auto-login part is false, so only queryUserInfo runs. The same
        // request for WeChat starts a full login.
        if (forceAuth || (curPlatform != mPlatForm && (!isAutoLogin || mPlatForm != ePlatform.QQ))) {
            if (mPlatForm == ePlatform.QQ) {
                YSDKHelper.setYSDKApi(Cocos2dxHelper.getActivity());
            }
            else{
                try {
                    // For WeChat the SDK is set up again on the Activity returned by that class's
                    // getActivity, found by reflection; any reflection error is printed and the
                    // login still proceeds.
                    Class<?> splashClass = Class.forName("pridarel.games.SplashActivity");

                    Method getActivity = splashClass.getMethod("getActivity");
                    Activity splashActivity = (Activity)getActivity.invoke(splashClass);
                    YSDKHelper.setYSDKApi(splashActivity);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }catch (IllegalAccessException e) {
                    e.printStackTrace();
                }catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
            YSDKApi.login(mPlatForm);
        } else {
            YSDKApi.queryUserInfo(mPlatForm);
        }
    }

    void OnLoginNotify(UserLoginRet ret) {
        if (ret.flag == 0) {
            YSDKApi.queryUserInfo(mPlatForm);
        } else {
            // go ahead with error state.
            String st = String.format("{ \"errcode\":%d, \"from\":%s, \"msg\":%s }", ret.flag, JSONObject.quote(mFrom), JSONObject.quote(ret.msg));
            // Example: flag 3, from "qq" and msg "x" yield { "errcode":3, "from":"qq", "msg":"x"
            // }.
            LoginApi.onLoginResult(st);
        }
    }

    /**
     * Nothing is reported when the person list is empty or null. Only the first person is used,
     * and gender is 1 only when the SDK string equals "男", otherwise 0. Strings are quoted as JSON
     * strings.
     */
    void OnRelationNotify(UserRelationRet ret) {
        if (ret.persons != null && ret.persons.size() > 0) {
            PersonInfo info = ret.persons.firstElement();

            // gender is emitted as a quoted digit, e.g. "gender":"1", while errcode is the raw
            // flag.
            String st = String.format("{\"errcode\":%d, \"from\":%s, \"gender\":\"%d\", \"openid\":%s, \"nickname\":%s, \"avatar\":%s}",
                    ret.flag, JSONObject.quote(mFrom), (info.gender.equals("男")) ? 1 : 0, JSONObject.quote(info.openId),
                    JSONObject.quote(info.nickName), JSONObject.quote(info.pictureMiddle));
            LoginApi.onLoginResult(st);
        }
    }

    public String getType() {
        // Reads mFrom, so it reflects the latest doLoginReq, e.g. "YSDK-qq".
        return "YSDK-" + mFrom;
    }

    private ePlatform getCurrentLoginPlatform() {
        // A login record with flag 0 maps its platform through getEnum; any other flag means there
        // is no usable record, and None is returned.
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        if (ret.flag == 0) {
            return ePlatform.getEnum(ret.platform);
        }
        return ePlatform.None;
    }

}
