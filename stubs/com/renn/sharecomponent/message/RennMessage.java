// Replacement for the Renren share SDK (the SDK and the Renren client are not here).
package com.renn.sharecomponent.message;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;

public abstract class RennMessage {
    private String mTitle;
    private Bitmap mThumb;
    private String mMessageKey;

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setThumbData(Bitmap thumb) {
        mThumb = thumb;
    }

    public void setMessageKey(String messageKey) {
        mMessageKey = messageKey;
    }

    public String getMessageKey() {
        return mMessageKey;
    }

    /** The message's fields, as the Renren client takes them. */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("renren_title", mTitle);
        bundle.putString("renren_message_key", mMessageKey);
        if (mThumb != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            mThumb.compress(Bitmap.CompressFormat.PNG, 100, out);
            bundle.putByteArray("renren_thumb", out.toByteArray());
        }
        return bundle;
    }
}
