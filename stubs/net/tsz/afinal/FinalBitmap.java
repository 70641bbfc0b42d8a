// Stand-in for afinal's FinalBitmap (net.tsz.afinal): loads an image from the stand-in server (or a local
// file) on a background thread and sets it into the view on the main thread.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class FinalBitmap {
	private final Context context;
	private int loadingRes;
	private Bitmap loadingBitmap;
	private int failRes;

	private FinalBitmap(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static FinalBitmap create(Context ctx) {
		return new FinalBitmap(ctx);
	}

	public FinalBitmap configLoadingImage(int resId) {
		loadingRes = resId;
		loadingBitmap = null;
		return this;
	}

	public FinalBitmap configLoadingImage(Bitmap bitmap) {
		loadingBitmap = bitmap;
		loadingRes = 0;
		return this;
	}

	public FinalBitmap configLoadfailImage(int resId) {
		failRes = resId;
		return this;
	}

	/**
	 * A no-op here, as are the two below; afinal uses these calls to set its disk cache and its
	 * loader thread count.
	 */
	public FinalBitmap configDiskCachePath(String strPath) {
		return this;
	}

	public FinalBitmap configDiskCacheSize(int size) {
		return this;
	}

	public FinalBitmap configBitmapLoadThreadSize(int size) {
		return this;
	}

	public void display(View imageView, String uri) {
		display(imageView, uri, null, null);
	}

	public void display(final View view, final String uri, Bitmap loading, final Bitmap fail) {
		if (view == null || uri == null || uri.length() == 0) {
			return;
		}
		Bitmap l = loading != null ? loading : loadingBitmap;
		if (l != null) {
			show(view, l);
		} else if (loadingRes != 0) {
			show(view, BitmapFactory.decodeResource(context.getResources(), loadingRes));
		}
		// Every call loads and decodes the image anew, with no memory or disk cache such as afinal
		// keeps.
		FinalHttp.PENDING.incrementAndGet();
		final Handler main = new Handler(Looper.getMainLooper());
		FinalHttp.POOL.execute(() -> {
			Bitmap b = null;
			try {
				byte[] data = load(uri);
				b = BitmapFactory.decodeByteArray(data, 0, data.length);
			} catch (IOException | RuntimeException e) {
				// shown as a failed load below
			}
			final Bitmap got = b;
			main.post(() -> {
				try {
					if (got != null) {
						show(view, got);
					} else if (fail != null) {
						show(view, fail);
					} else if (failRes != 0) {
						show(view, BitmapFactory.decodeResource(context.getResources(), failRes));
					}
				} finally {
					FinalHttp.PENDING.decrementAndGet();
				}
			});
		});
	}

	private static byte[] load(String uri) throws IOException {
		String path = uri.startsWith("file://") ? uri.substring(7) : uri;
		if (path.startsWith("/") && !path.startsWith("//") && new File(path).isFile()) {
			return Files.readAllBytes(new File(path).toPath());
		}
		return new FinalHttp().request("GET", uri, null, null);
	}

	@SuppressWarnings("deprecation")
	private void show(View view, Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		} else {
			view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
		}
	}
}
