// Replacement for the WeChat SDK (the SDK and the WeChat client are not here).
package com.tencent.mm.sdk.openapi;

public abstract class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;

    @Override
    public String toString() {
        return "errCode=" + errCode + " errStr=" + errStr + " transaction=" + transaction;
    }
}
