/*
 * Opens the library's feedback screen with the context stored by init, which must run before
 * onFeedback.
 */
package com.pritenia.SwayTwinOarsNewYear.ThirdPart;

import android.content.Context;

import com.umeng.fb.FeedbackAgent;

public class Feedback
{
	private static Context s_singleContext = null;
	
	public static void init(Context context)
	{
		s_singleContext = context;
	}
	
	public static void onFeedback()
	{
		FeedbackAgent agent = new FeedbackAgent(s_singleContext);
	    agent.startFeedbackActivity();
	}
	
}
