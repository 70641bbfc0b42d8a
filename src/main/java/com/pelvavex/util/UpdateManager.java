/*
 * checkUpdateInfo asks the user, and a confirmation opens a non-cancelable progress dialog and
 * starts a worker thread. The worker streams apkUrl into a file on external storage and posts
 * progress to the main thread. It finally posts one task that dismisses the dialog and, only if
 * the download succeeded, opens the package installer. setApkUrl must be called before the user
 * confirms.
 */
package com.pelvavex.util;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

/**
 * 版本更新：提示有新版本，确认后下载安装包并打开安装界面。
 */
public class UpdateManager {

	private Context mContext;
	private String apkUrl;
	private ProgressDialog progressDialog;
	/**
	 * Bound to the main looper so that runnables posted from the download thread can touch the
	 * dialog.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public UpdateManager(Context context) {
		mContext = context;
	}

	/**
	 * Left null, new URL fails inside download; the failure is caught, and the dialog closes
	 * without an install.
	 */
	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}

	/** 弹出更新提示 */
	public void checkUpdateInfo() {
		new AlertDialog.Builder(mContext).setTitle("软件版本更新")
				.setMessage("有最新的软件包，是否下载？")
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showDownloadDialog();
					}
				}).setNegativeButton("以后再说", null).show();
	}

	private void showDownloadDialog() {
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setTitle("正在下载");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// Not cancelable, so only the final posted task can dismiss the dialog.
		progressDialog.setCancelable(false);
		progressDialog.show();
		// The download runs off the main thread because Android throws
		// NetworkOnMainThreadException for network access there.
		new Thread() {
			@Override
			public void run() {
				download();
			}
		}.start();
	}

	private void download() {
		// A fixed name, so each download overwrites the previous file.
		File apkFile = new File(Environment.getExternalStorageDirectory(), "pelvavex_update.apk");
		boolean ok = false;
		HttpURLConnection conn = null;
		InputStream in = null;
		FileOutputStream out = null;
		try {
			conn = (HttpURLConnection) new URL(apkUrl).openConnection();
			// getContentLength returns -1 when the length is unknown; progress then stays at 0.
			final int length = conn.getContentLength();
			in = conn.getInputStream();
			out = new FileOutputStream(apkFile);
			byte[] buf = new byte[4096];
			int count = 0;
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
				count += len;
				// count * 100L is computed as a long to avoid int overflow: 2,500,000 of
				// 10,000,000 bytes gives 25. One runnable is posted per read.
				final int progress = length > 0 ? (int) (count * 100L / length) : 0;
				handler.post(new Runnable() {
					@Override
					public void run() {
						progressDialog.setProgress(progress);
					}
				});
			}
			// Closing explicitly before ok = true means a failure to flush on close counts as a
			// failed download. The closes in finally then repeat harmlessly.
			out.close();
			in.close();
			conn.disconnect();
			ok = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(out);
			closeQuietly(in);
			if (conn != null) {
				conn.disconnect();
			}
		}
		// Copied into final locals so that the anonymous Runnable can capture them.
		final boolean success = ok;
		final File file = apkFile;
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The dialog is always dismissed, but the installer opens only on success.
				progressDialog.dismiss();
				if (success) {
					installApk(file);
				}
			}
		});
	}

	/**
	 * Null-tolerant close that logs an IOException instead of throwing it, so one failed close
	 * doesn't skip the rest.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void installApk(File apkFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// NEW_TASK lets startActivity work when mContext is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
