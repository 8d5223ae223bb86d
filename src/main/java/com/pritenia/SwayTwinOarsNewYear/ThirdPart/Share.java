/*
 * Starts social shares on the UI thread and routes each result back to native code. The static
 * methods all forward to one instance, which init replaces on every call. shareTo loads an image,
 * maps a platform number to a ShareMedia target and URL, and packs the platform and two flags into
 * userInfo. onShareResult reads those entries back to choose which native callback, if any, to
 * call.
 */
package com.pritenia.SwayTwinOarsNewYear.ThirdPart;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.solsaza.ThirdPart.Common.ShareBase;
import com.solsaza.ThirdPart.Common.ShareListener;
import com.solsaza.ThirdPart.Common.ShareMedia;
import com.solsaza.ThirdPart.ThirdPartConstructor;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class Share implements ShareListener{

    private static final String WX_CONTENT_URL = "http://www.studio.example/SwayTwinOarsNewYear_360/share/weixin/";
    private static final String RENREN_CONTENT_URL = "http://www.studio.example/SwayTwinOarsNewYear_360/share/renren/";
    private static final String QQ_CONTENT_URL = "http://www.studio.example/SwayTwinOarsNewYear_360/share/qq/";

    private static Share s_singleShare;

    public static void init(Activity activity) {
        // Unlike the other helpers, this is not guarded, so each call builds a new instance and a
        // new ShareBase.
        s_singleShare = new Share(activity);
    }

    public static void share(int platform,
            String title,
            String content,
            String image,
            boolean imageFromAsset,
            boolean reward,
            boolean sendApp,
            boolean callback) {
        s_singleShare.shareTo(platform, title, content, image, imageFromAsset, reward, sendApp, callback);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data){
        s_singleShare.activityResult(requestCode, resultCode, data);
    }

    public static void onHandleIntent(Intent intent){
        s_singleShare.handleIntent(intent);
    }

    Activity mActivity;
    ShareBase mShare;

    public Share(Activity activity) {
        mActivity = activity;
        mShare = ThirdPartConstructor.createShare(mActivity, this);
    }

    public void activityResult(int requestCode, int resultCode, Intent data) {
        mShare.onActivityResult(requestCode, resultCode, data);
    }

    public void handleIntent(Intent intent) {
        mShare.handleIntent(intent);
    }

    public void shareTo(final int platform, final String title, final String content,
            final String image, final boolean imageFromAsset, final boolean reward,
            final boolean sendApp, final boolean callback) {
        // The work is posted to the UI thread, so image loading and the ShareTo call run after
        // this method returns.
        mActivity.runOnUiThread(new Runnable() {

            public void run() {
                Bitmap bmp = null;
                if (imageFromAsset) {
                    InputStream is = null;
                    try {
                        is = mActivity.getResources().getAssets().open(image);
                        bmp = BitmapFactory.decodeStream(is);
                        is.close();
                    } catch (Exception e) {
                        System.out.println("can not found " + image);
                    }
                    // If the asset fails to open, bmp stays null. A null bmp is still passed to
                    // ShareTo.
                } else {
                    bmp = BitmapFactory.decodeFile(image);
                    if (bmp == null) {
                        System.out.println("can not found " + image);
                    }
                }

                String appURL = "";
                // SMS with an empty appURL is the default for any platform number outside 0 to 7.
                ShareMedia shareTo = ShareMedia.SMS;
                if(platform == 0){
                    Log.i("share", "weixin friends share");
                    shareTo = ShareMedia.WEIXINCERCLE;
                    appURL = WX_CONTENT_URL;
                }else if(platform == 1){
                    Log.i("share", "weixin share");
                    shareTo = ShareMedia.WEIXIN;
                    appURL = WX_CONTENT_URL;
                }
                // Platforms 0 and 1 are already set by the chain above, and none of these branches
                // match them. Platforms 2, 3 and 4 keep an empty appURL.
                if(platform == 2){
                    shareTo = ShareMedia.SINA;
                }else if(platform == 3){
                    shareTo = ShareMedia.TENCENT;
                }else if(platform == 4){
                    shareTo = ShareMedia.RENREN;
                }else if(platform == 5){
                    shareTo = ShareMedia.RENRENFRIEND;
                    appURL = RENREN_CONTENT_URL;
                }else if(platform == 6){
                    shareTo = ShareMedia.QZONE;
                    appURL = QQ_CONTENT_URL;
                }else if(platform == 7){
                    shareTo = ShareMedia.QQ;
                    appURL = QQ_CONTENT_URL;
                }

                Map<String, String> userInfo = new HashMap<String, String>();
                // The flags are stored as "1" or "0" strings. For example, with platform 6, reward
                // true and callback true, the target is QZONE with the QQ URL, and the result
                // later goes to nativeShareResult(6, bResult).
                userInfo.put("platform", ""+platform);
                userInfo.put("callback", callback?"1":"0");
                userInfo.put("reward", reward?"1":"0");
                mShare.ShareTo(shareTo, title, content, bmp, sendApp, appURL, userInfo);
            }
        });
    }

    @Override
    public void onShareResult(ShareMedia shareTo, boolean bResult, Map<String, String> userInfo) {
        int platform = Integer.parseInt(userInfo.get("platform"));
        boolean callback = (userInfo.get("callback").equals("1"))?true:false;
        boolean reward = (userInfo.get("reward").equals("1"))?true:false;
        // When callback is "0", nothing is reported to native code. reward chooses between the two
        // native callbacks.
        if(callback){
            if(reward){
                nativeShareResult(platform, bResult);
            }else{
                nativeAskResult(platform, bResult);
            }
        }
    }

    public native static void nativeShareResult(int platform, boolean bResult);

    public native static void nativeAskResult(int platform, boolean bResult);
}
