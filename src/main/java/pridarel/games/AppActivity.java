/*
 * Connects the Cocos2d-x main activity to the sign-in and share helpers: onCreate sets them up and
 * installs YSDKLogin as LoginApi's channel, and each overridden lifecycle callback runs the
 * superclass first, then forwards to YSDKHelper.
 */
package pridarel.games;

import android.content.Intent;
import android.os.Bundle;

import com.pridarel.login.LoginApi;
import com.pridarel.thirdparty.youqushare.YouQuShareHelper;
import com.pridarel.thirdparty.ysdk.YSDKHelper;
import com.pridarel.thirdparty.ysdk.YSDKLogin;
import com.pridarel.utils.ImagePackHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The main activity: hands its lifecycle to YSDK and its results to YSDK and the image picker.
 */
public class AppActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YSDKHelper.onMainCreate(this);
        YouQuShareHelper.onMainCreate(this);
        // LoginApi.doLogin uses this channel, so script login requests have to come after this
        // onCreate.
        LoginApi.setLoginChannel(YSDKLogin.getInstance());
    }

    @Override
    protected void onResume() {
        super.onResume();
        YSDKHelper.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        YSDKHelper.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        YSDKHelper.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YSDKHelper.onDestroy(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        YSDKHelper.onRestart(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        YSDKHelper.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        YSDKHelper.onActivityResult(requestCode, resultCode, data);
        // Each result goes to YSDK first and then to the image picker; no request-code filtering
        // happens here.
        ImagePackHelper.handleActivityResult(this, requestCode, resultCode, data);
    }
}
