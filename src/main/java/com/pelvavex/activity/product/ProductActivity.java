/*
 * Shows a seller's products in three swipeable tabs (selling, off-shelf and pending review) and
 * lets the user select several items in a tab to re-send, move between shelves or delete them
 * through HTTP calls. onCreate reads the stored user and, one second later, runs initRunnable on
 * the main thread; that creates the lists, calls init to bind the adapters and tab headers, and
 * fires one getCheckData request per list. getCheckData parses each JSON page into the list its
 * type selects and toggles the empty-state views. Selection mode is shared state: isOpen,
 * checkNum, supplyList, delCheckList and the two bottom buttons' labels together decide what the
 * list taps, the select-all box and doSubmit do. After a successful bulk operation,
 * SellListHandler message 1 resets every page counter and reloads all three lists.
 */
package com.pelvavex.activity.product;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.adapter.ChecklistAdaper;
import com.pelvavex.adapter.DownShelfAdapter;
import com.pelvavex.adapter.SlideAdapter;
import com.pelvavex.entity.CheckObject;
import com.pelvavex.entity.DownShelf;
import com.pelvavex.entity.MessageItem;
import com.pelvavex.entity.UserEntity;
import com.pelvavex.util.ExitApplication;
import com.pelvavex.util.JsonUtil;
import com.pelvavex.view.product.MyScrollLayout;
import com.pelvavex.view.product.OnViewChangeListener;
import com.pelvavex.view.product.xlist.SlidingDeleteListView;
import com.pelvavex.view.product.xlist.SlidingDeleteSlideView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for tab changes, tab-header clicks, pull-to-load and taps on the
 * selling list; the off-shelf and pending lists use the inner listener classes instead.
 */
