/*
 * Draws one or more integer series as coloured polylines over six horizontal grid lines, with
 * labels along the bottom. onMeasure widens the view with the number of columns and, when a
 * WindowManager is set, the display width; onDraw scales every series against one shared maximum
 * rounded up to a multiple of five. Setters for labels or data request layout and a redraw, since
 * both can change the width.
 */
package com.pelvavex.view.analysis;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 折线图：底部为时间标签，每条数据一条折线，可显示纵坐标和各点数值
 */
public class LineView extends View {

	/**
	 * Series colours by index, cycling: a third series reuses the first colour.
	 */
	private static final int[] COLORS = { 0xff2196f3, 0xffff9800 };

	protected Context myContext;
	/**
	 * Optional; when set, the view is at least as wide as the default display.
	 */
	protected WindowManager manage;
	protected boolean showYCoordinate;
	/** 1：在每个点上方显示数值 */
	protected int showPopup;
	protected List<String> bottomTextList = new ArrayList<String>();
	/**
	 * Each inner list is one series; point i of every series sits in column i.
	 */
	protected List<List<Integer>> dataLists = new ArrayList<List<Integer>>();
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LineView(Context context) {
		super(context);
		myContext = context;
	}

	public LineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		myContext = context;
	}

	public void setMyContext(Context myContext) {
		this.myContext = myContext;
	}

	public void setManage(WindowManager manage) {
		this.manage = manage;
	}

	public void setShowYCoordinate(boolean showYCoordinate) {
		this.showYCoordinate = showYCoordinate;
		invalidate();
	}

	public void setBottomTextList(List<String> bottomTextList) {
		this.bottomTextList = bottomTextList;
		requestLayout();
		invalidate();
	}

	public void setDataList(List<Integer> dataList) {
		dataLists = new ArrayList<List<Integer>>();
		dataLists.add(dataList);
		requestLayout();
		invalidate();
	}

	/**
	 * Converts dp to pixels through myContext, so it must be non-null before measuring or drawing.
	 */
	private float dp(float v) {
		return v * myContext.getResources().getDisplayMetrics().density;
	}

	/**
	 * The column count is the longest of the label list and all series, so labels and points line
	 * up by index.
	 */
	private int pointCount() {
		int n = bottomTextList.size();
		for (List<Integer> data : dataLists) {
			n = Math.max(n, data.size());
		}
		return n;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 50 dp per column, e.g. 12 columns at density 2 give 1200 px.
		int width = Math.max(getSuggestedMinimumWidth(), (int) (pointCount() * dp(50)));
		if (manage != null) {
			width = Math.max(width, manage.getDefaultDisplay().getWidth());
		}
		// An exact width from the parent overrides both minimums.
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
			width = MeasureSpec.getSize(widthMeasureSpec);
		}
		int height = (int) dp(200);
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int n = pointCount();
		// The wider left margin leaves room for the y-axis numbers.
		float left = showYCoordinate ? dp(40) : dp(10);
		float top = dp(20);
		float bottom = getHeight() - dp(24);
		int max = 1;
		for (List<Integer> data : dataLists) {
			for (Integer v : data) {
				max = Math.max(max, v);
			}
		}
		// Rounds up to a multiple of five so the five grid steps are whole numbers, e.g. a largest
		// value of 23 gives 25 with labels 0, 5, 10, 15, 20, 25; starting from 1 keeps max above
		// zero for the division below.
		max = (max + 4) / 5 * 5;
		paint.setTextSize(dp(11));
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setStrokeWidth(1);
		for (int i = 0; i <= 5; i++) {
			float y = bottom - (bottom - top) * i / 5;
			paint.setColor(0xffdddddd);
			canvas.drawLine(left, y, getWidth(), y, paint);
			if (showYCoordinate) {
				paint.setColor(0xff666666);
				canvas.drawText(String.valueOf(max * i / 5), dp(4), y + dp(4), paint);
			}
		}
		// The grid is drawn even with no data; columns need n above zero to divide the width.
		if (n == 0) {
			return;
		}
		// Each column is step wide and points sit at column centres, hence i + 0.5.
		float step = (getWidth() - left) / n;
		paint.setColor(0xff666666);
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < bottomTextList.size(); i++) {
			canvas.drawText(bottomTextList.get(i), left + step * (i + 0.5f), getHeight() - dp(6), paint);
		}
		paint.setStrokeWidth(dp(2));
		for (int s = 0; s < dataLists.size(); s++) {
			List<Integer> data = dataLists.get(s);
			paint.setColor(COLORS[s % COLORS.length]);
			float lastX = 0, lastY = 0;
			for (int i = 0; i < data.size(); i++) {
				float x = left + step * (i + 0.5f);
				// Zero lands on the bottom line and max on the top one, e.g. with max 25 a value
				// of 10 sits 40% of the way up.
				float y = bottom - (bottom - top) * data.get(i) / max;
				if (i > 0) {
					canvas.drawLine(lastX, lastY, x, y, paint);
				}
				canvas.drawCircle(x, y, dp(3), paint);
				if (showPopup == 1) {
					// Values use the series colour and the centred alignment set for the labels.
					canvas.drawText(String.valueOf(data.get(i)), x, y - dp(6), paint);
				}
				lastX = x;
				lastY = y;
			}
		}
	}
}
