// Replacement for the Renren share SDK (the SDK and the Renren client are not here).
package com.renn.sharecomponent;

public enum MessageTarget {
    TO_TALK,
}