public class ProductActivity extends BaseActivity implements
		OnViewChangeListener, View.OnClickListener,
		SlidingDeleteListView.IXListViewListener,
		AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {

	/**
	 * Chooses which list onLoad, onRefresh and onLoadMore act on: 1 means the selling list, and
	 * any other value (2 or 3, set in setCurPoint) means the off-shelf list.
	 */
	private int showViewNum = 1;

	private TextView selling;

	private TextView down_shelf;

	private Button resend_btn;

	private Button del_pro_btn;

	/**
	 * Created in onCreate and registered with ExitApplication so other screens can fetch it and
	 * send reload messages.
	 */
	public SellListHandler sellListHandler;
	private SlidingDeleteListView sellList;

	/**
	 * Backing list of the selling tab's adapter; it is filled in place by getCheckData and cleared
	 * in place by SellListHandler, so the adapter keeps the same reference.
	 */
	private List<MessageItem> mMessageItems = new ArrayList<MessageItem>();
	private LayoutInflater mInflater;

	private String TAG = "ProductActivity";

	private SlideAdapter slideAdapter;
	private Handler mHandler;

	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, Boolean> checkedItemMap = new HashMap<Integer, Boolean>();

	private String siteId;
	private String memberId;
	private TextView title_right;
	private TextView titleText;
	private Button title_left;
	/**
	 * One-based page numbers sent as current_page for the selling, off-shelf and pending requests;
	 * onLoadMore advances the first two and SellListHandler resets them to 1.
	 */
	private int sellItempage = 1;
	private int downSelfItempage = 1;
	private int checkItempage = 1;

	private MyScrollLayout mScrollLayout;
	/**
	 * One tab header per child of the scroll layout; each header's tag holds its index, and the
	 * disabled header marks the current tab.
	 */
	private LinearLayout[] mImageViews;
	private int mViewCount;
	/**
	 * Index of the current tab, kept in step with the disabled header in mImageViews.
	 */
	private int mCurSel;

	private LinearLayout lay_bottom_one;
	private LinearLayout lay_bottom_two;

	/**
	 * Comma-joined id string built right before a bulk request; it is rebuilt each time and not
	 * read between requests.
	 */
	private String supplyids;
	/**
	 * Product ids selected in the selling or off-shelf tab; setCurPoint swaps in a new list on
	 * some tab changes, and resetAdapter clears it.
	 */
	private List<String> supplyList = new ArrayList<String>();

	/**
	 * The one row currently slid open, so onSlideListener can shrink it when another row opens.
	 */
	private SlidingDeleteSlideView mLastSlideViewWithStatusOn;

	private SlidingDeleteListView down_shelf_list;

	/** 下架列表商品适配器 */
	private DownShelfAdapter downShelfAdapter;

	/** 下架商品列表对象数组 */
	private List<DownShelf> downShelfList;

	private TextView text_prompt_selling, text_prompt_check,
			text_prompt_downself;

	private CheckBox all_Check;
	private LinearLayout all_Check_lay;
	private String checkShowNum;

	/**
	 * 0 正在出售 1 下架商品 2 待审核
	 **/
	private int checkNum;

	private TextView checking;

	private Button fast_send_selling;

	private ImageView img_prompt_selling, img_prompt_downself, img_prompt_check;

	/**
	 * Sets up the title bar, bottom buttons and select-all box, then defers loading the lists
	 * until a stored user is found.
	 */
	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_index);

		// Registers this screen with ExitApplication, which keeps a reference to it.
		ExitApplication exit = ExitApplication.getInstance();
		exit.addActivity(this);

		sellListHandler = new SellListHandler();

		titleText = (TextView) findViewById(R.id.title_center);

		titleText.setText("");

		text_prompt_selling = (TextView) findViewById(R.id.text_prompt_selling);
		text_prompt_check = (TextView) findViewById(R.id.text_prompt_check);
		text_prompt_downself = (TextView) findViewById(R.id.text_prompt_downself);

		img_prompt_selling = (ImageView) findViewById(R.id.img_prompt_selling);
		img_prompt_downself = (ImageView) findViewById(R.id.img_prompt_downself);
		img_prompt_check = (ImageView) findViewById(R.id.img_prompt_check);

		fast_send_selling = (Button) findViewById(R.id.fast_send_selling);

		title_right = (TextView) findViewById(R.id.title_right);
		title_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ProductActivity.this, AddProductActivity.class);
				startActivity(intent);
			}
		});
		title_right.setText("\ufffd\ufffd\ufffd\ufffd");

		title_left = (Button) findViewById(R.id.title_left);
		title_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The add-product button is made invisible, so its click listener above cannot fire until
		// something shows it again.
		title_right.setVisibility(View.INVISIBLE);

		lay_bottom_two = (LinearLayout) findViewById(R.id.lay_bottom_two);
		lay_bottom_one = (LinearLayout) findViewById(R.id.lay_bottom_one);
		resend_btn = (Button) findViewById(R.id.resend_btn);
		del_pro_btn = (Button) findViewById(R.id.del_pro_btn);
		// Both bottom buttons share one listener; doSubmit later tells them apart by view id.
		resend_btn.setOnClickListener(new ShowCheckListener());
		del_pro_btn.setOnClickListener(new ShowCheckListener());
		all_Check = (CheckBox) findViewById(R.id.all_Check);
		all_Check.setOnCheckedChangeListener(new MyOnCheckChangListener());
		all_Check_lay = (LinearLayout) findViewById(R.id.all_Check_lay);

		// The logged-in user is stored as a JSON string in the private "USER" preferences; with no
		// entry, user stays null.
		SharedPreferences preferences = getSharedPreferences("USER",
				MODE_PRIVATE);
		String userInfor = preferences.getString("USER", null);
		UserEntity user = null;
		if (null != userInfor) {
			user = JsonUtil.json2Bean(userInfor, UserEntity.class);
		}

		// Without a stored user, memberId and siteId stay null, initRunnable is never posted and
		// bottom_lay_con is never looked up, so no list is loaded.
		if (user != null) {
			this.memberId = user.getMemberId() + "";
			this.siteId = user.getSiteId();
			ExitApplication exit1 = ExitApplication.getInstance();
			exit1.setSellListHandler(sellListHandler);
			// Waits one second on a background thread, then posts initRunnable through handler, so
			// init and all view work run on the main thread.
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						Thread.sleep(1000);
						handler.post(initRunnable);
					} catch (InterruptedException e) {
						e.printStackTrace();

					}
				}
			}).start();
			// bottom_lay_con is assigned only on this path, yet getCheckData's callbacks set its
			// visibility.
			bottom_lay_con = (LinearLayout) findViewById(R.id.bottom_lay_con);
		}

	}

	/**
	 * Binds the three lists to their adapters and sets up the tab headers; it expects checkList
	 * and downShelfList to exist already, which initRunnable ensures.
	 */
	@SuppressLint("ResourceAsColor")
	private void init() {
		// With shopFalg 1 in the intent, the screen forwards the caller's extras to a product
		// detail screen and closes itself.
		if (getIntent().getIntExtra("shopFalg", 0) == 1) {
			ExitApplication exit = ExitApplication.getInstance();
			exit.setSellListHandler(new SellListHandler());
			Intent intent = new Intent();
			intent.putExtra("", getIntent().getStringExtra(""));
			intent.putExtra("imageUrl",
					getIntent().getStringExtra("imageUrl"));
			intent.putExtra("isShop",
					getIntent().getStringExtra("isShop"));
			// A priceType of "-1" picks ProductInfoActixity, any other value picks
			// ProductInfoForNormActivity.
			if (getIntent().getStringExtra("priceType").equals("-1")) {
				intent.setClass(this, ProductInfoActixity.class);
			} else {
				intent.setClass(this, ProductInfoForNormActivity.class);
			}
			startActivity(intent);
			// finish() only schedules closing, so the rest of init still runs after the forward.
			finish();
		}
		try {
			selling = (TextView) findViewById(R.id.selling);
			down_shelf = (TextView) findViewById(R.id.down_shelf);
			checking = (TextView) findViewById(R.id.checking);
			selling.setBackgroundResource(R.drawable.selling_pro_text);
			selling.setTextColor(Color.WHITE);
			mHandler = new Handler();
			this.sellList = (SlidingDeleteListView) findViewById(R.id.sellList);
			this.down_shelf_list = (SlidingDeleteListView) findViewById(R.id.down_shelf_list);
			this.mInflater = this.getLayoutInflater();
			// The adapter holds mMessageItems itself, so later additions show up after
			// notifyDataSetChanged without a new adapter.
			this.slideAdapter = new SlideAdapter(ProductActivity.this,
					mMessageItems, mInflater, new onSlideListener(),
					new onDeleteListen());
			// downShelfList is passed by reference here, which is why initRunnable creates it
			// before calling init.
			this.downShelfAdapter = new DownShelfAdapter(ProductActivity.this,
					downShelfList, mInflater, new onSlideListener(),
					new onDownShelfDeleteListen());
			// The selling list loads more by pulling up but cannot be pulled down to refresh, and
			// its rows cannot be slid to delete.
			this.sellList.setPullLoadEnable(true);// 设置可以上拉
			sellList.setPullRefreshEnable(false);// 设置不可以下拉
			this.sellList.setEnableSlidingDelete(false);
			this.sellList.setAdapter(this.slideAdapter);
			this.sellList.setOnItemClickListener(this);
			this.sellList.setOnItemLongClickListener(this);
			this.sellList.setXListViewListener(this);

			/** 设置是否可以上拉 */
			this.down_shelf_list.setPullLoadEnable(true);
			// 设置不可以下拉
			this.down_shelf_list.setPullRefreshEnable(false);
			this.down_shelf_list.setEnableSlidingDelete(false);
			this.down_shelf_list.setAdapter(this.downShelfAdapter);

			// The off-shelf list has its own click listener because its rows hold DownShelf
			// objects and open detail with isDownself 1.
			this.down_shelf_list
					.setOnItemClickListener(new DownSelfItemListener());
			this.down_shelf_list.setOnItemLongClickListener(this);
			this.down_shelf_list.setXListViewListener(this);

			// The pending list is a plain ListView with no header row, so CheckItemListener uses
			// the click position directly.
			this.check_listView = (ListView) findViewById(R.id.check_listView);
			checklistAdaper = new ChecklistAdaper(ProductActivity.this);
			checklistAdaper.setCheckList(checkList);
			this.check_listView.setAdapter(checklistAdaper);
			this.check_listView.setOnItemClickListener(new CheckItemListener());

			/** 滚动条 */
			mScrollLayout = (MyScrollLayout) findViewById(R.id.ScrollLayout);
			LinearLayout linearLayout = (LinearLayout) findViewById(R.id.lllayout);
			// The header row must have at least as many children as the scroll layout has screens,
			// because one header is read per screen.
			mViewCount = mScrollLayout.getChildCount();
			mImageViews = new LinearLayout[mViewCount];
			for (int i = 0; i < mViewCount; i++) {
				mImageViews[i] = (LinearLayout) linearLayout.getChildAt(i);
				mImageViews[i].setEnabled(true);
				mImageViews[i].setOnClickListener(this);
				mImageViews[i].setTag(i);
			}
			// Starts on tab 0 (selling) and disables its header to mark it as current.
			mCurSel = 0;
			mImageViews[mCurSel].setEnabled(false);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeProgressDialog();
		}
		// Two seconds later, refreshes the current adapter and stops the pull indicators on its
		// list.
		onRefresh();

	}

	private ChecklistAdaper checklistAdaper;
	private ListView check_listView;
	private List<CheckObject> checkList;
	private LinearLayout bottom_lay_con;
	private TextView pro_info_dips;
	private LinearLayout pro_defalut_lay;

	/**
	 * Created while the activity is constructed on the main thread, so runnables posted to it run
	 * on that thread.
	 */
	Handler handler = new Handler();

	/**
	 * Runs once, about a second after onCreate, and performs the first load of all three lists.
	 */
	Runnable initRunnable = new Runnable() {
		@Override
		public void run() {
			ExitApplication exit = ExitApplication.getInstance();
			exit.setSellListHandler(new SellListHandler());
			// The lists must exist before init, because init hands them to the off-shelf and
			// pending adapters.
			checkList = new ArrayList<CheckObject>();
			downShelfList = new ArrayList<DownShelf>();
			init();
			// Starts in the selling tab's mode, matching the first tab chosen in init.
			checkNum = 0;
			// Requests the selling (2), off-shelf (4) and pending (1) lists; the three replies may
			// arrive in any order.
			getCheckData(2);
			getCheckData(4);
			getCheckData(1);
		}
	};

	/**
	 * 获取商品列表数据
	 * 
	 * @param type
	 */
	private void getCheckData(final int type) {
		// Requests one page of products for memberId and siteId and, in the callback, appends the
		// parsed rows to the list that type selects (1 pending, 2 selling, 4 off-shelf) and
		// updates that tab's count label, empty-state views and pull-to-load flag. A type other
		// than 1, 2 or 4 sends no status or page and changes no list.
		FinalHttp fh = new FinalHttp();
		fh.configTimeout(3000);
		AjaxParams params = new AjaxParams();
		params.put("memberid", memberId);
		// The pending list is fetched 50 rows per page; the other two 10 per page.
		if (type == 1) {
			params.put("page_size", "50");
		} else {
			params.put("page_size", "10");
		}
		params.put("siteId", siteId);
		// Each type sends its own status value and its own page counter, so paging one list does
		// not move the others.
		if (type == 2) {
			params.put("status", type + "");
			params.put("current_page", sellItempage + "");
		} else if (type == 4) {
			params.put("status", "64");
			params.put("current_page", downSelfItempage + "");
		} else if (type == 1) {
			params.put("status", type + "");
			params.put("current_page", checkItempage + "");
		}

		fh.get("http://shop.example/goods/getgoodslists",
				params, new AjaxCallBack<Object>() {

					// On failure only the dialog is closed; any page counter onLoadMore already
					// advanced stays advanced.
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						closeProgressDialog();
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(Object t) {
						String result = t.toString();
						// Success is judged by substrings in the raw reply, not by parsing: the
						// text must contain both "statusCode" and "106" anywhere.
						if (result.contains("statusCode")
								&& result.contains("106")) {
							try {
								JSONObject jsonfrist = new JSONObject(result);
								JSONArray array;
								// A "data" value of exactly "[]" becomes an empty array; otherwise
								// getJSONArray throws if "data" is missing or not an array, which
								// the catch below only prints.
								if ("[]".equals(jsonfrist
										.getString("data"))) {
									array = new JSONArray();
								} else {
									array = jsonfrist
											.getJSONArray("data");
								}
								// First updates the empty-state views; a reply with no rows shows
								// the prompt only if nothing was loaded earlier, so an empty later
								// page keeps earlier rows visible.
								switch (type) {
								case 1:
									if (null != array && array.length() == 0) {
										if (checkList.size() == 0) {
											text_prompt_check
													.setVisibility(View.VISIBLE);
											img_prompt_check
													.setVisibility(View.VISIBLE);
										}
										bottom_lay_con
												.setVisibility(View.GONE);
									} else if (null != array
											&& array.length() > 0) {
										text_prompt_check
												.setVisibility(View.GONE);
										img_prompt_check
												.setVisibility(View.GONE);
										bottom_lay_con
												.setVisibility(View.VISIBLE);
									}
									break;
								case 2:
									if (null != array && array.length() == 0) {
										// For the selling tab the adapter count decides emptiness,
										// and the quick-add button is shown with a listener that
										// opens the add-product screen.
										if (slideAdapter.getCount() == 0) {
											sellList.setVisibility(View.GONE);
											text_prompt_selling
													.setVisibility(View.VISIBLE);
											img_prompt_selling
													.setVisibility(View.VISIBLE);
											fast_send_selling
													.setVisibility(View.VISIBLE);
											// A new listener is attached each time an empty first
											// page arrives; each one replaces the last.
											fast_send_selling
													.setOnClickListener(new View.OnClickListener() {

														@Override
														public void onClick(
																View v) {
															Intent intent = new Intent();
															intent.setClass(
																	ProductActivity.this,
																	AddProductActivity.class);
															startActivity(intent);
														}
													});
										}

										bottom_lay_con
												.setVisibility(View.GONE);
									} else if (null != array
											&& array.length() > 0) {
										text_prompt_selling
												.setVisibility(View.GONE);
										img_prompt_selling
												.setVisibility(View.GONE);
										fast_send_selling
												.setVisibility(View.GONE);
										sellList.setVisibility(View.VISIBLE);
										bottom_lay_con
												.setVisibility(View.VISIBLE);
									}
									break;
								case 4:
									if (null != array && array.length() == 0) {
										if (downShelfList.size() == 0) {
											text_prompt_downself
													.setVisibility(View.VISIBLE);
											img_prompt_downself
													.setVisibility(View.VISIBLE);
										}

										bottom_lay_con
												.setVisibility(View.GONE);
									} else if (null != array
											&& array.length() > 0) {
										text_prompt_downself
												.setVisibility(View.GONE);
										img_prompt_downself
												.setVisibility(View.GONE);
										bottom_lay_con
												.setVisibility(View.VISIBLE);
									}
									break;
								}
								// getInt throws if totalPageCount is missing, which skips the row
								// parsing below for every type.
								int allPageNum = jsonfrist
										.getInt("totalPageCount");// 总页数
								switch (type) {
								case 1:
									// 类型为审核的数据
									if (jsonfrist.has("totalCount")) {
										checking.setText(""
												+ jsonfrist
														.getString("totalCount")
												+ ")");
										checkShowNum = jsonfrist
												.getString("totalCount");
									}

									for (int i = 0; i < array.length(); i++) {
										JSONObject json = array.getJSONObject(i);
										CheckObject checkObject = new CheckObject();
										checkObject.setBitmap(null);
										String imgUrl = json
												.getString("");
										List<String> stList = new ArrayList<String>();
										// With several images, the string is split on commas and
										// each piece loses its last character; a piece of length 6
										// keeps 5. The first trimmed piece becomes the main image.
										// With no comma the whole string is one image.
										if (imgUrl.contains(",")) {
											imgUrl.replaceAll("\"", "");
											checkObject.setImageUrl(imgUrl
													.split(",")[0].substring(0,
													imgUrl.split(",")[0]
															.length() - 1));

											for (int j = 0; j < imgUrl
													.split(",").length; j++) {
												stList.add(imgUrl.split(",")[j]
														.substring(
																0,
																imgUrl.split(",")[j]
																		.length() - 1));

											}
										} else {
											checkObject.setImageUrl(json
													.getString(""));
											stList.add(checkObject
													.getImageUrl());
										}

										checkObject.setImgList(stList);
										checkObject.setUnit(json
												.getString("unit"));
										checkObject.setProId(json
												.getString(""));
										String title = json
												.getString("name");
										// Names over 12 characters are cut to 12 and "..." is
										// appended, so a 15-character name shows as 12 characters
										// plus "...".
										if (title != null && title.length() > 12) {
											title = title.substring(0, 12)
													+ "...";
										}
										checkObject.setTitle(title);
										checkObject
												.setProPic(json
														.getString("priceInterval"));
										// Stock text is the raw storeNum followed by the unit with
										// no space between.
										checkObject
												.setStockNum(json
														.getString("storeNum")
														+ checkObject.getUnit());
										checkList.add(checkObject);
									}
									break;
								case 2:
									// Disables loading more once the page just requested equals
									// totalPageCount.
									if (allPageNum == sellItempage) {
										sellList.setPullLoadEnable(false);
									} else {
										sellList.setPullLoadEnable(true);
									}
									// 正在售卖页面
									selling.setText(""
											+ jsonfrist
													.getString("totalCount")
											+ ")");
									// This totalCount test runs after the page test and sets the
									// flag again, so it decides the final state: totalCount 8
									// disables loading more, 25 enables it. parseInt throws on a
									// non-numeric count, which the catch prints.
									if (jsonfrist.getString("totalCount") != null
											&& Integer
													.parseInt(jsonfrist
															.getString("totalCount")) <= 10) {
										sellList.setPullLoadEnable(false);
									} else {
										sellList.setPullLoadEnable(true);
									}
									for (int i = 0; i < array.length(); i++) {
										JSONObject sellingJson = array
												.getJSONObject(i);
										MessageItem messageItem = new MessageItem();
										// 存储所有图片数据
										String imgUrl = sellingJson
												.getString("");
										imgUrl.replaceAll("\"", "");
										List<String> stList = new ArrayList<String>();
										// Same image splitting as the pending list: each comma
										// piece loses its last character, and the first piece is
										// the main image.
										if (imgUrl.contains(",")) {
											messageItem.imageUrl = imgUrl
													.split(",")[0].substring(0,
													imgUrl.split(",")[0]
															.length() - 1);
											for (int j = 0; j < imgUrl
													.split(",").length; j++) {
												stList.add(imgUrl.split(",")[j]
														.substring(
																0,
																imgUrl.split(",")[j]
																		.length() - 1));

											}
										} else {
											messageItem.imageUrl = sellingJson
													.getString("");
											stList.add(messageItem.imageUrl);
										}
										messageItem.imageUrlList = stList;
										messageItem.title = sellingJson
												.getString("name");

										// Sales and stock counts are stored already wrapped in
										// parentheses, e.g. 12 sales becomes "(12)".
										messageItem.collect_num = "("
												+ sellingJson
														.getString("sales")
												+ ")";
										messageItem.preview_num = "("
												+ sellingJson
														.getString("storeNum")
												+ ")";
										// 商品类型intervalId -1为非规格，1为规格

										messageItem.price_type = sellingJson
												.getString("intervalId");

										messageItem.isShop = sellingJson
												.getString("");

										messageItem.proId = sellingJson
												.getString("");
										// Only a typeId of "1" sets isZhu; any other value,
										// including a missing one, throws or clears it.
										String falg = sellingJson
												.getString("typeId");
										if ("1".equals(falg)) {
											messageItem.isZhu = true;
										} else {
											messageItem.isZhu = false;
										}
										mMessageItems.add(messageItem);
									}
									mMessageItems.size();
									slideAdapter.notifyDataSetChanged();
									break;
								case 4:
									// The off-shelf tab's label and pull-to-load flag come from
									// totalCount alone; totalPageCount is read but not used for
									// this type.
									down_shelf.setText(""
											+ jsonfrist
													.getString("totalCount")
											+ ")");

									if (jsonfrist.getString("totalCount") != null
											&& Integer
													.parseInt(jsonfrist
															.getString("totalCount")) <= 10) {
										down_shelf_list.setPullLoadEnable(false);
									} else {
										down_shelf_list.setPullLoadEnable(true);
									}

									// Parses each off-shelf row like a pending row, adding price
									// type and isShop, which DownSelfItemListener uses to open
									// detail.
									for (int i = 0; i < array.length(); i++) {
										JSONObject json = array.getJSONObject(i);

										DownShelf downShelf = new DownShelf();
										downShelf.setBitmap(null);
										String imgUrl = json
												.getString("");
										imgUrl.replaceAll("\"", "");
										List<String> stList = new ArrayList<String>();
										if (imgUrl.contains(",")) {
											downShelf
													.setImageUrl(imgUrl
															.split(",")[0]
															.substring(
																	0,
																	imgUrl.split(",")[0]
																			.length() - 1));

											for (int j = 0; j < imgUrl
													.split(",").length; j++) {
												stList.add(imgUrl.split(",")[j]
														.substring(
																0,
																imgUrl.split(",")[j]
																		.length() - 1));

											}
										} else {
											downShelf.setImageUrl(json
													.getString(""));
											stList.add(downShelf.getImageUrl());
										}

										downShelf.setUnit(json
												.getString("unit"));
										downShelf.setPrice_type(json
												.getString("intervalId"));
										downShelf.setIsShop(json
												.getString(""));
										downShelf.setProId(json
												.getString(""));
										String title = json
												.getString("name");
										// Same 12-character name truncation as the pending list.
										if (title != null && title.length() > 12) {
											title = title.substring(0, 12)
													+ "...";
										}
										downShelf.setTitle(title);
										downShelf.setProPric(json
												.getString("priceInterval"));
										downShelf
												.setStockNum(json
														.getString("storeNum")
														+ downShelf.getUnit());
										downShelfList.add(downShelf);
									}
									downShelfAdapter.notifyDataSetChanged();
									break;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							} finally {
								// The pending adapter is refreshed whatever type was loaded, and
								// the dialog is closed both here and again after the try.
								checklistAdaper.notifyDataSetChanged();
								closeProgressDialog();
							}
							closeProgressDialog();
						} else {
							Toast.makeText(ProductActivity.this,
									"", 2000)
									.show();
							closeProgressDialog();
						}
					}

				});
	}

	/**
	 * Called by the scroll layout when the user swipes to another screen; setCurPoint ignores the
	 * current index.
	 */
	@Override
	public void OnViewChange(int view) {
		setCurPoint(view);
	}

	/**
	 * Consumes the menu key so no options menu opens; other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * True while the current tab is in selection mode, where taps toggle rows instead of opening
	 * product detail.
	 */
	private boolean isOpen = false;

	// 点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// In selection mode a tap toggles the row's mark and its id in supplyList; otherwise it
		// opens the product's detail screen.
		if (isOpen) {

			switch (checkNum) {
			case 0:
				// The list reports positions one higher than the item index, so position 1 is the
				// first item.
				MessageItem item = mMessageItems.get(position - 1);
				if (item.isChecked == 0) {
					item.isChecked = 1;
					supplyList.add(item.proId);
				} else {
					item.isChecked = 0;
					supplyList.remove(item.proId);
					// Unmarking any row means the list is no longer fully selected.
					if (isAllSelected) {
						isAllSelected = false;
					}
				}
				// The resend button shows the selection count in its label, e.g. three marked rows
				// end the label with "3)".
				if (resend_btn.getText().toString().contains("")) {
					resend_btn.setText("" + supplyList.size()
							+ ")");
				} else if (resend_btn.getText().toString()
						.contains("")) {
					resend_btn.setText("" + supplyList.size()
							+ ")");
				}
				slideAdapter.notifyDataSetChanged();
				break;
			case 1:

				break;
			case 2:

				break;
			}

		} else {
			// A new SellListHandler is registered before opening detail, replacing the one the
			// detail screen will reach through ExitApplication.
			ExitApplication exitApplication = ExitApplication.getInstance();
			exitApplication.setSellListHandler(new SellListHandler());
			MessageItem messageItem = mMessageItems.get(position - 1);
			// 进入商品详情
			String price_type = messageItem.price_type;

			Intent intent = new Intent();
			intent.putExtra("", messageItem.proId);
			intent.putExtra("imageUrl", messageItem.imageUrl);
			intent.putExtra("isShop", messageItem.isShop);
			intent.putExtra("", 1);
			intent.putExtra("isDownself", 0);
			intent.setClass(this, NewProductInfo.class);
			startActivity(intent);
		}
	}

	/**
	 * Stops the refresh and load-more indicators on whichever list showViewNum selects.
	 */
	private void onLoad() {

		if (showViewNum == 1) {
			sellList.stopRefresh();
			sellList.stopLoadMore();
			sellList.setRefreshTime("");
		} else {
			down_shelf_list.stopRefresh();
			down_shelf_list.stopLoadMore();
			down_shelf_list.setRefreshTime("");
		}

	}

	/**
	 * Pull-down refresh is disabled on both lists, so this runs mainly from init; it waits two
	 * seconds and only redraws, with no new request.
	 */
	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (showViewNum == 1) {
					slideAdapter.notifyDataSetChanged();
				} else {
					downShelfAdapter.notifyDataSetChanged();
				}
				onLoad();
			}
		}, 2000);
	}

	/**
	 * After two seconds, advances the current list's page counter and requests that page; the
	 * redraw here runs before the reply, and getCheckData redraws again when rows arrive.
	 */
	@Override
	public void onLoadMore() {

		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (showViewNum == 1) {
					sellItempage++;
					getCheckData(2);
					slideAdapter.notifyDataSetChanged();
				} else {
					downSelfItempage++;
					getCheckData(4);
					downShelfAdapter.notifyDataSetChanged();
				}
				onLoad();
			}
		}, 2000);
	}

	/**
	 * Returns true to consume long presses, so they trigger nothing else.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		return true;
	}

	// 滚动条
	@Override
	public void onScrollListener(int position) {

	}

	@Override
	public void onScrollListenerBottom() {

	}

	/**
	 * Tab header clicks jump to the tab whose index is in the header's tag, updating the headers
	 * before scrolling.
	 */
	@Override
	public void onClick(View v) {

		int pos = (Integer) (v.getTag());
		setCurPoint(pos);
		mScrollLayout.snapToScreen(pos);

	}

	/**
	 * Deletes the selected pending products on the server and, on success, removes them from
	 * checkList.
	 */
	public void delCheckPro(final List<CheckObject> checkObjectList) {
		// 复制待删除列表，delCheckList 在请求前会被清空
		final List<CheckObject> deleteList = new ArrayList<CheckObject>(
				checkObjectList);
		// Selection mode is left before the request, so the UI resets even if the request later
		// fails.
		resetAdapter();
		lay_bottom_one.setVisibility(View.GONE);
		lay_bottom_two.setVisibility(View.VISIBLE);
		del_pro_btn.setText("");
		all_Check_lay.setVisibility(View.GONE);
		FinalHttp fh = new FinalHttp();
		fh.configTimeout(3000);
		AjaxParams params = new AjaxParams();
		params.put("type", "0");
		// Joins the ids with commas and no trailing comma, e.g. ids 5, 7 and 9 give "5,7,9"; an
		// empty list gives "".
		StringBuilder sb = new StringBuilder();
		supplyids = new String();
		for (int i = 0; i < deleteList.size(); i++) {
			if (i == 0) {
				sb.append(deleteList.get(i).getProId());
			} else {
				sb.append("," + deleteList.get(i).getProId());
			}
		}
		supplyids = sb.toString();
		params.put("ids", supplyids);
		// The shared selection list is cleared here, which is why the request and callback use the
		// copy.
		delCheckList.clear();
		supplyids = "";
		fh.get("http://shop.example/goods/supplyBathsUpOrDownOrDelete",
				params, new AjaxCallBack<Object>() {

					// A failed delete closes the whole screen after the message.
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						Toast.makeText(ProductActivity.this,
								"", 2000)
								.show();
						closeProgressDialog();
						finish();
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
							try {
								try {
									// Removal matches by List.remove(Object), so the copied
									// entries must be the same or equal objects as those in
									// checkList.
									for (int i = 0; i < deleteList.size(); i++) {
										checkList.remove(deleteList.get(i));
									}
									checklistAdaper.notifyDataSetChanged();
									// The pending label is rebuilt from the adapter's count after
									// removal rather than from a server total.
									checking.setText(""
											+ checklistAdaper.getCount() + ")");
									if (checkList.size() == 0) {
										text_prompt_check
												.setVisibility(View.VISIBLE);
										img_prompt_check
												.setVisibility(View.VISIBLE);
									} else {
										text_prompt_check
												.setVisibility(View.GONE);
										img_prompt_check
												.setVisibility(View.GONE);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							} finally {
								closeProgressDialog();
							}
						} else {
							closeProgressDialog();
						}
					}
				});

	}

	/**
	 * Sends the item's current isZhu flag to the server as opper "1" (true) or "-1" (false);
	 * SellListHandler sets the flag before calling.
	 */
	private void setZhuDa(final MessageItem item) {

		FinalHttp fh = new FinalHttp();
		fh.configTimeout(3000);
		AjaxParams params = new AjaxParams();
		params.put("memberid", memberId);
		params.put("supplyid", item.proId);
		if (item.isZhu) {
			params.put("opper", "1");
		} else {
			params.put("opper", "-1");
		}
		fh.get("http://shop.example/goods/setProMarket", params,
				new AjaxCallBack<Object>() {

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						closeProgressDialog();
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(Object t) {
						String result = t.toString();
						Log.d(TAG, "" + result);
						// Success uses the same substring test on the raw reply; on success the
						// selling adapter redraws so the new flag shows.
						if (result.contains("statusCode")
								&& result.contains("106")) {
							slideAdapter.notifyDataSetChanged();
							onLoad();
						} else {
							Toast.makeText(ProductActivity.this,
									"", 2000)
									.show();
						}
						closeProgressDialog();

					}

				});

	}

	/**
	 * Reports the screen to the analytics agent on resume and page start.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("");
	}

	/**
	 * Closes the progress dialog before stopping so no dialog outlives the visible screen.
	 */
	@Override
	protected void onStop() {
		closeProgressDialog();
		super.onStop();
	}

	/**
	 * Ends analytics tracking for the page and closes any open progress dialog.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("");
		closeProgressDialog();

		ExitApplication exit = ExitApplication.getInstance();
		if (exit != null)
			exit.getMainUIHandler();
	}

	/**
	 * Shared click handler of the two bottom buttons: for the current tab it enters selection mode
	 * if that tab has rows, then lets doSubmit act on the clicked button; an empty tab only shows
	 * a message.
	 */
	class ShowCheckListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (checkNum) {
			case 0:// 出售
				if (mMessageItems.size() > 0) {
					all_Check_lay.setVisibility(View.VISIBLE);
					isOpen = true;
					slideAdapter.setShowCheck(1);
					slideAdapter.notifyDataSetChanged();
					doSubmit(v);
				} else {
					Toast.makeText(ProductActivity.this,
							"", 2000)
							.show();
				}
				break;
			case 1:// 下架
				if (downShelfList.size() > 0) {
					all_Check_lay.setVisibility(View.VISIBLE);
					isOpen = true;
					downShelfAdapter.setShowCheck(1);
					downShelfAdapter.notifyDataSetChanged();
					doSubmit(v);
				} else {
					Toast.makeText(ProductActivity.this,
							"", 2000)
							.show();
				}
				break;
			// For the pending tab the adapter's checkboxes are not switched on here; doSubmit's
			// delete-button path does that.
			case 2:// 审核
				if (checkList.size() > 0) {
					isOpen = true;
					all_Check_lay.setVisibility(View.VISIBLE);
					doSubmit(v);
				} else {
					Toast.makeText(ProductActivity.this,
							"", 2000)
							.show();
				}
				break;

			}
		}
	}

	// 所有操作都在这里，需要细心去看
	private void doSubmit(View v) {
		// All bulk actions run from here: the clicked button's id picks the group, and the
		// buttons' current labels, together with checkNum, pick the action.
		switch (v.getId()) {
		case R.id.resend_btn:
			// Button labels double as mode state, so any change to the text set elsewhere changes
			// which branch runs.
			if (resend_btn.getText().toString().contains("")
					&& del_pro_btn.getText().toString()
							.contains("")) {
				// Joins the selected ids with commas, e.g. "3,8", before sending them.
				StringBuilder sb = new StringBuilder();
				supplyids = new String();
				for (int i = 0; i < supplyList.size(); i++) {
					if (i == 0) {
						sb.append(supplyList.get(i));
					} else {
						sb.append("," + supplyList.get(i));
					}
				}
				supplyids = sb.toString();
				ResendPro(supplyids);
			} else if (resend_btn.getText().toString()
					.contains("")
					&& del_pro_btn.getText().toString()
							.contains("")) {

				StringBuilder sb = new StringBuilder();
				supplyids = new String();
				for (int i = 0; i < supplyList.size(); i++) {
					if (i == 0) {
						sb.append(supplyList.get(i));
					} else {
						sb.append("," + supplyList.get(i));
					}
				}
				supplyids = sb.toString();
				// Sends the selection with type 1.
				upAndDown(1, 1, supplyids);
			} else if (checkNum == 1
					&& resend_btn.getText().toString()
							.contains("")
					&& del_pro_btn.getText().toString()
							.contains("")) {
				Toast.makeText(this, "", 2000)
						.show();

			} else if (checkNum == 1
					&& resend_btn.getText().toString()
							.contains("")
					&& del_pro_btn.getText().toString()
							.contains("")) {
				StringBuilder sb = new StringBuilder();
				supplyids = new String();
				for (int i = 0; i < supplyList.size(); i++) {
					if (i == 0) {
						sb.append(supplyList.get(i));
					} else {
						sb.append("," + supplyList.get(i));
					}
				}
				supplyids = sb.toString();
				// In the off-shelf tab, sends the selection with type 2.
				upAndDown(1, 2, supplyids);
			} else if (checkNum == 2
					&& resend_btn.getText().toString()
							.contains("")
					&& del_pro_btn.getText().toString()
							.contains("")) {

				// In the pending tab, clears every row's mark before deleting the rows in
				// delCheckList.
				for (int i = 0; i < checkList.size(); i++) {
					CheckObject checkObject = checkList.get(i);
					checkObject.setIsChecked(0);
				}
				checklistAdaper.notifyDataSetChanged();

				delCheckPro(delCheckList);
			} else {
				del_pro_btn.setText("");
			}
			break;
		case R.id.del_pro_btn:
			// One label of the delete button leaves selection mode for the current tab; unchecking
			// the select-all box first clears its selections through MyOnCheckChangListener.
			if (del_pro_btn.getText().toString().contains("")) {
				all_Check.setChecked(false);
				switch (checkNum) {
				case 0:
					slideAdapter.setShowCheck(0);
					slideAdapter.notifyDataSetChanged();
					resend_btn.setText("");
					del_pro_btn.setText("");
					isOpen = false;
					break;
				case 1:
					downShelfAdapter.setShowCheck(0);
					downShelfAdapter.notifyDataSetChanged();
					resend_btn.setText("");
					del_pro_btn.setText("");
					isOpen = false;
					break;
				// The pending tab also clears both selection lists and hides its first bottom row.
				case 2:
					for (int i = 0; i < checkList.size(); i++) {
						CheckObject checkObject = checkList.get(i);
						checkObject.setIsChecked(0);
					}
					checklistAdaper.setShowCheck(0);
					checklistAdaper.notifyDataSetChanged();
					lay_bottom_one.setVisibility(View.GONE);
					del_pro_btn.setText("");
					supplyList.clear();
					delCheckList.clear();
					supplyids = "";
					isOpen = false;
					break;
				}
				all_Check_lay.setVisibility(View.GONE);
			} else {
				// Otherwise the delete button enters selection mode; only the pending tab switches
				// its adapter's checkboxes on here.
				switch (checkNum) {
				case 0:
					isOpen = true;
					resend_btn.setText("");
					del_pro_btn.setText("");
					break;
				case 1:
					isOpen = true;
					resend_btn.setText("");
					del_pro_btn.setText("");

					break;
				case 2:
					isOpen = true;
					lay_bottom_one.setVisibility(View.VISIBLE);
					resend_btn.setText("");
					del_pro_btn.setText("");
					checklistAdaper.setShowCheck(1);
					checklistAdaper.notifyDataSetChanged();
					break;
				}
				all_Check_lay.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	/**
	 * Switches the shared mode state and styles to tab index, where 0 is selling (checkNum 0), 2
	 * is off-shelf (checkNum 1) and 1 is pending (checkNum 2).
	 */
	@SuppressLint("ResourceAsColor")
	private void setCurPoint(int index) {
		// Out-of-range indexes and the current tab are ignored, so repeated swipe or click events
		// do nothing.
		if (index < 0 || index > mViewCount - 1 || mCurSel == index) {
			return;
		}
		// Any selection in the old tab is dropped before the mode changes.
		resetAdapter();
		mImageViews[mCurSel].setEnabled(true);
		mImageViews[index].setEnabled(false);

		mCurSel = index;

		// 当前View
		isOpen = false;
		// Tab 0 keeps supplyList as is (resetAdapter just cleared it) and shows both bottom rows.
		if (index == 0) {
			checkNum = 0;
			selling.setBackgroundResource(R.drawable.selling_pro_text);
			down_shelf.setBackgroundResource(R.drawable.textview_pro_center);
			checking.setBackgroundResource(R.drawable.textview_pro);
			selling.setTextColor(Color.WHITE);
			down_shelf.setTextColor(Color.BLACK);
			checking.setTextColor(Color.BLACK);
			showViewNum = 1;
			lay_bottom_one.setVisibility(View.VISIBLE);
			lay_bottom_two.setVisibility(View.VISIBLE);
			resend_btn.setText("");
			del_pro_btn.setText("");
			all_Check_lay.setVisibility(View.GONE);
		} else if (index == 2) {
			// A new list replaces supplyList; any list held elsewhere keeps its old contents.
			supplyList = new ArrayList<String>();
			checkNum = 1;
			selling.setBackgroundResource(R.drawable.textview_pro_check);
			down_shelf.setBackgroundResource(R.drawable.down_self_checked);
			checking.setBackgroundResource(R.drawable.textview_pro);
			selling.setTextColor(Color.BLACK);
			down_shelf.setTextColor(Color.WHITE);
			checking.setTextColor(Color.BLACK);
			showViewNum = 2;
			lay_bottom_one.setVisibility(View.VISIBLE);
			lay_bottom_two.setVisibility(View.VISIBLE);
			resend_btn.setText("");
			del_pro_btn.setText("");
			all_Check_lay.setVisibility(View.GONE);
		} else {
			supplyList = new ArrayList<String>();
			checkNum = 2;
			selling.setBackgroundResource(R.drawable.textview_pro_check);
			down_shelf.setBackgroundResource(R.drawable.textview_pro_center);
			checking.setBackgroundResource(R.drawable.pro_check_text);
			selling.setTextColor(Color.BLACK);
			down_shelf.setTextColor(Color.BLACK);
			checking.setTextColor(Color.WHITE);
			showViewNum = 3;
			lay_bottom_one.setVisibility(View.GONE);
			lay_bottom_two.setVisibility(View.VISIBLE);
			del_pro_btn.setText("");
			all_Check_lay.setVisibility(View.GONE);
		}
	}

	/**
	 * CheckObjects marked in the pending tab, kept apart from supplyList, which holds only ids.
	 */
	private List<CheckObject> delCheckList = new ArrayList<CheckObject>();

	/**
	 * Hides checkboxes in all three adapters and clears the id selection; the select-all box is
	 * unchecked last.
	 */
	private void resetAdapter() {
		slideAdapter.setShowCheck(0);
		slideAdapter.notifyDataSetChanged();

		downShelfAdapter.setShowCheck(0);
		downShelfAdapter.notifyDataSetChanged();

		checklistAdaper.setShowCheck(0);
		checklistAdaper.notifyDataSetChanged();

		supplyList.clear();
		// Unchecking fires MyOnCheckChangListener only if the box was checked, which then also
		// unmarks the current tab's rows.
		all_Check.setChecked(false);
	}

	/**
	 * Moves the given products between shelves on the server with the type parameter 1 or 2; any
	 * other type sends no type value.
	 */
	private boolean upAndDown(final int flag, final int type, String supplyids) {
		FinalHttp fh = new FinalHttp();
		fh.configTimeout(3000);
		AjaxParams params = new AjaxParams();
		isOpen = false;
		// The selection UI is reset before the request is sent, whatever its outcome.
		resetAdapter();

		switch (type) {
		case 1:
			params.put("type", "1");
			lay_bottom_one.setVisibility(View.VISIBLE);
			lay_bottom_two.setVisibility(View.VISIBLE);
			resend_btn.setText("");
			del_pro_btn.setText("");
			all_Check_lay.setVisibility(View.GONE);
			break;
		case 2:
			params.put("type", "2");
			lay_bottom_one.setVisibility(View.VISIBLE);
			lay_bottom_two.setVisibility(View.VISIBLE);
			resend_btn.setText("");
			del_pro_btn.setText("");
			all_Check_lay.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		// The ids string is sent as given, even when empty.
		params.put("ids", supplyids);
		fh.get("http://shop.example/goods/supplyBathsUpOrDownOrDelete",
				params, new AjaxCallBack<Object>() {

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						closeProgressDialog();
						Toast.makeText(ProductActivity.this,
								"", 2000)
								.show();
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
							// On success the registered SellListHandler's handleMessage is called
							// directly, so the full reload of all three lists starts at once in
							// this callback rather than being queued.
							ExitApplication exitApplication = ExitApplication
									.getInstance();
							Message msg = new Message();
							msg.what = 1;
							exitApplication.getSellListHandler().handleMessage(
									msg);
						} else {
							Toast.makeText(ProductActivity.this,
									"", 2000)
									.show();
						}
						closeProgressDialog();
					}
				});
		return false;
	}

	/**
	 * Off-shelf list taps: in selection mode they toggle the row's mark and id; otherwise they
	 * open product detail with isDownself 1.
	 */
	class DownSelfItemListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (isOpen) {
				// As with the selling list, the position is one higher than the item index.
				DownShelf downShelf = downShelfList.get(position - 1);
				if (downShelf.getIsCheck() == 0) {
					downShelf.setIsCheck(1);
					supplyList.add(downShelf.getProId());
				} else {
					supplyList.remove(downShelf.getProId());
					downShelf.setIsCheck(0);
				}
				if (resend_btn.getText().toString().contains("")) {
					resend_btn.setText("" + supplyList.size()
							+ ")");
				} else if (resend_btn.getText().toString()
						.contains("")) {
					resend_btn.setText("" + supplyList.size()
							+ ")");
				}
				downShelfAdapter.notifyDataSetChanged();

			} else {
				DownShelf downShelf = downShelfList.get(position - 1);
				Intent intent = new Intent();
				intent.putExtra("", downShelf.getProId());
				intent.putExtra("imageUrl", downShelf.getImageUrl());
				intent.putExtra("isShop", downShelf.getIsShop());
				intent.putExtra("", 1);
				intent.putExtra("isDownself", 1);
				String isguige = downShelf.getPrice_type();
				// Detail opens only for price types "-1" and "1"; any other value makes the tap do
				// nothing.
				if ("-1".equals(isguige)) {
					intent.setClass(ProductActivity.this,
							NewProductInfo.class);
					startActivity(intent);
				} else if ("1".equals(isguige)) {
					intent.setClass(ProductActivity.this,
							NewProductInfo.class);
					startActivity(intent);
				}

			}

		}
	}

	/**
	 * Asks the server to re-send the given products with status "2" and, on success, reloads all
	 * lists.
	 */
	private void ResendPro(String suppylds) {
		// An empty id string only shows a message, with no request.
		if ("".equals(suppylds)) {
			Toast.makeText(this, "", 2000)
					.show();
		} else {
			FinalHttp fh = new FinalHttp();
			fh.configTimeout(3000);
			AjaxParams params = new AjaxParams();
			isOpen = false;
			params.put("memberId", memberId);
			params.put("status", "2");
			params.put("ids", suppylds);
			resend_btn.setText("");
			del_pro_btn.setText("");
			fh.get("http://shop.example/goods/supplyRepeat", params,
					new AjaxCallBack<Object>() {

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							closeProgressDialog();
							Toast.makeText(ProductActivity.this,
									"", 2000)
									.show();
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
								exitApplication.getSellListHandler()
										.handleMessage(msg);
							} else {
								Toast.makeText(ProductActivity.this,
										"",
										2000).show();
							}
							// The checkboxes are hidden whether or not the server accepted the
							// request.
							all_Check_lay.setVisibility(View.GONE);
							slideAdapter.setShowCheck(0);
							slideAdapter.notifyDataSetChanged();
							closeProgressDialog();
						}
					});
		}

	}

	/**
	 * True after select-all in the selling tab; a single unmark clears it.
	 */
	private boolean isAllSelected = false;

	/**
	 * Pending list taps: in selection mode they toggle the object in delCheckList; otherwise they
	 * open detail in update mode with the product's id, name and unit.
	 */
	class CheckItemListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (isOpen) {
				// This plain ListView has no header row, so the position is the index in
				// checkList.
				CheckObject checkObject = checkList.get(position);
				if (checkObject.getIsChecked() == 1) {
					checkObject.setIsChecked(0);
					delCheckList.remove(checkObject);
				} else {
					checkObject.setIsChecked(1);
					delCheckList.add(checkObject);
				}
				if (resend_btn.getText().toString().contains("")) {
					resend_btn.setText(""
							+ delCheckList.size() + ")");
				}
				checklistAdaper.notifyDataSetChanged();
			} else {
				Intent intent = new Intent();
				intent.setClass(ProductActivity.this, NewProductInfo.class);
				CheckObject checkObject = checkList.get(position);

				if (checkObject != null) {
					intent.putExtra("isUpdate", 1);
					intent.putExtra("", checkObject.getProId());
					intent.putExtra("name", checkObject.getTitle());
					intent.putExtra("unit", checkObject.getUnit());
					intent.putExtra("ischeck", "1");
					startActivity(intent);
				}
			}

		}
	}

	/**
	 * Select-all box: checking marks every row of the current tab and adds each to the selection;
	 * unchecking unmarks them all.
	 */
	class MyOnCheckChangListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Both selection lists are cleared first, so select-all rebuilds the selection and
			// never adds an id twice; after unchecking they stay empty.
			supplyList.clear();
			delCheckList.clear();
			switch (checkNum) {
			case 0:
				if (isChecked) {
					for (int i = 0; i < mMessageItems.size(); i++) {
						MessageItem messageItem = mMessageItems.get(i);
						supplyList.add(messageItem.proId);
						messageItem.isChecked = 1;
					}
					isAllSelected = true;
					slideAdapter.notifyDataSetChanged();
					if (resend_btn.getText().toString()
							.contains("")) {
						// The label shows the full row count, e.g. four rows end the label with
						// "4)".
						resend_btn.setText(""
								+ mMessageItems.size() + ")");
					} else {
						resend_btn.setText(""
								+ mMessageItems.size() + ")");
					}
				} else {
					for (int i = 0; i < mMessageItems.size(); i++) {
						MessageItem messageItem = mMessageItems.get(i);
						messageItem.isChecked = 0;

					}
					isAllSelected = false;
					slideAdapter.notifyDataSetChanged();
					if (resend_btn.getText().toString()
							.contains("")) {
						resend_btn.setText("");

					} else {
						resend_btn.setText("");
					}
				}
				break;
			case 1:
				if (isChecked) {
					for (int i = 0; i < downShelfList.size(); i++) {
						DownShelf downShelf = downShelfList.get(i);
						downShelf.setIsCheck(1);
						supplyList.add(downShelf.getProId());
					}
					downShelfAdapter.notifyDataSetChanged();
					if (resend_btn.getText().toString()
							.contains("")) {
						resend_btn.setText(""
								+ downShelfList.size() + ")");
					} else {
						resend_btn.setText(""
								+ downShelfList.size() + ")");
					}
				} else {
					for (int i = 0; i < downShelfList.size(); i++) {
						DownShelf downShelf = downShelfList.get(i);
						downShelf.setIsCheck(0);
					}
					downShelfAdapter.notifyDataSetChanged();
					if (resend_btn.getText().toString()
							.contains("")) {
						resend_btn.setText("");
					} else {
						resend_btn.setText("");
					}
				}
				break;
			case 2:
				if (isChecked) {
					for (int i = 0; i < checkList.size(); i++) {
						CheckObject checkObject = checkList.get(i);
						checkObject.setIsChecked(1);
						delCheckList.add(checkObject);
					}
					resend_btn.setText(""
							+ delCheckList.size() + ")");
				} else {
					for (int i = 0; i < checkList.size(); i++) {
						CheckObject checkObject = checkList.get(i);
						checkObject.setIsChecked(0);
					}
					resend_btn.setText("");
				}
				checklistAdaper.notifyDataSetChanged();
				break;
			}
		}

	}

	/**
	 * Reloads lists when other code sends a message: 1 resets all page counters and refetches
	 * every list, 2 only the pending list, 8 the off-shelf and pending lists; any other value sets
	 * the flag for one product.
	 */
	public final class SellListHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				sellItempage = 1;
				downSelfItempage = 1;
				checkItempage = 1;
				// Lists are cleared in place so the adapters, which hold these same lists, see the
				// reload.
				mMessageItems.clear();
				downShelfList.clear();
				checkList.clear();
				getCheckData(2);
				getCheckData(4);
				getCheckData(1);
			} else if (msg.what == 2) {
				checkList.clear();
				checkItempage = 1;
				getCheckData(1);
			} else if (msg.what == 8) {
				showProgressDialog("", "");
				downSelfItempage = 1;
				checkItempage = 1;
				checkList.clear();
				downShelfList.clear();
				getCheckData(4);
				getCheckData(1);
			} else {

				// Reads the product id from the "data" string of the message bundle; a missing
				// bundle value makes equals throw, which is only printed.
				try {
					Bundle bundle = msg.getData();
					String content = bundle.getString("data");
					showProgressDialog("", "");
					for (int i = 0; i < mMessageItems.size(); i++) {
						MessageItem item = mMessageItems.get(i);
						// The matching product is flagged and sent to the server only if it was
						// not flagged; every other product is unflagged and sent, so one request
						// goes out per other item.
						if (item.proId.equals(content)) {
							if (!item.isZhu) {
								item.isZhu = true;
								mMessageItems.get(i).isZhu = true;
								setZhuDa(mMessageItems.get(i));
							}
						} else {
							mMessageItems.get(i).isZhu = false;
							setZhuDa(mMessageItems.get(i));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					closeProgressDialog();
				}

			}
		}
	}

	/**
	 * 售卖列表删除商品监听
	 */
	private class onDeleteListen implements SlideAdapter.OnDeleteListener {

		@Override
		public void onDelete(View view, int position) {

		}
	}

	private class onDownShelfDeleteListen implements
			DownShelfAdapter.OnDeleteListener {

		@Override
		public void onDelete(View view, int position) {

		}
	}

	/**
	 * Keeps at most one row slid open across both lists: opening a row shrinks the one opened
	 * before.
	 */
	private class onSlideListener implements
			SlidingDeleteSlideView.OnSlideListener {
		@Override
		public void onSlide(View view, int status) {
			// The stored row is shrunk only when a different row reports a slide.
			if (mLastSlideViewWithStatusOn != null
					&& mLastSlideViewWithStatusOn != view) {
				mLastSlideViewWithStatusOn.shrink();
			}

			// 2 表示滑动展开状态
			if (status == 2) {
				mLastSlideViewWithStatusOn = (SlidingDeleteSlideView) view;
			}
		}

	}

}
