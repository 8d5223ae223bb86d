/*
 * Launches the game activity under Robolectric with native graphics in landscape, with Java HTTP
 * sent through a local proxy unless one is already given. It then runs the work queued on the main
 * looper, prints each content view's class and visibility, and saves a PNG of the whole window to
 * target/start.png.
 */
package com.pritenia.SwayTwinOarsNewYear;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.pritenia.SwayTwinOarsNewYear.sj360.SwayTwinOarsNewYear;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The start: does the host's part and no more. Android launches the activity, the stand-in server
 * answers for the outside servers, and the game reports that it has loaded.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "land")
public class StartRun {

    @Test
    public void start() throws Exception {
        if (System.getProperty("http.proxyHost") == null) {
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", "18765");
        }
        // Started before buildActivity, so it is already up when the activity's own startup code
        // runs.
        StubServer.start();
        // setup() takes the activity through create, start, post-create, resume and making it
        // visible, so the window has been laid out by the time it returns.
        SwayTwinOarsNewYear activity = Robolectric.buildActivity(SwayTwinOarsNewYear.class).setup().get();
        SwayTwinOarsNewYear.didFinishLaunching();
        // idle runs every task on the main looper that is due now, such as Handler posts made
        // during launch, so their effects show in the views read below.
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View view = content.getChildAt(i);
            System.out.println("content view " + i + ": " + view.getClass().getName()
                    + (view.getVisibility() == View.VISIBLE ? " visible" : " hidden"));
        }
        View window = activity.getWindow().getDecorView();
        // The decor view's size comes from the layout done during setup. A width or height of zero
        // would make createBitmap throw IllegalArgumentException.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The relative path resolves against the working directory, and the target folder must
        // already exist or FileOutputStream throws.
        FileOutputStream out = new FileOutputStream("target/start.png");
        // PNG is lossless, so the quality value of 100 has no effect here.
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
