/*
 * Replacement for the share SDK's BeanMResp, which no registry here serves: a share's result.
 */
package com.mostone.open.sdk.model;

public class BeanMResp {
    public int resCode;
}
