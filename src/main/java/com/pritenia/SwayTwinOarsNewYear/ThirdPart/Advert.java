/*
 * Wraps a popup advertisement behind static calls from native game code. init builds one shared
 * instance. Its constructor reads a bit mask from native code and, when bit 0x10 is set, creates
 * the popup on the UI thread. On each call, showAd decides whether to display by combining a
 * native per-level percentage with a counter that forces a display after enough skipped calls.
 * backKeyDown passes the back key to the popup's close.
 */
package com.pritenia.SwayTwinOarsNewYear.ThirdPart;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.solsaza.ThirdPart.Common.AdBase;
import com.solsaza.ThirdPart.ThirdPartConstructor;

public class Advert
{

	/**
	 * Shared instance created by init. openOtherApp needs init to have run first, while showAd and
	 * backKeyDown do nothing without it.
	 */
	private static Advert s_singleAd = null;
	
	Activity mActivity = null;
	AdBase mAd = null;
	
	public static void init(Activity activity)
	{
		if ( s_singleAd == null )
		{
			s_singleAd = new Advert(activity);
		}
	}
	
	public static void openOtherApp()
	{
		s_singleAd.openOtherAppActivity();
	}
	
	/**
	 * Counts showAd calls since the last real display, and is reset only when an ad is actually
	 * shown.
	 */
	private static int callsSinceShown = 0;
	
	public static void showAd(int iLevel, int iSubLevel)
	{
        int adPresentPrecent = nativeAdPresentPrecent(iLevel);
        // r ranges over 0..99, so a percentage of 30 shows on 31 of the 100 values.
        int r = (int)(Math.random() * 100.0) % 100;
        boolean bShow = false;
        // The post-increment compares the old value, so after a reset the eleventh call sees 10
        // and forces a display. With percentage 30, r=17 shows and r=64 does not, unless forced.
        if(callsSinceShown++ >= 10)
        {
        	bShow = true;
        }
        else if(r <= adPresentPrecent)
        {
            bShow = true;
        }
        else
        {
            bShow = false;
        }
        
        // If the popup is not ready, the counter is not reset, so every later call stays forced
        // until a display succeeds.
        if(bShow && s_singleAd != null && s_singleAd.isReady())
        {
        	s_singleAd.show();
        	callsSinceShown = 0;
        }
	}
	
	public static boolean backKeyDown()
	{
		if (s_singleAd != null)
		{
			return s_singleAd.close();
		}
		return false;
	}
	
	Advert(Activity activity)
	{
		mActivity = activity;
		
		int adConfig = nativeGetAdConfig();
		
        boolean isPopOpen = false;
        if((adConfig & 0x10) != 0)
        {
            isPopOpen = true;
        }
        boolean needScore = false;
        if((adConfig & 0x01) != 0)
        {
            needScore = true;
        }
        
        final boolean usePunchbox = isPopOpen;

        // mAd is assigned later on the UI thread, and until this runs, isReady returns false and
        // show and close do nothing.
        mActivity.runOnUiThread(new Runnable()
        {
			@Override
			public void run()
			{
				if (usePunchbox)
				{
					mAd = ThirdPartConstructor.createAdPopup(mActivity);
				}
			}
		});
        
        
	}
	
	public boolean isReady()
	{
		if (mAd != null)
		{
			return mAd.isReady();
		}
		return false;
	}
	
	public void show()
	{
		if (mAd != null)
		{
			mActivity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					mAd.show();
				}
			});
		}
	}
	
	public boolean close()
	{
		if (mAd != null)
		{
			return mAd.close();
		}
		return false;
	}
	
	public void openOtherAppActivity()
	{
        Uri uri = Uri.parse("http://www.studio.example/SwayTwinOarsNewYear/share/SwayTwinOars/");
        mActivity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}
	
    private static native int nativeGetAdConfig();
    private static native int nativeAdPresentPrecent(int level);
}
