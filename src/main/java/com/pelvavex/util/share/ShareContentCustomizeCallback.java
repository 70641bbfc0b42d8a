package com.pelvavex.util.share;

import cn.sharesdk.framework.Platform;

/**
 * 分享内容定制接口。
 */
public interface ShareContentCustomizeCallback {

	/** 在分享之前会先调用这个方法*/
	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
