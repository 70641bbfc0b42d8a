/*
 * Bottom popup with the QR code layout; only its two buttons reach the caller's listener, and
 * btn_cancel dismisses it.
 */
package com.pelvavex.view;

import android.content.Context;
import android.view.View;

import com.pelvavex.R;

/**
 * 二维码底部弹窗：分享（btn_take_photo）、保存（btn_pick_photo）交给调用者的监听，取消关闭弹窗
 */
public class QRCodeWindow extends SelectPicPopupWindow {

	public QRCodeWindow(Context context, View.OnClickListener itemsOnClick) {
		super(context, itemsOnClick, R.layout.qr_code_popup, R.id.btn_take_photo, R.id.btn_pick_photo);
	}
}
