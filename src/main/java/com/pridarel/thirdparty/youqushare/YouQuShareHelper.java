/*
 * Bridges script-side share requests to the MConfigure/ShareAction sharing SDK and reports the
 * SDK's result code back to a script callback. onMainCreate must run first, because it stores the
 * Activity every ShareAction is built on and initializes the SDK. doShareByParams records the
 * callback name in the static shareCallbackFunc, then picks an image share or a game web-card
 * share from the JSON params. Both share kinds build their media on the UI thread and share it
 * with the one mShareListener, which moves to the GL thread and passes the result code, as a
 * decimal string, to whatever callback name is stored at that moment.
 */
package com.pridarel.thirdparty.youqushare;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mostone.open.sdk.MConfigure;
import com.mostone.open.sdk.ShareAction;
import com.mostone.open.sdk.listener.MShareListener;
import com.mostone.open.sdk.media.MImageData;
import com.mostone.open.sdk.media.MWebData;
import com.mostone.open.sdk.model.BeanMResp;
import com.pridarel.api.NativeHelper;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class YouQuShareHelper {
    private static final String TAG = "YouQuShareHelper";
    private static YouQuShareHelper sInstance;
    private static final String appKey = "YOUR_APP_KEY";
    /**
     * Set only by onMainCreate and used as the host of every ShareAction, so onMainCreate has to
     * run before any share.
     */
    private static Activity mActivity;

    public static YouQuShareHelper getInstance() {
        if (sInstance == null) {
            sInstance = new YouQuShareHelper();
        }

        return sInstance;
    }

    public static void onMainCreate(Context context) {
        // The Context must be an Activity or this cast throws ClassCastException; its Application
        // is what the SDK is initialized with.
        mActivity = (Activity) context;

        MConfigure.debug(false);
        MConfigure.init(mActivity.getApplication(),appKey);

    }

    public static Activity getActivity() {
        return mActivity;
    }

    private MShareListener mShareListener = new MShareListener() {

        @Override
        public void onResult(BeanMResp resp) {
            final int result = resp.resCode;
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    // shareCallbackFunc is read when this runs, not when the share started, so a
                    // newer doShareByParams call redirects an older share's result.
                    NativeHelper.callback2JS(shareCallbackFunc, String.valueOf(result));
                }
            });

        }
    };
    private void shareImage(final String params) {
        Cocos2dxHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
               try {
                   JSONObject jsonObject = new JSONObject(params);
                   String imagePath = "";
                   if (jsonObject.has("imagePath")) {
                       imagePath = jsonObject.getString("imagePath");
                   }
                   // An absent or empty imagePath shares nothing and never calls the script back;
                   // a JSON error is only printed.
                   if (!TextUtils.isEmpty(imagePath)) {
                       File file = new File(imagePath);
                       MImageData imgData;
                       // When no file exists at that path the raw string is handed to MImageData,
                       // otherwise the File itself.
                       if(!file.exists()){
                           imgData = new MImageData(Cocos2dxActivity.getContext(), imagePath);
                       }else{
                           imgData = new MImageData(Cocos2dxActivity.getContext(), file);
                       }

                       new ShareAction(mActivity).withMedia(imgData).setCallBack(mShareListener).share();
                   }
               } catch (JSONException e) {
                 e.printStackTrace();
               }

            }
        });

    }

    /**
     * Reads each optional field into a string that stays empty when the key is missing, then fills
     * an MWebData card.
     */
    private void shareGame(final String params) {
        Cocos2dxHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              try {
                  JSONObject jsonObject = new JSONObject(params);
                  String appIcon = "";
                  String appName = "";
                  String title = "";
                  String content = "";
                  String returnContent = "";
                  String extra = "";
                  String downloadPath = "";
                  if (jsonObject.has("appIcon")) {
                      appIcon = jsonObject.getString("appIcon");
                  }
                  if (jsonObject.has("appName")) {
                      appName = jsonObject.getString("appName");
                  }
                  if (jsonObject.has("title")) {
                      title = jsonObject.getString("title");
                  }
                  if (jsonObject.has("content")) {
                      content = jsonObject.getString("content");
                  }
                  if (jsonObject.has("returnContent")) {
                      returnContent = jsonObject.getString("returnContent");
                  }
                  if (jsonObject.has("extra")) {
                      extra = jsonObject.getString("extra");
                  }
                  if (jsonObject.has("downloadPath")) {
                      downloadPath = jsonObject.getString("downloadPath");
                  }
                  MWebData web = new MWebData();
                  web.title = title;
                  if (!TextUtils.isEmpty(content)) {
                      web.content = content;
                  }

                  if (!TextUtils.isEmpty(appIcon)) {
                      web.thumbData = new MImageData(Cocos2dxActivity.getContext(), appIcon);
                  }
                  // A non-empty returnContent selects an app-jump card: with a downloadPath too it
                  // becomes HTML5AndAPP with that link, otherwise APP. Without returnContent, a
                  // downloadPath gives a plain HTML5 link, and with neither field no link or type
                  // is set. Example: returnContent "r" and downloadPath "" give webType APP and no
                  // webLink.
                  if (!TextUtils.isEmpty(returnContent)) {
                      web.androidJumpParam = returnContent;
                      web.iOSJumpParam = returnContent;
                      if (!TextUtils.isEmpty(downloadPath)) {
                          web.webLink = downloadPath;
                          web.webType = MWebData.WebType.HTML5AndAPP;
                      } else {
                          web.webType = MWebData.WebType.APP;
                      }

                  } else {
                      if (!TextUtils.isEmpty(downloadPath)) {
                          web.webLink = downloadPath;
                          web.webType = MWebData.WebType.HTML5;
                      }

                  }


                  new ShareAction(mActivity).withMedia(web).setCallBack(mShareListener).share();
              } catch (JSONException e) {
                  e.printStackTrace();
              }

            }
        });
    }
    /**
     * Entry point for script calls: the work is posted to the UI thread, and the chosen share
     * method posts once more, so the share itself runs in a later UI task.
     */
    public static void doShareByParams(final String params, final String callback){
        Cocos2dxHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
               try {
                   // Stored before parsing, so it is replaced even when the params fail to parse
                   // and nothing is shared.
                   shareCallbackFunc = callback;
                   JSONObject jsonObject = new JSONObject(params);
                   String title = "";
                   if (jsonObject.has("title")) {
                       title = jsonObject.getString("title");
                   }
                   // A non-empty title means a game card, otherwise an image share; for example
                   // {"imagePath":"/sdcard/a.png"} with no title goes to shareImage.
                   if (!TextUtils.isEmpty(title)) {
                       getInstance().shareGame(params);
                   }else{
                       getInstance().shareImage(params);
                   }
               } catch (JSONException e) {
                   e.printStackTrace();
               }

            }
        });

    }
    /**
     * Name of the script function that receives the share result code; it holds one value at a
     * time for all shares.
     */
    public static String shareCallbackFunc;


}
