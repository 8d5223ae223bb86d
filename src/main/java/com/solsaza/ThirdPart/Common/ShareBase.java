/*
 * No-op share base: share requests, activity results and incoming intents are all ignored, and the
 * listener is not stored. Subclasses override these methods and report each share's outcome
 * through ShareListener.
 */
package com.solsaza.ThirdPart.Common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import java.util.Map;

public class ShareBase
{
    public ShareBase(Activity context, ShareListener listener) {
    }

    /**
     * 分享到指定平台上
     */
    public void ShareTo(ShareMedia media, String title, String content, Bitmap pic, boolean sendApp, String picURL, Map<String, String> userInfo) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * 分享给微信所对应的Activity收到了回调
     */
    public void handleIntent(Intent intent) {
    }
}
