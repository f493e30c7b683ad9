/*
 * Stand-in for YSDK's UserLoginRet: YSDK is a sign-in service and is not rebuilt here.
 */
package com.tencent.ysdk.module.user;

public class UserLoginRet {
    public int flag = -1;
    public String msg = "";
    public int platform;
}
