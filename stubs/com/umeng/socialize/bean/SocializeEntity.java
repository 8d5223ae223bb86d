// Replacement for Umeng social (the SDK and the platforms' clients and sign-in are not here).
package com.umeng.socialize.bean;

import com.umeng.socialize.controller.RequestType;

public class SocializeEntity {
    public final String descriptor;
    public final RequestType requestType;

    public SocializeEntity(String descriptor, RequestType requestType) {
        this.descriptor = descriptor;
        this.requestType = requestType;
    }
}
