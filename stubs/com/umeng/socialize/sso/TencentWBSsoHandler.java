// Plain stand-in for Tencent Weibo's sign-in through Umeng social (the sign-in service is not here).
package com.umeng.socialize.sso;

import com.umeng.socialize.controller.UMSsoHandler;

public class TencentWBSsoHandler extends UMSsoHandler {
    public static final int REQUEST_CODE = 0x5A11;

    @Override
    public int getRequestCode() {
        return REQUEST_CODE;
    }
}
