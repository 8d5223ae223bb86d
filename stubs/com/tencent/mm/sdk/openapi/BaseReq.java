// Replacement for the WeChat SDK (the SDK and the WeChat client are not here).
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
    public String transaction;
}
