package com.pelvavex.activity.market;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.activity.product.AddProductActivity;
import com.pelvavex.adapter.SettingZhuAdapter;
import com.pelvavex.entity.DownShelf;
import com.pelvavex.entity.UserEntity;
import com.pelvavex.util.JsonUtil;
import com.pelvavex.view.product.OnViewChangeListener;
import com.pelvavex.view.product.xlist.SlidingDeleteListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingZhuActivity extends BaseActivity implements View.OnClickListener, SlidingDeleteListView.IXListViewListener, OnViewChangeListener{

	private Button title_left;
	private TextView title_center,title_right;
	
	private Button go_addp;//跳转到添加产品的按钮
	private LinearLayout show_add_lay;//时候显示添加产品按钮的布局
	
	private TextView submit_zhu;
	
	private SlidingDeleteListView proudet_list;
	private SettingZhuAdapter adapter;
	private List<DownShelf> list=new ArrayList<DownShelf>();
	private String siteId,memberId;
	private Handler mHandler;
	private int total_page,page_num=1;
	private DownShelf product;//最终要制为主打的产品
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setzhu);
		title_center=(TextView)findViewById(R.id.title_center);
		title_center.setText("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
		title_left=(Button)findViewById(R.id.title_left);
		title_left.setOnClickListener(SettingZhuActivity.this);
		title_right=(TextView)findViewById(R.id.title_right);
		title_right.setVisibility(View.GONE);

		
		adapter=new SettingZhuAdapter(SettingZhuActivity.this);
		adapter.setList(list);
		proudet_list=(SlidingDeleteListView)findViewById(R.id.proudet_list);
		proudet_list.setAdapter(adapter);
		proudet_list.setPullLoadEnable(true);
		proudet_list.setPullRefreshEnable(true);
		proudet_list.setEnableSlidingDelete(false);
		proudet_list.setOnItemClickListener(new MyOnItemClick());
		proudet_list.setXListViewListener(SettingZhuActivity.this);
		proudet_list.setOnItemClickListener(new MyOnItemClick());
		show_add_lay=(LinearLayout)findViewById(R.id.show_add_lay);
		submit_zhu=(TextView)findViewById(R.id.submit_zhu);
		submit_zhu.setOnClickListener(SettingZhuActivity.this);
		show_add_lay.setVisibility(View.GONE);
		mHandler = new Handler();
		initData();

	}
	private void initData() {
		showProgressDialog("", "");
		SharedPreferences shared=getSharedPreferences("USER", MODE_PRIVATE);
		String userInfor=shared.getString("USER", null);
		UserEntity user=null;
		if(userInfor!=null){
			user=JsonUtil.json2Bean(userInfor, UserEntity.class);
		}
		if(user!=null){
			memberId=new StringBuilder(String.valueOf(user.getMemberId())).toString();
			siteId=user.getSiteId();
			FinalHttp fh=new FinalHttp();
			fh.configTimeout(50000);
			AjaxParams params=new AjaxParams();
			params.put("memberid", memberId);
			params.put("pageSize","10");
			params.put("siteId",siteId);
			params.put("", "2");
			params.put("currentPage", new StringBuilder(String.valueOf(page_num)).toString());
			fh.get("http://app.shop.example/marketing/getProsToNewOrClear", params, new AjaxCallBack<Object>() {
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					closeProgressDialog();

				}
				@Override
				public void onStart() {
					super.onStart();
				}
				@Override
				public void onSuccess(Object t) {
					String result=t.toString();
					if(result.contains("statusCode") && result.contains("106")){
						JSONArray array=null;
						JSONObject jsonfrist;
						try {
							jsonfrist = new JSONObject(result);
							if("[]".equals(jsonfrist.getString("pros"))){
								array=new JSONArray();
							}else{
								array=jsonfrist.getJSONArray("pros");
							}
							if(jsonfrist.getString("pageNum")!=null){
								total_page=Integer.parseInt(jsonfrist.getString("pageNum"));
							}else{
								total_page=0;
							}
							if(page_num>total_page || array.length()==0){
								proudet_list.setPullLoadEnable(false);
								
							}else{
								proudet_list.setPullLoadEnable(true);
								if(array!=null && array.length()>0){
									for(int i=0;i<array.length();i++){
										JSONObject sellingJson=array.getJSONObject(i);
										DownShelf p=new DownShelf();
										String imgUrl=sellingJson.getString("");
										imgUrl.replaceAll("\"","");
										List<String> stList=new ArrayList<String>();
										if(imgUrl.contains(",")){
											p.setImageUrl(imgUrl.split(",")[0].substring(0,imgUrl.split(",")[0].length()-1));
											for(int j=0;j<imgUrl.split(",").length;j++){
												stList.add(imgUrl.split(",")[j].substring(0,imgUrl.split(",")[j].length()-1));
											}
										}else{
											p.setImageUrl(sellingJson.getString(""));
										}

										p.setTitle(sellingJson.getString("name"));
										p.setProId(sellingJson.getString(""));
										p.setStockNum(sellingJson.getString("store"));
										String falg=sellingJson.getString("featuredType");
										p.setProPric(sellingJson.getString("priceMin"));
										if("1".equals(falg)){
											p.setIszhu(1);
										}else{
											p.setIszhu(0);
										}
										p.setUnit(sellingJson.getString("unit"));
										list.add(p);
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}finally{
							if(list.size()>0){
								show_add_lay.setVisibility(View.GONE);
								submit_zhu.setVisibility(View.VISIBLE);
								proudet_list.setVisibility(View.VISIBLE);
							}else{
								submit_zhu.setVisibility(View.INVISIBLE);
								show_add_lay.setVisibility(View.VISIBLE);
								proudet_list.setVisibility(View.GONE);
								go_addp=(Button)findViewById(R.id.go_addp);//跳转到添加产品
								go_addp.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										startAcitvity(AddProductActivity.class,null);
									}
								});
							}
							adapter.notifyDataSetChanged();
							closeProgressDialog();
						}
					}else{
						Toast.makeText(SettingZhuActivity.this, "", 2000).show();
						closeProgressDialog();
					}
				}
			});
		}
	}
	/**
	 * 
	 * 函数介绍:将所选产品设置为主打
	 */
	private void setZhuDa(DownShelf p){
		if(p==null){
			closeProgressDialog();
			Toast.makeText(SettingZhuActivity.this, "", 2000).show();
		}else{
			FinalHttp fh=new FinalHttp();
			fh.configTimeout(3000);
			AjaxParams params=new AjaxParams();
			params.put("memberid", memberId);
			params.put("supplyid", p.getProId());
			if(p.getIszhu()==1){
				params.put("opper", "1");
			}else{
				params.put("opper", "-1");
			}
			fh.get("http://app.shop.example/goods/setProMarket", params, new AjaxCallBack<Object>() {
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					closeProgressDialog();
				}
				@Override
				public void onStart() {
					super.onStart();
					showProgressDialog("", "");
				}
				@Override
				public void onSuccess(Object t) {
					String result=t.toString();
					if(result.contains("statusCode") && result.contains("106")){
						adapter.notifyDataSetChanged();
					}else{
						Toast.makeText(SettingZhuActivity.this, "", 2000).show();
					}
					closeProgressDialog();
					finish();
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.submit_zhu:
			showProgressDialog("", "");
			setZhuDa(product);//设置主打
			break;
		default:
			break;
		}
	}
	/**
	 * 
	 * 类描述:获取主打的商品ID
	 */
	private class MyOnItemClick implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			for(int j=0;j<list.size();j++){
				DownShelf p=list.get(j);
				if(p.getIszhu()==1){
					p.setIszhu(0);
				}
			}
			DownShelf product=list.get(position-1);
			product.setIszhu(1);
			SettingZhuActivity.this.product=product;
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				page_num++;
				initData();
				onLoad();
			}
		}, 2000);
	}
	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				list=new ArrayList<DownShelf>();
				adapter.setList(list);
				page_num=1;
				initData();
				onLoad();
			}
		}, 2000);
	}
	private void onLoad() {
		proudet_list.stopRefresh();
		proudet_list.stopLoadMore();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onScrollListener(int oldScrollY) {
	}
	@Override
	public void onScrollListenerBottom() {
	}
	@Override
	public void OnViewChange(int view) {
		
	}
	

}
