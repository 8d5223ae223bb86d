// Replacement for the Renren share SDK (the SDK and the Renren client are not here).
package com.renn.sharecomponent;

public class ShareMessageError {
    private final int mCode;
    private final String mMessage;

    public ShareMessageError(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public int getCode() {
        return mCode;
    }

    @Override
    public String toString() {
        return mCode + ": " + mMessage;
    }
}
