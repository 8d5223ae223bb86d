/*
 * Launches the activity under HostedApp and checks the launch steps, the splash and main ad after
 * didFinishLaunching, the order in which the back key closes overlays before asking the game to
 * quit, and the resume and pause calls into push and analytics.
 */
package com.pritenia.SwayTwinOarsNewYear;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pritenia.SwayTwinOarsNewYear.ThirdPart.Shopping;
import com.pritenia.SwayTwinOarsNewYear.sj360.SwayTwinOarsNewYear;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.Permission;

import org.junit.Test;

/** Start, launch finished, back key and quit, resume and pause. */
public class LifecycleTest extends HostedApp {

    private static int imageWidth(View view) {
        return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void startShowsSplashCopiesGameDataAndInitialisesEveryModule() throws Exception {
        start();

        ViewGroup splash = (ViewGroup) content(1);
        assertEquals(View.VISIBLE, splash.getVisibility());
        // The splash's second and third children are images; their bitmap widths, 480 and 160,
        // show which drawables were loaded.
        assertEquals(480, imageWidth(splash.getChildAt(1)));
        assertEquals(160, imageWidth(splash.getChildAt(2)));

        InputStream asset = activity.getAssets().open("SwayTwinOars.res");
        // The data file in the assets must be copied unchanged into the app's files directory
        // during the launch.
        assertArrayEquals(asset.readAllBytes(),
                Files.readAllBytes(new File(activity.getFilesDir(), "SwayTwinOars.res").toPath()));

        for (Field field : stateFields()) {
            // Primitive counters may be 0, so only reference fields must have been set again by
            // each module's init.
            if (!field.getType().isPrimitive()) {
                assertNotNull(field.toString(), field.get(null));
            }
        }
    }

    @Test
    public void launchFinishedHidesSplashAndShowsMainAd() throws Exception {
        answers.put("nativeMainAdEnabled", true);
        start();

        SwayTwinOarsNewYear.didFinishLaunching();
        // Idling runs whatever the call queued on the main looper before the views are checked.
        idle();

        assertEquals(View.GONE, content(1).getVisibility());
        assertEquals(View.VISIBLE, content(2).getVisibility());
        assertTrue(calls.contains("nativeMainAdViewDidAppear"));
        assertFalse(calls.contains("nativeMainAdViewDidDisappear"));
    }

    @Test
    public void backKeyClosesOverlaysInTurnThenAsksTheGameAndQuitFinishes() throws Exception {
        answers.put("nativeMainAdEnabled", true);
        start();
        SwayTwinOarsNewYear.didFinishLaunching();
        Shopping.buy("http://shop.example/item");
        idle();
        // Shop and main ad are both shown here, the shop on top at index 3.
        View shop = content(3);
        View mainAd = content(2);
        assertEquals(View.VISIBLE, shop.getVisibility());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back closes only the top overlay, the shop.
        activity.dispatchKeyEvent(back);
        assertEquals(View.GONE, shop.getVisibility());
        assertEquals(View.VISIBLE, mainAd.getVisibility());

        activity.dispatchKeyEvent(back);
        assertEquals(View.GONE, mainAd.getVisibility());
        assertFalse(calls.contains("nativeCheckQuit"));

        // With no overlay left, back reaches the game through nativeCheckQuit.
        activity.dispatchKeyEvent(back);
        assertTrue(calls.contains("nativeCheckQuit"));

        SecurityManager previous = System.getSecurityManager();
        // If confirmQuit tries to exit the process, checkExit turns that into a SecurityException;
        // checkPermission allows everything else, including restoring the previous manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            SwayTwinOarsNewYear.confirmQuit();
        } catch (SecurityException expected) {
            // the test JVM keeps running
        } finally {
            System.setSecurityManager(previous);
        }
        // finish must have been called before the exit attempt threw.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resumeAndPauseReachPushAndAnalyticsAndResumeChecksTheAppNetwork() throws Exception {
        // The log tags come from the stubbed push and analytics clients; the check on resume shows
        // up as nativeIsEnableCheck in calls.
        answers.put("nativeIsEnableCheck", true);
        start();

        assertTrue(logged("JPushInterface", "onResume"));
        assertTrue(logged("MobclickAgent", "session start"));
        assertTrue(calls.contains("nativeIsEnableCheck"));

        controller.pause();
        assertTrue(logged("JPushInterface", "onPause"));
        assertTrue(logged("MobclickAgent", "session end"));
    }
}
