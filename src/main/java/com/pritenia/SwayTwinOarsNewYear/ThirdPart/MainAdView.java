/*
 * Shows a centered promotional image with a close button over the activity, and keeps that image
 * and its link updated from values supplied by native code. The constructor builds a hidden
 * overlay from the last downloaded image or a bundled default. It then starts a background
 * download whose image and link are stored for the next time the overlay is built. showAdView and
 * dismissAdView change visibility and report appearance and disappearance to native code in pairs.
 * Tapping the image hides the overlay and opens the stored link, and a stored flag lets native
 * configuration keep the ad hidden.
 */
package com.pritenia.SwayTwinOarsNewYear.ThirdPart;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MainAdView
{
	
	/**
	 * This preferences file holds the hide flag and the link that goes with the downloaded image.
	 */
	private static final String LocalPreferencesName = "MainAdViewConfig";
	/**
	 * Name of the private app file where the downloaded image is kept between runs.
	 */
	private static final String mainAdImageFile = "MainAdImage";
	private static final String mainAdURLKey = "MainAdURLKey";
	private static final String hideMainAdKey = "HideMainAdKey";

	private static MainAdView s_singleMainAdView = null;
	private Activity mActivity = null;
	private FrameLayout mAdLayout = null;
	private ImageButton mAdView = null;
	private ImageButton mCloseButton = null;
	
	public static void init(Activity activity)
	{
		if ( s_singleMainAdView == null )
		{
			s_singleMainAdView = new MainAdView(activity);
		}
	}
	
	public static void showMainAdView()
	{
		s_singleMainAdView.showAdView();
	}
	
	public static boolean backKeyDown()
	{
		return s_singleMainAdView.dismissAdView();
	}
	
	public MainAdView(Activity activity)
	{
		mActivity = activity;	
		
		// With no image at all, mAdLayout stays null, and showAdView and dismissAdView then treat
		// the ad as absent.
		Bitmap adImage = getAdImage();
        if(adImage != null)
        {
        	Bitmap closeImage = getAssetsImage("closeButton.png");
    		mAdLayout = new FrameLayout(mActivity);
    		
    		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    		lp.gravity = Gravity.CENTER;
    		// The overlay is added over the existing content and starts GONE until showAdView
    		// makes it visible.
    		mActivity.addContentView(mAdLayout, lp);
    		mAdLayout.setVisibility(View.GONE);
    		
    		mAdView = new ImageButton(mActivity);
    		mAdView.setBackgroundColor(Color.TRANSPARENT);
    		mAdView.setImageBitmap(adImage);
    		mAdView.setPadding(0, 0, 0, 0);
    		
    		mAdView.setOnClickListener(new View.OnClickListener(){

    			@Override
    			public void onClick(View v) {
    				openAdURL();
    			}

    		});
    		
    		mCloseButton = new ImageButton(mActivity);
    		mCloseButton.setBackgroundColor(Color.TRANSPARENT);
    		mCloseButton.setImageBitmap(closeImage);
    		mCloseButton.setPadding(0, 0, 0, 0);
    		mCloseButton.setOnClickListener(new View.OnClickListener()
    		{
				@Override
				public void onClick(View v)
				{
					dismissAdView();
				}
    		});
    		
    		DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
    		
    		float w = adImage.getWidth();
    		float h = adImage.getHeight();
    		// Fits the image inside 90% of the screen. For an 800x600 image on a 1080x1920 screen,
    		// nw=972 and nh=1728, the ratios are 1.215 and 2.88, so scale=1.215 and the view is
    		// 972x729.
    		float nw = dm.widthPixels * 0.9F;
    		float nh = dm.heightPixels * 0.9F;
    		float w_h = nw / w;  
            float h_h = nh / h;  
            // The smaller ratio keeps the aspect ratio while fitting both sides.
            float scale = (w_h < h_h )? w_h : h_h; // 缩放比例  
    		
    		mAdView.setScaleType(ImageView.ScaleType.FIT_XY);  
    		FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams((int)(w * scale), (int)(h * scale));
    		lp2.gravity = Gravity.CENTER;
            mAdLayout.addView(mAdView, lp2);
            
    		// The close image's pixel size is multiplied by density, so a 32-pixel image at
    		// density 2 becomes 64.
    		w = closeImage.getWidth() * dm.density;
    		h = closeImage.getHeight() * dm.density;
    		
            mCloseButton.setScaleType(ImageView.ScaleType.FIT_XY);  
    		lp2 = new FrameLayout.LayoutParams((int)w, (int)h);
    		// With only a horizontal gravity set, FrameLayout places the button at the top right
    		// of the overlay.
    		lp2.gravity = Gravity.RIGHT;
            mAdLayout.addView(mCloseButton, lp2);
            
        }
        
        // Runs even when no image was found, so a later construction can use whatever this
        // download saves.
        downloadNewMainAdImage();
	}
	
	public void showAdView()
	{
		// Appearance is reported first, and each path that does not show the overlay reports
		// disappearance at once.
		nativeMainAdViewDidAppear();
		
		if (nativeMainAdEnabled() && mAdLayout != null)
		{
			SharedPreferences sharedPreferences = mActivity.getSharedPreferences(LocalPreferencesName, Activity.MODE_PRIVATE); 
			boolean hideMainAd = sharedPreferences.getBoolean(hideMainAdKey, false);
			if (!hideMainAd)
			{
				mAdLayout.setVisibility(View.VISIBLE);
			} else {
				nativeMainAdViewDidDisappear();
			}
		} else {
			nativeMainAdViewDidDisappear();
		}
	}
	
	public boolean dismissAdView()
	{
		// The GONE check means disappearance is reported once. A false result when nothing was
		// hidden lets the back key be handled elsewhere.
		if (mAdLayout != null && mAdLayout.getVisibility() != View.GONE)
		{
			nativeMainAdViewDidDisappear();
			
			mAdLayout.setVisibility(View.GONE);
			
			return true;
		}
		return false;
	}
	
	public void openAdURL()
	{
		// The overlay is hidden before the browser opens, so it is not left showing when the user
		// returns.
		dismissAdView();
		
    	Uri uri = Uri.parse(getAdURL());
    	mActivity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}
	
	private Bitmap getAssetsImage(String imageName)
	{
		InputStream is = null;
		try
		{
			is = mActivity.getResources().getAssets().open(imageName);
		}
		catch (Exception e1)
		{
			System.out.println("can not found " + imageName);
			return null;
		}
		
		Bitmap bmp = BitmapFactory.decodeStream(is);
		try
		{
			is.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return bmp;
	}
	
	private Bitmap getAdImage()
	{
		FileInputStream inStream = null;
		Bitmap bmp = null;
		try
		{
			// The downloaded copy is preferred. A missing or undecodable file falls back to the
			// bundled default, and null results only if both fail.
			inStream = mActivity.openFileInput(mainAdImageFile);
			bmp = BitmapFactory.decodeStream(inStream);
			inStream.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}  
		
		BitmapFactory.decodeFile(mainAdImageFile, null);  
		if (bmp == null)
		{
			bmp = getAssetsImage("defaultMainAd.jpg");
		}
		
		return bmp;
	}
	
	private String getAdURL()
	{
		SharedPreferences sharedPreferences = mActivity.getSharedPreferences(LocalPreferencesName, Activity.MODE_PRIVATE); 
		// The default link is used until a successful download stores one.
		String adURL = sharedPreferences.getString(mainAdURLKey, "http://shop.example/p/promo.htm");
		return adURL;
	}
	
	private void downloadNewMainAdImage()
	{	
		final SharedPreferences sharedPreferences = mActivity.getSharedPreferences(LocalPreferencesName, Activity.MODE_PRIVATE); 
		
		Thread thread = new Thread(new  Runnable(){  
	          
	        @Override  
	        public void run()
	        {  
	        	String src = nativeGetMainAdImage();
	        	String adURL = nativeGetMainAdURL();
	        	// If either value is missing, the current image, link and hide flag are all kept.
	        	if (src == null || src.length() == 0 || adURL == null || adURL.length() == 0)
	        	{
	        		return;
	        	}
	        	
	        	// 非http地址表示隐藏主广告
	        	if (!src.startsWith("http://"))
	        	{
	        		SharedPreferences.Editor editor = sharedPreferences.edit();
	        		editor.putBoolean(hideMainAdKey, true);
	        		editor.commit();
	        		
	        		return;
	        	}
	        	
        		// The flag is cleared before downloading, so the ad shows again even if the
        		// download fails, using the previous image.
        		SharedPreferences.Editor editor = sharedPreferences.edit();
        		editor.putBoolean(hideMainAdKey, false);
        		editor.commit();
        		
	            ByteArrayOutputStream outputstream = new ByteArrayOutputStream();  
	            InputStream inputstream = null;  
	            HttpURLConnection conn = null;
	            try {  
	                URL url = new URL(src);  
	                conn = (HttpURLConnection) url.openConnection();  
	                inputstream = conn.getInputStream();  
	                byte[] buffer = new byte[1024];  
	                int len = 0;  
	                // The whole image is buffered in memory first, so the file is written only
	                // from a complete response.
	                while ((len = inputstream.read(buffer)) != -1) {  
	                    outputstream.write(buffer, 0, len);  
	                }  
	                inputstream.close();  
	                outputstream.close();  
	            } catch (Exception e) {  
	                e.printStackTrace();  
	                // a broken download saves nothing
	                outputstream.reset();
	            } finally {
	                try {
	                    if (inputstream != null) inputstream.close();
	                } catch (Exception e) {
	                    e.printStackTrace();
	                }
	                if (conn != null) conn.disconnect();
	            }
	            
	            // An empty buffer means the download failed or returned nothing, and in that case
	            // the stored file and link are untouched.
	            if (outputstream.size() > 0)
	            {
	            	System.out.println("write remote image to local");
	            	try {  
	            		FileOutputStream outStream = mActivity.openFileOutput(mainAdImageFile, Activity.MODE_PRIVATE);
	            		try {
	            			outStream.write(outputstream.toByteArray());
	            			outStream.flush();
	            		} finally {
	            			outStream.close();
	            		}
	            	} catch (Exception e)
	            	{  
	            		e.printStackTrace();  
	            		// no image saved: leave the URL as it was
	            		return;
	            	}
	            	
	            	// The link is stored only after the image file is written, so the link always
	            	// matches the saved image.
	            	editor = sharedPreferences.edit();
	            	editor.putString(mainAdURLKey, adURL);
	            	editor.commit();
	            } else {
	            	System.out.println("download remote image failed");
	            }
	            
	        }  
	    });  
	      
	    // 启动线程  
	    thread.start();  
	}
	
	private static native boolean nativeMainAdEnabled();
	private static native void nativeMainAdViewDidAppear();
	private static native void nativeMainAdViewDidDisappear();
	private static native String nativeGetMainAdImage();
	private static native String nativeGetMainAdURL();
}
