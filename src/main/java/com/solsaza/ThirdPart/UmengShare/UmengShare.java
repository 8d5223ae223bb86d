/*
 * Shares a title, text and bitmap to WeChat, Renren, QQ and Qzone, and through the Umeng social
 * service to Sina, Tencent Weibo, Renren or email, then reports each outcome to a ShareListener.
 * The constructor reads app IDs from manifest metadata and sets up one client per platform.
 * ShareTo then picks a branch by target. Several branches write the bitmap to a temporary PNG on
 * external storage and delete it when the platform callback reports a result. WeChat results
 * arrive later through handleIntent, and Sina and Tencent Weibo sign-in results through
 * onActivityResult, so those two methods have to be given the host activity's intents and activity
 * results.
 */
package com.solsaza.ThirdPart.UmengShare;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import com.solsaza.ThirdPart.Common.ShareBase;
import com.solsaza.ThirdPart.Common.ShareListener;
import com.solsaza.ThirdPart.Common.ShareMedia;
import com.renn.sharecomponent.MessageTarget;
import com.renn.sharecomponent.RennShareComponent;
import com.renn.sharecomponent.ShareMessageError;
import com.renn.sharecomponent.message.RennImageMessage;
import com.renn.sharecomponent.message.RennImgTextMessage;
import com.renn.sharecomponent.message.RennMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.qzone.Albums;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Random;

public class UmengShare extends ShareBase {

	private Activity mActivity = null;
	private ShareListener mListener = null;
	
	private UMSocialService mController = null;
	private Tencent mTencent = null;
	private RennShareComponent mRennComponent = null;
	private IWXAPI mAPI = null;
	
	/**
	 * These IDs are read from manifest metadata in the constructor. Any ID not reached before that
	 * read throws keeps its default.
	 */
	private String mQQID = "";
	private String mRenrenID = "";
	private String mRenrenKey = "";
	private String mRenrenSecretKey = "";
	private String mWXID = "";
	
	private Toast mToast = null;
	/**
	 * This album client is only created after a successful login in qzonePoster.
	 */
	private Albums mAlbums = null;
	
	/**
	 * This is the single WeChat event handler. ShareTo stores the target and userInfo on it
	 * because the result arrives later, in onResp.
	 */
	private UmengShareWXHandler mWXHandler = null;
	
	public UmengShare(Activity activity, ShareListener listener) {
		super(activity, listener);
		mActivity = activity;
		mListener = listener;
		
		// Any exception here, such as missing metadata, is swallowed, and the remaining IDs keep
		// their defaults.
		try {
			PackageManager pManager = mActivity.getPackageManager();  
	        String pName = mActivity.getPackageName();  
	        ApplicationInfo appInfo = pManager.getApplicationInfo(pName, PackageManager.GET_META_DATA);
	        // Numeric IDs are read as ints and turned into strings, so a missing key gives "0".
	        mQQID = appInfo.metaData.getInt("QQ_ID", 0) + "";
	        mRenrenID = appInfo.metaData.getInt("RENREN_ID", 0) + "";
	        mRenrenKey = appInfo.metaData.getString("RENREN_KEY");
	        mRenrenSecretKey = appInfo.metaData.getString("RENREN_SECRETKEY");
	        mWXID = appInfo.metaData.getString("WX_ID");
		} catch (Exception e) {
		}
		
		mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);	
		mTencent = Tencent.createInstance(mQQID, mActivity.getApplicationContext());
		
		mRennComponent = RennShareComponent.getInstance(mActivity);
	    mRennComponent.init(mRenrenID,  mRenrenKey,  mRenrenSecretKey);
		
		mWXHandler = new UmengShareWXHandler();
		// The listener is set before the handleIntent call below, because the launching intent may
		// already carry a WeChat response that goes straight to onResp.
		mWXHandler.listener = mListener;
		
