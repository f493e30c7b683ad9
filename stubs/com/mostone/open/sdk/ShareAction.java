/*
 * Replacement for the share SDK's ShareAction, which no registry here serves. share() checks the
 * SDK's own conditions and reports through the listener: 0, or one fault code of its own.
 */
package com.mostone.open.sdk;

import android.app.Activity;
import android.util.Log;

import com.mostone.open.sdk.listener.MShareListener;
import com.mostone.open.sdk.media.MImageData;
import com.mostone.open.sdk.media.MWebData;
import com.mostone.open.sdk.model.BeanMResp;

import java.io.File;

public class ShareAction {
    public static final int NOT_INITIALISED = 1001;
    public static final int NO_IMAGE = 1002;
    public static final int NO_WEB_TYPE = 1003;
    /** The media of the last share that went out. */
    public static Object lastShared;

    private final Activity mActivity;
    private Object mMedia;
    private MShareListener mListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction withMedia(MImageData image) {
        mMedia = image;
        return this;
    }

    public ShareAction withMedia(MWebData web) {
        mMedia = web;
        return this;
    }

    public ShareAction setCallBack(MShareListener listener) {
        mListener = listener;
        return this;
    }

    public void share() {
        BeanMResp resp = new BeanMResp();
        if (MConfigure.sApplication == null) {
            resp.resCode = NOT_INITIALISED;
        } else if (mMedia instanceof MImageData) {
            String source = ((MImageData) mMedia).source;
            boolean found = source.startsWith("http://") || source.startsWith("https://") || new File(source).isFile();
            resp.resCode = found ? 0 : NO_IMAGE;
        } else {
            resp.resCode = ((MWebData) mMedia).webType != null ? 0 : NO_WEB_TYPE;
        }
        if (resp.resCode == 0) {
            lastShared = mMedia;
        }
        if (MConfigure.sDebug) {
            Log.d("ShareAction", "share from " + mActivity + ": " + mMedia + " -> " + resp.resCode);
        }
        if (mListener != null) {
            mListener.onResult(resp);
        }
    }
}
