// Stand-in for the 360 SDK's entry point (the SDK, a sign-in and billing service, is not here).
// A login always succeeds with a new authorization code; a payment answers unpaid unless a test's
// own call to setPaid has set it to paid.
package com.qihoopay.insdk.matrix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import java.util.UUID;

public class Matrix {

    private static Activity sActivity = null;
    private static boolean sLandscape = false;
    private static IDispatcherCallback sInitCallback = null;
    private static boolean sPaid = false;

    public static void init(Activity activity, boolean landscape, IDispatcherCallback callback) {
        sActivity = activity;
        sLandscape = landscape;
        sInitCallback = callback;
    }

    /** For tests only: whether payments from now on answer paid. */
    public static void setPaid(boolean paid) {
        sPaid = paid;
    }

    public static void invokeActivity(Context context, Intent intent, final IDispatcherCallback callback) {
        context.startActivity(intent);
        final String answer;
        if (intent.getIntExtra("function_code", 0) == 1) {
            answer = "{\"errno\":0,\"data\":{\"code\":\"" + UUID.randomUUID().toString().replace("-", "") + "\"}}";
        } else if (sPaid) {
            answer = "{\"error_code\":0,\"error_msg\":\"paid\"}";
        } else {
            answer = "{\"error_code\":1,\"error_msg\":\"unpaid\"}";
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFinished(answer);
            }
        });
    }
}
