/*
 * Factory that picks the concrete helper for each feature: ads and app network get the no-op
 * bases, push uses JPush, share uses UmengShare, and purchase is chosen by name. Callers see only
 * the base types, so changing a provider means changing only the matching method here.
 */
package com.solsaza.ThirdPart;

import android.app.Activity;

import com.solsaza.ThirdPart.Common.AdBase;
import com.solsaza.ThirdPart.Common.AppNetworkBase;
import com.solsaza.ThirdPart.Common.AppNetworkListener;
import com.solsaza.ThirdPart.Common.PurchaseBase;
import com.solsaza.ThirdPart.Common.PurchaseListener;
import com.solsaza.ThirdPart.Common.PushBase;
import com.solsaza.ThirdPart.Common.ShareBase;
import com.solsaza.ThirdPart.Common.ShareListener;
import com.solsaza.ThirdPart.JPush.JPush;
import com.solsaza.ThirdPart.SJ360.SJ360Pay;
import com.solsaza.ThirdPart.UmengShare.UmengShare;

public class ThirdPartConstructor
{
	//Forbid create this class
	private ThirdPartConstructor() {
	}
	
	public static AdBase createAdPopup(Activity context) {
		return new AdBase(context);
	}
	
	public static AppNetworkBase createAppNetwork(Activity context, AppNetworkListener listener) {
		return new AppNetworkBase(context, listener);
	}
	
	public static PushBase createPush(Activity context) {
		return new JPush(context);
	}
	
	public static ShareBase createShare(Activity context, ShareListener listener) {
		return new UmengShare(context, listener);
	}
	
	/**
	 * The name is matched case-insensitively, so "sj360pay" also works; any other name returns
	 * null, which callers must handle, and a null name throws NullPointerException.
	 */
	public static PurchaseBase createPurchase(String name, Activity context, PurchaseListener listener) {
		PurchaseBase instance = null;
		if (name.equalsIgnoreCase("SJ360Pay"))
		{
			instance = new SJ360Pay(context, listener);
		}
		return instance;
	}
}
