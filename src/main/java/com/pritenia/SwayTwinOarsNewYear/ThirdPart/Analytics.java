/*
 * Connects the app to the MobclickAgent analytics library and reads package metadata. init must
 * run first, because it stores the context every other static method uses, configures the agent
 * and registers a listener for online configuration. When configuration arrives, onDataReceived
 * copies a fixed set of named parameters into private files, one file per key, and then calls
 * VersionChecker.checkUpdate. The remaining helpers report a channel, taken either from manifest
 * meta-data or from a bundled mmiap.xml resource, and the package version, falling back to an
 * empty string or zero when the lookup throws.
 */
package com.pritenia.SwayTwinOarsNewYear.ThirdPart;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class Analytics implements UmengOnlineConfigureListener
{
	private static Context s_singleContext = null;
	
	public static void init(Context context)
	{
		s_singleContext = context;
		
        MobclickAgent.setDebugMode(true);
        MobclickAgent.setAutoLocation(false);
	    // A fresh instance serves only as the callback target, since all of the class's state is
	    // static.
	    MobclickAgent.setOnlineConfigureListener(new Analytics());
        MobclickAgent.updateOnlineConfig(context);
        
        // Logs the channel found in mmiap.xml, or an empty pair of parentheses when there is none.
        System.out.println("MMChannelName: (" + getMMChannel() + ")");
	}
	
	public static void onResume()
	{
		MobclickAgent.onResume(s_singleContext);
	}
	
	public static void onPause()
	{
		MobclickAgent.onPause(s_singleContext);
	}
	
	public static void enterPage(final String pageName)
	{
		MobclickAgent.onPageStart(pageName);
	}
	
	public static void leavePage(final String pageName)
	{
		MobclickAgent.onPageEnd(pageName);
	}
	
	public static void event(final String eventID, final String param)
	{
		MobclickAgent.onEvent(s_singleContext, eventID, param);
	}
	
	public static String getCurrentChannel()
	{
		String s = "";
		try
		{
			// If the package has no meta-data bundle, metaData is null, and the resulting
			// exception leaves the empty string.
			ApplicationInfo appi = s_singleContext.getPackageManager().getApplicationInfo(s_singleContext.getPackageName(), PackageManager.GET_META_DATA);
			s = (String) appi.metaData.get("UMENG_CHANNEL");
		}
		catch (Exception e)
		{
			;
		}
		return s;
	}
	
	public static String getMMChannel()
	{
		String channelID = "";
		// The resource is looked up through the context class's loader. When it is absent, the
		// empty channel is returned without parsing.
		InputStream is = s_singleContext.getClass().getClassLoader().getResourceAsStream("mmiap.xml");
		if (is == null)
		{
			return channelID;
		}
		
		StringBuilder builder = new StringBuilder(); // 用来保存xml文件的内容
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
		try
		{
			// Lines are appended without line breaks, which the XML parser tolerates between tags.
			while (bufferedReader.ready())
			{
				String line = bufferedReader.readLine();
				builder.append(line);
			}
			
			bufferedReader.close();
		}
		catch (Exception e)
		{
			return channelID;
		}
		
		String result = builder.toString(); // 保存着xml文件的内容
		
		try
		{
			// 1.创建pull解析器工厂
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			// 2.通过工厂创建pull解析器
			XmlPullParser parser;
			parser = factory.newPullParser();
			// 3.通过解析器解析数据
			byte[] data = result.getBytes();
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			parser.setInput(bais, "utf-8");
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT)
			{// 只要事件不为结束文档时一直解析
				switch (event)
				{
				case XmlPullParser.START_DOCUMENT:// 开始文档
					break;
				case XmlPullParser.START_TAG:// 开始节点
					String tag = parser.getName();
					// Only the first channel element counts, and parsing stops as soon as its text
					// is read.
					if ("channel".equals(tag))
					{
						channelID = parser.nextText();
						return channelID;
					}
					
					break;
				}
				event = parser.next();
			}
		}
		catch (Exception e)
		{
			// A malformed document yields the empty channel, not an exception.
			return channelID;
		}
		
		return channelID;
	}
	
	public static int getCurrentVersionCode()
	{
		int i = 0;
		try
		{
			// Returns 0 when the package lookup throws.
			PackageInfo pinfo = s_singleContext.getPackageManager().getPackageInfo(s_singleContext.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			i = pinfo.versionCode;
		}
		catch (Exception e)
		{
			;
		}
		return i;
	}
	
	public static String getCurrentVersionName()
	{
		String s = "";
		try
		{
			PackageInfo pinfo = s_singleContext.getPackageManager().getPackageInfo(s_singleContext.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			s = pinfo.versionName;
		}
		catch (Exception e)
		{
			;
		}
		return s;
	}
	
	private void savePreferenceToFile(String key)
	{
		// The parameter's value becomes the whole content of a private file named after the key.
		// MODE_PRIVATE replaces any earlier copy.
		String preference = MobclickAgent.getConfigParams(s_singleContext, key);
		byte[] b = preference.getBytes();
		
		FileOutputStream fstream;
		try
		{
			fstream = s_singleContext.openFileOutput(key, Context.MODE_PRIVATE);
			BufferedOutputStream stream = new BufferedOutputStream(fstream);
			try
			{
				stream.write(b);
			}
			finally
			{
				stream.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onDataReceived(JSONObject data)
	{
		// Each key is written in turn, and the update check runs only after all ten are saved.
		savePreferenceToFile("adEnabled");
		savePreferenceToFile("mainAdEnabled");
		savePreferenceToFile("alipayEnabled");
		savePreferenceToFile("mmpayEnabled");
		savePreferenceToFile("appNetworkEnabled");
		savePreferenceToFile("lastVersion");
		savePreferenceToFile("adPresentPrecents");
		savePreferenceToFile("mainAd");
		savePreferenceToFile("mmPay");
		savePreferenceToFile("adConfig");
		VersionChecker.checkUpdate();
	}

}
