/*
 * A small drop-down menu of four text actions, all of whose clicks go to the caller's single
 * listener, which must tell them apart by view id. It sizes itself from the activity's display
 * width and closes on an outside touch.
 */
package com.pelvavex.view.product;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelvavex.R;

@SuppressWarnings("deprecation")
public class UtilsPopWindow extends PopupWindow {

	private TextView reset_go;
	private TextView down_pro;
	private TextView brow_pro;
	private TextView share_pro;
	private View conentView;

	public UtilsPopWindow(final Activity context, View.OnClickListener itemsOnClick) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.add_popup_dialog, null);
		reset_go = (TextView) conentView.findViewById(R.id.reset_go);
		down_pro = (TextView) conentView.findViewById(R.id.down_pro);
		brow_pro = (TextView) conentView.findViewById(R.id.brow_pro);
		share_pro = (TextView) conentView.findViewById(R.id.share_pro);
		reset_go.setOnClickListener(itemsOnClick);
		down_pro.setOnClickListener(itemsOnClick);
		brow_pro.setOnClickListener(itemsOnClick);
		share_pro.setOnClickListener(itemsOnClick);

		context.getWindowManager().getDefaultDisplay().getHeight();
		int w = context.getWindowManager().getDefaultDisplay().getWidth();
		this.setContentView(conentView);
		// Integer width example: for a 1080 px display, 1080 / 2 - 1080 / 4 = 540 - 270 = 270 px,
		// about a quarter of the screen.
		this.setWidth(w / 2 - w / 4);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		// Being focusable and outside-touchable lets a tap outside the popup, or the back key,
		// dismiss it.
		this.setOutsideTouchable(true);
		this.update();
		// A zero color gives a transparent background behind the menu layout.
		ColorDrawable dw = new ColorDrawable(0x000000000);
		this.setBackgroundDrawable(dw);
		this.setAnimationStyle(R.style.AnimationPreview);
		LinearLayout layout = (LinearLayout) conentView
				.findViewById(R.id.add_task_layout);

	}

}
