// Plain replacement for JPush (the push server is not here): keeps the context and the client's
// state, and logs each call.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

    private static final String TAG = "JPushInterface";

    private static Context sContext = null;
    private static boolean sDebugMode = false;
    private static boolean sResumed = false;

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
        Log.i(TAG, "setDebugMode " + debugMode);
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
        Log.i(TAG, "init " + sContext.getPackageName());
    }

    public static void onResume(Context context) {
        sResumed = true;
        Log.i(TAG, "onResume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        sResumed = false;
        Log.i(TAG, "onPause " + context.getClass().getName());
    }
}
