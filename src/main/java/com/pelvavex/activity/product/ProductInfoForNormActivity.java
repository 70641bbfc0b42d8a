/*
 * Shows one supplied product with its list of up to five price specifications and lets the seller
 * add, edit or delete specs, toggle listing and recommendation, preview the product and share its
 * link. onCreate binds the header views and calls initUI, which starts an asynchronous GET whose
 * callback fills normList, the share fields, the image and the two checkboxes. Add and edit are
 * done in other activities that report back through a NormUIHandle registered on the
 * ExitApplication singleton. That handler and the long-press delete both change normList and then
 * call updateProNorm, which posts the whole list to the server. The two checkbox listeners send
 * their own requests keyed by memberId and proId.
 */
package com.pelvavex.activity.product;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.adapter.NormlistAdapter;
import com.pelvavex.entity.Norm;
import com.pelvavex.entity.UserEntity;
import com.pelvavex.util.ExitApplication;
import com.pelvavex.util.JsonUtil;
import com.pelvavex.view.SharePopupWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductInfoForNormActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView title_center;
	private TextView title_right;
	private Button title_left;
	private CheckBox norm_tui_is;
	private CheckBox norm_jia_type;
	private RelativeLayout norm_tui_rel;
	private ListView norm_list;
	private NormlistAdapter adapter;
	/**
	 * Backing list for the ListView. The same instance is handed to the adapter, so changing it
	 * and then calling notifyDataSetChanged redraws the rows. The add paths keep it at five
	 * entries or fewer.
	 */
	private List<Norm> normList;
	private LinearLayout click_add_norm;
	private TextView pro_info_dips;
	/**
	 * Supply id read from the launching intent in initUI and sent as supplyid in every request
	 * this screen makes.
	 */
	private String proId;
	private ImageView product_show_img;
	private ImageButton brow_produrt;
	private ImageButton share_product;
	private String imageUrl;
	private RelativeLayout shangjia_time;
	private TextView text_norm_line;
	private String isShop;// 1为推荐 0为没推荐
	/**
	 * Logged-in user's member id in string form, sent as memberid by the update requests and used
	 * in the share link.
	 */
	private String memberId;
	private SharePopupWindow menuWindow;
	/**
	 * Row position last tapped. NormUIHandle overwrites this index for edit messages, so it is set
	 * before ProductNormUpdate is started.
	 */
	private int cliclNormNum;
	/**
	 * Guard for the checkbox listeners. While it is 1, the recommend listener swallows one change
	 * by resetting it to 0, and the shelf listener sends nothing.
	 */
	private int isForPro = 0;
	/**
	 * When the intent passes 1, the listing and recommend controls are hidden after the product
	 * has loaded.
	 */
	private int isDownSelf = 0;
	// 分享邀请使用
	private String share_title;
	private String share_url;
	private String share_imgUrl;
	/**
	 * This handler is created with the activity on the main thread, so posting the runnable shows
	 * the toast there from whichever thread the share callback arrives on.
	 */
	Handler shareHandler = new Handler();
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			Toast.makeText(ProductInfoForNormActivity.this,
					"", 2000)
					.show();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pro_info_norm);
		ExitApplication exit = ExitApplication.getInstance();
		exit.addActivity(this);
		title_center = (TextView) findViewById(R.id.title_center);
		title_center.setText("");
		title_right = (TextView) findViewById(R.id.title_right);
		title_right.setVisibility(View.GONE);
		title_left = (Button) findViewById(R.id.title_left);
		title_left.setOnClickListener(this);
		brow_produrt = (ImageButton) findViewById(R.id.brow_produrt);
		brow_produrt.setOnClickListener(this);
		share_product = (ImageButton) findViewById(R.id.share_product);
		share_product.setOnClickListener(this);
		imageUrl = getIntent().getStringExtra("imageUrl");
		product_show_img = (ImageView) findViewById(R.id.product_show_img);
		isShop = getIntent().getStringExtra("isShop");
		norm_tui_is = (CheckBox) findViewById(R.id.norm_tui_is);
		norm_tui_is.setOnCheckedChangeListener(new NormTuiChangedListener());
		norm_tui_rel = (RelativeLayout) findViewById(R.id.norm_tui_rel);
		norm_jia_type = (CheckBox) findViewById(R.id.norm_jia_type);
		norm_jia_type
				.setOnCheckedChangeListener(new NormUpShelfChangeListener());
		// Read before initUI so the guard is already in effect when the load callback sets the
		// checkboxes from server data.
		isForPro = getIntent().getIntExtra("", 0);
		isDownSelf = getIntent().getIntExtra("isDownself", 0);
		shangjia_time = (RelativeLayout) findViewById(R.id.shangjia_time);
		text_norm_line = (TextView) findViewById(R.id.text_norm_line);
		// Runs last because the load callback touches the views found above.
		initUI();
	}

	private void initUI() {
		// 初始化各个控件
		FinalHttp fh = new FinalHttp();
		// Timeout of 3000 ms for this request.
		fh.configTimeout(3000);
		AjaxParams params = new AjaxParams();
		proId = getIntent().getStringExtra("");
		SharedPreferences sharedPreferences = getSharedPreferences("USER",
				Context.MODE_PRIVATE);
		// The user profile is kept as JSON under the "USER" key and turned back into a UserEntity,
		// whose member id is then turned into a string.
		String userInfor = sharedPreferences.getString("USER", null);
		UserEntity user = null;
		if (userInfor != null) {
			user = JsonUtil.json2Bean(userInfor, UserEntity.class);
		}
		memberId = user.getMemberId() + "";
		params.put("supplyid", proId);
		// The request is issued before normList, pro_info_dips, click_add_norm and adapter are
		// assigned further down. The callbacks use those fields, so they depend on being delivered
		// after initUI has returned.
		fh.get("http://dpt3.app.shop.example/goods/getProSupplyDetail", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						closeProgressDialog();
						Toast.makeText(
								ProductInfoForNormActivity.this,
								"",
								2000).show();

					}

					@Override
					public void onStart() {
						super.onStart();
						showProgressDialog("", "");
					}

					@Override
					public void onSuccess(Object t) {
						String result = t.toString();
						// A reply counts as success only when its raw text contains both
						// "statusCode" and "106". Any other reply shows a toast and closes the
						// screen.
						if (result.contains("statusCode")
								&& result.contains("106")) {
							try {
								JSONObject jsonObject = new JSONObject(result);
								String dips = jsonObject.getString("name");
								String tuiNum = jsonObject.getString("tuiJianNum");
								// Names longer than 22 characters are cut to their first 21 plus
								// "...", so a 30-character name is shown as 24 characters. The
								// share title below keeps the full name.
								if(dips!=null&&dips.length()>22){
									dips = dips.substring(0, 21)+"...";
								}
								pro_info_dips.setText(dips);
								share_imgUrl = imageUrl;
								share_title = jsonObject.getString("name");
								// The share link is built from the member id and the supply id, so
								// each seller shares a link of their own.
								share_url = "http://dpt.app.shop.example/product/" + memberId
										+ "/" + proId;
								String isShangjia = jsonObject
										.getString("pro_status");
								// The image loader uses one thread and a 10 MiB disk cache (10 *
								// 1024 * 1024 = 10485760 bytes) in the app's files directory, and
								// shows the launcher icon until the image arrives.
								FinalBitmap fb = FinalBitmap
										.create(ProductInfoForNormActivity.this);
								fb.configBitmapLoadThreadSize(1);
								fb.configDiskCachePath(getFilesDir().toString());
								fb.configDiskCacheSize(10 * 1024 * 1024);
								fb.configLoadingImage(R.drawable.ic_launcher);
								fb.display(product_show_img, imageUrl);
								JSONArray jsonArray = jsonObject
										.getJSONArray("priceInterval");
								Norm norm;
								JSONObject normJson;
								// Each priceInterval element becomes one Norm: Standard gives the
								// name, Price the price and Stock the stock. Titles are numbered
								// from 1 in array order.
								for (int i = 0; i < jsonArray.length(); i++) {
									normJson = jsonArray.getJSONObject(i);
									norm = new Norm();
									norm.setNormTitle("\ufffd\ufffd\ufffd" + (i + 1) + " :");
									norm.setNormName(normJson
											.getString("Standard"));
									norm.setNormPic(normJson.getString("Price"));
									norm.setNormStock(normJson
											.getString("Stock"));
									normList.add(norm);
								}

								// With exactly five specs loaded the add button is hidden. onClick
								// also refuses to add once five are present.
								if(normList.size()==5){
									click_add_norm.setVisibility(View.INVISIBLE);
								}
								
								// When pro_status is "1" the listing box is checked and the
								// recommend box follows isShop. A tuiJianNum of "1" locks a
								// checked box and "12" unlocks an unchecked one. Any other
								// pro_status hides the recommend row.
								if ("1".equals(isShangjia)) {
									norm_jia_type.setChecked(true);
									// 是否上架
									if ("1".equals(isShop)) {
										// 是否为推荐商品
										norm_tui_is.setChecked(true);
										if("1".equals(tuiNum)){
											norm_tui_is.setEnabled(false);
										}
									} else {
										norm_tui_is.setChecked(false);
										if("12".equals(tuiNum)){
											norm_tui_is.setEnabled(true);
										}
									}
								} else {
									norm_tui_rel
											.setVisibility(View.INVISIBLE);
								}
								// Cleared so that later changes the user makes to the checkboxes
								// reach the server.
								isForPro = 0;
							} catch (JSONException e) {
								e.printStackTrace();
							} finally {
								// The finally block also runs when parsing fails, so the progress
								// dialog is closed and the list shows whatever specs were parsed
								// before the error.
								if (isDownSelf == 1) {
									shangjia_time.setVisibility(View.INVISIBLE);
									norm_jia_type
											.setVisibility(View.INVISIBLE);
									norm_tui_is.setVisibility(View.INVISIBLE);
									text_norm_line
											.setVisibility(View.INVISIBLE);
								}
								adapter.notifyDataSetChanged();
								closeProgressDialog();
							}

						} else {
							Toast.makeText(
									ProductInfoForNormActivity.this,
									"", 2000)
									.show();
							finish();

						}

					}
				});

		normList = new ArrayList<Norm>();
		pro_info_dips = (TextView) findViewById(R.id.pro_info_dips);
		pro_info_dips.setText("");
		click_add_norm = (LinearLayout) findViewById(R.id.click_add_norm);
		click_add_norm.setOnClickListener(this);
		norm_list = (ListView) findViewById(R.id.norm_list);
		adapter = new NormlistAdapter(this);
		adapter.setNormList(normList);
		norm_list.setAdapter(adapter);
		norm_list
				.setOnItemLongClickListener(new NornLongClickListener());
		norm_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Sends the tapped spec's fields and the product name to ProductNormUpdate. It
				// registers a fresh NormUIHandle on the singleton so that the edit result returns
				// to this instance and to this row.
				Norm norm = normList.get(position);
				if(norm!=null){
				Intent intent = new Intent();
				intent.putExtra("normTitle", norm.getNormTitle());
				intent.putExtra("normName", norm.getNormName());
				intent.putExtra("", norm.getNormPic());
				intent.putExtra("normStock", norm.getNormStock());
				intent.putExtra("", pro_info_dips.getText().toString());
				cliclNormNum = position;
				ExitApplication exitApplication = ExitApplication.getInstance();
				exitApplication.setNormUIHandle(new NormUIHandle());
				intent.setClass(ProductInfoForNormActivity.this,
						ProductNormUpdate.class);
				startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.click_add_norm:
			// A NormUIHandle is registered before AddProductNormActivity starts so that the new
			// spec is appended here. At five specs a toast is shown instead.
			if (normList.size() < 5) {
				ExitApplication exitApplication = ExitApplication.getInstance();
				exitApplication.setNormUIHandle(new NormUIHandle());
				Intent intent = new Intent();
				intent.putExtra("title", pro_info_dips.getText().toString());
				intent.setClass(this, AddProductNormActivity.class);
				startActivity(intent);
			} else {
				Toast.makeText(this,
						"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", 2000).show();
			}
			break;
		case R.id.share_product:
			showImageUI();
			break;
		case R.id.brow_produrt:
			// The preview screen gets only the supply id and loads the rest itself.
			Intent intent = new Intent();
			intent.putExtra("supplyid", proId);
			intent.setClass(this, ProductPreviewActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	// 分享UI
	public void showImageUI() {
		// The popup shows at the bottom of the screen, centred horizontally, and sends its button
		// clicks to showImageUIListener.
		menuWindow = new SharePopupWindow(this, new showImageUIListener());
		menuWindow.showAtLocation((View) this.findViewById(R.id.share_product),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Each share button builds its message from share_title, share_url and share_imgUrl, which the
	 * load callback fills. Every ShareSDK branch uses share type 4 and then dismisses the popup.
	 * Only the Sina Weibo branch sets a result listener, which posts the completion toast.
	 */
	class showImageUIListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.email_click:
				// 邮件
				Intent email = new Intent(Intent.ACTION_SEND);

				// The email goes out through ACTION_SEND with a chooser, and its body is the title
				// and link joined by "-". For a product named Tea the body reads "Tea-" followed
				// by the link.
				email.setType("plain/text");

				String[] emailReciver = new String[] { "", "" };

				String emailSubject = "";

				String emailBody = share_title + "-" + share_url;

				email.putExtra(android.content.Intent.EXTRA_EMAIL, emailReciver);

				email.putExtra(android.content.Intent.EXTRA_SUBJECT,
						emailSubject);

				email.putExtra(android.content.Intent.EXTRA_TEXT, emailBody);
 
				startActivity(Intent.createChooser(email,
						""));
				menuWindow.dismiss();
				break;
			case R.id.tencentweibo_click:
				Platform.ShareParams tencentWeibo = new Platform.ShareParams();
				tencentWeibo.setText(share_title);
				Platform urlWeibo = ShareSDK.getPlatform(
						ProductInfoForNormActivity.this, TencentWeibo.NAME);
				tencentWeibo.setShareType(4);
				tencentWeibo
						.setImageUrl(share_imgUrl);
				tencentWeibo
						.setUrl(share_url);
				urlWeibo.share(tencentWeibo);
				menuWindow.dismiss();
				break;
			case R.id.sinaweibo_click:
				Platform.ShareParams sinaWeiboShare = new Platform.ShareParams();
				sinaWeiboShare.setText(share_title);
				Platform sinaWeibo = ShareSDK.getPlatform(
						ProductInfoForNormActivity.this, SinaWeibo.NAME);
				sinaWeiboShare.setShareType(4);
				sinaWeiboShare
						.setImageUrl(share_imgUrl);
				sinaWeiboShare
						.setUrl(share_url);
				sinaWeibo.setPlatformActionListener(new PlatformActionListener() {
					@Override
					public void onError(Platform arg0, int arg1, Throwable arg2) {
					}

					@Override
					public void onComplete(Platform arg0, int arg1,
							HashMap<String, Object> arg2) {
						shareHandler.post(runnable);
					}

					@Override
					public void onCancel(Platform arg0, int arg1) {
					}
				});
				sinaWeibo.share(sinaWeiboShare);
				menuWindow.dismiss();
				break;
			case R.id.shortmessage_click:
				// 设置分享内容
				Platform.ShareParams qqShare = new Platform.ShareParams();
				qqShare.setTitle("");
				qqShare.setText(share_title);
				// 以QQ好友进行分享
				Platform qqZone = ShareSDK
						.getPlatform(ProductInfoForNormActivity.this,
								QQ.NAME);
				qqShare.setShareType(4);
				qqShare.setImageUrl(share_imgUrl);
				qqShare.setUrl(share_url);
				qqZone.share(qqShare);
				menuWindow.dismiss();
				break;
			case R.id.wechatmoments_click:
				// 微信朋友圈
				Platform.ShareParams weChatMoment = new Platform.ShareParams();
				weChatMoment.setText("");
				weChatMoment.setTitle(share_title);
				// 选择朋友圈分享
				Platform weChatMoments = ShareSDK
						.getPlatform(ProductInfoForNormActivity.this,
								WechatMoments.NAME);
				weChatMoment.setShareType(4);
				weChatMoment
						.setImageUrl(share_imgUrl);
				weChatMoment
						.setUrl(share_url);
				weChatMoments.share(weChatMoment);
				menuWindow.dismiss();
				break;
			case R.id.wechat_click:
				// 微信
				Platform.ShareParams weChatShare = new Platform.ShareParams();
				weChatShare.setTitle(share_title);
				weChatShare.setText("");
				// 选择微信好友分享
				Platform weChat = ShareSDK
						.getPlatform(ProductInfoForNormActivity.this,
								Wechat.NAME);
				weChatShare.setShareType(4);
				weChatShare.setImageUrl(share_imgUrl);
				weChatShare.setUrl(share_url);
				weChat.share(weChatShare);
				menuWindow.dismiss();
				break;
			case R.id.share_product:
				showImageUI();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Receives results from the add and edit screens. The "data" string holds name, price and
	 * stock separated by '#', so none of the three fields may contain '#'. For example "Red#12#30"
	 * gives the name Red, price 12 and stock 30. A what of 1 appends a new spec numbered size + 1,
	 * and any other value overwrites the spec at cliclNormNum. Both cases then resend the full
	 * list.
	 */
	public final class NormUIHandle extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String[] strs = msg.getData().getString("data").split("#");
			if (msg.what == 1) {
				Norm norm = new Norm();
				norm.setNormName(strs[0]);
				norm.setNormPic(strs[1]);
				norm.setNormStock(strs[2]);
				norm.setNormTitle("\ufffd\ufffd\ufffd" + (normList.size() + 1) + ":");
				normList.add(norm);
				// Reaching five specs hides the add button, the same as after loading.
				if(normList.size()==5){
					click_add_norm.setVisibility(View.INVISIBLE);
				}
			} else {
				Norm norm = normList.get(cliclNormNum);
				norm.setNormName(strs[0]);
				norm.setNormPic(strs[1]);
				norm.setNormStock(strs[2]);
				normList.set(cliclNormNum, norm);
			}
			updateProNorm(normList);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng page and session tracking. This call is paired with the calls in onPause.
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("");
	}

	// 是否推荐到店铺首页
	class NormTuiChangedListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Swallows the first change after the guard was set, then clears it so that later
			// changes send a request.
			if (isForPro == 1) {
				isForPro = 0;
			} else {
				FinalHttp fh = new FinalHttp();
				fh.configTimeout(3000);
				AjaxParams params = new AjaxParams();
				params.put("memberid", memberId);
				params.put("supplyid", proId);
				// Sends 1 when the box is checked and 0 when it is unchecked. A reply without
				// "statusCode" and "106" shows a toast.
				if (isChecked) {
					params.put("", "1");
				} else {
					params.put("", "0");
				}
				fh.post("http://dpt3.app.shop.example/goods/recommendOp",
						params, new AjaxCallBack<Object>() {
							@Override
							public void onFailure(Throwable t, int errorNo,
									String strMsg) {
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
								String result = t.toString();
								if (result.contains("statusCode")
										&& result.contains("106")) {
									closeProgressDialog();
								} else {
									closeProgressDialog();
									Toast.makeText(
											ProductInfoForNormActivity.this,
											"", 2000)
											.show();
								}
							}
						});
			}
		}
	}

	// 是否上架
	class NormUpShelfChangeListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Nothing is sent while the guard is 1. Otherwise opper is 1 when the box is checked
			// and -1 when it is unchecked.
			if (isForPro != 1) {
				FinalHttp fh = new FinalHttp();
				fh.configTimeout(3000);
				AjaxParams params = new AjaxParams();
				params.put("memberid", memberId);
				params.put("supplyid", proId);
				if (isChecked) {
					params.put("opper", "1");
				} else {
					params.put("opper", "-1");
				}
				fh.get("http://dpt3.app.shop.example/goods/updateSupply",
						params, new AjaxCallBack<Object>() {
							@Override
							public void onFailure(Throwable t, int errorNo,
									String strMsg) {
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
								String result = t.toString();
								if (result.contains("statusCode")
										&& result.contains("106")) {
									// The checkbox state is read again when the reply arrives.
									// When checked the recommend row is shown, otherwise every
									// listing and recommend control is hidden.
									if (norm_jia_type.isChecked()) {
										norm_tui_rel
												.setVisibility(View.VISIBLE);
									} else {
										norm_tui_rel
												.setVisibility(View.INVISIBLE);
										shangjia_time
												.setVisibility(View.INVISIBLE);
										norm_jia_type
												.setVisibility(View.INVISIBLE);
										norm_tui_is
												.setVisibility(View.INVISIBLE);
										text_norm_line
												.setVisibility(View.INVISIBLE);
									}
									// 刷新列表
									int shopFlag = getIntent().getIntExtra(
											"shopFlag", 0);
									ExitApplication exitApplication = ExitApplication
											.getInstance();
									Message msg = new Message();
									msg.what = 1;
									if (shopFlag == 0) {
										exitApplication.getSellListHandler()
												.handleMessage(msg);
									}
									closeProgressDialog();
									closeProgressDialog();
								} else {
									closeProgressDialog();
								}
							}
						});
			}
		}
	}

	/**
	 * Builds a JSON array of {Standard, Price, Stock} from every spec and posts it as specname
	 * together with memberid and supplyid. Each price is normalised and written back into its
	 * Norm, so the list shows the form that was sent.
	 */
	public void updateProNorm(final List<Norm> list) {
		Norm norm;
		JSONArray jsonArray = new JSONArray();
		for (int i = 0; i < list.size(); i++) {
			norm = list.get(i);
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("Standard", norm.getNormName());
				String pic_onen = norm.getNormPic();
				// A price without a '.' gets ".00" appended and is then parsed as a double and
				// turned back into a string. "12" becomes "12.00" and then "12.0", and "12.50"
				// becomes "12.5".
				if ((pic_onen == null || !pic_onen.contains("."))
						&& !pic_onen.contains(".")) {
					// 是整数,追加两个0
					pic_onen += ".00";
				}
				pic_onen = Double.parseDouble(pic_onen) + "";
				jsonObject.put("Price", pic_onen);
				norm.setNormPic(pic_onen);
				jsonObject.put("Stock", norm.getNormStock());
				jsonArray.put(jsonObject);
				norm.setNormStock(norm.getNormStock());
				normList.set(i, norm);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// An empty array sends nothing, so deleting the last remaining spec makes no request.
		if (jsonArray != null && jsonArray.length() > 0) {
			FinalHttp fh = new FinalHttp();
			fh.configTimeout(3000);
			AjaxParams params = new AjaxParams();
			params.put("memberid", memberId);// 用户编号
			params.put("supplyid", proId);
			params.put("specname", jsonArray.toString());
			fh.post("http://dpt3.app.shop.example/goods/updateSupplyPriceInterval",
					params, new AjaxCallBack<Object>() {
						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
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
							String result = t.toString();
							// This reply is checked only for the substring "106". The list is
							// redrawn on success, and the dialog is closed in either case.
							if (result != null && result.contains("106")) {
								adapter.notifyDataSetChanged();
							}
							closeProgressDialog();
						}
					});
		}

	}

	// 规格的长按监听器
	class NornLongClickListener implements AdapterView.OnItemLongClickListener {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				final int position, long id) {
			// A confirmation dialog guards the delete. On confirm the spec at this position is
			// removed, the remaining titles are renumbered from 1, the list is resent and the add
			// button is shown again below five specs. Returning true consumes the long press so
			// that no item click follows it.
			final int num = position;
			new AlertDialog.Builder(ProductInfoForNormActivity.this)
					.setTitle("")
					.setPositiveButton("", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							normList.remove(num);
							// 将剩余项的标题重新编号
							List<Norm> list = new ArrayList<Norm>();
							for (int i = 0; i < normList.size(); i++) {
								Norm norm = normList.get(i);
								norm.setNormTitle("\ufffd\ufffd\ufffd" + (i + 1));
								normList.set(i, norm);
							}
							updateProNorm(normList);
							if(normList.size()<5){
								click_add_norm.setVisibility(View.VISIBLE);
							}
							adapter.notifyDataSetChanged();
						}
					})
					.setNegativeButton("", null).show();
			return true;
		}
	}

}
