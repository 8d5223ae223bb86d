/*
 * Callback reporting a share's outcome to one medium, with the caller's user info passed back.
 */
package com.solsaza.ThirdPart.Common;

import java.util.Map;

public interface ShareListener {
	
	/**
     * 分享到media结束，result为分享结果，true代表成功，false代表失败或取消
     */
    public void onShareResult(ShareMedia media, boolean result, Map<String, String> userInfo);
}
