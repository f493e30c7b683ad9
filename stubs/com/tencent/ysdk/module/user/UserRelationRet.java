/*
 * Stand-in for YSDK's UserRelationRet: YSDK is a sign-in service and is not rebuilt here.
 */
package com.tencent.ysdk.module.user;

import java.util.Vector;

public class UserRelationRet {
    public int flag = -1;
    public Vector<PersonInfo> persons = new Vector<PersonInfo>();
}
