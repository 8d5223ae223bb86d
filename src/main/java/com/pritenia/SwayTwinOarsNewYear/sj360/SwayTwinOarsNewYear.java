/*
 * Hosts the Cocos2d-x game in an Android activity and ties the third-party helper classes into its
 * lifecycle. onCreate stores the instance in a static field and shows the splash. It then copies a
 * bundled asset to the engine's writable path and initializes each helper. onResume and onPause
 * forward to Push and Analytics, and native code calls didFinishLaunching and confirmQuit through
 * the static instance. Back presses are offered to several helpers before the native quit check
 * runs.
 */
package com.pritenia.SwayTwinOarsNewYear.sj360;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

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

import java.io.FileOutputStream;
import java.io.InputStream;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;

public class SwayTwinOarsNewYear extends Cocos2dxActivity
{
    /**
     * Set in onCreate; the static methods dereference it, so they must not be called before
     * onCreate has run.
     */
    private static SwayTwinOarsNewYear s_singleApplication = null;

    /**
     * Posts to the UI thread so the splash is hidden and the main ad shown there, whichever thread
     * calls this.
     */
    public static void didFinishLaunching()
    {
        s_singleApplication.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Splash.hide();
                MainAdView.showMainAdView();
            }
        });
    }

    /**
     * Finishes the activity and then ends the whole process, so nothing runs after this returns.
     */
    public static void confirmQuit()
    {
        s_singleApplication.finish();
        System.exit(0);
    }

    /**
     * Bound to the native library loaded in the static initializer; dispatchKeyEvent ignores its
     * result.
     */
    private static native boolean nativeCheckQuit();

    @Override
    public void onResume()
    {
        super.onResume();
        Push.onResume();
        Analytics.onResume();
        AppNetwork.check();

        // Reapplied on every resume so the soft keyboard stays hidden and the screen stays in
        // landscape.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        Push.onPause();
        Analytics.onPause();
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Must be set before any helper is initialized, because native callbacks reach the
		// activity only through this field.
		s_singleApplication = this;
		
		//show splash soon as possible
		Splash.init(this);
		
		//copy the resource file to the writable path
        try {
            // The asset is copied again on every launch, overwriting the previous copy; any
            // failure is only logged, and startup continues.
            String fileName="SwayTwinOars.res";
            InputStream fin = getResources().getAssets().open(fileName);
            try {
                FileOutputStream fout = new FileOutputStream(Cocos2dxHelper.getCocos2dxWritablePath()+"/"+fileName);
                try {
                    byte[] buf = new byte[1024];
                    int size;
                    // Copies in 1024-byte chunks until read returns -1, writing only the bytes
                    // actually read.
                    while ((size=fin.read(buf)) != -1) {
                        fout.write(buf, 0, size);
                    }
                } finally {
                    // The nested finally blocks close both streams even when a read or write
                    // throws.
                    fout.close();
                }
            } finally {
                fin.close();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
		
		//initialize
		Push.init(this);
        VersionChecker.init(this);
		Analytics.init(this);
		MainAdView.init(this);
        Advert.init(this);
		Shopping.init(this);
		SNS.init(this);
		Feedback.init(this);
		AppNetwork.init(this);
		Purchase.init(this);
		Share.init(this);
        DailyReward.init(this);
	}

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // r 红色通道大小
        // g 绿色通道大小
        // b 蓝色通道大小
        // a 透明通道大小
        // d depth 缓冲区大小
        // s 模板缓冲区大小
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            // Only the first down event of a back press is handled; repeats and key-up go straight
            // to super.
            if (event.getAction() == KeyEvent.ACTION_DOWN &&
                event.getRepeatCount() == 0)
            {
                // The first helper that handles the key stops the chain; returning without calling
                // super also skips the default back handling.
                if (Shopping.backKeyDown()) return false;
                if (AppNetwork.backKeyDown()) return false;
                if (MainAdView.backKeyDown()) return false;
                if (Advert.backKeyDown()) return false;
                // Reached only when no helper handled the key; the event then still goes on to
                // super.
                nativeCheckQuit();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results so the share helper can finish flows it started in other
        // activities.
        Share.onActivityResult(requestCode, resultCode, data);
    }

    static {
        // Loaded when the class loads, so native methods are bound before onCreate or any static
        // call.
        System.loadLibrary("cocos2dcpp");
    }
}
