/*
 * Shows one category of a member's messages in a paged list, with the category taken from the
 * MsgType JSON in the KEYDATA extra and the unread count shown in the title. onCreate loads the
 * stored user and parses the type, initUI wires the list, and onResume clears the list and fetches
 * page 1; each load-more after that fetches the next page of ten and appends it. Tapping a row
 * opens the order, enquiry or notice screen for its type and, if the row is unread, asks the
 * server to mark it read and lowers the title count. A long press asks for confirmation, deletes
 * the message on the server, then removes the row locally. All three request kinds send data taken
 * from the user read from shared preferences.
 */
package com.pelvavex.activity.message;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.activity.enquiry.EnquiryInfoActivity;
import com.pelvavex.activity.order.OrderInforActivity;
import com.pelvavex.adapter.MsgAdapter;
import com.pelvavex.entity.IntentData;
import com.pelvavex.entity.MsgEntity;
import com.pelvavex.entity.MsgListEntity;
import com.pelvavex.entity.MsgType;
import com.pelvavex.entity.UserEntity;
import com.pelvavex.util.JsonUtil;
import com.pelvavex.view.product.xlist.SlidingDeleteListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 消息列表
 * 
 */
public class MessageInforActivity extends BaseActivity implements SlidingDeleteListView.IXListViewListener,AdapterView.OnItemLongClickListener,AdapterView.OnItemClickListener
{
	private static final String TAG = "MessageInforActivity";
	
	/**
	 * Parsed from the KEYDATA extra. Its comments value ("1", "2" or "3") picks both the title and
	 * the mesType sent to the server, and its unread count is lowered locally as messages are
	 * marked read.
	 */
	private MsgType msgType;//消息类型
	
	
	private SlidingDeleteListView order_msg_List;
	
	private MsgAdapter adapter;
	
	
	private List<MsgEntity> msgList;
	
	
	private TextView title_center;
	
	
	private Handler mHandler;
	
