/*
 * Static wrapper around one push service built by ThirdPartConstructor. init must run before
 * onPause or onResume, which forward the activity lifecycle to it.
 */
package com.pritenia.SwayTwinOarsNewYear.ThirdPart;

import android.app.Activity;

import com.solsaza.ThirdPart.Common.PushBase;
import com.solsaza.ThirdPart.ThirdPartConstructor;

public class Push {

    private static PushBase mPush = null;

    public static void init(Activity activity) {
        mPush = ThirdPartConstructor.createPush(activity);
    }

    public static void onPause(){
        mPush.onPause();
    }

    public static void onResume(){
        mPush.onResume();
    }
}
