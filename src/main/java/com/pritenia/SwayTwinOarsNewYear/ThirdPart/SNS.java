/*
 * Keeps one instance holding the first activity passed to init; later init calls leave it
 * unchanged.
 */
package com.pritenia.SwayTwinOarsNewYear.ThirdPart;

import android.app.Activity;

public class SNS
{
	private static SNS s_singleSNS = null;
	
	Activity mActivity = null;
	
	public static void init(Activity activity)
	{
		if ( s_singleSNS == null )
		{
			s_singleSNS = new SNS(activity);
		}
	}
	
	SNS(Activity activity)
	{
		mActivity = activity;
	}
}
