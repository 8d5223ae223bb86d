// Stand-in for the 360 SDK's callback type (the SDK, a sign-in and billing service, is not here).
package com.qihoo.gamecenter.sdk.common;

public interface IDispatcherCallback {
    void onFinished(String data);
}
