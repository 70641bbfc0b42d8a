/*
 * Landscape share-platform page: it requests landscape orientation before the base onCreate runs
 * and supplies a landscape-specific adapter.
 */
package com.pelvavex.util.share;

import java.util.ArrayList;

/**
 * 横屏分享平台页面
 */
public class PlatformPageLand extends PlatformPage
{
	public PlatformPageLand(OnekeyShareThemeImpl impl) {
		super(impl);
	}
	
	@Override
	public void onCreate() {
		requestLandscapeOrientation();
		super.onCreate();
	}
	
	@Override
	protected PlatformPageAdapter newAdapter(ArrayList<Object> list) {
		return new PlatformPageAdapterLand(this, list);
	}
}
