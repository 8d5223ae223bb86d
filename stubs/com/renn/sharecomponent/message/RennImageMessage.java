// Replacement for the Renren share SDK (the SDK and the Renren client are not here).
package com.renn.sharecomponent.message;

import android.os.Bundle;

public class RennImageMessage extends RennMessage {
    private String mImageLocalPath;

    public void setImageLocalPath(String path) {
        mImageLocalPath = path;
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = super.toBundle();
        bundle.putString("renren_image_path", mImageLocalPath);
        return bundle;
    }
}
