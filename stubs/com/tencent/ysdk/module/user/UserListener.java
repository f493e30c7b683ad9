/*
 * Stand-in for YSDK's user listener: YSDK is a sign-in service and is not rebuilt here.
 */
package com.tencent.ysdk.module.user;

public interface UserListener {
    void OnLoginNotify(UserLoginRet ret);

    void OnRelationNotify(UserRelationRet ret);
}
