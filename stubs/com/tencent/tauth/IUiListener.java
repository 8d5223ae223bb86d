// Replacement for the QQ SDK (the SDK, the QQ client and its sign-in service are not here).
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
