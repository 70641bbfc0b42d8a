/*
 * A full-width bottom sheet of share targets. The caller's single click listener is attached to
 * all six target rows, so it must tell them apart by view id. Only the cancel button is handled
 * here, by dismissing. Touches on the inflated root are also watched, so that releasing a tap
 * above the panel closes the sheet as well.
 */
package com.pelvavex.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.pelvavex.R;

public class SharePopupWindow extends PopupWindow {

    private Button cancel_share_btn;
    private LinearLayout wechatmoments_click;
    private LinearLayout email_click;
    private LinearLayout wechat_click;
    private LinearLayout shortmessage_click;
    private LinearLayout sinaweibo_click;
    private LinearLayout tencentweibo_click;
    private View mMenuView;

    public SharePopupWindow(Context context, View.OnClickListener itemsOnClick) {
        mMenuView = LayoutInflater.from(context).inflate(R.layout.share_dialog, null);
        email_click = (LinearLayout) mMenuView.findViewById(R.id.email_click);
        wechat_click = (LinearLayout) mMenuView.findViewById(R.id.wechat_click);
        wechatmoments_click = (LinearLayout) mMenuView.findViewById(R.id.wechatmoments_click);
        shortmessage_click = (LinearLayout) mMenuView.findViewById(R.id.shortmessage_click);
        sinaweibo_click = (LinearLayout) mMenuView.findViewById(R.id.sinaweibo_click);
        tencentweibo_click = (LinearLayout) mMenuView.findViewById(R.id.tencentweibo_click);
        cancel_share_btn = (Button) mMenuView.findViewById(R.id.cancel_share_btn);

        cancel_share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             dismiss();
            }
        });
        email_click.setOnClickListener(itemsOnClick); 
        wechat_click.setOnClickListener(itemsOnClick);
        wechatmoments_click.setOnClickListener(itemsOnClick);
        shortmessage_click.setOnClickListener(itemsOnClick);
        sinaweibo_click.setOnClickListener(itemsOnClick);
        tencentweibo_click.setOnClickListener(itemsOnClick);
        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable lets the popup take key input, so the back key closes it.
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        // Dismiss when the user taps above the share panel
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // getTop is measured from the panel's parent while the event y is measured from
                // mMenuView, so the comparison only holds while share_pop_layout sits directly
                // inside the inflated root. Example: with the panel top at 400, a tap released at
                // y 250 dismisses, while one released at 520 does not.
                int height = mMenuView.findViewById(R.id.share_pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes any touch that reaches the root itself, meaning one that
                // no child row or button took.
                return true;
            }
        });

    }

}
