// Stand-in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi), a sign-in service that is not rebuilt:
// WeChat is never installed here, so no request goes out.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean isWXAppInstalled() {
				return false;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				return false;
			}
		};
	}
}
