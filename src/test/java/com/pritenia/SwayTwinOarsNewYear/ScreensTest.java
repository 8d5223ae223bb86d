/*
 * Checks the overlays the modules add over the game: the pop-up ad enabled by the ad config, the
 * app network page, the main ad's default and downloaded images and its clicks, the shop page and
 * its offline dialog, and the screenshot shown in the splash. Each test launches through HostedApp
 * with canned native answers, some after registering packages, writing files or serving an image
 * from a local HTTP server.
 */
package com.pritenia.SwayTwinOarsNewYear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.pritenia.SwayTwinOarsNewYear.ThirdPart.Advert;
import com.pritenia.SwayTwinOarsNewYear.ThirdPart.AppNetwork;
import com.pritenia.SwayTwinOarsNewYear.ThirdPart.MainAdView;
import com.pritenia.SwayTwinOarsNewYear.ThirdPart.Shopping;
import com.pritenia.SwayTwinOarsNewYear.ThirdPart.Splash;
import com.pritenia.SwayTwinOarsNewYear.sj360.SwayTwinOarsNewYear;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Pop-up ad, app network, main ad, shop and screenshot. */
public class ScreensTest extends HostedApp {

    private static Bitmap image(View button) {
        return ((BitmapDrawable) ((ImageButton) button).getDrawable()).getBitmap();
    }

    @Test
    public void popUpAdIsCreatedByTheConfigBitAndStudioPageOpens() throws Exception {
        // 0x10 is the ad config bit the pop-up ad is created by; 100 is answered as the present
        // percentage at every level.
        answers.put("nativeGetAdConfig", 0x10);
        answers.put("nativeAdPresentPrecent", 100);
        start();
        // Idled so the launch's queued work is done before showAd.
        idle();
        Advert.showAd(1, 1);
        assertTrue(calls.contains("nativeAdPresentPrecent"));
        // The private singleton and its mAd field are read by reflection; a non-null mAd means the
        // ad was built.
        Field single = Advert.class.getDeclaredField("s_singleAd");
        single.setAccessible(true);
        Field ad = Advert.class.getDeclaredField("mAd");
        ad.setAccessible(true);
        assertNotNull(ad.get(single.get(null)));

        Advert.openOtherApp();
        assertEquals("http://www.studio.example/SwayTwinOarsNewYear/share/SwayTwinOars/", nextStarted().getDataString());
    }

    @Test
    public void appNetworkDisabledByTheGameOpensTheWeiboPageInAChooser() throws Exception {
        start();
        // A browser activity handling http views is registered so the link can resolve to it.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browse");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, web);
        // nativeAppNetworkEnabled is left at its default false, which sends show to the web page.
        AppNetwork.show();
        idle();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent link = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://e.weibo.com/examplestudio", link.getDataString());
        // without the stock browser, the link opens in the one that is there
        assertEquals(browser.getClassName(), activity.getPackageManager().resolveActivity(link, 0).activityInfo.name);
    }

