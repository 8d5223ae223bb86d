/*
 * Base payment provider whose purchase does nothing and whose platform name is empty; subclasses
 * override both and report outcomes through the listener.
 */
package com.solsaza.ThirdPart.Common;

import android.app.Activity;

import java.util.Map;

public class PurchaseBase {

    public PurchaseBase(Activity context, PurchaseListener listener) {
    }

    /**
     * 进行一次收费业务
     */
    public void purchase(String paymentID, String amount, String title, String content, Map<String, String> userInfo)
    {
    }

    public String getPaymentPlatformName()
    {
    	return "";
    }
}
