/*
 * Callback for one purchase's outcome, echoing back its payment ID, amount and user info.
 */
package com.solsaza.ThirdPart.Common;

import java.util.Map;

public interface PurchaseListener {
	
	/**
     * 收费结束，success表示收费是否成功
     */
    public void onPurchaseResult(String paymentID, String amount, boolean success, Map<String, String> userInfo);
}
