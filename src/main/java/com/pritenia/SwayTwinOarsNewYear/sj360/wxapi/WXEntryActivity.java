/*
 * Hands its launch intent to Share.onHandleIntent and finishes at once, so it never shows any UI
 * of its own.
 */
package com.pritenia.SwayTwinOarsNewYear.sj360.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.pritenia.SwayTwinOarsNewYear.ThirdPart.Share;

public class WXEntryActivity extends Activity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Share.onHandleIntent(getIntent());

        finish();
    }
}
