/*
 * Portrait share-platform page: it requests portrait orientation before the base onCreate runs and
 * supplies a portrait-specific adapter.
 */
package com.pelvavex.util.share;

import java.util.ArrayList;

/**
 * 竖屏分享平台页面
 */
public class PlatformPagePort extends PlatformPage
{
	
	public PlatformPagePort(OnekeyShareThemeImpl impl) {
		super(impl);
	}
	
	@Override
	public void onCreate() {
		requestPortraitOrientation();
		super.onCreate();
	}
	
	@Override
	protected PlatformPageAdapter newAdapter(ArrayList<Object> list) {
		return new PlatformPageAdapterPort(this, list);
	}
}
