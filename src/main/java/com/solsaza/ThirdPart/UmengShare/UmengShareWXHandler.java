/*
 * Receives WeChat SDK events and passes each response to the ShareListener, with success meaning
 * errCode is 0. It uses the target and userInfo that UmengShare stores before sending, then logs
 * the response fields.
 */
package com.solsaza.ThirdPart.UmengShare;

import android.util.Log;

import com.solsaza.ThirdPart.Common.ShareListener;
import com.solsaza.ThirdPart.Common.ShareMedia;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import java.util.Map;

public class UmengShareWXHandler implements IWXAPIEventHandler {
	public ShareListener listener;
	public ShareMedia shareTo;
	public Map<String, String> userInfo;
	
	/**
	 * Incoming requests from WeChat are ignored.
	 */
	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp baseResp) {
		listener.onShareResult(shareTo, (baseResp.errCode == 0), userInfo);
		
		Log.i("UmengShare", "errCode:" + baseResp.errCode);
		Log.i("UmengShare", "errStr:" + baseResp.errStr);
		Log.i("UmengShare", "transaction:" + baseResp.transaction);
		Log.i("UmengShare", "allMessage:" + baseResp.toString());
	}

}
