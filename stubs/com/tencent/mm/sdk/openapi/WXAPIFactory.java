// Replacement for the WeChat SDK (the SDK and the WeChat client are not here).
// The API hands requests to the WeChat client as an Intent and turns the client's reply Intent,
// with the EXTRA_ names below, into a response.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import stubclient.ClientApps;

public class WXAPIFactory {

    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    public static final String EXTRA_ERR_CODE = "wx_err_code";
    public static final String EXTRA_ERR_STR = "wx_err_str";
    public static final String EXTRA_TRANSACTION = "wx_transaction";

    /**
     * checkSignature is ignored in this stub, whereas the WeChat SDK uses it to decide whether to
     * verify the WeChat client's signature.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXAPI(context, appId);
    }

    private static class WXAPI implements IWXAPI {
        private final Context mContext;
        private String mAppId;

        WXAPI(Context context, String appId) {
            mContext = context;
            mAppId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            mAppId = appId;
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            // Only SendMessageToWX.Req is handled. Any other request type throws
            // ClassCastException here, unlike the WeChat SDK, which also accepts its other request
            // types.
            SendMessageToWX.Req send = (SendMessageToWX.Req) req;
            Intent intent = new Intent(Intent.ACTION_SEND)
                    .putExtra("wx_app_id", mAppId)
                    .putExtra(EXTRA_TRANSACTION, send.transaction)
                    .putExtra("wx_scene", send.scene)
                    .putExtra("wx_title", send.message.title)
                    .putExtra("wx_description", send.message.description)
                    .putExtra("wx_thumb", send.message.thumbData);
            if (send.message.mediaObject instanceof WXImageObject) {
                intent.putExtra("wx_image", ((WXImageObject) send.message.mediaObject).imageData);
            } else if (send.message.mediaObject instanceof WXWebpageObject) {
                intent.putExtra("wx_url", ((WXWebpageObject) send.message.mediaObject).webpageUrl);
            }
            return ClientApps.send(mContext, WECHAT_PACKAGE, intent);
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                return false;
            }
            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
            resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
            resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
            handler.onResp(resp);
            return true;
        }
    }
}
