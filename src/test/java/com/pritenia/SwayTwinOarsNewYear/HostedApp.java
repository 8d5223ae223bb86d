/*
 * Base for the app's Robolectric tests: before each test it restarts the stub server, marks the
 * payment stub unpaid and resets every module's static state, so each test starts like a new
 * process. Tests put canned return values in answers, call start to launch the activity, and then
 * check the names of the natives the app invoked, recorded in calls, through waitFor, logged and
 * the started-activity helpers. The nested shadows stand in for the natives, each one either
 * returning through answer or just adding its name to calls.
 */
package com.pritenia.SwayTwinOarsNewYear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.pritenia.SwayTwinOarsNewYear.ThirdPart.Advert;
import com.pritenia.SwayTwinOarsNewYear.ThirdPart.Analytics;
import com.pritenia.SwayTwinOarsNewYear.ThirdPart.AppNetwork;
import com.pritenia.SwayTwinOarsNewYear.ThirdPart.DailyReward;
import com.pritenia.SwayTwinOarsNewYear.ThirdPart.Feedback;
import com.pritenia.SwayTwinOarsNewYear.ThirdPart.MainAdView;
import com.pritenia.SwayTwinOarsNewYear.ThirdPart.Purchase;
import com.pritenia.SwayTwinOarsNewYear.ThirdPart.Push;
import com.pritenia.SwayTwinOarsNewYear.ThirdPart.SNS;
import com.pritenia.SwayTwinOarsNewYear.ThirdPart.Share;
import com.pritenia.SwayTwinOarsNewYear.ThirdPart.Shopping;
import com.pritenia.SwayTwinOarsNewYear.ThirdPart.Splash;
import com.pritenia.SwayTwinOarsNewYear.ThirdPart.VersionChecker;
import com.pritenia.SwayTwinOarsNewYear.sj360.SwayTwinOarsNewYear;
import com.qihoopay.insdk.matrix.Matrix;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;

