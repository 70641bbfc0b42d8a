/*
 * Keeps decoded bitmaps as PNG files in a fixed folder on external storage, one file per URL;
 * getImage and saveBitmap both resolve the path through getFile, so a URL saved once is found
 * again under the same hash-derived name.
 */
package com.pelvavex.util.cache;

import java.io.File;
import java.io.FileOutputStream;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

/** 图片文件缓存，存在SD卡上，文件名由url得出 */
public class ImageFileCache {

	private static final String CACHE_DIR = "pelvavex/imgcache";

	public Bitmap getImage(String url) {
		File file = getFile(url);
		return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	public void saveBitmap(Bitmap bm, String url) {
		// Nothing is written for a null bitmap or while external storage is not mounted.
		if (bm == null || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return;
		}
		File file = getFile(url);
		// mkdirs creates the cache folder on the first save so the output stream can open the
		// file.
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private File getFile(String url) {
		File dir = new File(Environment.getExternalStorageDirectory(), CACHE_DIR);
		// The name is the URL's String.hashCode in hex, e.g. a hash of 255 gives "ff.cach".
		return new File(dir, Integer.toHexString(url.hashCode()) + ".cach");
	}
}
