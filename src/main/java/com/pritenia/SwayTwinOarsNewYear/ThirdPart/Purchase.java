/*
 * Bridges in-app purchases between the game's native code and a payment platform created through
 * ThirdPartConstructor. A single shared instance is created by init and must exist before buy is
 * called. buyItem turns an item ID into a price and name and starts the payment. The platform
 * reports back through onPurchaseResult, which forwards the outcome to nativeDidPaid.
 */
package com.pritenia.SwayTwinOarsNewYear.ThirdPart;

import android.app.Activity;

import com.solsaza.ThirdPart.Common.PurchaseBase;
import com.solsaza.ThirdPart.Common.PurchaseListener;
import com.solsaza.ThirdPart.ThirdPartConstructor;

import java.util.HashMap;
import java.util.Map;

public class Purchase implements PurchaseListener {

    private static Purchase s_singlePurchase;

    public static void init(Activity activity){
        if(s_singlePurchase == null){
            // Later init calls keep the first instance and its activity.
            s_singlePurchase = new Purchase(activity);
        }
    }

    public static void buy(int platformID, int itemID){
        s_singlePurchase.buyItem(platformID, itemID);
    }

    Activity mActivity = null;
    private PurchaseBase mPurchase = null;
    private static final int RQF_PAY = 1;

    public Purchase(Activity activity) {
        mActivity = activity;
        String platform = "SJ360Pay";   //单独使用SJ360支付,切换其他支付平台请修改字段
        // The platform key is fixed here, so every purchase goes through this one platform.
        mPurchase = ThirdPartConstructor.createPurchase(platform, mActivity, this);
    }

    public void buyItem(int platformID, int itemID){
        String content = "小红花";
        // The IDs are stored as strings so that onPurchaseResult can read the item back from the
        // same map.
        Map<String, String> userInfo = new HashMap<String, String>();
        userInfo.put("platformID", ""+platformID);
        userInfo.put("itemID", ""+itemID);

        // For itemIDs 1 to 5 the price and name are replaced; for example, itemID 3 gives price
        // "25". Any other ID keeps price "100" and an empty name.
        String price = "100";
        String name = "";
        if(itemID == 1){
            price = "6";
            name = "60朵小红花";
        }else if(itemID == 2){
            price = "12";
            name = "140朵小红花";
        }else if(itemID == 3){
            price = "25";
            name = "300朵小红花";
        }else if(itemID == 4){
            price = "30";
            name = "460朵小红花";
        }else if(itemID == 5){
            price = "45";
            name = "700朵小红花";
        }

        mPurchase.purchase(null, price, name, content, userInfo);
    }

    @Override
    public void onPurchaseResult(String paymentID, String amount, boolean bResult, Map<String, String> userInfo) {
        // This relies on the "itemID" entry that buyItem put into userInfo being returned
        // unchanged.
        int itemID = Integer.parseInt(userInfo.get("itemID"));
        nativeDidPaid(bResult, itemID);
    }

    public native static void nativeDidPaid(boolean bSuccess, int itemID);
}
