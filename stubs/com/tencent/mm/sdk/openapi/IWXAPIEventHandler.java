// Replacement for the WeChat SDK (the SDK and the WeChat client are not here).
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
