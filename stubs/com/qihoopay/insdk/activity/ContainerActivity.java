// Stand-in for the 360 SDK's screen (the SDK, a sign-in and billing service, is not here): empty.
package com.qihoopay.insdk.activity;

import android.app.Activity;

public class ContainerActivity extends Activity {
}
