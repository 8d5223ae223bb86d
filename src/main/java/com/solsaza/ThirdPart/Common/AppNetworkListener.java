/*
 * Callback that receives a score once an app network check completes.
 */
package com.solsaza.ThirdPart.Common;

public interface AppNetworkListener {
	
	/**
     * 广告数据获取完成(成功、失败都算）
     */
    public void onCheckAppNetworkScore(int score);
}
