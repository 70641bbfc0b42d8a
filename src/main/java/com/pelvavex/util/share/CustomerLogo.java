package com.pelvavex.util.share;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 定义九宫格点击响应动作类。
 */
public class CustomerLogo {
	/** 图标 */
	public Bitmap logo;
	/** 标题 */
	public String label; 
	/** 点击响应动作 */
	public View.OnClickListener listener;
}
