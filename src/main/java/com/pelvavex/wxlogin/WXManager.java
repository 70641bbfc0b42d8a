/*
 * Lazily creates one shared WeChat API handle for the process and passes through the two calls the
 * app uses.
 */
package com.pelvavex.wxlogin;

import com.pelvavex.util.ExitApplication;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/** 微信接口的单例 */
public class WXManager {

	private static WXManager instance;
	private IWXAPI api;

	private WXManager() {
		api = WXAPIFactory.createWXAPI(ExitApplication.getInstance(), "YOUR_WECHAT_APP_ID");
	}

	/**
	 * synchronized so concurrent first calls still create only one instance.
	 */
	public static synchronized WXManager instance() {
		if (instance == null) {
			instance = new WXManager();
		}
		return instance;
	}

	public boolean isWXAppInstalled() {
		return api.isWXAppInstalled();
	}

	public boolean sendReq(BaseReq req) {
		return api.sendReq(req);
	}
}
