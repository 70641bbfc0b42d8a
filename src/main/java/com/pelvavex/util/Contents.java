package com.pelvavex.util;

import android.os.Environment;

/** 文件存放路径 */
public class Contents {

	/** 临时（压缩后）图片的目录 */
	public static final String IMAGELINSHIPATHYASUO = Environment.getExternalStorageDirectory()
			+ "/pelvavex/linshi/yasuo";
}
