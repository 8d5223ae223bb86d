// Replacement for Umeng social (the SDK and the platforms' clients and sign-in are not here).
// postShare hands the content and image on: EMAIL as an e-mail intent, SINA, TENCENT and RENREN to
// that platform's client; 200 when handed on.
package com.umeng.socialize.controller;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileOutputStream;

import stubclient.ClientApps;

public class UMSocialService {
    public static final int CODE_OK = 200;
    public static final int CODE_NOT_HANDED_ON = 40000;

    private final SocializeEntity mEntity;
    private final SocializeConfig mConfig = new SocializeConfig();
    private UMImage mImage = null;
    private String mContent = null;

    UMSocialService(String descriptor, RequestType type) {
        mEntity = new SocializeEntity(descriptor, type);
    }

    public SocializeConfig getConfig() {
        return mConfig;
    }

    public void setShareMedia(UMImage image) {
        mImage = image;
    }

    public void setShareContent(String content) {
        mContent = content;
    }

    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        Intent intent = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, mContent);
        boolean handedOn;
        try {
            if (mImage != null && mImage.getBitmap() != null) {
                File file = new File(context.getCacheDir(), "umeng_share.png");
                FileOutputStream out = new FileOutputStream(file);
                mImage.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            }
            if (platform == SHARE_MEDIA.EMAIL) {
                context.startActivity(intent.setType("message/rfc822"));
                handedOn = true;
            } else {
                handedOn = ClientApps.send(context, clientPackage(platform), intent.setType("image/png"));
            }
        } catch (ActivityNotFoundException | java.io.IOException e) {
            handedOn = false;
        }
        listener.onComplete(platform, handedOn ? CODE_OK : CODE_NOT_HANDED_ON, mEntity);
    }

    private static String clientPackage(SHARE_MEDIA platform) {
        switch (platform) {
            case SINA:
                return "com.sina.weibo";
            case TENCENT:
                return "com.tencent.WBlog";
            default:
                return "com.renren.mobile.android";
        }
    }
}
