/*
 * Shows a two-level category tree in an ExpandableListView; picking a child opens
 * ThreeCateActivity for that category and closes this screen. onCreate reads the isSend and
 * isBuySend flags and shows a spinner. It then starts a thread that sleeps one second and posts
 * MyRunnable to the main-thread Handler. MyRunnable creates the CascadeAdaper, attaches the
 * listeners and the swipe handler, and closes the spinner. The expand and collapse listeners call
 * mAdapter, so they depend on MyRunnable having run. Both flags are forwarded unchanged in the
 * intent that starts the next screen.
 */
package com.pelvavex.activity.product;

import android.app.ExpandableListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.pelvavex.R;
import com.pelvavex.adapter.CascadeAdaper;
import com.pelvavex.entity.CateType;
import com.pelvavex.util.ExitApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;

public class CategoryActivity extends ExpandableListActivity implements
		View.OnClickListener {

	public Button leftBtn;
	public Button rightBtn;
	public TextView titleCenter;
	private ExpandableListView expandableListView;
	private CascadeAdaper mAdapter;
	private TextView titleText;
	private Button title_left;
	private TextView title_right;
	private ProgressDialog progressDialog;
	private FinalHttp fh;
	/**
	 * Written by the touch listener: false when a right swipe closes the screen, true for every
	 * other completed gesture.
	 */
	private boolean isNext = true;

	/**
	 * Read from the launching intent (default false) and copied into the ThreeCateActivity intent
	 * in onChildClick.
	 */
	private boolean isSend = false;
	private boolean isBuySend = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Request window without titlebar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.category);

		Intent intent = getIntent();
		isSend = intent.getBooleanExtra("isSend", false);
		isBuySend = intent.getBooleanExtra("isBuySend", false);

		titleText = (TextView) findViewById(R.id.title_center);
		titleText.setText("");
		title_right = (TextView) findViewById(R.id.title_right);
		title_right.setVisibility(View.GONE);

		title_left = (Button) findViewById(R.id.title_left);
		title_left.setOnClickListener(this);

		fh = new FinalHttp();
		// The dialog is shown before the worker thread starts, so it stays visible through the
		// one-second delay until MyRunnable closes it.
		showProgressDialog("", "\ufffd\ufffd\ufffd\ufffd\u03aa\ufffd\ufffd\u016c\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...");

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// The sleep runs off the UI thread so the spinner can draw. If it is
					// interrupted, the trace is printed and the post below still happens.
					Thread.sleep(1000);

				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				handler.post(new MyRunnable());
			}

		}).start();

	}

	/**
	 * Created during construction on the main thread, so it binds to the main looper, and
	 * runnables posted from the worker thread run where view calls are allowed.
	 */
	Handler handler = new Handler();

	class MyRunnable implements Runnable {

		@Override
		public void run() {

			// The adapter exists only after this runnable runs, so the expand and collapse
			// listeners must not fire before it; they are registered below, after the adapter is
			// set.
			mAdapter = new CascadeAdaper(CategoryActivity.this);
			setListAdapter(mAdapter);// adapter assign
			expandableListView = CategoryActivity.this.getExpandableListView();
			// Removing the default group arrow leaves the group icon to the adapter, which the
			// listeners update through setIco.
			expandableListView.setGroupIndicator(null);
			expandableListView
					.setOnGroupCollapseListener(onGroupCollapseListener);
			expandableListView.setOnGroupExpandListener(onGroupExpandListener);
			expandableListView
					.setOnGroupCollapseListener(onGroupCollapseListener);
			expandableListView.setOnGroupExpandListener(onGroupExpandListener);
			expandableListView.setGroupIndicator(null);
			// Clearing the divider is overridden two lines later, so the line_cata drawable is the
			// divider that remains.
			expandableListView.setDivider(null);

			Drawable drawable = CategoryActivity.this.getResources()
					.getDrawable(R.drawable.line_cata);
			expandableListView.setDivider(drawable);
			// context menu
			registerForContextMenu(expandableListView);

			// A swipe to the right within one row closes the screen
			expandableListView.setOnTouchListener(new View.OnTouchListener() {

				float x;
				float y;
				float upx;
				float upy;

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						x = event.getX();
						y = event.getY();
					}
					if (event.getAction() == MotionEvent.ACTION_UP) {
						upx = event.getX();
						upy = event.getY();
						// pointToPosition maps the down and up points to list rows; a swipe counts
						// only when both land on the same row.
						int position1 = ((ExpandableListView) v)
								.pointToPosition((int) x, (int) y);
						int position2 = ((ExpandableListView) v)
								.pointToPosition((int) upx, (int) upy);
						if (position1 == position2) {
							// A negative x - upx means the finger moved right. For example, down
							// at x=100 and up at x=180 gives -80, which is below -50 and finishes
							// the activity.
							if (x - upx < Float.parseFloat("-50")) {
								isNext = false;
								finish();
							} else {
								isNext = true;
							}
						} else {
							isNext = true;
						}
					}
					// Returning false leaves the event unconsumed, so the list still handles taps
					// and scrolling normally.
					return false;
				}
			});
			closeProgressDialog();
		}

	}

	/*
	 * GroupCollapse Listener
	 */
	ExpandableListView.OnGroupCollapseListener onGroupCollapseListener = new ExpandableListView.OnGroupCollapseListener() {

		@Override
		public void onGroupCollapse(int groupPosition) {

			// Keeps the adapter's icon for this group in step with the list's own collapsed state;
			// onGroupExpand does the same with true.
			mAdapter.setIco(false, groupPosition);
		}

	};
	/*
	 * GroupExpand Listener
	 */
	ExpandableListView.OnGroupExpandListener onGroupExpandListener = new ExpandableListView.OnGroupExpandListener() {

		@Override
		public void onGroupExpand(int groupPosition) {
			mAdapter.setIco(true, groupPosition);
		}
	};

	/*
	 * Child Click Listener: opens the sub-category screen for the chosen child.
	 */

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// The group and child positions index straight into the adapter's nested lists, so
		// getCateList must reflect what the list is showing.
		List<ArrayList<CateType>> cateList = mAdapter.getCateList();
		CateType cateType = cateList.get(groupPosition).get(childPosition);

		ExitApplication.getInstance().put("Category", "1");

		Intent intent = new Intent();

		intent.putExtra("cataName", cateType.getName());
		intent.putExtra("code", cateType.getCode());
		// The next level's code length is the child's value plus 3, sent as text; for example, 3
		// becomes "6".
		intent.putExtra("cataCodeLen", String.valueOf(cateType.getCataCodeLen()+3));
		intent.putExtra("isSend", isSend);
		intent.putExtra("isBuySend", isBuySend);
		// finish() only schedules teardown, so the startActivity below still launches
		// ThreeCateActivity, and this screen does not stay on the back stack.
		finish();
		intent.setClass(this, ThreeCateActivity.class);
		startActivity(intent);

		return true;
	}

	protected void showProgressDialog(String title, String message) {
		// The dialog is built once and reused; later calls only replace its title and message
		// before showing it.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
		}

		progressDialog.setTitle(title);
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	public void closeProgressDialog() {
		// Exceptions from cancelling are caught and printed, so the callers, onStop and
		// MyRunnable, are not interrupted.
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// For Back, onKeyUp is invoked, the activity finishes, and true is returned so the default
		// Back handling does not run; other keys go to the default handler.
		super.onKeyUp(keyCode, event);
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		}
		return true;
	}

	@Override
	protected void onStop() {
		// Closing here keeps the spinner from staying attached to a stopped activity, for example
		// when it stops before MyRunnable has run.
		closeProgressDialog();
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;

		}

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
