/*
 * Shows a list of placeholder messages: three fixed strings at start, and six more rows labelled
 * "1" to "6" two seconds after each pull-to-refresh or load-more. Each row gets its text and a
 * fixed image, and the last row swaps the short divider for a full-width one. getOrderListData
 * posts a request with an empty memberid and reads the reply's statusCode.
 */
package com.pelvavex.activity.message;

import android.os.Bundle;
import android.os.Handler;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.adapter.BaseAdapterHelper;
import com.pelvavex.adapter.QuickAdapter;
import com.pelvavex.view.product.xlist.SlidingDeleteListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 消息列表
 * 
 */
public class MessageNewActivity extends BaseActivity implements SlidingDeleteListView.IXListViewListener
{
	
	protected static final String TAG = "MessageNewActivity";
	
	private SlidingDeleteListView mListView;
	private List<String> mData = new ArrayList<String>();
	
	private QuickAdapter<String> mAdapter;
	
	/**
	 * Formats the time shown as the refresh time after a pull-to-refresh, e.g. 14:05:09.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
	
	private Handler mHandler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_list);
		
		mListView = (SlidingDeleteListView) findViewById(R.id.listview);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setEnableSlidingDelete(false);
		
		mListView.setXListViewListener(this);
		
		// Fills mData before the adapter is built on it, so the first draw has three rows.
		testData1();
		
		mListView.setAdapter(mAdapter = new QuickAdapter<String>(this, R.layout.message_list_item, mData) {
			@Override
			protected void convert(BaseAdapterHelper helper, String item)
			{
				helper.setText(R.id.tv_titile, item).setImageUrl(R.id.iv, "http://h.hiphotos.baidu.com/image/pic/item/d000baa1cd11728b3018f42bcafcc3cec3fd2c85.jpg");
				
				// 最后一项显示整行分隔线
				if(helper.getPosition() == mAdapter.getCount() - 1 ){
					helper.setVisible(R.id.vline, false);
					helper.setVisible(R.id.vline_match, true);
				}else {
					helper.setVisible(R.id.vline, true);
					helper.setVisible(R.id.vline_match, false);
				}
			}
			
		});
		
	}
	
	
	void testData1(){
		mData.add("订单状态订单状态订单状态订单状态订单状态订单状态订单状态订单状态订单状态订单状态");
		mData.add("订单状态订单状态订单状态订单状态订单状态订单状态订单状态订单状态订单状态订单状态");
		mData.add("订单状态订单状态订单状态订单状态订单状态订单状态订单状态订单状态订单状态订单状态");
	}
	
	
	void testData(){
		// Each call adds the same six labels again, so repeated refreshes repeat them.
		mAdapter.add("1");
		mAdapter.add("2");
		mAdapter.add("3");
		mAdapter.add("4");
		mAdapter.add("5");
		mAdapter.add("6");
	}
	
	/**
	 * 功能：请求发货订单数据
	 */
	public void getOrderListData()
	{
		AjaxParams params = new AjaxParams();
		// The progress dialog opens in onStart and closes on success or on failure.
		params.put("memberid", "");
		fh.post("http://api.example/orders/deliver", params, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				closeProgressDialog();
			}

			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog(null, "加载中···");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				closeProgressDialog();
				String response = t.toString();
				if(response != null)
				{
					JsonParser jsonParser = new JsonParser();
					JsonElement jsonE = jsonParser.parse(response);
					JsonElement element = jsonE.getAsJsonObject().get("statusCode");
					element.getAsString();
				}
			}
			
		});
	}
	
	
	@Override
	public void onRefresh()
	{
		// After 2 seconds, adds the six rows, stops both indicators and stamps the current time as
		// the refresh time.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run()
			{
				testData();
				mListView.stopRefresh();
				mListView.stopLoadMore();
				mListView.setRefreshTime(sdf.format(new Date()));
			}
		}, 2000);
		
		
	}

	@Override
	public void onLoadMore()
	{
		// Same as refresh, except the refresh time is left unchanged.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run()
			{
				testData();
				mListView.stopRefresh();
				mListView.stopLoadMore();
			}
		}, 2000);
	}

	@Override
	public void onScrollListener(int position)
	{
		
	}

	@Override
	public void onScrollListenerBottom()
	{
		
	}
}
