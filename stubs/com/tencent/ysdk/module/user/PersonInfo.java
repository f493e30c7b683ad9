/*
 * Stand-in for YSDK's PersonInfo: YSDK is a sign-in service and is not rebuilt here.
 */
package com.tencent.ysdk.module.user;

public class PersonInfo {
    public String gender;
    public String openId;
    public String nickName;
    public String pictureMiddle;
}
