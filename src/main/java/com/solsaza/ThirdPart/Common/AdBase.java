/*
 * Default ad popup that does nothing: it never reports ready, and show and close always return
 * false.
 */
package com.solsaza.ThirdPart.Common;

import android.app.Activity;

public class AdBase
{
    public AdBase(Activity context) {
    }

    public boolean isReady()
    {
    	return false;
    }
    
    public boolean show()
    {
    	//not shown
    	return false;
    }
    
    public boolean close()
    {
    	return false;
    }
}
