/*
 * Replacement for the share SDK's MShareListener, which no registry here serves.
 */
package com.mostone.open.sdk.listener;

import com.mostone.open.sdk.model.BeanMResp;

public interface MShareListener {
    void onResult(BeanMResp resp);
}
