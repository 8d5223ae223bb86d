// Replacement for Umeng social (the SDK and the platforms' clients and sign-in are not here).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    EMAIL,
    SINA,
    TENCENT,
    RENREN,
}
