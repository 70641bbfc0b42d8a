/*
 * Shows one product's details, fetched by the id in the launching intent, and lets the user put it
 * on or off the shelf, toggle its recommendation, open the edit or preview screen, or share it.
 * onCreate reads intent extras and views, initUI loads the stored user for memberId, then initData
 * sends a GET whose success callback fills the views, sets the share fields, attaches both
 * checkbox listeners and starts a background download of the share image. The flags isReself and
 * isForPro are shared by ProductInfoHandler and both checkbox listeners, so checkbox changes made
 * by code skip the server request they would otherwise send.
 */
package com.pelvavex.activity.product;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.pelvavex.entity.UserEntity;
import com.pelvavex.util.ExitApplication;
import com.pelvavex.util.JsonUtil;
import com.pelvavex.view.SharePopupWindow;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品（产品）信息展示页面
 *
 */
public class ProductInfoActixity extends BaseActivity implements View.OnClickListener {

	/**
	 * Product id from the "proId" extra; it is sent as supplyid in every request and forms the
	 * last segment of the share URL.
	 */
	private String supplyid = "";
	private TextView pro_info_addTime, pro_info_dips, pro_info_pricInterval,
			pro_info_pric_mark, pro_info_stock, titleText;
	private ImageView product_show_img;
	private Button title_left, pro_update;
	private TextView title_right, text_line;
	private String imageUrl, memberId, markPric, share_imgUrl;
	private String isShop, siteId, stockNum, proUnit, priceIntervall, title;
	/**
	 * isForPro is set to 1 by ProductInfoHandler, read by both checkbox listeners and reset to 0
	 * after each successful load; isDownSelf comes from the "isDownself" extra and hides the
	 * shelf-time row when it is 1.
	 */
	private int isFirst = 0, shopFlag = 0, isForPro = 0, isDownSelf = 0;
	private CheckBox isRecommend, upShelf;
	private ImageButton brow_produrt, share_product;
	private SharePopupWindow menuWindow;
	private String share_title, share_url, shopTuiNum;
	private RelativeLayout shangjia_time, tui_rel;
	/**
	 * Created with the activity, so the posted runnable shows its toast on the activity's looper
	 * even when a share callback arrives on another thread.
	 */
	Handler shareHandler = new Handler();
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			Toast.makeText(ProductInfoActixity.this, "\ufffd\ufffd\ufffd\ufffd\u0279\ufffd", 2000).show();
		}
	};
	/**
	 * When false, the next checkbox change event is swallowed and the flag is set back to true, so
	 * exactly one change made by code sends no request.
	 */
	private boolean isReself = true;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what == 1 is handled: it carries the bitmap from downloadRun, which may be
			// null, and stores it on the handler's thread.
			switch (msg.what) {
			case 1:
				Bitmap bit = (Bitmap) msg.obj;
				sharebitBitmap = bit;
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Runs on a thread started after a successful load; on a malformed URL or an IO error bitmap
	 * stays null, but the message is still sent, so sharebitBitmap becomes null.
	 */
	Runnable downloadRun = new Runnable() {
		@Override
		public void run() {
			Bitmap bitmap = null;
			try {
				URL url = new URL(share_imgUrl);
				InputStream is = url.openConnection().getInputStream();
				BufferedInputStream bis = new BufferedInputStream(is);
				bitmap = BitmapFactory.decodeStream(bis);
				bis.close();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			handler.obtainMessage(1, bitmap).sendToTarget();
		}
	};
	/**
	 * Null until downloadRun's message is handled; shares that pass image data before then pass
	 * null.
	 */
	private Bitmap sharebitBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The views and extras read here must be set before initUI, which uses isDownSelf,
		// shangjia_time and text_line, and before initData, which fills these views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_info);
		titleText = (TextView) findViewById(R.id.title_center);
		titleText.setText("\ufffd\ufffd\u01b7\ufffd\ufffd\u03e2");
		title_right = (TextView) findViewById(R.id.title_right);
		title_right.setVisibility(View.GONE);
		title_left = (Button) findViewById(R.id.title_left);
		title_left.setOnClickListener(this);
		pro_info_addTime = (TextView) findViewById(R.id.pro_info_addTime);
		ExitApplication exit = ExitApplication.getInstance();
		// Registers this activity with the ExitApplication singleton.
		exit.addActivity(this);
		imageUrl = this.getIntent().getStringExtra("imageUrl");
		product_show_img = (ImageView) findViewById(R.id.product_show_img);
		isShop = this.getIntent().getStringExtra("isShop");
		tui_rel = (RelativeLayout) findViewById(R.id.tui_rel);
		supplyid = this.getIntent().getStringExtra("proId");
		// shopFlag defaults to 0, and 0 is the value that makes both listeners notify the
		// sell-list handler after a successful change.
		shopFlag = this.getIntent().getIntExtra("shopFlag", 0);
		isForPro = this.getIntent().getIntExtra("for_pro", 0);
		isDownSelf = this.getIntent().getIntExtra("isDownself", 0);
		shangjia_time = (RelativeLayout) findViewById(R.id.shangjia_time);
		text_line = (TextView) findViewById(R.id.text_line);
		initUI();
		initData();
	}

	/**
	 * ui更新
	 */
	private void initUI() {
		isRecommend = (CheckBox) findViewById(R.id.tui_is);
		// isDownSelf == 1 hides the shelf-time row, its divider and the recommend box; a
		// successful shelf change later makes them visible again.
		if (isDownSelf == 1) {
			shangjia_time.setVisibility(View.INVISIBLE);
			text_line.setVisibility(View.INVISIBLE);
			isRecommend.setVisibility(View.INVISIBLE);
		}
		upShelf = (CheckBox) findViewById(R.id.jia_type);
		pro_update = (Button) findViewById(R.id.pro_update);
		pro_update.setOnClickListener(this);
		brow_produrt = (ImageButton) findViewById(R.id.brow_produrt);
		brow_produrt.setOnClickListener(this);
		share_product = (ImageButton) findViewById(R.id.share_product);
		share_product.setOnClickListener(this);
		pro_info_pricInterval = (TextView) findViewById(R.id.pro_info_pricInterval);
		pro_info_pric_mark = (TextView) findViewById(R.id.pro_info_pric_mark);
		pro_info_stock = (TextView) findViewById(R.id.pro_info_stock);
		pro_info_dips = (TextView) findViewById(R.id.pro_info_dips);

		// The user is stored as JSON under key "USER" in preferences file "USER"; if it is missing
		// or fails to parse, siteId and memberId stay null.
		SharedPreferences sp = ProductInfoActixity.this.getSharedPreferences(
				"USER", Context.MODE_PRIVATE);
		String userInfor = sp.getString("USER", null);
		UserEntity user = null;
		if (userInfor != null) {
			user = JsonUtil.json2Bean(userInfor, UserEntity.class);
		}
		if (user == null) {
			super.closeProgressDialog();
		} else {
			siteId = user.getSiteId();
			// Concatenation turns the member id into the String that requests and the share URL
			// use.
			memberId = user.getMemberId() + "";
		}
	}

	/**
	 * 显示分享UI
	 */
	public void showImageUI() {
		// A new popup is built on every call, with showImageUIListener receiving its clicks, and
		// shown at the bottom centre of the share button's window.
		menuWindow = new SharePopupWindow(ProductInfoActixity.this,
				new showImageUIListener());
		menuWindow.showAtLocation((View) findViewById(R.id.share_product), Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * 请求页面数据
	 */
	private void initData() {
		// The id is read from the intent again rather than from supplyid; a null or empty id
		// closes the screen without a request.
		String proId = getIntent().getStringExtra("proId");
		if (proId != null && !"".equals(proId)) {
			FinalHttp fh = new FinalHttp();
			// Timeout is 3000 ms; a timeout goes to onFailure, which shows a toast and closes the
			// screen.
			fh.configTimeout(3000);
			AjaxParams params = new AjaxParams();
			params.put("supplyid", proId);
			fh.get("http://api.sales.example/goods/getProSupplyDetail", params,
					new AjaxCallBack<Object>() {

						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							closeProgressDialog();
							Toast.makeText(ProductInfoActixity.this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ucce3\ufffd\ufffd\ufffd\ufffd\ufffd\u053a\ufffd\ufffd\ufffd\ufffd\ufffd",
									2000).show();
							finish();
						}

						@Override
						public void onStart() {
							super.onStart();
							// The dialog opened here is closed in onFailure, in the finally block,
							// or in the else branch for a rejected response.
							showProgressDialog("", "");
						}

						@Override
						public void onSuccess(Object t) {
							String result = t.toString();
							// A response counts as success only if its text contains both
							// "statusCode" and "106" anywhere; otherwise the dialog closes and the
							// views keep their previous values.
							if (result.contains("statusCode")
									&& result.contains("106")) {
								try {
									JSONObject jsonfrist = new JSONObject(
											result);
									String unit = jsonfrist.getString("unit");
									shopTuiNum = jsonfrist
											.getString("tuiJianNum");

									pro_info_addTime.setText(jsonfrist
											.getString("addTime"));
									String dips = jsonfrist.getString("name");
									// Names longer than 22 characters keep their first 21 and gain
									// "...", e.g. a 30-character name is shown as 24 characters; a
									// name of exactly 22 is shown whole.
									if (dips != null && dips.length() > 22) {
										dips = dips.substring(0, 21) + "...";
										pro_info_dips.setText(dips);
									} else {
										pro_info_dips.setText(dips);
									}
									// The share title is the displayed, possibly truncated text,
									// while title below keeps the full name for the edit screen.
									share_title = pro_info_dips.getText()
											.toString();
									share_url = "http://mobile.sales.example/"
											+ "product/" + memberId + "/"
											+ supplyid;
									share_imgUrl = imageUrl;
									title = jsonfrist.getString("name");
									proUnit = unit;
									priceIntervall = jsonfrist
											.getString("priceInterval");
									pro_info_pricInterval.setText(jsonfrist
											.getString("maxminPrice")
											+ "\u052a/" + unit);
									// marketprice is optional; when it is absent, markPric and the
									// market-price text keep their previous values, which is null
									// and the layout text on the first load.
									if (jsonfrist.has("marketprice")) {
										markPric = jsonfrist
												.getString("marketprice");
										pro_info_pric_mark.setText(jsonfrist
												.getString("marketprice")
												+ "\u052a/" + unit);
									}
									pro_info_stock.setText(jsonfrist
											.getString("stock") + unit);
									stockNum = jsonfrist.getString("stock");
									String pro_status = jsonfrist
											.getString("pro_status");
									// Status "1" checks the shelf box; any other status unchecks
									// it, and it is also disabled when shopTuiNum is "12".
									if ("1".equals(pro_status)) {
										upShelf.setChecked(true);
									} else {
										upShelf.setChecked(false);
										if ("12".equals(shopTuiNum)) {
											upShelf.setEnabled(false);
										}
									}
									// The recommend box is set only while the product is on the
									// shelf: isShop "1" checks it; "-1" unchecks it, so its inner
									// isChecked test is false, giving disabled for shopTuiNum "12"
									// and enabled for "1". Other isShop values leave it unchanged.
									if (upShelf.isChecked()) {
										if ("1".equals(isShop)) {
											isRecommend.setChecked(true);
										} else if ("-1".equals(isShop)) {
											isRecommend.setChecked(false);
											if ("12".equals(shopTuiNum)) {
												if (isRecommend.isChecked()) {
													isRecommend
															.setEnabled(true);
												} else {
													isRecommend
															.setEnabled(false);
												}
											} else if ("1".equals(shopTuiNum)) {
												if (isRecommend.isChecked()) {
													isRecommend
															.setEnabled(false);
												} else {
													isRecommend
															.setEnabled(true);
												}
											}
										}
									} else {
										tui_rel.setVisibility(View.INVISIBLE);
									}
									// On the first load no listeners exist yet, so the setChecked
									// calls above send no requests; on a reload the earlier
									// listeners are still attached and the flags set by
									// ProductInfoHandler absorb those events.
									isRecommend
											.setOnCheckedChangeListener(new RecommendChangeListener());
									upShelf.setOnCheckedChangeListener(new UpShelfChangeListener());
									// Reset only after every setChecked call above has run, so
									// later taps by the user reach the server.
									isForPro = 0;
									isReself = true;
									FinalBitmap fb = FinalBitmap
											.create(ProductInfoActixity.this);
									// One loader thread, disk cache in the app files directory,
									// 1024 * 1024 * 10 = 10,485,760 bytes, and a placeholder
									// drawable shown until the image loads.
									fb.configBitmapLoadThreadSize(1);
									fb.configDiskCachePath(getFilesDir()
											.toString());
									fb.configDiskCacheSize(1024 * 1024 * 10);
									fb.configLoadingImage(R.drawable.zwt_bg);
									fb.display(product_show_img, imageUrl);
									try {
										// Downloads the share image separately from FinalBitmap's
										// display load, because the share code needs a Bitmap
										// object.
										new Thread(downloadRun).start();
									} catch (Exception e) {
										e.printStackTrace();
									}
								} catch (JSONException e) {
									e.printStackTrace();
									Toast.makeText(ProductInfoActixity.this,
											"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ucce3\ufffd\ufffd\ufffd\ufffd\ufffd\u053a\ufffd\ufffd\ufffd\ufffd\ufffd", 2000).show();
									finish();
								} finally {
									closeProgressDialog();
								}
							} else {
								closeProgressDialog();
							}
						}
					});
		} else {
			finish();
		}
	}

	/**
	 *  商品编辑后重新刷新界面数据的handler
	 *
	 */
	public final class ProductInfoHandler extends Handler {
		/**
		 * Invoked after an edit to reload the data. initData returns before its response arrives,
		 * so the flags set next are in place when the reload's setChecked calls fire the
		 * listeners; what == 10 also makes isReself false to absorb one more change.
		 */
		@Override
		public void handleMessage(Message msg) {
			initData();
			isForPro = 1;
			if (msg.what == 10) {
				isReself = false;
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * 是否推荐Listener
	 *
	 */
	class RecommendChangeListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Three gates in order: a pending isReself swallows the event; otherwise isForPro 1
			// swallows it and resets to 0; otherwise a request is sent, unless shopTuiNum is "1"
			// and the box is being unchecked, which only shows a toast.
			if (!isReself) {
				isReself = true;
			} else {
				if (isForPro == 1) {
					isForPro = 0;
				} else {
					if ("1".equals(shopTuiNum) && !isChecked) {
						Toast.makeText(ProductInfoActixity.this,
								"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u04bb\ufffd\ufffd\ufffd\u01b7", 2000).show();
					} else {
						FinalHttp fh = new FinalHttp();
						fh.configTimeout(3000);
						AjaxParams params = new AjaxParams();
						params.put("memberid", memberId);
						params.put("supplyid", supplyid);
						// op is "1" when the box became checked and "0" when it became unchecked.
						if (isChecked) {
							params.put("op", "1");
						} else {
							params.put("op", "0");
						}
						fh.post("http://api.sales.example/goods/recommendOp",
								params, new AjaxCallBack<Object>() {

									public void onFailure(Throwable t,
											int errorNo, String strMsg) {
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
											ExitApplication exitApplication = ExitApplication
													.getInstance();
											Message msg = new Message();
											msg.what = 1;
											// The sell-list handler's handleMessage is called
											// directly with what = 1, so it runs at once on this
											// thread instead of being queued; only shopFlag 0 does
											// this.
											if (shopFlag == 0) {
												exitApplication
														.getSellListHandler()
														.handleMessage(msg);
											}
											closeProgressDialog();
										} else {
											Toast.makeText(
													ProductInfoActixity.this,
													"\ufffd\u07b8\ufffd\u02a7\ufffd\ufffd", 2000).show();
											closeProgressDialog();
										}
									}
								});
					}

				}
			}

		}
	}

	/**
	 * 是否上架Listener
	 *
	 */
	class UpShelfChangeListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Unlike the recommend listener, this one does not reset isForPro; it stays 1 until a
			// load succeeds or the recommend listener clears it.
			if (!isReself) {
				isReself = true;
			} else {
				if (isForPro != 1) {
					FinalHttp fh = new FinalHttp();
					fh.configTimeout(3000);
					AjaxParams params = new AjaxParams();
					params.put("memberid", memberId);
					params.put("supplyid", supplyid);
					if (isChecked) {
						// opper is "1" for on shelf and "-1" for off shelf.
						params.put("opper", "1");
					} else {
						params.put("opper", "-1");
					}
					fh.get("http://api.sales.example/goods/updateSupply",
							params, new AjaxCallBack<Object>() {

								public void onFailure(Throwable t, int errorNo,
										String strMsg) {
									super.onFailure(t, errorNo, strMsg);
									closeProgressDialog();
									Toast.makeText(ProductInfoActixity.this,
											"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ucce3\ufffd\ufffd\ufffd\ufffd\ufffd\u053a\ufffd\ufffd\ufffd\ufffd\ufffd", 2000).show();
									// After a failed request the recommend row's visibility is
									// matched to the box's current state.
									if (upShelf.isChecked()) {
										tui_rel.setVisibility(View.VISIBLE);
									} else {
										tui_rel.setVisibility(View.INVISIBLE);
									}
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
										// On success, on shelf shows the recommend row, shelf
										// time, divider and recommend box, and off shelf hides all
										// four.
										if (upShelf.isChecked()) {
											tui_rel.setVisibility(View.VISIBLE);
											shangjia_time
													.setVisibility(View.VISIBLE);
											text_line
													.setVisibility(View.VISIBLE);
											isRecommend
													.setVisibility(View.VISIBLE);
										} else {
											tui_rel.setVisibility(View.INVISIBLE);
											shangjia_time
													.setVisibility(View.INVISIBLE);
											text_line
													.setVisibility(View.INVISIBLE);
											isRecommend
													.setVisibility(View.INVISIBLE);
										}
										ExitApplication exitApplication = ExitApplication
												.getInstance();
										Message msg = new Message();
										msg.what = 1;
										if (shopFlag == 0) {
											exitApplication.getSellListHandler()
													.handleMessage(msg);
										}
										closeProgressDialog();
									} else {
										closeProgressDialog();
										// The flag must be cleared before the revert, so the
										// change event from setChecked is swallowed instead of
										// sending the opposite request.
										isReself = false;
										upShelf.setChecked(!upShelf.isChecked());
									}
								}
							});
				}
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.pro_update:
			ExitApplication exitApplication = ExitApplication.getInstance();
			// A new handler is registered before the edit screen starts so that screen can trigger
			// a reload here; the extras carry values from the last successful load, or null if
			// none has succeeded.
			exitApplication.setProductInfoHandler(new ProductInfoHandler());
			Intent intent = new Intent();
			intent.putExtra("supplyid", supplyid);
			intent.putExtra("stock", stockNum);
			intent.putExtra("markPric", markPric);
			intent.putExtra("unit", proUnit);
			intent.putExtra("priceInterval", priceIntervall);
			intent.putExtra("title", title);
			intent.setClass(this, ProductUpdateActivity.class);
			this.startActivity(intent);
			break;
		case R.id.share_product:
			showImageUI();
			break;
		case R.id.brow_produrt:
			Intent intent1 = new Intent();
			// The preview screen receives the product id and member id from the shown fields.
			intent1.setClass(this, ProductPreviewActivity.class);
			intent1.putExtra("supplyid", supplyid);
			intent1.putExtra("memberid", memberId);
			this.startActivity(intent1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The share SDK is initialised on every resume, before any share click can reach
		// getPlatform.
		ShareSDK.initSDK(this);
		MobclickAgent.onResume(this);
		// Page statistics start here and end in onPause; both calls pass the same page-name
		// string, and they must stay equal for the start and end to pair up.
		MobclickAgent.onPageStart("\ufffd\ufffd\u01b7\ufffd\ufffd\ufffd\ufffd(\ufffd\u06f8\ufffd\ufffd\ufffd\ufffd\ufffd)");
	}

	@Override
	protected void onStop() {
		// The dialog is closed before the activity stops, so it does not stay open while another
		// screen is shown.
		closeProgressDialog();
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("\ufffd\ufffd\u01b7\ufffd\ufffd\ufffd\ufffd(\ufffd\u06f8\ufffd\ufffd\ufffd\ufffd\ufffd)");
	}

	/**
	 * 第三方分享点击Listener
	 *
	 */
	class showImageUIListener implements View.OnClickListener {

		// 为弹出窗口实现监听类
		public void onClick(View v) {
			// Each share case builds ShareParams from share_title and share_url, sends them to one
			// platform and closes the popup; the share_product case opens a new popup instead.
			switch (v.getId()) {
			case R.id.share_product:
				showImageUI();
				break;
			case R.id.tencentweibo_click:
				Platform.ShareParams sp111 = new Platform.ShareParams();
				sp111.setText(share_title);
				// This platform gets the image as the URL in share_imgUrl, while the others below
				// get the decoded sharebitBitmap.
				Platform tencentWeibo = ShareSDK.getPlatform(ProductInfoActixity.this, TencentWeibo.NAME);
				sp111.setShareType(4);
				sp111.setImageUrl(share_imgUrl);
				sp111.setUrl(share_url);
				tencentWeibo.share(sp111);
				menuWindow.dismiss();
				break;
			case R.id.sinaweibo_click:
				Platform.ShareParams sp11 = new Platform.ShareParams();
				sp11.setText(share_title);
				Platform sinaWeibo = ShareSDK.getPlatform(ProductInfoActixity.this, SinaWeibo.NAME);
				sp11.setShareType(4);
				sp11.setImageData(sharebitBitmap);
				sp11.setUrl(share_url);
				// Errors are only printed; completion posts the success toast through
				// shareHandler; cancel does nothing.
				sinaWeibo.setPlatformActionListener(new PlatformActionListener() {

					@Override
					public void onError(Platform arg0, int arg1, Throwable arg2) {
						System.out.println(arg2.getMessage());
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
				sinaWeibo.share(sp11);
				menuWindow.dismiss();
				break;
			case R.id.shortmessage_click:
				Platform.ShareParams sp23 = new Platform.ShareParams();
				sp23.setTitle("\ufffd\ufffd\u01b7\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u04b6\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0176~\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ubd65\u01b7\ufffd\ufffd\ufffd\ufffd\u04b3\ufffd\ufffd");
				sp23.setText(share_title);
				Platform qq = ShareSDK.getPlatform(ProductInfoActixity.this, QQ.NAME);
				sp23.setShareType(4);
				sp23.setImageData(sharebitBitmap);
				sp23.setUrl(share_url);
				qq.share(sp23);
				menuWindow.dismiss();
				break;
			case R.id.email_click:
				// Opens a chooser for a plain-text send with no recipients and a body of the title
				// and URL joined by "-".
				Intent email = new Intent(Intent.ACTION_SEND);
				email.setType("plain/text");
				String[] emailReciver = new String[] {}; // 收件地址
				String emailSubject = "\ufffd\ufffd\ufffd\ufffd\u02b9\ufffd\u00f5\ufffd\u01b7\u0368"; // Email的主题
				String emailBody = share_title + "-" + share_url; // Email的内容

				email.putExtra(android.content.Intent.EXTRA_EMAIL, emailReciver);
				email.putExtra(android.content.Intent.EXTRA_SUBJECT, emailSubject);
				email.putExtra(android.content.Intent.EXTRA_TEXT, emailBody);
				startActivity(Intent.createChooser(email, "\ufffd\ufffd\u0461\ufffd\ufffd\ufffd\u02bc\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd"));
				menuWindow.dismiss();
				break;
			case R.id.wechatmoments_click:
				Platform.ShareParams sp1 = new Platform.ShareParams();
				sp1.setText("\ufffd\ufffd\u01b7\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u04b6\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0176~\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ubd65\u01b7\ufffd\ufffd\ufffd\ufffd\u04b3\ufffd\ufffd");
				sp1.setTitle(share_title);
				Platform wechatMoments = ShareSDK.getPlatform(ProductInfoActixity.this, WechatMoments.NAME);
				sp1.setShareType(4);
				sp1.setImageData(sharebitBitmap);
				wechatMoments.setPlatformActionListener(new PlatformActionListener() {

					@Override
					public void onError(Platform arg0, int arg1, Throwable arg2) {
						System.out.println(arg2.getMessage());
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
				// The URL is set after the listener; the share call is what reads the params, so
				// this order has no effect.
				sp1.setUrl(share_url);
				wechatMoments.share(sp1);
				menuWindow.dismiss();
				break;
			case R.id.wechat_click:
				Platform.ShareParams sp = new Platform.ShareParams();
				sp.setTitle(share_title);
				sp.setText("\ufffd\ufffd\u01b7\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u04b6\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0176~\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ubd65\u01b7\ufffd\ufffd\ufffd\ufffd\u04b3\ufffd\ufffd");
				Platform wechat = ShareSDK.getPlatform(ProductInfoActixity.this, Wechat.NAME);
				sp.setShareType(4);
				sp.setImageData(sharebitBitmap);
				sp.setUrl(share_url);
				wechat.share(sp);
				menuWindow.dismiss();
				break;
			default:
				break;

			}
		}
	}
}
