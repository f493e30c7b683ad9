/*
 * Robolectric test of the launch path: SplashActivity starts AppActivity, the main activity is
 * then driven through its lifecycle and one activity result, and the YSDKApi log shows each step
 * reached YSDK with the expected activity.
 */
package pridarel.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private static List<String> ysdkCalls() {
        List<String> calls = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("YSDKApi")) {
            calls.add(item.msg);
        }
        return calls;
    }

    @Test
    public void launchStartsTheMainActivityAndItsLifecycleReachesYSDK() {
        // Built with the package's launch intent, as a launcher would start it.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("pridarel.games");
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), started.getComponent().getClassName());

        // AppActivity is built from the very intent the splash activity started.
        ActivityController<AppActivity> main = Robolectric.buildActivity(AppActivity.class, started).setup();
        AppActivity app = main.get();
        // Pause, stop, restart, start, resume and a new intent make each forwarded callback run
        // before the final teardown.
        main.pause().stop().restart().start().resume().newIntent(new Intent("wakeup"));
        // Request code 7 answered with RESULT_OK, which is -1, should be logged as
        // "onActivityResult 7 -1".
        app.startActivityForResult(new Intent("other"), 7);
        shadowOf(app).receiveResult(new Intent("other"), Activity.RESULT_OK, null);
        main.pause().stop().destroy();

        List<String> calls = ysdkCalls();
        // Both activities set YSDK up; since YSDKApi logs the activity each lifecycle call is
        // given, the rest must name the main activity.
        assertTrue(calls.contains("onCreate on " + splash));
        assertTrue(calls.contains("onCreate on " + app));
        for (String call : new String[]{"onResume", "onPause", "onStop", "onRestart", "onDestroy"}) {
            assertTrue(call, calls.contains(call + " on " + app));
        }
        // handleIntent logs YSDKApi's bound activity, so this also shows that the main activity,
        // created last, holds that binding.
        assertTrue(calls.toString(), calls.contains("handleIntent Intent { act=wakeup } on " + app));
        assertTrue(calls.toString(), calls.contains("onActivityResult 7 -1 on " + app));
        // One MConfigure log line means the share SDK was initialised once across both activities.
        assertEquals(1, ShadowLog.getLogsForTag("MConfigure").size());
    }
}
