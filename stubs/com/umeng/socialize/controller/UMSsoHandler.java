// Replacement for Umeng social (the SDK and the platforms' clients and sign-in are not here).
package com.umeng.socialize.controller;

import android.content.Intent;
import android.util.Log;

public abstract class UMSsoHandler {

    public abstract int getRequestCode();

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        Log.i("UMSsoHandler", getClass().getSimpleName() + " authorized: request " + requestCode
                + ", result " + resultCode);
    }
}
