/*
 * Stores one string in a file at the root of external storage and reads it back as UTF-8, with the
 * file name picked by the constructor's which argument (1, 2 or 3). The constructor fixes the path
 * and records once whether storage was mounted. writeSDcard, readSDcard and clear do nothing when
 * it was not, and a later mount is not seen without a new instance. Read and write errors are
 * printed and swallowed.
 */
package com.pelvavex.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.apache.http.util.EncodingUtils;

public class FileSave {
	private Context mContext;
	private int WHICH;
	private String filepath;
	private String fileName;
	private File file;
	private boolean TAG;

	public FileSave(Context context, int which) {
		mContext = context;
		WHICH = which;
		if (WHICH == 1) {
			fileName = "SHOUKUAN";
		} else if (WHICH == 2) {
			fileName = "YONGJING";
		} else if (WHICH == 3) {
			fileName = "SHIMING";
		}
		String rootSDcard = Environment.getExternalStorageDirectory() + "";
		filepath = rootSDcard + File.separator + fileName;
		file = new File(filepath);
		TAG = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 写入SD卡
	 * 
	 * @param str
	 */
	public void writeSDcard(String str) {
		try {
			if (TAG) {
				// Opening without append mode replaces whatever the file held before, so only the
				// latest string is kept.
				FileOutputStream outStream = new FileOutputStream(filepath);
				outStream.write(str.getBytes());
				outStream.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 读取SD卡
	 * 
	 * @return
	 */
	public String readSDcard() {
		// Stays empty when storage was unmounted, the file is absent or reading throws.
		String res = "";
		try {
			if (TAG) {
				if (file.exists()) {
					FileInputStream fin = new FileInputStream(file);
					int length = fin.available();
					byte[] buffer = new byte[length];
					fin.read(buffer);
					fin.close();
					res = EncodingUtils.getString(buffer, "UTF-8");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * 检查文件是否存在
	 * 
	 * @return
	 */
	public boolean ifFileExit() {
		// Unlike the other methods this ignores the mount flag and checks the path directly.
		return file.exists();
	}

	/**
	 * 删除文件
	 */
	public void clear() {
		if (TAG) {
			File file = new File(filepath);
			if (file.exists()) {
				file.delete();
			}
		}
	}
}
