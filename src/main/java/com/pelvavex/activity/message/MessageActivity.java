package com.pelvavex.activity.message;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.adapter.MessageListAdapter;
import com.pelvavex.entity.IntentData;
import com.pelvavex.entity.MessageBottomListItem;
import com.pelvavex.entity.MsgIndexEntity;
import com.pelvavex.entity.MsgType;
import com.pelvavex.entity.UserEntity;
import com.pelvavex.util.ExitApplication;
import com.pelvavex.util.JsonUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Iterator;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 消息列表界面
 */
public class MessageActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private static final String TAG = "MessageActivity";
	private View headerView;
	private ImageView order_msg_img,enquiry_msg_img,system_msg_img;
	private UserEntity user;
	private ListView listview;
	private TextView msgOrder,msgXunpan,msgSys,dingdannum,xunpannum,xitongnum;
	private LinearLayout emptyll;
	private RelativeLayout order_msg_rel,enquiry_msg_rel,system_msg_rel;
	private MessageListAdapter adapter;
	private List<MsgType> msgTypes;   //消息类型列表
	private MsgIndexEntity msgIndexEntity; //消息列表实体类
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msgmain);
		initUI();
		getUserDate();
	}
	
	private void initUI(){
		headerView = getLayoutInflater().inflate(R.layout.msgmain_top, null);
		((TextView) findViewById(R.id.title_center)).setText("");
		findViewById(R.id.title_right).setVisibility(View.GONE);
		findViewById(R.id.title_left).setOnClickListener(this);
		order_msg_img = (ImageView) headerView.findViewById(R.id.order_msg_img);
		enquiry_msg_img = (ImageView) headerView.findViewById(R.id.enquiry_msg_img);
		system_msg_img = (ImageView) headerView.findViewById(R.id.system_msg_img);
		msgOrder=(TextView) headerView.findViewById(R.id.msgOrder);
		msgXunpan=(TextView) headerView.findViewById(R.id.msgXunpan);
		msgSys=(TextView) headerView.findViewById(R.id.msgSys);
		dingdannum = (TextView) headerView.findViewById(R.id.dingdannum);
		xunpannum = (TextView) headerView.findViewById(R.id.xunpannum);
		xitongnum = (TextView) headerView.findViewById(R.id.xitongnum);
		listview= (ListView) findViewById(R.id.listview);
		listview.addHeaderView(headerView);
		adapter = new MessageListAdapter(this);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		order_msg_rel = (RelativeLayout) headerView.findViewById(R.id.order_msg_rel);
		enquiry_msg_rel = (RelativeLayout) headerView.findViewById(R.id.enquiry_msg_rel);
		system_msg_rel = (RelativeLayout) headerView.findViewById(R.id.system_msg_rel);
		order_msg_rel.setOnClickListener(this);
		enquiry_msg_rel.setOnClickListener(this);
		system_msg_rel.setOnClickListener(this);
		order_msg_rel.setVisibility(View.GONE);
		enquiry_msg_rel.setVisibility(View.GONE);
		system_msg_rel.setVisibility(View.GONE);
		emptyll = (LinearLayout) findViewById(R.id.msg_text_prompt);
		
	}
	
	/*******
	 * 获取登录用户信息
	 * *******/
	private void getUserDate() {
		SharedPreferences shared=getSharedPreferences("USER", MODE_PRIVATE);
		String userInfor=shared.getString("USER", null);
		if(userInfor!=null){
			user=JsonUtil.json2Bean(userInfor, UserEntity.class);
		}
	}

	private void getMsgData() {
		AjaxParams params = new AjaxParams();
		params.put("memberId", String.valueOf(user.getMemberId()));
		fh.configTimeout(3000);
		fh.get("", params, new AjaxCallBack<Object>() {

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						closeProgressDialog();
					}

					@Override
					public void onStart() {
						super.onStart();
						showProgressDialog(null, "");

					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						closeProgressDialog();
						String re = t.toString();
						if(re==null || "".equals(re)){
							return;
						}else{
							msgIndexEntity = JsonUtil.json2Bean(re,MsgIndexEntity.class);
							if(msgIndexEntity.getStatusCode().equals("106")){
								msgTypes = msgIndexEntity.getMsgType();
								if(msgIndexEntity.getImType().size() == 0){
									showMsg("您还没有消息");
									listview.setVisibility(View.GONE);
									emptyll.setVisibility(View.VISIBLE);
								}else{
									adapter.setList(msgIndexEntity.getImType());
								}
								initUIdata();
								
								ExitApplication exitApplication = ExitApplication.getInstance();
								if(redPointShow()){
									if(exitApplication!=null){
										exitApplication.getMainUIHandler().sendEmptyMessage(1000);
									}
								}else{
									if(exitApplication!=null){
										exitApplication.getMainUIHandler().sendEmptyMessage(2000);
									}
								}
							}
						}
					}
				});
	}
    // 判断消息是否红色提示
	private boolean redPointShow() {
		boolean show = false;
		for (MsgType msgType : msgTypes) {
			if(!msgType.getNoReadCount().equals("0")){
				show = true;
				break;
			}
		}
		return show;
	}

	private void initUIdata() {
		String noReadCount,type,title;
		// 1:询盘消息, 2:订单消息, 3:系统消息
		for (MsgType msgType : msgTypes) {
			noReadCount = msgType.getNoReadCount();
			type = msgType.getComments();
			title = msgType.getMsgTitle();
			if(type.equals("2")){
				if(title==null || "".equals(title)){
					title = "你还没有收到消息";
				}
				msgOrder.setText(title);
				msgTypeShowUI(noReadCount, R.drawable.message_order_icon, dingdannum);
			}else if(type.equals("1")){
				if(title==null || "".equals(title)){
					title = "你还没有收到消息";
				}
				msgXunpan.setText(title);
				msgTypeShowUI(noReadCount, R.drawable.message_enquiry_icon, xunpannum);
			}else if(type.equals("3")){
				if(title==null || "".equals(title)){
					title = "你还没有收到消息";
				}
				msgSys.setText(title);
				msgTypeShowUI(noReadCount, R.drawable.message_system_iocn, xitongnum);
			}
		}
		
		adapter.notifyDataSetChanged();
	}
	
	private void msgTypeShowUI(String noReadCount, int imageId, TextView textView){
		int count = Integer.parseInt(noReadCount);
		if(count == 0){
			textView.setVisibility(View.GONE);
		}else{
			textView.setVisibility(View.VISIBLE);
			String num;
			if(count > 99){
				num = "99+";
			}else{
				num = noReadCount;
			}
			textView.setText(num);
		}
	}
	
	/**
     * Creates an {@link BitmapDrawable} with a count on top.
     * 
     * @param id
     *            The resource ID of the icon to draw count on.
     * @param messageNum
     *            The count to draw.
     * @return A {@link BitmapDrawable} with count drawn on top.
     */
    private BitmapDrawable createContactCountIcon(int id, String messageNum) {
    	Bitmap icon = getBitmapFromResources(this, id);
        Resources resources = getResources();
        int iconSize = (int) resources.getDimension(android.R.dimen.app_icon_size);
        Bitmap newIcon = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newIcon);
        Paint iconPaint = new Paint();
        iconPaint.setDither(true);
        iconPaint.setFilterBitmap(true);
        Rect src = new Rect(0, 0, icon.getWidth(), icon.getHeight());
        Rect dst = new Rect(0, 0, iconSize, iconSize);
        canvas.drawBitmap(icon, src, dst, iconPaint);
        
        Paint BGpaint = new Paint();
        BGpaint.setColor(Color.RED);
        BGpaint.setStyle(Paint.Style.FILL_AND_STROKE);
        int cx = iconSize-17;
        int cy = 18;
        int radius = 15;
        canvas.drawCircle(cx, cy, radius, BGpaint);
        
        Paint countPaint = new Paint(Paint.DEV_KERN_TEXT_FLAG);
        countPaint.setColor(Color.WHITE);
        countPaint.setTextSize(20f);
        countPaint.setTypeface(Typeface.DEFAULT_BOLD);

        if (Integer.parseInt(messageNum) > 9) {
            canvas.drawText(String.valueOf(messageNum), iconSize-30, 25, countPaint);
        } else {
            canvas.drawText(String.valueOf(messageNum), iconSize-23, 25, countPaint);
        }

        return new BitmapDrawable(newIcon);
    }
	
    private MsgType getMsgByType(String msgType){
    	MsgType msgSele = null;
    	if(msgTypes==null || msgTypes.isEmpty()){
			return msgSele;
		}
		Iterator<MsgType> iterator = msgTypes.iterator();
		MsgType msg;
		while(iterator.hasNext()){
			msg = iterator.next();
			if(msg.getComments().equals(msgType)){
				msgSele = msg;
				break;
			}
		}
		return msgSele;
    }
    
	/**
	 * Reads a {@link Bitmap} from resources.
	 * 
	 * @param act
	 *            The {@link Context} to get resources.
	 * @param resId
	 *            The identifier for the resource.
	 * @return The {@link Bitmap} for the given resource.
	 */
	public static Bitmap getBitmapFromResources(Context act, int resId) {
		Resources res = act.getResources();
		return BitmapFactory.decodeResource(res, resId);
	}
	

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.title_left:
			finish();
			break;
		case R.id.order_msg_rel:
			onclickView("2");	
			break;
		case R.id.enquiry_msg_rel:
			onclickView("1");
			break;
		case R.id.system_msg_rel:
			onclickView("3");
			break;
		default:
			break;
		}
		
	}
	
	private void onclickView(String type){
		MsgType msgType = getMsgByType(type);
		if(msgType!=null){
			String time = msgType.getCreateTime();
			if(time!=null && !"".equals(time)){
				IntentData intentData = new IntentData();
				intentData.setKey("KEYDATA");
				String value = JsonUtil.bean2Json(msgType);
				intentData.setValue(value);
				startAcitvity(MessageInforActivity.class, intentData);
			}
		}
	}
	
	@Override
	public void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("");
		getMsgData();
	}
	
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("");
	}

	@Override
	protected void onStop() {
		super.onStop();
		ExitApplication exitApplication = ExitApplication.getInstance();
		if(exitApplication!=null && exitApplication.getMainUIHandler()!=null){
			Message message = new Message();
			message.what = 0;
			exitApplication.getMainUIHandler().handleMessage(message);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.setClass (MessageActivity.this, WebActivity.class);
		intent.putExtra("", ((MessageBottomListItem) msgIndexEntity.getImType().get(position-1)).getToMemberId());
		intent.putExtra("mid", ((MessageBottomListItem) msgIndexEntity.getImType().get(position-1)).getMemberId());
		intent.putExtra("title", ((MessageBottomListItem) msgIndexEntity.getImType().get(position-1)).getSenderName());
		startActivity(intent); 
	}
	
	
}
