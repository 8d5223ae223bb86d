/*
 * Runs a purchase in three steps: a login activity that yields an authorization code, an HTTP GET
 * to the app server that trades the code for a token and user, then a pay activity built from that
 * user. purchase stores the request in fields that each later callback reads, so starting a new
 * purchase before the last one ends overwrites them. Failures at each step report false through
 * the listener. Token and user data are static, so all instances share them.
 */
package com.solsaza.ThirdPart.SJ360;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.solsaza.ThirdPart.Common.PurchaseBase;
import com.solsaza.ThirdPart.Common.PurchaseListener;
import com.solsaza.ThirdPart.SJ360.utils.SdkHttpListener;
import com.solsaza.ThirdPart.SJ360.utils.SdkHttpTask;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoopay.insdk.activity.ContainerActivity;
import com.qihoopay.insdk.matrix.Matrix;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SJ360Pay extends PurchaseBase {

	/**
	 * The authorization code is appended directly after this prefix, followed by the appkey
	 * parameter.
	 */
	public final static String APP_SERVER_URL_GET_TOKEN = "http://www.studio.example/360Server/user.php?act=get_info&code=";
	public final static String APP_SERVER_NOTIFY_URI = "http://www.studio.example/360Server/pay_callback.php";
	
	/**
	 * Holds at most one token request: a new request cancels the one in flight, and each callback
	 * clears the slot when it finishes.
	 */
	private static SdkHttpTask sSdkHttpTask = null;
	/**
	 * Static and never reset, so values from an earlier login remain in place for later purchases.
	 */
	private static String token = null;
	private static String userid = null;
	private static String username = null;
	
	private Activity mActivity = null;
	private PurchaseListener mListener = null;
	
	private String mPaymentID = null;
	private Map<String, String> mUserInfo = null;
	private String mAmount = null;
	private String mTitle = null;
	private String mContent = null;
	
	/**
	 * Taken from the app label; stays null if the package lookup fails.
	 */
	private String mApplicationName = null;
	/**
	 * Read from manifest meta-data; any failure is swallowed and leaves it null, and the token URL
	 * then carries the text "null".
	 */
	private String mSJ360Key = null;
	
    public SJ360Pay(Activity context, PurchaseListener listener) {
		super(context, listener);
		
		mActivity = context;
		mListener = listener;
		
		try {
			PackageManager pm = mActivity.getApplicationContext().getPackageManager();
			ApplicationInfo info = pm.getApplicationInfo(mActivity.getPackageName(), 0);
			mApplicationName = (String) pm.getApplicationLabel(info);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		try {
			PackageManager pManager = mActivity.getPackageManager();
			String pName = mActivity.getPackageName();
			ApplicationInfo appInfo = pManager.getApplicationInfo(pName, PackageManager.GET_META_DATA);
			mSJ360Key = appInfo.metaData.getString("QHOPENSDK_APPKEY");
		} catch (Exception e) {
		}
		
        // Initializes the SDK on the UI thread; the completion callback ignores its result.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Matrix.init(mActivity, true, new IDispatcherCallback() {
                    @Override
                    public void onFinished(String callbackResult) {
                    }
                });
            }
        });
	}
    
    @Override
    public void purchase(String paymentID, String amount, String title, String content, Map<String, String> userInfo) {
    	// Stored so the asynchronous callbacks can report this request and build the pay intent.
    	mPaymentID = paymentID;
    	mAmount = amount;
    	mTitle = title;
    	mContent = content;
    	mUserInfo = userInfo;
    	
    	// Starts the chain; the outcome arrives later through the listener, not as a return value.
    	loginFirst();
	}
    
    @Override
    public String getPaymentPlatformName() {
    	return "SJ360Pay";
    }
    
    /**
     * Opens the login activity; a null result counts as a failed purchase, and any other result is
     * parsed for a code and passed to the token request.
     */
    private void loginFirst() {
		Matrix.invokeActivity(mActivity, createLoginIntent(), new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
				if (data == null)
				{
					mListener.onPurchaseResult(mPaymentID, mAmount, false, mUserInfo);
				}
				else
				{
					String authorizationCode = parseAuthorizationCode(data);
					getAuthorizationToken(authorizationCode);
				}
			}
		});
    }

    private Intent createLoginIntent() {
    	Bundle bundle = new Bundle();
    	bundle.putBoolean("screen_orientation", true);
    	bundle.putBoolean("login_bg_transparent", false);	//设置登录界面背景是否透明
    	bundle.putString("response_type", "code");
    	// function_code 1 is used here for login; createPayIntent uses 2 for payment.
    	bundle.putInt("function_code", 1);
    	
    	Intent intent = new Intent(mActivity, ContainerActivity.class);
    	intent.putExtras(bundle);
    	
    	return intent;
    }
    
    /**
     * Returns the code only when the JSON has errno 0 and a data object with a code. For example,
     * {"errno":0,"data":{"code":"abc"}} yields "abc", while errno 1 yields null and a toast. Empty
     * input returns null without a toast.
     */
    private String parseAuthorizationCode(String data) {
    	String authorizationCode = null;
    	
    	if (!TextUtils.isEmpty(data)) {
            boolean isCallbackParseOk = false;
            try {
                JSONObject jsonRes = new JSONObject(data);
                // errno 为 0 表示登录成功
                int errCode = jsonRes.getInt("errno");
                
                if (errCode == 0) {
                	JSONObject content = jsonRes.getJSONObject("data");
                    if (content != null) {
                        // 获取授权 code
                    	authorizationCode = content.getString("code");
                        isCallbackParseOk = true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (!isCallbackParseOk) {
                Toast.makeText(mActivity, "无法获取授权", Toast.LENGTH_LONG).show();
            }
        }
    	
    	return authorizationCode;
    }
    
	private void getAuthorizationToken(String authorizationCode) {
		// For code "abc" the URL is the prefix plus "abc&appkey=" plus the key; a null code is
		// written as "null".
		String getCodeUrl = APP_SERVER_URL_GET_TOKEN + authorizationCode + "&appkey=" + mSJ360Key;
		
		if (sSdkHttpTask != null) {
			// Cancels the earlier task so that only the newest response can move a purchase
			// forward.
			sSdkHttpTask.cancel(true);
		}
		sSdkHttpTask = new SdkHttpTask(mActivity);
		sSdkHttpTask.doGet(new SdkHttpListener() {

			@Override
			public void onResponse(String response) {
				// Expects {"access_token":…,"user":{"id":…,"name":…}}; a parse error leaves the
				// static fields holding whatever they held before.
				if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonRes = new JSONObject(response);
                        token = jsonRes.getString("access_token");
                        JSONObject jsonInfo = jsonRes.getJSONObject("user");
                        if (jsonInfo != null) {
                        	userid = jsonInfo.getString("id");
                        	username = jsonInfo.getString("name");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
				// Moves on to payment only when token, user id and user name are all set.
				if (token == null || userid == null || username == null) {
				    mListener.onPurchaseResult(mPaymentID, mAmount, false, mUserInfo);
				}
				else {
                    buySecond();
				}
				// Clears the slot so the next request does not cancel a task that has already
				// finished.
				sSdkHttpTask = null;
			}

			@Override
			public void onCancelled() {
				mListener.onPurchaseResult(mPaymentID, mAmount, false, mUserInfo);
				sSdkHttpTask = null;
			}
			
		}, getCodeUrl);
	}
	
	private void buySecond() {
		Matrix.invokeActivity(mActivity, createPayIntent(), new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
				// Reports success only for error_code 0. If error_code or error_msg is missing,
				// the JSONException skips the report inside the try, so the call after it reports
				// false; empty data also reports false.
				if (!TextUtils.isEmpty(data)) {
					try {
						JSONObject jsonRes = new JSONObject(data);
						int error_code = jsonRes.getInt("error_code");
						String error_msg = jsonRes.getString("error_msg");
                        
                        mListener.onPurchaseResult(mPaymentID, mAmount, error_code == 0, mUserInfo);
                        
						// Logged only after the listener has been told, and the return then
						// prevents a second report.
						Log.d("purchase message", error_msg);
						return;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				mListener.onPurchaseResult(mPaymentID, mAmount, false, mUserInfo);
			}
		});
	}

    private Intent createPayIntent() {
    	// mAmount must be a decimal integer string, or parseInt throws. For example, "6" becomes
    	// 600, which gives product_id "sj360pay_<content>_600" and amount "600".
    	int nAmount = Integer.parseInt(mAmount);
    	nAmount = nAmount * 100;
    	
    	Bundle bundle = new Bundle();
    	bundle.putBoolean("screen_orientation", true);
    	bundle.putBoolean("login_bg_transparent", false);	//设置登录界面背景是否透明
    	bundle.putString("access_token", token);
    	bundle.putString("qihoo_user_id", userid);
    	bundle.putString("rate", "10");			//1元人民币兑换为10个道具或游戏币
    	bundle.putString("product_id", "sj360pay_" + mContent + "_" + nAmount);		//道具id
    	bundle.putString("amount", nAmount + "");		//道具总金额
    	bundle.putString("product_name", mTitle);		//道具名称
    	bundle.putString("notify_uri", APP_SERVER_NOTIFY_URI);
    	bundle.putString("app_name", mApplicationName);
    	bundle.putString("app_user_name", username);
    	bundle.putString("app_user_id", "88888");
    	// function_code 2 opens the payment flow, in contrast to 1 in createLoginIntent.
    	bundle.putInt("function_code", 2);
    	
    	Intent intent = new Intent(mActivity, ContainerActivity.class);
    	intent.putExtras(bundle);
    	
    	return intent;
    }
}
