/*
 * Builds a splash overlay of a background image and a logo, drawn from two asset files and
 * centered over the activity. The same layout is reused later to show a saved screenshot. hide
 * counts its calls in hideTimes, and showScreenShot acts only once that count reaches three.
 */
package com.pritenia.SwayTwinOarsNewYear.ThirdPart;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;

import java.io.InputStream;

public class Splash {

    private static FrameLayout splashLayout;

    private static int hideTimes = 0;

    public static void init(Activity activity){

        // The layout is static and shared by hide and showScreenShot, so init must run before
        // either of them.
        splashLayout = new FrameLayout(activity);
        // The layout sizes to its children and is centered.
        LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        activity.addContentView(splashLayout, lp);

        Button idleButton = new Button(activity);
        idleButton.getBackground().setAlpha(0);
        idleButton.setWidth(FrameLayout.LayoutParams.FILL_PARENT);
        idleButton.setHeight(FrameLayout.LayoutParams.FILL_PARENT);
        splashLayout.addView(idleButton);

        ImageView background = new ImageView(activity);
        InputStream is = null;
        Bitmap image = null;
        try {
            is = activity.getResources().getAssets().open("LOGOBackground.jpg");
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            System.out.println("can not found LOGOBackground.jpg");
        }
        background.setImageBitmap(image);
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Bitmap sizes are multiplied by the screen density. For example, a 480x800 image at
        // density 2 gives x=960 and y=1600. On a 1080x1920 screen, w=1.125 and h=1.2.
        float x = image.getWidth()*dm.density;
        float y = image.getHeight()*dm.density;
        float w = dm.widthPixels/x;
        float h = dm.heightPixels/y;
        // cover the screen: use the larger of the two scale factors for both axes
        float scale = (w>h?w:h);
        // In that example, scale is 1.2, so the background becomes 1152x1920 and is cropped at the
        // sides by centering.
        LayoutParams lp1 = new FrameLayout.LayoutParams((int)(x*scale), (int)(y*scale));
        lp1.gravity = Gravity.CENTER;
        splashLayout.addView(background, lp1);

        ImageView logo = new ImageView(activity);
        image = null;
        try {
            is = activity.getResources().getAssets().open("LOGO.png");
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            System.out.println("can not found LOGO.png");
        }
        logo.setImageBitmap(image);
        x = image.getWidth()*dm.density;
        y = image.getHeight()*dm.density;
        // The logo reuses the background's scale, so it keeps the same size relative to the
        // background.
        LayoutParams lp2 = new FrameLayout.LayoutParams((int)(x*scale), (int)(y*scale));
        lp2.gravity = Gravity.CENTER;
        splashLayout.addView(logo, lp2);
    }

    public static void hide(){
        hideTimes++;
        splashLayout.setVisibility(View.GONE);
        // Removing the children leaves the layout empty, so showScreenShot can add its own image
        // to it.
        splashLayout.removeAllViews();
    }

    public static void showScreenShot(Activity activity){
        if(hideTimes>=3){
            // The count is clamped at 3, so every later call also passes this test.
            hideTimes = 3;
            String filePath = activity.getFilesDir() + "/screenShot.jpg";
            Bitmap bmp = BitmapFactory.decodeFile(filePath);
            if(bmp!=null){
                // Alpha 128 out of 255 makes the red backdrop about half transparent behind the
                // screenshot.
                splashLayout.setBackgroundColor(Color.RED);
                splashLayout.getBackground().setAlpha(128);
                splashLayout.setVisibility(View.VISIBLE);

                ImageView iv = new ImageView(activity);
                iv.setImageBitmap(bmp);
                splashLayout.addView(iv);
            }
        }
    }
}
