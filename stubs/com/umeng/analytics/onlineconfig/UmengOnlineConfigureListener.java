// Replacement for Umeng analytics' online-configuration listener type (the SDK is not here).
package com.umeng.analytics.onlineconfig;

import org.json.JSONObject;

public interface UmengOnlineConfigureListener {
    void onDataReceived(JSONObject data);
}
