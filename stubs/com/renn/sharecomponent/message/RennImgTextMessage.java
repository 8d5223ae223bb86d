// Replacement for the Renren share SDK (the SDK and the Renren client are not here).
package com.renn.sharecomponent.message;

import android.os.Bundle;

public class RennImgTextMessage extends RennMessage {
    private String mUrl;
    private String mDescription;

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = super.toBundle();
        bundle.putString("renren_url", mUrl);
        bundle.putString("renren_description", mDescription);
        return bundle;
    }
}
