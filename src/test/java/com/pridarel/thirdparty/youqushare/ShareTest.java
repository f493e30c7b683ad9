/*
 * Robolectric tests of YouQuShareHelper.doShareByParams: a parameter string becomes an MImageData
 * or MWebData share, the stubbed ShareAction checks it and stores it in lastShared, and the result
 * code reaches the script as onShare('code').
 */
package com.pridarel.thirdparty.youqushare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mostone.open.sdk.ShareAction;
import com.mostone.open.sdk.media.MImageData;
import com.mostone.open.sdk.media.MWebData;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pridarel.games.AppActivity;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private AppActivity activity;

    @Before
    public void launch() {
        // Launching AppActivity lets its onCreate set the share helper up; lastShared is static
        // and is reset so a previous test's media can't pass an assertion.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        ShareAction.lastShared = null;
    }

    private static String share(String params, long waitMillis) throws InterruptedException {
        YouQuShareHelper.doShareByParams(params, "onShare");
        // idle runs work posted to the main looper; poll waits up to waitMillis and returns null
        // when no callback came.
        shadowOf(Looper.getMainLooper()).idle();
        return Cocos2dxJavascriptJavaBridge.evaluated.poll(waitMillis, TimeUnit.MILLISECONDS);
    }

    @Test
    public void imageShareOfAFileReachesTheScript() throws Exception {
        File image = new File(activity.getCacheDir(), "shot.png");
        image.createNewFile();
        // An existing local file passes ShareAction's isFile check, so the code is 0 and the
        // shared source is that same path.
        assertEquals("onShare('0');", share("{imagePath:'" + image.getPath() + "'}", 5000));
        assertEquals(image.getPath(), ((MImageData) ShareAction.lastShared).source);
    }

    @Test
    public void imageShareWithoutAFileFailsOrSharesNothing() throws Exception {
        // A missing file is reported as NO_IMAGE; an empty imagePath gives no callback within 300
        // ms and shares nothing, and since NO_IMAGE never sets lastShared it stays null.
        assertEquals("onShare('" + ShareAction.NO_IMAGE + "');", share("{imagePath:'/no/such.png'}", 5000));
        assertNull(share("{imagePath:''}", 300));
        assertNull(ShareAction.lastShared);
    }

    @Test
    public void gameShareSendsTheLinkAndBothJumpParams() throws Exception {
        // returnContent becomes both jump params and downloadPath the web link; with both present
        // the type is HTML5AndAPP.
        assertEquals("onShare('0');", share("{title:'Play', content:'Come on', appIcon:'http://i/icon.png',"
                + " returnContent:'room=7', downloadPath:'http://d/game'}", 5000));
        MWebData web = (MWebData) ShareAction.lastShared;
        assertEquals(MWebData.WebType.HTML5AndAPP, web.webType);
        assertEquals("http://d/game", web.webLink);
        assertEquals("room=7", web.androidJumpParam);
        assertEquals("room=7", web.iOSJumpParam);
        assertEquals("Play", web.title);
        assertEquals("Come on", web.content);
        assertEquals("http://i/icon.png", web.thumbData.source);
    }

    @Test
    public void gameShareTypeFollowsReturnContentAndDownloadPath() throws Exception {
        // The web type follows what is present: returnContent alone gives APP, downloadPath alone
        // HTML5, and neither leaves webType null, which ShareAction reports as NO_WEB_TYPE.
        share("{title:'Play', returnContent:'room=7'}", 5000);
        assertEquals(MWebData.WebType.APP, ((MWebData) ShareAction.lastShared).webType);
        share("{title:'Play', downloadPath:'http://d/game'}", 5000);
        assertEquals(MWebData.WebType.HTML5, ((MWebData) ShareAction.lastShared).webType);
        assertEquals("onShare('" + ShareAction.NO_WEB_TYPE + "');", share("{title:'Play'}", 5000));
    }
}
