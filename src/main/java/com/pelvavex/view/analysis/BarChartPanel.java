/*
 * Draws a bar chart of a DataSeries: a fixed grid and axes, a two-row label under each slot, a
 * y-axis scale, then one filled bar per series key in that key's color. setSeries stores the data
 * and schedules a redraw. With no series, only the grid and axes are drawn. Drawing sizes come
 * from the display width and a fixed 180 dp height, not from the measured size.
 */
package com.pelvavex.view.analysis;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.pelvavex.activity.anim.DensityUtil;
import com.pelvavex.util.CommonUtil;

import java.text.NumberFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BarChartPanel extends View {

	private DataSeries series;

	public static final int[] platterTable = new int[] {
			0xffff0000,	
			0xff0000ff,	
			0xff00ff00,	
			0xffffff00, 
			0xff00ffff
			};

	private Context mContext;

	public BarChartPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setWillNotDraw(false);
		mContext=context;
	}

	public BarChartPanel(Context context) {
		super(context);
		mContext=context;
	}

	public BarChartPanel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setWillNotDraw(false);
		mContext=context;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measured size is a fixed 3500 x 2000 dp, whatever the parent offers.
		setMeasuredDimension(DensityUtil.dip2px(mContext, 3500),DensityUtil.dip2px(mContext, 2000) );
	}

	public void setSeries(DataSeries series) {
		this.series = series;
		// postInvalidate may be called off the UI thread.
		this.postInvalidate();
	}

	

	@SuppressLint("DrawAllocation")
	@Override
	public void onDraw(Canvas canvas) {
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth()-CommonUtil.dip2px(mContext, 22);
		int height = CommonUtil.dip2px(mContext, 180);
		int yOffset = 60;
		// Grid step example: with height 540 px, aswa = (540 - 70) / 8 = 58. The first grid line
		// sits at 540 - 60 - 58 = 422, and each further line is 58 px higher.
		int aswa=(height - 70)/8;
		Paint myPaint = new Paint();
		myPaint.setColor(0xFF000000);
		myPaint.setStrokeWidth(3.0f);
		myPaint.setTextSize(getFontSize(12));
		for(int i=0; i < 8; i++){	
			canvas.drawLine(67, height - yOffset-((i + 1) * aswa), width +2-40,height - yOffset-((i + 1) * aswa) , myPaint);
		}
		canvas.drawLine(66, height - 2 - yOffset, 67, 2, myPaint);
		canvas.drawLine(67, height - 2 - yOffset, width + 2, height - 2 - yOffset,myPaint);

		if (series == null) {
			getMockUpSeries();
		}
		if (series == null) {
			return;
		}
		
			int count = series.getSeriesCount();
			// Each key gets an equal slot of xUnit pixels, so the series must hold at least one
			// key. With width 1058 and 4 keys, xUnit = (1058 - 160) / 4 = 224.
			int xUnit = (width-160) / count;
			String[] labels = series.getSeriesKeys();
			for (int i = 0; i < labels.length; i++) {
		        String regEx = "[^0-9]";
		        Pattern pattern = Pattern.compile(regEx); 
		        Matcher matcher = pattern.matcher(labels[i]);
		        String aa = labels[i];  
		        String str[] = aa.split("[^0-9]");
		        for (int j = 0; j < str.length; j++) {
				}
		        // Splitting on the last digit group leaves the text around it, and bb[1] is the
		        // text after it. So each label must contain digits followed by a suffix. Example:
		        // "12Week" prints "12" on the first row and "Week" on the second.
		        String bb[] = aa.split(str[str.length-1]);
				canvas.drawText(matcher.replaceAll("").trim(), xUnit * i + 78,
						 height - yOffset + 25, myPaint);
				canvas.drawText(bb[1], xUnit * i + 78,
						 height - yOffset + 45, myPaint);
			}
		    int yUnit=8;
			int unitValue = (height - 80) / yUnit;
			myPaint.setStrokeWidth(3.0f);
			myPaint.setColor(0xFF000000);
			float ymarkers = 250;

			NumberFormat nf = NumberFormat.getInstance();
			nf.setMinimumFractionDigits(0);
			nf.setMaximumFractionDigits(0);
			myPaint.setColor(0xFF000000);
			myPaint.setStyle(Paint.Style.STROKE);
			myPaint.setStrokeWidth(0.0f);
			myPaint.setPathEffect(null);
			// Ten scale marks, 0, 250, ..., 2250, are placed unitValue apart, the same step used
			// for bar heights.
			for (int i = 0; i < 10; i++) {
				float markValue =  ymarkers  * i;
				canvas.drawText(nf.format(markValue), 2, height - 2 - yOffset
						- (unitValue * i), myPaint);
			}
			myPaint.setStyle(Paint.Style.FILL);
			myPaint.setStrokeWidth(0.0f);
			Paint paint = new Paint();
			paint.setColor(0xFF000000);
			paint.setStrokeWidth(2);
			paint.setTextSize(20);
			for (int i = 0; i < labels.length; i++) {

				DataElement data = series.getItems(labels[i]);
				int barWidth = xUnit - 10;
				int startPos = xUnit * i + 70;
				int k = 0;

				myPaint.setColor(data.getColor());
				// Example: a value of 500 with unitValue 57 gives (500 / 250) * 57 = 114 px, which
				// is two scale steps.
				int barHeight = (int) ((data.getValue() / ymarkers) * unitValue);
				
				canvas.drawRect(barWidth	* k+ startPos + 0, height - 2- yOffset - barHeight,
								barWidth	* k + startPos + 0 + barWidth,height - 2
										- yOffset ,myPaint);
			}	 
	}

	public DataSeries getMockUpSeries() {
		return series;
	}

	private int getFontSize(int textSize) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(dm);
		int screenHeight = dm.heightPixels;
		// Scales text with screen height. Example: 12 on a 1920 px tall screen gives 12 * 1920 /
		// 1280 = 18.
		int rate = (int) ((float) (textSize) * screenHeight / 1280.0f);
		return rate;
	}

}
