/*
 * Checks the service modules after a launch under HostedApp: analytics storing the stub server's
 * online parameters and reporting channel and version, the version check dialog, the once-a-day
 * reward and its need for the time server, the feedback screen, and the push client's lifecycle
 * calls.
 */
package com.pritenia.SwayTwinOarsNewYear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.pritenia.SwayTwinOarsNewYear.ThirdPart.Analytics;
import com.pritenia.SwayTwinOarsNewYear.ThirdPart.DailyReward;
import com.pritenia.SwayTwinOarsNewYear.ThirdPart.Feedback;
import com.pritenia.SwayTwinOarsNewYear.ThirdPart.Push;
import com.pritenia.SwayTwinOarsNewYear.ThirdPart.VersionChecker;
import com.umeng.fb.ConversationActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** Analytics, version check, daily reward, feedback and push. */
public class ServicesTest extends HostedApp {

    /**
     * Online parameters the analytics step stores, each in an app file named after its key.
     */
    private static final String[] ONLINE_KEYS = {"adEnabled", "mainAdEnabled", "alipayEnabled", "mmpayEnabled",
            "appNetworkEnabled", "lastVersion", "adPresentPrecents", "mainAd", "mmPay", "adConfig"};

    @Test
    public void analyticsSavesOnlineParametersThenChecksTheVersionAndReadsChannels() throws Exception {
        JSONObject params = new JSONObject();
        for (String key : ONLINE_KEYS) {
            // Each value is its key plus "-value", so a file holding another key's value fails the
            // check.
            params.put(key, key + "-value");
        }
        StubServer.setOnlineParams(params);
        try {
            start();
            // nativeHasNewVersion is the sign that the version check ran, and the parameters are
            // handled by then.
            waitFor("nativeHasNewVersion");
        } finally {
            // Reset in finally so later tests get empty parameters even if this one fails.
            StubServer.setOnlineParams(new JSONObject());
        }
        for (String key : ONLINE_KEYS) {
            assertEquals(key + "-value", new String(activity.openFileInput(key).readAllBytes(), StandardCharsets.UTF_8));
        }

        Analytics.enterPage("shop");
        Analytics.event("buy", "item1");
        assertTrue(logged("MobclickAgent", "page start: shop"));
        assertTrue(logged("MobclickAgent", "event: buy item1"));
        assertEquals("channel-placeholder", Analytics.getCurrentChannel());
        assertEquals(1, Analytics.getCurrentVersionCode());
        assertEquals("1.0", Analytics.getCurrentVersionName());

        // Empty while no mmiap.xml is on the classpath.
        assertEquals("", Analytics.getMMChannel());
        // The folder holding robolectric.properties is on the test classpath, so a file written
        // there is found as a resource.
        File classes = new File(getClass().getResource("/robolectric.properties").toURI()).getParentFile();
        File mmiap = new File(classes, "mmiap.xml");
        Files.write(mmiap.toPath(), "<data>\n<channel>3003</channel>\n</data>\n".getBytes(StandardCharsets.UTF_8));
        try {
            assertEquals("3003", Analytics.getMMChannel());
        } finally {
            // Deleted so other tests again see no channel file.
            mmiap.delete();
        }
    }

    @Test
    public void versionCheckShowsTheNewVersionAndOpensItsUrl() throws Exception {
        answers.put("nativeHasNewVersion", true);
        answers.put("nativeGetNewVersionName", "2.0");
        answers.put("nativeGetNewVersionUpdates", "new boats");
        answers.put("nativeGetNewVersionURL", "http://www.studio.example/new.apk");
        start();

        VersionChecker.checkUpdate();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message is a fixed prefix, the version name, a blank line and the updates.
        assertEquals("发现新版本 2.0\n\nnew boats", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("http://www.studio.example/new.apk", nextChosenUrl());
    }

    @Test
    public void dailyRewardIsGivenOnceADayAndNotWithoutTheTimeServer() throws Exception {
        start();
        // Each check runs on a plain thread, joined here; the second check on the same day must
        // not reward again.
        joinThreadsOf(DailyReward::checkTodayRewarded);
        joinThreadsOf(DailyReward::checkTodayRewarded);
        assertEquals(Collections.frequency(calls, "nativeDailyReward"), 1);

        SharedPreferences preferences = activity.getSharedPreferences("mySP", Context.MODE_PRIVATE);
        Calendar stored = Calendar.getInstance();
        stored.setTimeInMillis(preferences.getLong("lastDailyReward", 0));
        // The stored time is today's, compared by day of year.
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), stored.get(Calendar.DAY_OF_YEAR));

        // Clearing the stored time makes the next check due again.
        preferences.edit().putLong("lastDailyReward", 0).commit();
        String port = System.getProperty("http.proxyPort");
        // Proxy port 1 makes the request for the time fail, and without the time no reward is
        // given.
        System.setProperty("http.proxyPort", "1");
        try {
            joinThreadsOf(DailyReward::checkTodayRewarded);
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        assertEquals(Collections.frequency(calls, "nativeDailyReward"), 1);
    }

    @Test
    public void feedbackOpensTheFeedbackScreen() throws Exception {
        start();
        Feedback.onFeedback();
        assertEquals(ConversationActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void pushClientIsInitialisedAndToldOfTheLifecycle() throws Exception {
        start();
        assertTrue(logged("JPushInterface", "init com.pritenia.SwayTwinOarsNewYear.sj360"));
        Push.onPause();
        Push.onResume();
        assertTrue(logged("JPushInterface", "onPause"));
        assertTrue(logged("JPushInterface", "onResume"));
    }
}