		mAPI = WXAPIFactory.createWXAPI(mActivity, mWXID, true);
		mAPI.registerApp(mWXID);
		// Delivers any WeChat response carried by the intent that started the activity.
		mAPI.handleIntent(mActivity.getIntent(), mWXHandler);
	}

	@Override
	public void ShareTo(final ShareMedia shareTo, final String title, final String content,
			final Bitmap image, boolean sendApp, String appURL, final Map<String, String> userInfo) {
		// When the WeChat package is absent, this only shows an alert and returns. No request is
		// sent and the listener is not called.
		if (shareTo == ShareMedia.WEIXIN || shareTo == ShareMedia.WEIXINCERCLE) {
			if (!checkWeixinDidInstalled(mActivity)) {
				new AlertDialog.Builder(mActivity)
					.setTitle("分享失败")
					.setMessage("无法打开微信客户端，请检查是否安装")   
					.setPositiveButton("关闭", null)  
					.show(); 
				return;
			}
			
			WXMediaMessage msg = new WXMediaMessage();
			msg.description = content;
			// Link shares get a thumbnail 64 pixels wide. Image shares send the full bitmap with a
			// thumbnail 320 pixels wide.
			if (sendApp) {
				WXWebpageObject webObj = new WXWebpageObject(appURL);
				msg.mediaObject = webObj;
				msg.setThumbImage(scaleThumb(image, true));
				msg.title = title;
				msg.description = content;
			} else {
				WXImageObject imageObj = new WXImageObject(image);
				msg.mediaObject = imageObj;
				msg.setThumbImage(scaleThumb(image, false));
			}
				
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The current time in milliseconds serves as the transaction ID, and it is echoed back
			// in the response.
			req.transaction = String.valueOf(System.currentTimeMillis());
			if (shareTo == ShareMedia.WEIXIN) {
				req.scene = SendMessageToWX.Req.WXSceneSession;
			}
			
			if (shareTo == ShareMedia.WEIXINCERCLE) {
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
			}
			
			req.message = msg;
			
			// These fields must be set before sendReq so that onResp reports the right target and
			// data.
			mWXHandler.shareTo = shareTo;
			mWXHandler.userInfo = userInfo;
			
			mAPI.sendReq(req);
		} else if (shareTo == ShareMedia.RENRENFRIEND) {	
			// Renren always writes to the same share.png, so a new share overwrites the previous
			// file.
			final String pathName = saveBitmapToSDCard("share.png", image);
			
			RennMessage message = null;
			if (sendApp) {
				// scaleThumb with 260 caps the thumbnail width at 260 pixels without enlarging
				// smaller images.
				message = new RennImgTextMessage();
				((RennImgTextMessage) message).setThumbData(scaleThumb(image, 260));
				((RennImgTextMessage) message).setUrl(appURL);
				((RennImgTextMessage) message).setDescription(content);
				((RennImgTextMessage) message).setTitle(title);
				((RennImgTextMessage) message).setMessageKey("123456");
			} else {
				message = new RennImageMessage();	
				((RennImageMessage) message).setTitle(title);
				((RennImageMessage) message).setImageLocalPath(pathName); 
				((RennImageMessage) message).setThumbData(scaleThumb(image, 260));
				((RennImageMessage) message).setMessageKey("123456");
			}
			
			// Each share replaces the single send listener on the shared Renren component.
			mRennComponent.setSendMessageListener(new RennShareComponent.SendMessageListener() {
				// Removes the temporary image and then reports the result, for every outcome that
				// reaches this method.
				private void shareResult(boolean status) {
					File f = new File(pathName); 
					if (f.exists()) {
						f.delete();
					}
					
					mListener.onShareResult(shareTo, status, userInfo);
				}
	
				@Override
				public void onSendMessageCanceled(String messageKey) {
					shareResult(false);
				}
	
				@Override
				public void onSendMessageFailed(String messageKey, ShareMessageError error) {
					// 1000: the Renren client could not be opened
					if (error.getCode() == 1000) {
						// For code 1000 only the alert is shown. The file is kept and no result is
						// reported to the listener.
						new AlertDialog.Builder(mActivity)
						.setTitle("分享失败")
						.setMessage("无法打开人人客户端，请检查是否安装")   
						.setPositiveButton("关闭", null)  
						.show();
					} else {
						shareResult(false);
					}
				}
	
				@Override
				public void onSendMessageSuccess(String messageKey, Bundle bundle) {
					shareResult(true);
				}
				
			});
			
			mRennComponent.sendMessage(message, MessageTarget.TO_TALK);
		} else if (shareTo == ShareMedia.QZONE && sendApp || shareTo == ShareMedia.QQ ) {
			final Bundle params = new Bundle();
			// This branch uses a random 15-character file name rather than the fixed Renren name.
			final String pathName = saveBitmapToSDCard(getRandomFileName() + ".png", image);
			
			// Link shares pass the title, summary, target URL and saved image path. Image shares
			// pass only the local path.
			if (sendApp) {
				params.putInt("req_type", 1);
				params.putString("title", title);
				params.putString("summary", content);
				params.putString("targetUrl", appURL);
				params.putString("imageUrl", pathName);
			} else {
				params.putInt("req_type", 5);
				params.putString("imageLocalUrl", pathName);
			}
			
			// cflag is 1 only in the linked Qzone case and 0 for QQ.
			if (shareTo == ShareMedia.QZONE && sendApp) {
				params.putInt("cflag", 1);
			} else {
				params.putInt("cflag", 0);
			}
			params.putString("appName", "中国好学霸");
			
			// shareToQQ runs on a new thread. Its listener callbacks delete the file and then
			// report the result.
			new Thread(new Runnable() {
			    @Override
			   public void run() {
			    mTencent.shareToQQ(mActivity, params, new IUiListener() {
			    	void shareResult(boolean status) {
						File f = new File(pathName); 
						if (f.exists()) {
							f.delete();
						}
						mListener.onShareResult(shareTo, status, userInfo);
			    	}
			    	
					@Override
					public void onCancel() {
						shareResult(false);
					}

					@Override
					public void onComplete(Object response) {
						shareResult(true);
					}

					@Override
					public void onError(UiError error) {
						shareResult(false);
					}
			    });
			   }
			}).start();
		} else if (shareTo == ShareMedia.QZONE) {
			qzonePoster(title, content, image, shareTo, userInfo);
		} else {
			// Any other target goes to Umeng. EMAIL is the platform used when the target is none
			// of SINA, TENCENT or RENREN.
			SHARE_MEDIA platform = SHARE_MEDIA.EMAIL;
			if (shareTo == ShareMedia.SINA) {
				// Sina and Tencent Weibo install an SSO handler, and its sign-in result comes back
				// through onActivityResult.
				mController.getConfig().setSsoHandler(new SinaSsoHandler());
				platform = SHARE_MEDIA.SINA;
			} else if (shareTo == ShareMedia.TENCENT) {
				mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
				platform = SHARE_MEDIA.TENCENT;
			} else if (shareTo == ShareMedia.RENREN) {
				platform = SHARE_MEDIA.RENREN;
			}
						
			mController.setShareMedia(new UMImage(mActivity, image));
			mController.setShareContent(content);
			mController.postShare(mActivity, platform,  new SocializeListeners.SnsPostListener() {  
				@Override  
			    public void onStart() {  
			        
			    }  
  
			    @Override  
			    public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {  
			    	// An eCode of 200 counts as success, and any other code is reported as
			    	// failure.
			    	mListener.onShareResult(shareTo, eCode==200, userInfo);
			    }  
			});  
			
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handlers are looked up by request code, so results without a matching Umeng SSO handler
		// are ignored.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
		if(ssoHandler != null){
		   ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	public void handleIntent(Intent intent) {
		// Passes a new intent to the WeChat API so that a share response reaches
		// mWXHandler.onResp.
		mAPI.handleIntent(intent, mWXHandler);
	}
	
	/**
	 * Builds a 15-character name from 36 digits and capital letters. nextInt() % 36 lies between
	 * -35 and 35, and negation folds it into 0..35; for example, -7 becomes 7 and picks '7'.
	 */
	private String getRandomFileName() {
		String sourceString = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		String fileName = "";
		Random r = new Random();
		for (int i = 0; i < 15; i++) {
			int index = r.nextInt() % sourceString.length();
			if (index < 0) {
				index = -index;
			}
			
			fileName += sourceString.substring(index, index + 1);
		}
		
		return fileName;
	}
	
	private String saveBitmapToSDCard(String fileName, Bitmap bitmap) {
		// The returned path and the written file both name fileName in the external storage root.
		String pathName = Environment.getExternalStorageDirectory() + "/" + fileName;
		File f = new File(Environment.getExternalStorageDirectory(), fileName);
		FileOutputStream fOut = null;
		try {
			// An IOException here is only printed, and execution continues.
			f.createNewFile();
			fOut = new FileOutputStream(f);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// PNG ignores the quality value of 100, so the image is stored losslessly.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		try {
			fOut.flush();
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return pathName;
	}
	
	/**
	 * Scales to a fixed width of 64 or 320 pixels and keeps the aspect ratio with integer
	 * division. For example, 640x480 with smallest true gives 64x48. Narrower images are scaled
	 * up.
	 */
	private Bitmap scaleThumb(Bitmap srcBmp, boolean smallest) {
		int originWidth = srcBmp.getWidth();
		int originHeight = srcBmp.getHeight();
		
		int targetWidth = 320;
		if (smallest) {
			targetWidth = 64;
		} 
		
		int targetHeight = targetWidth * originHeight / originWidth;
		return Bitmap.createScaledBitmap (srcBmp, targetWidth, targetHeight, false);
	}
	
	/**
	 * Caps the width at maxWidth and never enlarges. For example, 1000x500 with 260 gives 260x130,
	 * while 200x100 stays 200x100.
	 */
	private Bitmap scaleThumb(Bitmap srcBmp, int maxWidth) {
		int originWidth = srcBmp.getWidth();
		int originHeight = srcBmp.getHeight();
		
		int targetWidth = originWidth;
		if (targetWidth > maxWidth) {
			targetWidth = maxWidth;
		} 
		
		int targetHeight = targetWidth * originHeight / originWidth;
		return Bitmap.createScaledBitmap (srcBmp, targetWidth, targetHeight, false);
	}
	
	/**
	 * Runs on the UI thread. A new toast is made when none exists or the activity is finishing;
	 * otherwise the existing toast is reused with the new text.
	 */
	private void showToastInUIThread(final String message) {
		mActivity.runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
            	if (mToast == null || mActivity.isFinishing()) {
					mToast = Toast.makeText(mActivity, message, Toast.LENGTH_SHORT);
					mToast.show();
				} else {
					mToast.setText(message);
					mToast.show();
				}
            }
        });
	}

	/**
	 * Uploads to the Qzone album when the session is valid and has an open ID. Otherwise it logs
	 * in first.
	 */
	private void qzonePoster(final String title, final String content,
			final Bitmap image, final ShareMedia shareTo,
			final Map<String, String> userInfo) {
		if (mTencent.isSessionValid() && mTencent.getQQToken().getOpenId() != null) {
			showToastInUIThread("正在发送...");
			final String imageName = getRandomFileName() + ".png";
			final String pathName = saveBitmapToSDCard(imageName, image);	
			// Each upload callback deletes the temporary image and then reports the result.
			mAlbums.uploadPicture(pathName, content, null, "0-360", "0-360", 
					new IUiListener() {
				void shareResult(boolean status) {
					File f = new File(pathName);
					if (f.exists()) {
						f.delete();
					}
					mListener.onShareResult(shareTo, status, userInfo);
				}
				
				@Override
				public void onCancel() {
					shareResult(false);
				}

				@Override
				public void onComplete(Object response) {
					shareResult(true);
				}

				@Override
				public void onError(UiError error) {
					shareResult(false);
				}
			});
		} else {
			// Log in first, then retry the upload with a fresh album client
			mTencent.login(mActivity, "all", new IUiListener() {
				void loginResult(boolean status) {
					if (status) {
						mAlbums = new Albums(mActivity, mTencent.getQQToken());
						// After a successful login this method calls itself again. The session
						// check now passes, so the upload branch runs with the new album client.
						qzonePoster(title, content, image, shareTo, userInfo);
					} else {
						mListener.onShareResult(shareTo, status, userInfo);
					}
				}
				
				@Override
				public void onCancel() {
					loginResult(false);
				}

				@Override
				public void onComplete(Object response) {
					// Success is judged by the session state, not by the response content.
					loginResult(mTencent.isSessionValid() && mTencent.getQQToken().getOpenId() != null);
				}

				@Override
				public void onError(UiError error) {
					loginResult(false);
				}
	        });
		}
	}
	
	/**
	 * Reports whether the WeChat package is installed by looking it up. A NameNotFoundException
	 * means it is absent.
	 */
	private boolean checkWeixinDidInstalled(Context context){  
        PackageInfo packageInfo = null;  
        try {  
            packageInfo = context.getPackageManager().getPackageInfo("com.tencent.mm", 0);  
        } catch (PackageManager.NameNotFoundException e) {  
            packageInfo = null;  
            e.printStackTrace();  
        }  
          
        if(packageInfo == null){  
            return false;  
        }else{  
            return true;  
        }  
    }  
}
