// Replacement for the QQ SDK (the SDK, the QQ client and its sign-in service are not here).
package com.tencent.tauth;

public class QQToken {
    private final String mAppId;
    private String mOpenId = null;

    QQToken(String appId) {
        mAppId = appId;
    }

    public String getOpenId() {
        return mOpenId;
    }

    void setOpenId(String openId) {
        mOpenId = openId;
    }
}
