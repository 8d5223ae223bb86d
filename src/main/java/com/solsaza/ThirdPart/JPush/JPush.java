/*
 * Push helper backed by JPushInterface: the constructor turns off debug mode and initializes the
 * SDK, then onPause and onResume forward to it.
 */
package com.solsaza.ThirdPart.JPush;

import android.app.Activity;

import cn.jpush.android.api.JPushInterface;

import com.solsaza.ThirdPart.Common.PushBase;

public class JPush extends PushBase
{
	/**
	 * Kept so that pause and resume use the same activity that was passed to init.
	 */
	Activity mActivity = null;
	
	public JPush(Activity context) {
		super(context);
		mActivity = context;
		JPushInterface.setDebugMode(false);
		JPushInterface.init(context);
	}
	
	@Override
	public void onPause() {
		JPushInterface.onPause(mActivity);
	}
	
	@Override
	public void onResume() {
		JPushInterface.onResume(mActivity);
	}
}