/**
 * The host's part for the tests: a fresh process (the app's statics cleared), the activity launched
 * as Android does, and the game's natives answered and recorded by shadows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {HostedApp.GameNatives.class, HostedApp.AdvertNatives.class, HostedApp.AppNetworkNatives.class,
        HostedApp.DailyRewardNatives.class, HostedApp.MainAdNatives.class, HostedApp.PurchaseNatives.class,
        HostedApp.ShareNatives.class, HostedApp.VersionNatives.class})
public abstract class HostedApp {

    /** The modules whose statics make up the app's process state. */
    static final Class<?>[] MODULES = {SwayTwinOarsNewYear.class, Splash.class, Push.class, VersionChecker.class,
            Analytics.class, MainAdView.class, Advert.class, Shopping.class, SNS.class, Feedback.class,
            AppNetwork.class, Purchase.class, Share.class, DailyReward.class};

    // Native calls in the order heard, with the arguments of the void ones, e.g.
    // "nativeDidPaid(true,2)"; synchronized because the app may call natives off the main thread,
    // the work that start and waitFor wait on.
    static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    // Canned return values keyed by native name; a ConcurrentHashMap holds no null values, so a
    // missing key means the native's default in answer.
    static final Map<String, Object> answers = new ConcurrentHashMap<String, Object>();

    // Set by start; tests use it to drive later lifecycle steps such as pause.
    protected ActivityController<SwayTwinOarsNewYear> controller;
    protected SwayTwinOarsNewYear activity;

    // Runs before every test and again when a test calls it midway to relaunch; the app's files
    // and preferences are not cleared here, so what one launch stores a later launch in the same
    // test still sees.
    @Before
    public void freshProcess() throws Exception {
        StubServer.start();
        Matrix.setPaid(false);
        calls.clear();
        answers.clear();
        for (Field field : stateFields()) {
            // A primitive field cannot take null, so int fields get 0; every other state field is
            // nulled, so null-checked init methods such as SNS.init create their singletons again.
            field.set(null, field.getType() == int.class ? (Object) 0 : null);
        }
    }

    /** The modules' static state: their singletons, views and counters, not their constants. */
    static List<Field> stateFields() {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> module : MODULES) {
            for (Field field : module.getDeclaredFields()) {
                // Statics whose names start in lower case and are not Strings count as state;
                // upper-case names and String fields are taken as constants and kept.
                if (Modifier.isStatic(field.getModifiers()) && field.getType() != String.class
                        && Character.isLowerCase(field.getName().charAt(0))) {
                    // Private fields need this before the reset can get or set them.
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    /** Launches the activity and waits for the work that its start runs in the background. */
    protected void start() throws InterruptedException {
        // setup runs create, start, resume and the rest of the launch; the plain threads it starts
        // are joined so their results exist before start returns.
        joinThreadsOf(() -> controller = Robolectric.buildActivity(SwayTwinOarsNewYear.class).setup());
        activity = controller.get();
    }

    /** The views added over the game's content, in the order the modules add them. */
    protected View content(int index) {
        // Index 0 is the first child of the content frame; the tests read 1 as the splash, 2 as
        // the main ad and 3 as the shop.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(index);
    }

    static void idle() {
        // Runs every task due on the paused main looper, including tasks posted there from
        // background threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the game has heard the call, for at most ten seconds. */
    static void waitFor(String call) throws InterruptedException {
        // 500 rounds with a 20 ms sleep give the ten seconds; the looper is idled at the start of
        // each round because the call may come from a posted task.
        for (int i = 0; i < 500; i++) {
            idle();
            // Matching is exact, so a void native must be named with its arguments.
            if (calls.contains(call)) {
                return;
            }
            Thread.sleep(20);
        }
        fail("the game never heard " + call + "; it heard " + calls);
    }

    /** Runs the action and waits for the plain threads that it starts (named Thread-N) to end. */
    static void joinThreadsOf(Runnable action) throws InterruptedException {
        // Snapshot of live threads; a thread that starts and ends inside action is missed, which
        // does not matter because it is already done.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        action.run();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Only threads with Java's default Thread-N names are joined, which leaves out pool,
            // looper and system threads; each join waits at most ten seconds and does not fail on
            // timeout.
            if (!before.contains(thread) && thread.getName().startsWith("Thread-")) {
                thread.join(10000);
            }
        }
    }

    static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Substring match on the messages logged under the tag.
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The next activity started from the app, or null. */
    protected Intent nextStarted() {
        // Robolectric takes the intent off its queue, so each call returns the next one, and null
        // once all are taken.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The address of the next activity started through a chooser. */
    protected String nextChosenUrl() {
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Unwraps the intent the chooser offers and returns its data URI as text.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString();
    }

    // Registers the package with the shadow package manager, so the app's checks for an installed
    // client find it.
    protected void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    static Object answer(String call, Object otherwise) {
        // The call is recorded before the lookup, so a native counts as heard even when it falls
        // back to otherwise; e.g. with answers holding nativeMainAdEnabled=true the shadow returns
        // true, and with no entry it returns false.
        calls.add(call);
        Object answer = answers.get(call);
        return answer != null ? answer : otherwise;
    }

    @Implements(SwayTwinOarsNewYear.class)
    public static class GameNatives extends ShadowActivity {
        @Implementation
        protected static boolean nativeCheckQuit() {
            // The cast needs an answer of the native's return type; a value of another type put in
            // answers throws ClassCastException here.
            return (Boolean) answer("nativeCheckQuit", false);
        }
    }

    @Implements(Advert.class)
    public static class AdvertNatives {
        @Implementation
        protected static int nativeGetAdConfig() {
            return (Integer) answer("nativeGetAdConfig", 0);
        }

        @Implementation
        protected static int nativeAdPresentPrecent(int level) {
            // level is ignored; one answer serves every level.
            return (Integer) answer("nativeAdPresentPrecent", 0);
        }
    }

    @Implements(AppNetwork.class)
    public static class AppNetworkNatives {
        @Implementation
        protected static boolean nativeAppNetworkEnabled() {
            return (Boolean) answer("nativeAppNetworkEnabled", false);
        }

        @Implementation
        protected static boolean nativeIsEnableCheck() {
            return (Boolean) answer("nativeIsEnableCheck", false);
        }

        @Implementation
        protected static void nativeDidRewarded(int score) {
            // Void natives only record themselves, with their arguments in the name, so a test can
            // wait for one particular outcome.
            calls.add("nativeDidRewarded(" + score + ")");
        }
    }

    @Implements(DailyReward.class)
    public static class DailyRewardNatives {
        @Implementation
        protected static boolean nativeDailyReward() {
            // Defaults to true, unlike the other boolean natives.
            return (Boolean) answer("nativeDailyReward", true);
        }
    }

    @Implements(MainAdView.class)
    public static class MainAdNatives {
        @Implementation
        protected static boolean nativeMainAdEnabled() {
            return (Boolean) answer("nativeMainAdEnabled", false);
        }

        @Implementation
        protected static void nativeMainAdViewDidAppear() {
            calls.add("nativeMainAdViewDidAppear");
        }

        @Implementation
        protected static void nativeMainAdViewDidDisappear() {
            calls.add("nativeMainAdViewDidDisappear");
        }

        @Implementation
        protected static String nativeGetMainAdImage() {
            return (String) answer("nativeGetMainAdImage", null);
        }

        @Implementation
        protected static String nativeGetMainAdURL() {
            return (String) answer("nativeGetMainAdURL", null);
        }
    }

    @Implements(Purchase.class)
    public static class PurchaseNatives {
        @Implementation
        protected static void nativeDidPaid(boolean success, int itemID) {
            calls.add("nativeDidPaid(" + success + "," + itemID + ")");
        }
    }

    @Implements(Share.class)
    public static class ShareNatives {
        @Implementation
        protected static void nativeShareResult(int platform, boolean result) {
            calls.add("nativeShareResult(" + platform + "," + result + ")");
        }

        @Implementation
        protected static void nativeAskResult(int platform, boolean result) {
            calls.add("nativeAskResult(" + platform + "," + result + ")");
        }
    }

    @Implements(VersionChecker.class)
    public static class VersionNatives {
        @Implementation
        protected static String nativeGetNewVersionName() {
            return (String) answer("nativeGetNewVersionName", null);
        }

        @Implementation
        protected static String nativeGetNewVersionUpdates() {
            return (String) answer("nativeGetNewVersionUpdates", null);
        }

        @Implementation
        protected static String nativeGetNewVersionURL() {
            return (String) answer("nativeGetNewVersionURL", null);
        }

        @Implementation
        protected static boolean nativeHasNewVersion() {
            return (Boolean) answer("nativeHasNewVersion", false);
        }
    }
}