	/**
	 * Stays null when no user JSON is stored, yet the list and read-status requests read its
	 * member id.
	 */
	private UserEntity user;//用户信息
	
	
	/**
	 * 1-based page number sent as pageNum. Load-more raises it before each request, and onResume
	 * sets it back to 1.
	 */
	private int currentPage = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msglist);
		//加载用户信息
		getUserDate();
		
		String value = getIntent().getStringExtra("KEYDATA") ;
		if(value != null && !"".equals(value))
		{
			msgType = JsonUtil.json2Bean(value, MsgType.class);
			if(msgType != null)
			{
				//初始化界面
				initUI();
			}
			
		}
		
		
	}
	
	private void initUI()
	{
		//隐藏应该用不到的按钮
		findViewById(R.id.title_right).setVisibility(View.GONE);
		adapter = new MsgAdapter(this);
		msgList = new ArrayList<MsgEntity>();
		
		findViewById(R.id.title_left).setOnClickListener(this);
		
		title_center = (TextView) findViewById(R.id.title_center);
		
		
		changeCenterTxt();
		
		
		mHandler = new Handler();
		
		order_msg_List = (SlidingDeleteListView) findViewById(R.id.msgList);

		// Only load-more is on: pulling down does nothing, which matches the empty onRefresh, and
		// rows cannot be slid to delete, so deleting goes through the long-press dialog.
		order_msg_List.setPullLoadEnable(true);
		order_msg_List.setPullRefreshEnable(false);
		order_msg_List.setEnableSlidingDelete(false);

		

		adapter.setList(msgList);
		order_msg_List.setAdapter(adapter);

		order_msg_List.setOnItemClickListener(this);
		
		order_msg_List.setOnItemLongClickListener(this);
		
		order_msg_List.setXListViewListener(this);
	}
	
	/**
	  * 功能：改变中央标题
	 */
	private void changeCenterTxt() 
	{
		// Title by type: "2" is orders, "1" enquiries, "3" system notices. A count other than "0"
		// is appended in brackets, e.g. type "2" with count "3" gives 订单消息(3). Any other type
		// leaves the title unchanged.
		String type = msgType.getComments();
		String noReadCount = msgType.getNoReadCount();
		
		//判断未读消息是否大于0
		
		if (type.equals("2")) 
		{
			if(!noReadCount.equals("0"))
			{
				title_center.setText("订单消息" + "(" + noReadCount + ")");
			}
			else {
				title_center.setText("订单消息");
			}
			
		}
		else if (type.equals("1")) 
		{
			if(!noReadCount.equals("0"))
			{
				title_center.setText("询盘消息" + "(" + noReadCount + ")");
			}
			else {
				title_center.setText("询盘消息");
			}
		}
		else if (type.equals("3")) 
		{
			if(!noReadCount.equals("0"))
			{
				title_center.setText("系统公告" + "(" + noReadCount + ")");
			}
			else {
				title_center.setText("系统公告");
			}
		}
	}
	
	/**
	 * 功能：获取用户信息
	 */
	private void getUserDate()
	{
		// Reads the JSON stored under key "USER" in the private "USER" preferences file.
		SharedPreferences sp = getSharedPreferences("USER", MODE_PRIVATE);
		String json_user_inf = sp.getString("USER", null);
		if(json_user_inf != null)
		{
			user = JsonUtil.json2Bean(json_user_inf, UserEntity.class);
		}
	}
	
	/**
	  * 功能：根据消息类型加载消息列表
	  * 
	  * @param msgType 消息类型
	 */
	private void getMsgListByType(String msgType,int pageNum)
	{
		// Asks for one page of ten messages of the given type; the msgType parameter hides the
		// field of the same name. The progress dialog opens in onStart and closes on success or on
		// failure.
		AjaxParams params = new AjaxParams();
		
		params.put("memberId", String.valueOf(user.getMemberId()));
		params.put("mesType", msgType);
		params.put("pageSize", "10");
		params.put("pageNum", String.valueOf(pageNum));
		fh.get("http://api.example/mes/getMsgs", params, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				closeProgressDialog();
			}

			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog(null, "加载中...");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				closeProgressDialog();
				String response = t.toString();
				if(response != null && !"".equals(response))
				{
					MsgListEntity msgListEntity = JsonUtil.json2Bean(response, MsgListEntity.class);
					// Only status "106" adds the page just received to the adapter's list.
					// Any other code leaves the shown list as it was.
					if(msgListEntity.getStatusCode().equals("106"))
					{
						List<MsgEntity> msgList = msgListEntity.getMsgList();
						// Appends rather than replaces, so page 2 lands after page 1; only
						// onResume clears the list.
						adapter.getList().addAll(msgList);
						adapter.notifyDataSetChanged();
					}
				}
			}
			
		});
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.title_left:
			onBackPressed();
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh() 
	{
		
	}

	@Override
	public void onLoadMore() 
	{
		// After a 2-second delay, raises the page and requests it, e.g. after onResume loaded page
		// 1 the first load-more asks for page 2. The footer is stopped right after the request is
		// sent, not when its reply arrives.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() 
			{
				if(msgType != null)
				{
				      currentPage += 1;	
				      getMsgListByType(msgType.getComments(),currentPage);
				}
				order_msg_List.stopRefresh();
				order_msg_List.stopLoadMore();
				order_msg_List.setRefreshTime("");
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id)
	{
		MsgEntity msgEntity = (MsgEntity) parent.getAdapter().getItem(position);
		// The message's own type, not the activity's field, picks the target: "2" opens the order
		// named by orderNo in msgParam, "1" the enquiry named by quoteNO with quoteStart passed as
		// isRead, and "3" passes the whole message serialised as JSON.
		String msgType = msgEntity.getMsgType();
		
		//订单消息类型
		if(msgType.equals("2"))
		{
			//获取订单号
			String msgParam = msgEntity.getMsgParam();
			// An empty msgParam returns here, before the read-status step at the end, so such a
			// message stays unread.
			if(msgParam == null || "".equals(msgParam))
			{
				return;
			}
				
			JsonParser jsonP = new JsonParser();
			JsonElement jsonE = jsonP.parse(msgParam);
			String order = jsonE.getAsJsonObject().get("orderNo").getAsString();
			
			IntentData intentData = new IntentData();
			intentData.setKey("KEYDATA");
			intentData.setValue(order);
			
			startAcitvity(OrderInforActivity.class, intentData);
			
		}
		else if (msgType.equals("1")) 
		{
			//获取询盘ID
			String msgParam = msgEntity.getMsgParam();
			if(msgParam == null || "".equals(msgParam))
			{
				return;
			}
			JsonParser jsonP = new JsonParser();
			JsonElement jsonE = jsonP.parse(msgParam);
			JsonObject jsonObjec = jsonE.getAsJsonObject();
			String quoteNO = jsonObjec.get("quoteNO").getAsString();
			String quoteStart = jsonObjec.get("quoteStart").getAsString();
			
			
			//创建Intent
			Intent intent = new Intent();
			//添加数据
			intent.putExtra("isRead", quoteStart);
			intent.putExtra("quoteId", quoteNO);
			intent.setClass(this, EnquiryInfoActivity.class);
			//执行跳转
			startActivity(intent);
		}
		else if (msgType.equals("3")) 
		{
			
			//系统消息
			String value = JsonUtil.bean2Json(msgEntity);
			
			IntentData intentData = new IntentData();
			intentData.setKey("KEYDATA");
			intentData.setValue(value);
			
			startAcitvity(SystemMsgInfoActivity.class, intentData);
		}
		//判断消息未读状态
		String status = msgEntity.getMsgStatus();
		// Only rows with status "0" send the mark-read request; the target screen has already been
		// started by then.
		if("0".equals(status))
		{
			changeMsgStatus(msgEntity.getMsgId());
		}
		
	}
	
	/**
	  * 功能：改变未读类型
	 */
	private void changeMsgStatus(String msgId)
	{
		// Posts the member and message ids. On status "106" the unread count drops by one and the
		// title is redrawn, e.g. "3" becomes "2", and "1" becomes "0", which drops the bracketed
		// count. A count already at "0" is left as it is.
		AjaxParams params = new AjaxParams();
		
		params.put("memberId", String.valueOf(user.getMemberId()));
		params.put("msgId", msgId);
		
		fh.post("http://api.example/mes/updateMReadStatus", params, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				String response = t.toString();
				if(response != null && !"".equals(response))
				{
					JsonParser jsonP = new JsonParser();
					JsonObject jsonO = jsonP.parse(response).getAsJsonObject();
					String statusCode = jsonO.get("statusCode").getAsString();
					
					//读取成功
					if(statusCode.equals("106"))
					{
						//未读消息个数大于0
						String noReadCount = msgType.getNoReadCount();
						if(!noReadCount.equals("0"))
						{
							int temp = Integer.parseInt(noReadCount);
							temp --;
							msgType.setNoReadCount(String.valueOf(temp));
							
							changeCenterTxt();
						}
					}
				}
			}
			
		});
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,final int position, long id) 
	{
		
		// The row is looked up now and captured for the dialog's callback.
		final MsgEntity msgEntity = (MsgEntity) parent.getAdapter().getItem(position);
		
		new AlertDialog.Builder(this).setMessage("你确定要删除此消息吗？")
		.setPositiveButton("是", new DialogInterface.OnClickListener() {  
		            @Override
					public void onClick(DialogInterface dialog, int which) {
		                dialog.dismiss();
						delMsgByID(msgEntity,position);
		            }
		        })  
		 .setNegativeButton("否", null)
		 .show();
		 // Returning true marks the long press as handled.
		 return true;
	}
	
	
	/**
	 * 功能：删除对应id的消息
	 * 
	 * @param msgEntity 要删除的消息
	 * @param position 消息在列表中的位置（含表头）
	 */
	private void delMsgByID(final MsgEntity msgEntity,final int position)
	{
		// Sends only the message id. On status "106" the row is removed from the adapter's list at
		// position - 1, because position counts the header row; e.g. the first message, at
		// position 1, is index 0.
		AjaxParams params = new AjaxParams();
		params.put("msgId", msgEntity.getMsgId());
		fh.post("http://api.example/mes/deleteMsgById", params, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				closeProgressDialog();
			}

			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog(null, "删除中···");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				closeProgressDialog();
				String response = t.toString();
				if(response != null && !"".equals(response))
				{

					JsonParser jsonP = new JsonParser();
					JsonObject jsonO = jsonP.parse(response).getAsJsonObject();
					String statusCode = jsonO.get("statusCode").getAsString();

					if(statusCode.equals("106"))
					{	
						List<MsgEntity> msgList = adapter.getList();
						msgList.remove(position - 1);
						adapter.notifyDataSetChanged();
					}
					
				}
			}
			
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	    MobclickAgent.onPageStart("消息列表");
	    
	    // Every resume, including the first one after onCreate, clears the shown list and requests
	    // the first page again. This depends on initUI having run.
	    adapter.getList().clear();
	    adapter.notifyDataSetChanged();
	    currentPage = 1;
	    // Uses the type's comments value as mesType, as load-more does.
	    getMsgListByType(msgType.getComments(),currentPage);
	}
	    
	@Override
	public void onPause() {
		super.onPause();
	    MobclickAgent.onPause(this);
	    MobclickAgent.onPageEnd("消息列表");
	}
}
