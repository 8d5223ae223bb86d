// Replacement for the QQ SDK (the SDK, the QQ client and its sign-in service are not here).
// shareToQQ hands the parameters to the QQ client as an Intent; login is a plain stand-in for
// QQ's sign-in, which always signs in.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import stubclient.ClientApps;

public class Tencent {

    public static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private final QQToken mToken;
    private boolean mSessionValid = false;

    private Tencent(String appId) {
        mToken = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isSessionValid() {
        return mSessionValid;
    }

    public QQToken getQQToken() {
        return mToken;
    }

    public void shareToQQ(final Activity activity, final Bundle params, final IUiListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_SEND).putExtras(params);
                if (ClientApps.send(activity, QQ_PACKAGE, intent)) {
                    listener.onComplete(new JSONObject());
                } else {
                    listener.onError(new UiError(-6, "QQ is not installed", null));
                }
            }
        });
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        mSessionValid = true;
        mToken.setOpenId(UUID.randomUUID().toString().replace("-", ""));
        try {
            listener.onComplete(new JSONObject().put("ret", 0).put("openid", mToken.getOpenId()));
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage(), null));
        }
    }
}
