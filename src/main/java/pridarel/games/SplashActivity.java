package pridarel.games;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pridarel.thirdparty.ysdk.YSDKHelper;

/**
 * The launch activity: sets YSDK up and starts the main activity. YSDKLogin finds the running
 * instance through getActivity by reflection.
 */
public class SplashActivity extends Activity {
    private static Activity sActivity;

    public static Activity getActivity() {
        return sActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before YSDK setup, so getActivity already answers during it; null until the first
        // onCreate.
        sActivity = this;
        YSDKHelper.onLaunchCreate(this);
        startActivity(new Intent(this, AppActivity.class));
    }
}
