/*
 * Grants a once-per-day reward based on a date fetched from a time web page, not the device clock.
 * checkTodayReward reads the stored date of the last reward. Then, on a background thread, it
 * downloads the page and extracts year, month and day. When that date differs from the stored one,
 * it saves the new date and calls nativeDailyReward. init must run before checkTodayRewarded.
 */
package com.pritenia.SwayTwinOarsNewYear.ThirdPart;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

public class DailyReward
{
	
	private static final String LastDailyRewardKey = "lastDailyReward";
	private static final String LocalPreferencesName = "mySP";
	
	private static DailyReward s_singleDailyReward = null;
	private Activity mActivity = null;
	
	private Handler mHandler;

	public static void init(Activity activity)
	{
		if ( s_singleDailyReward == null )
		{
			s_singleDailyReward = new DailyReward(activity);
		}
	}
	
	public static void checkTodayRewarded()
	{
		s_singleDailyReward.checkTodayReward();
	}
	
	DailyReward(Activity activity)
	{
		mActivity = activity;
	}
	
	void checkTodayReward()
	{
		final SharedPreferences sharedPreferences = mActivity.getSharedPreferences(LocalPreferencesName, Activity.MODE_PRIVATE);
        // Milliseconds of the last reward. The default 0 is 1970-01-01, which a current date won't
        // match, so the first successful check rewards.
        final long lastDailyReward = sharedPreferences.getLong(LastDailyRewardKey, 0);
        
        

        //开启一个新的线程去访问网络
        Thread thread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
            	String httpResult = null;
            	HttpURLConnection connection = null;  
                InputStreamReader in = null;  
                try {  
                	URL url = new URL("http://www.beijing-time.org/time.asp");
                    connection = (HttpURLConnection) url.openConnection();  
                    in = new InputStreamReader(connection.getInputStream());  
                    // 获取字符串  
                    BufferedReader bufferedReader = new BufferedReader(in);  
                    StringBuffer strBuffer = new StringBuffer();  
                    String line = null;  
                    // Lines are joined without separators, and fields are later located only by
                    // their semicolons.
                    while ((line = bufferedReader.readLine()) != null) {  
                        strBuffer.append(line);  
                    }  
                    httpResult = strBuffer.toString();  
                } catch (Exception e) {  
                    e.printStackTrace();  
                } finally {  
                    if (connection != null) {  
                        connection.disconnect();  
                    }  
                    if (in != null) {  
                        try {  
                            in.close();  
                        } catch (IOException e) {  
                            e.printStackTrace();  
                        }  
                    }  
                } 
                
                // A failed download leaves httpResult null, and the thread ends with no reward and
                // nothing stored.
                if (httpResult != null)
                {
                	String[] sStrings = httpResult.split(";");
                	int year = -1, month = -1, day = -1;
                	for (int i = 0; i < sStrings.length; ++i)
                	{
                		String ss = sStrings[i].trim();
                		// Each substring offset skips the prefix plus one separator character. For
                		// example, "nmonth=3" with substring(7) gives "3", and "nday=7" with
                		// substring(5) gives "7".
                		if (ss.startsWith("nyear"))
                		{
                			year = Integer.parseInt(ss.substring(6));
                		}
                		else if (ss.startsWith("nmonth"))
                		{
                			month = Integer.parseInt(ss.substring(7));
                		}
                		else if (ss.startsWith("nday"))
                		{
                			day = Integer.parseInt(ss.substring(5));
                		}
                	}
                	
                	System.out.println("" + year + "-" + month + "-" + day);	
                	// If any field is missing, there is no reward and the stored date is left
                	// unchanged.
                	if (year < 0 || month < 0 || day < 0)
                	{
                		return;
                	}
                	
                	// Calendar months are zero-based, so server month 3 becomes 2 before comparing
                	// and storing.
                	--month;
                	
                	Calendar cal = Calendar.getInstance();
                	cal.setTimeInMillis(lastDailyReward);
                	// The stored millis are read back in the device's default time zone before
                	// comparing year, month and day.
                	if (cal.get(Calendar.YEAR) == year && cal.get(Calendar.MONTH) == month && cal.get(Calendar.DATE) == day) {
                		// 不作
                		return;
                	}
                	else {
                		// 领取
                		
                		cal.set(year, month, day, 0, 0, 0);
                		long nowDailyReward = cal.getTimeInMillis();
                		
                		// The date is committed before the native call, so a second check on the
                		// same date finds it and stops.
                		SharedPreferences.Editor editor = sharedPreferences.edit();
                		editor.putLong(LastDailyRewardKey, nowDailyReward);
                		editor.commit();
                		
                		System.out.println("now timemillis:" + nowDailyReward);
                		
                		nativeDailyReward();
                	}
                }
            }
        });

        thread.start();
	}
	
	private static native boolean nativeDailyReward();
}
