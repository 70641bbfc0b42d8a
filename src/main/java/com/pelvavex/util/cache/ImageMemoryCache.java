/*
 * Holds recently used bitmaps in memory keyed by URL, evicting the least recently used once their
 * pixel bytes pass an eighth of the app's memory class.
 */
package com.pelvavex.util.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/** 图片内存缓存，占可用内存的1/8 */
public class ImageMemoryCache {

	private LruCache<String, Bitmap> mLruCache;

	public ImageMemoryCache(Context context) {
		int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
				.getMemoryClass();
		// The memory class is in megabytes, e.g. 64 gives 64 * 1024 * 1024 / 8 = 8388608 bytes of
		// budget.
		mLruCache = new LruCache<String, Bitmap>(1024 * 1024 * memClass / 8) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Size is counted in bytes so it matches the byte budget above.
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	public Bitmap getBitmapFromCache(String url) {
		return mLruCache.get(url);
	}

	public void addBitmapToCache(String url, Bitmap bitmap) {
		// Null bitmaps are skipped because LruCache rejects null values.
		if (bitmap != null) {
			mLruCache.put(url, bitmap);
		}
	}
}
