// Small working replacement for Umeng analytics (the SDK and its servers are not here): sessions,
// pages and events go to the log; the online parameters are fetched from the online-configuration
// server, kept in the app's SharedPreferences and handed to the listener.
package com.umeng.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import org.json.JSONObject;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";
    private static final String ONLINE_CONFIG_URL = "http://oc.umeng.example/check_config_update";
    private static final String ONLINE_CONFIG_PREFERENCES = "umeng_online_config";

    private static boolean sDebugMode = false;
    private static boolean sAutoLocation = true;
    private static UmengOnlineConfigureListener sListener = null;

    /**
     * In this stub the flag is stored but never read, so unlike Umeng's SDK, turning debug mode on
     * produces no extra log output.
     */
    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    /**
     * In this stub the setting is stored but never read, whereas Umeng's SDK uses it to decide
     * whether to collect location.
     */
    public static void setAutoLocation(boolean autoLocation) {
        sAutoLocation = autoLocation;
    }

    public static void setOnlineConfigureListener(UmengOnlineConfigureListener listener) {
        sListener = listener;
    }

    public static void onResume(Context context) {
        Log.i(TAG, "session start: " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "session end: " + context.getClass().getName());
    }

    public static void onPageStart(String pageName) {
        Log.i(TAG, "page start: " + pageName);
    }

    public static void onPageEnd(String pageName) {
        Log.i(TAG, "page end: " + pageName);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.i(TAG, "event: " + eventId + " " + label);
    }

    public static String getConfigParams(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    public static void updateOnlineConfig(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject params;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(ONLINE_CONFIG_URL).openConnection();
                    InputStream in = connection.getInputStream();
                    params = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    in.close();
                } catch (Exception e) {
                    Log.w(TAG, "online config not received: " + e);
                    return;
                }
                SharedPreferences.Editor editor = preferences(context).edit();
                Iterator<String> keys = params.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    editor.putString(key, params.optString(key));
                }
                editor.commit();
                if (sListener != null) {
                    sListener.onDataReceived(params);
                }
            }
        }).start();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(ONLINE_CONFIG_PREFERENCES, Context.MODE_PRIVATE);
    }
}
