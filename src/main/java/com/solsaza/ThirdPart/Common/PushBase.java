/*
 * No-op push base; subclasses override its pause and resume hooks.
 */
package com.solsaza.ThirdPart.Common;

import android.app.Activity;

public class PushBase
{
    public PushBase(Activity context) {
    }
    
    public void onPause() {
    }
    
    public void onResume() {
    }
}
