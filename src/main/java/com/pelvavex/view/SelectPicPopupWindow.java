/*
 * Full-width bottom popup inflated from a layout, where the given button ids forward clicks to the
 * caller's listener and btn_cancel dismisses it. The public constructor uses the picture-choosing
 * layout with three buttons; subclasses pass their own layout and ids.
 */
package com.pelvavex.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.pelvavex.R;

/**
 * 底部选图弹窗：拍照、相册、我的图片交给调用者的监听，取消关闭弹窗
 */
public class SelectPicPopupWindow extends PopupWindow {

	public SelectPicPopupWindow(Context context, View.OnClickListener itemsOnClick) {
		this(context, itemsOnClick, R.layout.select_pic_popup, R.id.btn_take_photo, R.id.btn_pick_photo, R.id.btn_my_photo);
	}

	/** 同样的底部弹窗，换一个布局：buttons 交给调用者的监听，btn_cancel 关闭弹窗 */
	protected SelectPicPopupWindow(Context context, View.OnClickListener itemsOnClick, int layout, int... buttons) {
		View menuView = LayoutInflater.from(context).inflate(layout, null);
		for (int id : buttons) {
			// Each id passed must exist in the layout, or findViewById returns null and this call
			// throws.
			menuView.findViewById(id).setOnClickListener(itemsOnClick);
		}
		// The layout must also contain btn_cancel.
		menuView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(menuView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable so the popup receives key and touch input while shown.
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottom);
		// The ARGB value 0xb0000000 is mostly opaque black behind the menu.
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}
}
