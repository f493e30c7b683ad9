/*
 * Receives YSDK's user notifications and passes each result object, as it came, to the shared
 * YSDKLogin instance, so login and user-info replies reach the login channel.
 */
package com.pridarel.thirdparty.ysdk;

import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;

/**
 * YSDK's user listener: hands its notifications to the login channel.
 */
public class YSDKCallback implements UserListener {
    @Override
    public void OnLoginNotify(UserLoginRet ret) {
        YSDKLogin.getInstance().OnLoginNotify(ret);
    }

    @Override
    public void OnRelationNotify(UserRelationRet ret) {
        YSDKLogin.getInstance().OnRelationNotify(ret);
    }
}
