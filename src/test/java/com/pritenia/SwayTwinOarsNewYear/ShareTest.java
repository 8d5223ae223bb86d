/*
 * Calls Share.share for each platform code and checks the intent sent to the client app, the
 * game's result native, and the dialogs shown when a client is missing. WeChat replies are faked
 * by launching WXEntryActivity with an error code and the request's transaction; a true reward
 * flag sends the result to nativeShareResult, a false one to nativeAskResult.
 */
package com.pritenia.SwayTwinOarsNewYear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.pritenia.SwayTwinOarsNewYear.ThirdPart.Share;
import com.pritenia.SwayTwinOarsNewYear.sj360.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.sso.SinaSsoHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Shares to each platform, WeChat's reply and the sign-on result. */
public class ShareTest extends HostedApp {

    private static final String QQ_URL = "http://www.studio.example/SwayTwinOarsNewYear_360/share/qq/";

    /**
     * Passes a fixed title, content and image name; returns the next started intent after idling,
     * or null when nothing was started.
     */
    private Intent share(int platform, boolean reward, boolean sendApp) {
        Share.share(platform, "title", "content", "LOGO.png", true, reward, sendApp, true);
        idle();
        return nextStarted();
    }

    private static void replyFromWeChat(int errCode, String transaction) {
        // Builds and sets up WXEntryActivity as the WeChat client would return to it, with the
        // error code and the request's transaction.
        Robolectric.buildActivity(WXEntryActivity.class, new Intent()
                .putExtra(WXAPIFactory.EXTRA_ERR_CODE, errCode)
                .putExtra(WXAPIFactory.EXTRA_TRANSACTION, transaction)).setup();
    }

    private static String latestDialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no dialog has been shown.
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void weChatTimelineAndSessionRepliesReachTheGameByTheFlags() throws Exception {
        start();
        // Without this package, share shows a dialog instead, as the next test checks.
        install("com.tencent.mm");

        // Platform 0 goes to the timeline, scene 1, with the share page link; error code 0 reports
        // success.
        Intent timeline = share(0, true, true);
        assertEquals("com.tencent.mm", timeline.getPackage());
        assertEquals(1, timeline.getIntExtra("wx_scene", -1));
        assertEquals("http://www.studio.example/SwayTwinOarsNewYear_360/share/weixin/",
                timeline.getStringExtra("wx_url"));
        replyFromWeChat(0, timeline.getStringExtra(WXAPIFactory.EXTRA_TRANSACTION));
        assertTrue(calls.contains("nativeShareResult(0,true)"));

        // Platform 1 goes to a chat, scene 0, with the image bytes; -2 reports failure, and reward
        // false routes it to nativeAskResult.
        Intent session = share(1, false, false);
        assertEquals(0, session.getIntExtra("wx_scene", -1));
        assertNotNull(session.getByteArrayExtra("wx_image"));
        replyFromWeChat(-2, session.getStringExtra(WXAPIFactory.EXTRA_TRANSACTION));
        assertTrue(calls.contains("nativeAskResult(1,false)"));
    }

    @Test
    public void weChatNotInstalledShowsTheDialogAndSendsNothing() throws Exception {
        start();
        assertNull(share(0, true, true));
        assertEquals("无法打开微信客户端，请检查是否安装", latestDialogMessage());
    }

    @Test
    public void qqShareCarriesTheAppLink() throws Exception {
        start();
        install("com.tencent.mobileqq");
        Share.share(7, "title", "content", "LOGO.png", true, true, true, true);
        // The QQ result comes in after Share.share returns, so the test waits for it before
        // reading the intent.
        waitFor("nativeShareResult(7,true)");
        Intent qq = nextStarted();
        assertEquals(1, qq.getIntExtra("req_type", 0));
        assertEquals(QQ_URL, qq.getStringExtra("targetUrl"));
    }

    @Test
    public void qZoneImageShareLogsInThenUploads() throws Exception {
        start();
        // No client is installed for platform 6, yet the result still reaches the game.
        share(6, true, false);
        assertTrue(calls.contains("nativeShareResult(6,true)"));
    }

    @Test
    public void renrenFriendShareReachesTheClientElseShowsThe1000Dialog() throws Exception {
        start();
        // Without the Renren client nothing is started, and the game hears no result at all.
        assertNull(share(5, true, false));
        assertEquals("无法打开人人客户端，请检查是否安装", latestDialogMessage());
        assertFalse(calls.toString().contains("ShareResult"));

        install("com.renren.mobile.android");
        assertEquals("com.renren.mobile.android", share(5, true, false).getPackage());
        assertTrue(calls.contains("nativeShareResult(5,true)"));
    }

    @Test
    public void sinaShareGoesThroughUmengAndItsSignOnHandlerIsFoundAgain() throws Exception {
        start();
        install("com.sina.weibo");
        assertEquals("com.sina.weibo", share(2, false, false).getPackage());
        assertTrue(calls.contains("nativeAskResult(2,true)"));

        // A result with the Sina sign-on request code must be passed on to the sign-on handler,
        // which logs the authorization.
        activity.startActivityForResult(new Intent(), SinaSsoHandler.REQUEST_CODE);
        shadowOf(activity).receiveResult(nextStarted(), Activity.RESULT_OK, null);
        assertTrue(logged("UMSsoHandler", "SinaSsoHandler authorized: request " + SinaSsoHandler.REQUEST_CODE));
    }

    /**
     * Codes outside 0 to 7, such as 9, send an email whose text is the share content.
     */
    @Test
    public void platformCodeOutsideZeroToSevenGoesOutAsEmail() throws Exception {
        start();
        Intent email = share(9, true, false);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("message/rfc822", email.getType());
        assertEquals("content", email.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(calls.contains("nativeShareResult(9,true)"));
    }
}