    @Test
    public void mainAdShowsDefaultThenDownloadedImageOpensItsUrlAndCloses() throws Exception {
        Bitmap served = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        served.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system pick a free loopback port; the server answers /ad.png with the
        // 200 by 100 PNG.
        HttpServer source = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        source.createContext("/ad.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        source.start();
        try {
            answers.put("nativeMainAdEnabled", true);
            answers.put("nativeGetMainAdImage", "http://127.0.0.1:" + source.getAddress().getPort() + "/ad.png");
            answers.put("nativeGetMainAdURL", "http://ad.example/new");
            start();
        } finally {
            // Stopping right after start is enough because start joins the threads that fetch the
            // image.
            source.stop(0);
        }
        ViewGroup mainAd = (ViewGroup) content(2);
        // This first launch shows the 400-pixel-wide default image; the fetched one appears from
        // the next launch on.
        assertEquals(400, image(mainAd.getChildAt(0)).getWidth());
        assertNotNull(image(mainAd.getChildAt(1)));

        // Statics are reset but the app data stays, so the relaunch below, answered no image or
        // link, still uses what the first launch stored.
        freshProcess();
        answers.put("nativeMainAdEnabled", true);
        start();
        MainAdView.showMainAdView();
        mainAd = (ViewGroup) content(2);
        assertEquals(View.VISIBLE, mainAd.getVisibility());
        // Width 200 is the served PNG; clicking it opens the stored link and hides the ad.
        assertEquals(200, image(mainAd.getChildAt(0)).getWidth());
        mainAd.getChildAt(0).performClick();
        assertEquals("http://ad.example/new", nextStarted().getDataString());
        assertEquals(View.GONE, mainAd.getVisibility());

        freshProcess();
        answers.put("nativeMainAdEnabled", true);
        start();
        MainAdView.showMainAdView();
        ((ViewGroup) content(2)).getChildAt(1).performClick();
        // Child 1, clicked above, is the close button; it hides the ad and tells the game it
        // disappeared.
        assertEquals(View.GONE, content(2).getVisibility());
        assertTrue(calls.contains("nativeMainAdViewDidDisappear"));
    }

    @Test
    public void nonHttpSourceHidesTheMainAd() throws Exception {
        answers.put("nativeMainAdEnabled", true);
        // An image source that is not an http address sets HideMainAdKey in the MainAdViewConfig
        // preferences.
        answers.put("nativeGetMainAdImage", "none");
        answers.put("nativeGetMainAdURL", "none");
        start();
        SharedPreferences config = activity.getSharedPreferences("MainAdViewConfig", Context.MODE_PRIVATE);
        assertTrue(config.getBoolean("HideMainAdKey", false));

        // With that flag set, show leaves the ad gone but still reports that it disappeared.
        MainAdView.showMainAdView();
        assertEquals(View.GONE, content(2).getVisibility());
        assertTrue(calls.contains("nativeMainAdViewDidDisappear"));
    }

    @Test
    public void shopShowsThePageUntilClosedAndADialogWhenOffline() throws Exception {
        start();
        Shopping.buy("http://shop.example/item");
        idle();
        ViewGroup shop = (ViewGroup) content(3);
        assertEquals(View.VISIBLE, shop.getVisibility());
        // The shop's second child is the top bar, holding the close button at 0 and the WebView at
        // 1.
        ViewGroup top = (ViewGroup) shop.getChildAt(1);
        assertEquals("http://shop.example/item", shadowOf((WebView) top.getChildAt(1)).getLastLoadedUrl());
        top.getChildAt(0).performClick();
        assertEquals(View.GONE, shop.getVisibility());

        // With no active network, buy shows only the dialog and the shop stays hidden.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setDefaultNetworkActive(false);
        Shopping.buy("http://shop.example/item");
        idle();
        assertEquals("无法打开请求页面，请检查是否已连接网络",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(View.GONE, shop.getVisibility());
    }

    @Test
    public void screenshotShowsFromTheThirdHideOn() throws Exception {
        start();
        // A 64 by 32 JPEG written under the file name showScreenShot reads from the files
        // directory.
        FileOutputStream out = new FileOutputStream(new File(activity.getFilesDir(), "screenShot.jpg"));
        Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        ViewGroup splash = (ViewGroup) content(1);

        // Each round adds one more hide of the splash; the splash shows the screenshot only from
        // the third, so rounds 1 and 2 leave it GONE.
        for (int hide = 1; hide <= 3; hide++) {
            SwayTwinOarsNewYear.didFinishLaunching();
            idle();
            Splash.showScreenShot(activity);
            assertEquals(hide < 3 ? View.GONE : View.VISIBLE, splash.getVisibility());
        }
        // Showing the screenshot leaves the splash with a single child.
        assertEquals(1, splash.getChildCount());
    }
}
