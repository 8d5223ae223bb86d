// Replacement for the Renren share SDK (the SDK and the Renren client are not here).
// sendMessage hands the message to the Renren client as an Intent.
package com.renn.sharecomponent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.renn.sharecomponent.message.RennMessage;

import stubclient.ClientApps;

public class RennShareComponent {

    public static final String RENREN_PACKAGE = "com.renren.mobile.android";
    /** The Renren client could not be opened. */
    public static final int ERROR_CLIENT_NOT_OPENED = 1000;

    public interface SendMessageListener {
        void onSendMessageSuccess(String messageKey, Bundle bundle);

        void onSendMessageFailed(String messageKey, ShareMessageError error);

        void onSendMessageCanceled(String messageKey);
    }

    private static RennShareComponent sInstance = null;

    private final Context mContext;
    private String mAppId;
    private String mApiKey;
    private String mSecretKey;
    private SendMessageListener mListener = null;

    private RennShareComponent(Context context) {
        mContext = context;
    }

    public static synchronized RennShareComponent getInstance(Context context) {
        if (sInstance == null || sInstance.mContext != context) {
            sInstance = new RennShareComponent(context);
        }
        return sInstance;
    }

    public void init(String appId, String apiKey, String secretKey) {
        mAppId = appId;
        mApiKey = apiKey;
        mSecretKey = secretKey;
    }

    public void setSendMessageListener(SendMessageListener listener) {
        mListener = listener;
    }

    public void sendMessage(RennMessage message, MessageTarget target) {
        Bundle extras = message.toBundle();
        extras.putString("renren_app_id", mAppId);
        extras.putString("renren_api_key", mApiKey);
        extras.putString("renren_target", target.name());
        Intent intent = new Intent(Intent.ACTION_SEND).putExtras(extras);
        if (ClientApps.send(mContext, RENREN_PACKAGE, intent)) {
            mListener.onSendMessageSuccess(message.getMessageKey(), extras);
        } else {
            mListener.onSendMessageFailed(message.getMessageKey(),
                    new ShareMessageError(ERROR_CLIENT_NOT_OPENED, "the Renren client could not be opened"));
        }
    }
}
