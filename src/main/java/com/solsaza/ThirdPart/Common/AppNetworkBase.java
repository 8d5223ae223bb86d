/*
 * No-op app network base: show and close return false, checkScore does nothing, and the listener
 * is not stored, so it is never called.
 */
package com.solsaza.ThirdPart.Common;

import android.app.Activity;

public class AppNetworkBase
{
    public AppNetworkBase(Activity context, AppNetworkListener listener) {
    }

    public boolean show()
    {
    	return false;
    }
    
    public boolean close()
    {
    	return false;
    }
    
    public void checkScore()
    {
    }
    
    public boolean isCheckingScore()
    {
    	return false;
    }
}
