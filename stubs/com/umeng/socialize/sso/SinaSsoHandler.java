// Plain stand-in for Sina Weibo's sign-in through Umeng social (the sign-in service is not here).
package com.umeng.socialize.sso;

import com.umeng.socialize.controller.UMSsoHandler;

public class SinaSsoHandler extends UMSsoHandler {
    public static final int REQUEST_CODE = 0x5A10;

    @Override
    public int getRequestCode() {
        return REQUEST_CODE;
    }
}
