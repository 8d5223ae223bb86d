/*
 * Bridges native game code to an app-network component built by ThirdPartConstructor. init creates
 * the single instance, which show, check and backKeyDown need without checking for null. show
 * opens a web page when native code reports the network disabled, and otherwise shows the
 * component. check starts a score check whose result comes back through onCheckAppNetworkScore and
 * is forwarded to native code.
 */
package com.pritenia.SwayTwinOarsNewYear.ThirdPart;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.solsaza.ThirdPart.Common.AppNetworkBase;
import com.solsaza.ThirdPart.Common.AppNetworkListener;
import com.solsaza.ThirdPart.ThirdPartConstructor;

public class AppNetwork implements AppNetworkListener
{
	private static AppNetwork s_singleAppNetwork = null;
	private AppNetworkBase mAppNetwork = null;
	private Activity mActivity = null;
	
	public static void init(Activity activity)
	{
		if ( s_singleAppNetwork == null )
		{
			s_singleAppNetwork = new AppNetwork(activity);
		}
	}
	
	public static void show()
	{
		s_singleAppNetwork.showAppNetwork();
	}
	
	public static void check()
	{
		s_singleAppNetwork.checkAppNetwork();
	}
	
	public static boolean backKeyDown()
	{
		return s_singleAppNetwork.dismissAppNetwork();
	}
	
	public AppNetwork(Activity activity)
	{
		mActivity = activity;
		
		// Passing this registers the instance as the listener that receives score callbacks.
		mAppNetwork = ThirdPartConstructor.createAppNetwork(mActivity, this);
	}
	
	public void showAppNetwork()
	{
		mActivity.runOnUiThread(new Runnable(){
			
			@Override
			public void run()
			{
				// Native code is asked on every show, so enabling or disabling takes effect
				// without rebuilding the component.
				if(!nativeAppNetworkEnabled())
				{
					Intent it = new Intent(Intent.ACTION_VIEW);
					// Prefers the stock browser. If it is not installed, the component is cleared
					// so any app handling VIEW can open the page, and the chooser lets the user
					// pick.
					it.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
					if(mActivity.getPackageManager().resolveActivity(it, 0) == null)
					{
						it.setComponent(null);
					}
					it.setData(Uri.parse("http://e.weibo.com/examplestudio"));
					it = Intent.createChooser(it, null);
					mActivity.startActivity(it);
					return;
				}
				
				mAppNetwork.show();
			}
		});
		
	}
	
	public boolean dismissAppNetwork()
	{
		return mAppNetwork.close();
	}
	
	public void checkAppNetwork()
	{
		// Prevents a second score check from starting while one is still running.
		if(mAppNetwork.isCheckingScore())
		{
			return;
		}
		
		if(!nativeIsEnableCheck())
		{
        	Log.i("AppNetwork", "isEnableCheck:no");
        	return;
		}
		
		Log.i("AppNetwork", "isEnableCheck:yes");
		
		// The check is posted to the UI thread, and checkAppNetwork returns before it runs.
		mActivity.runOnUiThread(new Runnable(){

			@Override
			public void run()
			{
				mAppNetwork.checkScore();
			}
			
		});
	}
	
	@Override
	public void onCheckAppNetworkScore(int score)
	{
    	Log.i("AppNetwork", "onCheckAppNetworkScore:" + score);
    	nativeDidRewarded(score);
	}
	
	private static native boolean nativeAppNetworkEnabled();
	private static native boolean nativeIsEnableCheck();
	private static native void nativeDidRewarded(int score);

}
