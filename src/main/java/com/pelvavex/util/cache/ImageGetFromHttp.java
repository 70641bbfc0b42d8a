/*
 * Downloads an image over HTTP and decodes it into a Bitmap in one blocking call, returning null
 * on any exception.
 */
package com.pelvavex.util.cache;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** 从网络下载图片 */
public class ImageGetFromHttp {

	public static Bitmap downloadBitmap(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			InputStream in = conn.getInputStream();
			// BitmapFactory returns null for data it cannot decode, so a non-image response also
			// yields null.
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// The connection is released whether decoding succeeded or threw.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
