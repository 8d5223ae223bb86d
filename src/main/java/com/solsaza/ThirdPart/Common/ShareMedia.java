package com.solsaza.ThirdPart.Common;

public enum ShareMedia
{
	SMS,					//发送短信
	EMAIL,					//发送邮件
	SINA,					//新浪微博
	TENCENT,				//腾讯微博
	QQ,						//QQ
	QZONE,					//QQ空间
	RENREN,					//人人
	RENRENFRIEND,			//人人好友
	WEIXIN,					//微信好友
	WEIXINCERCLE,			//微信朋友圈
}
