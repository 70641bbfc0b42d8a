/*
 * Publishes a new product or, when started with isUpdate set to 1, edits an existing one after
 * loading its details from the server into the form. The user fills in name, category, stock,
 * freight and up to three quantity/price tiers, and adds photos from the gallery or camera; each
 * photo is shown in a grid backed by phList and saved as a JPEG whose File is collected in
 * fileList for upload. Choosing a category registers a CataHandleForProduct on ExitApplication and
 * opens CategoryActivity; a message to that handler carrying "name#code" sets the category and
 * triggers queryUint, which fills the unit spinner and the tier labels. On submit, checkTheText
 * validates the form, then sendPro or updatePro posts the fields, the tiers and the image files.
 * On success the sell-list handler gets a message and the screen finishes.
 */
package com.pelvavex.activity.product;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.adapter.AddProSpinnerAdaper;
import com.pelvavex.entity.ProductPhoto;
import com.pelvavex.entity.UserEntity;
import com.pelvavex.util.CommonUtil;
import com.pelvavex.util.Contents;
import com.pelvavex.util.ExitApplication;
import com.pelvavex.util.JsonUtil;
import com.pelvavex.util.cache.ImageFileCache;
import com.pelvavex.util.cache.ImageGetFromHttp;
import com.pelvavex.util.cache.ImageMemoryCache;
import com.pelvavex.view.MyGridView;
import com.pelvavex.view.SelectPicPopupWindow;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own View.OnClickListener, so the back button, category picker, tier
 * add/remove controls and submit button all go through one onClick switch; the photo-menu buttons
 * use the separate click field instead.
 */
public class AddProductActivity extends BaseActivity implements
		View.OnClickListener {

	// 名称
	private EditText add_product_name;

	// 顶部标题
	private TextView textView;

	// 类别
	private EditText add_product_type;

	// 选择
	private ImageButton select_protype;

	// 上传图片
	private MyGridView showPhoto;

	// 单位选择
	private Spinner select_unit;

	// 发布产品
	private Button send_pro_button;


	// 元素提示信息
	private LinearLayout addpro_toast_text;

	// 库存量
	private EditText add_pro_stocknum;

	// 运费方式
	private EditText fare_direction;

	// 起始数量范围
	private EditText add_pro_num_one;
	/**
	 * Minimum quantities for the second and third tiers; their rows start hidden and are revealed
	 * by the add control or by loaded edit data.
	 */
	private EditText add_pro_num_two;
	private EditText add_pro_num_three;

	// 单位
	private TextView add_pro_num_unit_one;
	/**
	 * Rewritten with the chosen unit plus "及以上" by queryUint and SpinnerSelectedListener.
	 */
	private TextView add_pro_num_unit_two;
	private TextView add_pro_num_unit_three;

	// 单位价格范围
	private TextView add_pro_pic_unit_one;
	/**
	 * Show "元/" followed by the chosen unit, updated together with the quantity labels.
	 */
	private TextView add_pro_pic_unit_two;
	private TextView add_pro_pic_unit_three;

	private TextView title_right;

	private Button title_left;

	// 价格范围
	private EditText add_pro_pic_one;
	/**
	 * Each price field has its own TextWatcher that clears a leading dot and keeps at most two
	 * decimals.
	 */
	private EditText add_pro_pic_two;
	private EditText add_pro_pic_three;

	// 备注
	private EditText add_mark_pice;

	/**
	 * Rows of the second and third tiers start hidden in initUI; add_update_pic_one is made
	 * visible when pic_num is 0 and the add control is tapped.
	 */
	private LinearLayout add_update_pic_two;
	private LinearLayout add_update_pic_three;
	private LinearLayout add_update_pic_one;

	// 删除添加的上传区
	private ImageView add_pro_pic_two_img;
	/**
	 * Only the delete button of the last visible extra tier is shown, so tiers are removed from
	 * the bottom up.
	 */
	private ImageView add_pro_pic_three_img;

	/**
	 * Tapping this adds the next tier row; it hides itself once the third row is shown and
	 * reappears when that row is removed.
	 */
	private RelativeLayout add_pro_pic_lay;

	/**
	 * Spinner contents. They start as a single "其他" entry and are replaced by the list queryUint
	 * receives; SpinnerSelectedListener indexes into this array by position, so it must match what
	 * the adapter shows.
	 */
	private String[] units = new String[] { "其他" };

	/**
	 * Ids of images already on the server, filled by selectProInfo in edit mode and sent as
	 * pro_imgs by updatePro; checkTheText creates it empty if it is still null.
	 */
	private List<String> photoIds;

	// 上传图片的库
	private List<ProductPhoto> phList;
	/**
	 * Adapter over phList, the grid data: picked or loaded photos followed by one default add tile
	 * (isDefault true) that stays at the end.
	 */
	private ProductPhotoAdaper adaper;

	private AddProSpinnerAdaper spinner_adapter;

	/**
	 * Read from the stored USER JSON in initData and sent with every submit; they stay null when
	 * no user is stored.
	 */
	private String memberid;
	private String siteId;
	/**
	 * Path of the last JPEG written by bitmapChangeFile; it is assigned on that method's worker
	 * thread.
	 */
	private String filename;

	/**
	 * Category code set by CataHandleForProduct or by the edit-mode detail response; sent as
	 * pro_category by updatePro, as ptype by sendPro, and used as the key for the unit lookup.
	 */
	private String cataCode;

	/**
	 * 1 means edit mode, taken from the launching intent; any other value, including a missing
	 * extra (0), means publish.
	 */
	private int isUpdate;
	private String store_num; // 库存量
	/**
	 * Raw price-tier JSON array text from the detail response, parsed again in selectProInfo to
	 * fill the tier fields.
	 */
	private String priceInterval; // 价格区间
	/**
	 * Reused builder for the publish price_interval string; sendPro empties it before each build.
	 */
	private StringBuffer pricSB;
	/**
	 * Selected unit, sent with both submit calls; set from the edit intent, by queryUint and by
	 * the spinner listener.
	 */
	private String unit;

	// 已显示的价格区间行数
	private int pic_num = 0;

	/**
	 * Grid position last tapped; onActivityResult inserts or replaces the picked photo at this
	 * index.
	 */
	private int replaceNum = 0;

	/**
	 * True when the tapped tile lies past the photos added so far (addImgNum), so the result is
	 * inserted; false means it replaces the tile at replaceNum. Example: addImgNum 2 and a tap on
	 * position 2 gives 3 > 2, so insert.
	 */
	private boolean clickjia = true;

	/**
	 * Set to 1 while the second or third tier row is shown; checkTheText and sendPro only consider
	 * those tiers when the flag is 1.
	 */
	private int isShowTWO = 0;
	private int isShowThree = 0;

	// 保存图片文件的集合
	private List<File> fileList;

	/**
	 * With memoryCache, forms the two cache levels that getBitmap checks before downloading; both
	 * are created in initData only when a user is stored.
	 */
	private ImageFileCache fileCache;

	private ImageMemoryCache memoryCache;

	/**
	 * Directory for camera shots; bitmapChangeFile writes its JPEGs to the same path.
	 */
	private static final File PHOTO_DIR = new File(
			Contents.IMAGELINSHIPATHYASUO);

	/**
	 * Target file for the camera intent, read back for request 0 to start the crop;
	 * bitmapChangeFile sets it to null after saving an image.
	 */
	private File mCurrentPhotoFile;

	/**
	 * Popup offering camera or gallery; the click listener dismisses it before starting either
	 * flow.
	 */
	private SelectPicPopupWindow menuWindow;

	// 图片总数
	private int addImgNum;

	/**
	 * Order matters: the send button, title and name field are looked up before initData, which
	 * uses them in edit mode, and initData builds phList before initUI hands it to the grid
	 * adapter.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_product);

		textView = ((TextView) findViewById(R.id.title_center));
		textView.setText("快速上新");

		title_right = ((TextView) findViewById(R.id.title_right));
		title_right.setVisibility(View.GONE);

		title_left = ((Button) findViewById(R.id.title_left));
		title_left.setOnClickListener(this);

		// Counts photos added in this session; edit mode starts at zero too, so loaded server
		// images are not included.
		addImgNum = 0;

		isUpdate = getIntent().getIntExtra("isUpdate", 0);

		// 注册到应用的Activity列表
		ExitApplication exit = ExitApplication.getInstance();
		exit.addActivity(this);
		
		// Created before initData because in edit mode the detail response appends entries for
		// server images to this list.
		fileList = new ArrayList<File>();
		pricSB = new StringBuffer();

		// 名称
		add_product_name = (EditText) findViewById(R.id.add_product_name);

		// 类型
		add_product_type = (EditText) findViewById(R.id.add_product_type);

		// 选择产品类别
		select_protype = (ImageButton) findViewById(R.id.select_protype);

		// 上传图片的grid
		showPhoto = (MyGridView) findViewById(R.id.showPhoto);

		// 发布产品
		send_pro_button = (Button) findViewById(R.id.send_pro_button);
		send_pro_button.setOnClickListener(this);

		addpro_toast_text = (LinearLayout) findViewById(R.id.addpro_toast_text);

		add_pro_num_unit_one = (TextView) findViewById(R.id.add_pro_num_unit_one);
		add_pro_num_unit_two = (TextView) findViewById(R.id.add_pro_num_unit_two);
		add_pro_num_unit_three = (TextView) findViewById(R.id.add_pro_num_unit_three);

		add_pro_pic_unit_one = (TextView) findViewById(R.id.add_pro_pic_unit_one);
		add_pro_pic_unit_two = (TextView) findViewById(R.id.add_pro_pic_unit_two);
		add_pro_pic_unit_three = (TextView) findViewById(R.id.add_pro_pic_unit_three);

		// initData must come first: it creates phList, which initUI passes to the adapter by
		// reference.
		initData();

		initUI();

	}

	// 初始化所有控件
	private void initUI() {

		// The adapter keeps the same phList object, so later adds, replaces and removals only need
		// notifyDataSetChanged.
		adaper = new ProductPhotoAdaper(this);
		adaper.setPhList(phList);
		showPhoto.setAdapter(adaper);
		// A tap records the position and decides between insert and replace; only a tap on the
		// last tile opens the picker.
		showPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				replaceNum = position;

				// 最多10张，点击最后一项时添加图片
				if (position == 10) {
					// Index 10 is where the add tile sits once ten photos are in the list, so
					// tapping it shows only the limit message.
					Toast.makeText(getBaseContext(), "最多添加10张图片", 400).show();
				} else {

					// Compares the 1-based tile number with the count of added photos to set
					// clickjia.
					if (position + 1 > addImgNum) {
						clickjia = true;
					} else {
						clickjia = false;
					}

					// position + 1 >= size is true only for the last tile, the add tile; taps on
					// earlier photos change replaceNum and clickjia but open nothing.
					if (position + 1 >= phList.size()) {
						// The picker is gated on external storage because the chosen image is
						// later written there as a file.
						if (CommonUtil.sdCardIsAvailable()) {
							showImageUI();
						} else {
							Toast.makeText(getBaseContext(),
									"您的手机没有sdk，不能更改添加图片", 400).show();
						}
					}
				}
			}

		});

		// 加载单位选择
		select_unit = (Spinner) findViewById(R.id.select_unit);
		// The spinner adapter starts with the single "其他" entry; queryUint later swaps in the
		// fetched unit list.
		spinner_adapter = new AddProSpinnerAdaper(this);
		spinner_adapter.setUnits(units);
		select_unit.setAdapter(spinner_adapter);
		select_unit.setOnItemSelectedListener(new SpinnerSelectedListener());
		// Disabled until queryUint's finally block enables it after a unit response containing
		// "106".
		select_unit.setEnabled(false);

		// 价格区间行
		add_update_pic_one = (LinearLayout) findViewById(R.id.add_update_pic_one);
		add_update_pic_three = (LinearLayout) findViewById(R.id.add_update_pic_three);
		add_update_pic_two = (LinearLayout) findViewById(R.id.add_update_pic_two);
		// Extra tier rows and their delete buttons start hidden; the add control and the edit-mode
		// loader reveal them.
		add_update_pic_three.setVisibility(View.GONE);
		add_update_pic_two.setVisibility(View.GONE);

		// 删除标签控件
		add_pro_pic_three_img = (ImageView) findViewById(R.id.add_pro_pic_three_img);
		add_pro_pic_three_img.setVisibility(View.GONE);

		add_pro_pic_two_img = (ImageView) findViewById(R.id.add_pro_pic_two_img);
		add_pro_pic_two_img.setVisibility(View.GONE);

		add_pro_pic_lay = (RelativeLayout) findViewById(R.id.add_pro_pic_lay);
		add_pro_pic_lay.setOnClickListener(this);

		add_pro_pic_two_img.setOnClickListener(this);
		add_pro_pic_three_img.setOnClickListener(this);

		// 运费方式
		fare_direction = (EditText) findViewById(R.id.fare_direction);

		// 库存量
		add_pro_stocknum = (EditText) findViewById(R.id.add_pro_stocknum);

		select_protype.setOnClickListener(this);

		// 区间
		add_pro_num_one = (EditText) findViewById(R.id.add_pro_num_one);
		add_pro_num_two = (EditText) findViewById(R.id.add_pro_num_two);
		add_pro_num_three = (EditText) findViewById(R.id.add_pro_num_three);

		// 价格
		add_pro_pic_one = (EditText) findViewById(R.id.add_pro_pic_one);
		add_pro_pic_two = (EditText) findViewById(R.id.add_pro_pic_two);
		add_pro_pic_three = (EditText) findViewById(R.id.add_pro_pic_three);

		// Each watcher is bound to one price field because each clears its own field by name in
		// onTextChanged.
		add_pro_pic_one.addTextChangedListener(new MyTextWatcherOne());
		add_pro_pic_two.addTextChangedListener(new MyTextWatcherTwo());
		add_pro_pic_three.addTextChangedListener(new MyTextWatcherThree());

		// 备注内容
		add_mark_pice = (EditText) findViewById(R.id.add_mark_pice);

	}

	/**
	 * Loads the logged-in user from the "USER" shared preference, stored as JSON, then prepares
	 * the photo list; edit mode starts the product load, publish mode seeds the grid with the add
	 * tile.
	 */
	private void initData() {
		String userInfor = getSharedPreferences("USER", Context.MODE_PRIVATE)
				.getString("USER", null);
		UserEntity user = null;
		if (userInfor != null) {
			user = JsonUtil.json2Bean(userInfor, UserEntity.class);
		}
		// Without a stored user only the progress dialog is closed; memberid, siteId, phList and
		// the caches are left unset.
		if (user == null) {

			closeProgressDialog();
		} else {

			this.memberid = new StringBuilder(String.valueOf(user
					.getMemberId())).toString();
			this.siteId = user.getSiteId();
			phList = new ArrayList<ProductPhoto>();

			memoryCache = new ImageMemoryCache(this);
			fileCache = new ImageFileCache();

			// In edit mode the add tile is not added here; selectProInfo appends it after the
			// loaded images, inside a finally block so it appears even if parsing fails.
			if (isUpdate == 1) {
				// 如果是编辑
				Intent intent = getIntent();
				String proId = intent.getStringExtra("proId");
				String title = intent.getStringExtra("name");
				String unit = intent.getStringExtra("unit");
				send_pro_button.setText("修 改");
				this.unit = unit;
				textView.setText("产品修改");
				selectProInfo(proId, title, unit);

			} else {
				// The default tile shows the add image, has no URL and gets no delete button in
				// the adapter.
				ProductPhoto productPhoto = new ProductPhoto();
				productPhoto.setDefault(true);
				Drawable d = getResources().getDrawable(R.drawable.pro_add_img);
				BitmapDrawable bd = (BitmapDrawable) d;
				Bitmap bitmap = bd.getBitmap();
				productPhoto.setBitmap(bitmap);
				phList.add(productPhoto);
			}
		}

	}

	// 弹出选择图片方式的窗口
	public void showImageUI() {

		// The popup's buttons are handled by the click field, which starts the gallery or camera
		// flow.
		menuWindow = new SelectPicPopupWindow(AddProductActivity.this, click);
		menuWindow.showAtLocation(
				(View) findViewById(R.id.add__pro_center),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}

	// 编辑商品
	public void updatePro() {

		// Edit submission: nothing happens unless checkTheText passes; the request uses a 3-second
		// timeout and the product id comes from the launching intent's proId.
		if (checkTheText()) {
			FinalHttp fh = new FinalHttp();
			fh.configTimeout(3000);
			AjaxParams params = new AjaxParams();
			params.put("memberid", memberid);
			params.put("name", add_product_name.getText().toString());
			params.put("unit", unit);
			params.put("supplyid", getIntent().getStringExtra("proId"));
			params.put("stock", add_pro_stocknum.getText().toString());

			// Freight text that is empty or the literal "null" is replaced by a fixed default
			// description.
			if (!"".equals(fare_direction.getText().toString())
					&& !"null".equals(fare_direction.getText().toString())) {
				params.put("freight", fare_direction.getText().toString());
			} else {
				params.put("freight", "根据订单量确定运费价格");
			}
			params.put("pro_category", cataCode);
			params.put("siteId", siteId);

			// Each tier whose quantity field is non-empty adds a {Number, Price} object; here the
			// tiers are taken regardless of isShowTWO and isShowThree.
			JSONArray array = new JSONArray();
			try {
				if (!"".equals(add_pro_num_one.getText().toString())) {
					JSONObject json = new JSONObject();
					json.put("Number", add_pro_num_one.getText().toString());
					json.put("Price", add_pro_pic_one.getText().toString());

					// Price is padded with ".00" when it has no dot, then parsed as a double and
					// printed back: "12" becomes "12.00" then "12.0", and "3.50" becomes "3.5".
					if (add_pro_pic_one.getText().toString().contains(".")) {

						json.put("Price", add_pro_pic_one.getText().toString());
					} else {
						json.put("Price", add_pro_pic_one.getText().toString()
								+ ".00");
					}

					String pic_onen = json.getString("Price");
					pic_onen = new StringBuilder(
							String.valueOf(Double.parseDouble(pic_onen)))
							.toString();
					json.put("Price", pic_onen);
					array.put(json);

				}

				if (!"".equals(add_pro_num_two.getText().toString())) {
					JSONObject json = new JSONObject();
					json.put("Number", add_pro_num_two.getText().toString());
					json.put("Price", add_pro_pic_two.getText().toString());

					if (add_pro_pic_two.getText().toString().contains(".")) {

						json.put("Price", add_pro_pic_two.getText().toString());
					} else {
						json.put("Price", add_pro_pic_two.getText().toString()
								+ ".00");
					}

					String pic_onen = json.getString("Price");
					pic_onen = new StringBuilder(
							String.valueOf(Double.parseDouble(pic_onen)))
							.toString();
					json.put("Price", pic_onen);
					array.put(json);

				}
				if (!"".equals(add_pro_num_three.getText().toString())) {
					JSONObject json = new JSONObject();
					json.put("Number", add_pro_num_three.getText().toString());

					if (add_pro_pic_three.getText().toString().contains(".")) {

						json.put("Price",
								add_pro_pic_three.getText().toString());
					} else {
						json.put("Price", add_pro_pic_three.getText()
								.toString() + ".00");
					}

					String pic_onen = json.getString("Price");
					pic_onen = new StringBuilder(
							String.valueOf(Double.parseDouble(pic_onen)))
							.toString();
					json.put("Price", pic_onen);
					array.put(json);

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			// If parsing fails in any tier the remaining tiers are skipped, but the request still
			// goes out with the objects already added.
			params.put("prices", array.toString());

			// Ids of kept server images are sent in List.toString form, e.g. [12, 15].
			if (photoIds != null && !photoIds.isEmpty()) {
				params.put("pro_imgs", photoIds.toString());
			}

			// Files go as pro_file0, pro_file1 and so on; in edit mode fileList also holds File
			// objects built from server image URLs, and a file that cannot be opened is skipped
			// with only a stack trace.
			for (int i = 0; i < fileList.size(); i++) {
				File file = fileList.get(i);
				try {
					params.put("pro_file" + i, file);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}

			}

			fh.post("http://api.shop.example/goods/updateProduct",
					params, new AjaxCallBack<Object>() {
						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							Toast.makeText(AddProductActivity.this,
									"服务器异常,修改失败", 2000).show();
							closeProgressDialog();
						}

						@Override
						public void onStart() {
							super.onStart();
							
							showProgressDialog("", "");
						}

						@Override
						public void onSuccess(Object t) {
							String s = t.toString();
							try {

								// Success is judged by the response text containing "106"; the
								// sell-list handler's handleMessage is then called directly with
								// what 2, rather than through a posted message.
								if (s.contains("106")) {
									ExitApplication exit = ExitApplication
											.getInstance();
									Message msg = new Message();
									msg.what = 2;
									exit.getSellListHandler().handleMessage(msg);

									Toast.makeText(AddProductActivity.this,
											"修改单品成功", 2000).show();
									closeProgressDialog();
									finish();
								} else {
									Toast.makeText(AddProductActivity.this,
											"修改单品失败", 2000).show();
									closeProgressDialog();
								}
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								closeProgressDialog();
							}

						}
					});

		}

	}

	/**
	 * Validates in order and stops at the first problem, showing a toast: name, category, stock,
	 * photos, then the tiers. Returns true only if every check passes.
	 */
	private boolean checkTheText() {

		boolean checkText = true;

		if ("".equals(add_product_name.getText().toString())) {
			Toast.makeText(this, "请填写产品名称", 2000).show();
			checkText = false;
		} else if ("".equals(add_product_type.getText().toString())) {
			Toast.makeText(this, "请选择产品类别", 2000).show();
			checkText = false;
		} else if ("".equals(add_pro_stocknum.getText().toString())) {
			Toast.makeText(this, "请填写库存量", 2000).show();
			checkText = false;
		} else {

			// Created here if missing so the photo-count check below can read its size.
			if (photoIds == null) {
				photoIds = new ArrayList<String>();
			}

			// The first branch applies in edit mode when no server image ids remain; otherwise, in
			// publish mode or edit mode with ids, fileList must be non-empty.
			if (isUpdate == 1 && photoIds != null && photoIds.size() < 1) {
				if (fileList.size() == 0) {
					checkText = false;
					Toast.makeText(this, "请为你的产品添加一张图片", 2000).show();
					return checkText;
				}
			} else if (fileList.size() < 1) {
				Toast.makeText(this, "请为你的产品添加一张图片", 2000).show();
				checkText = false;
				return checkText;
			}

			String pro_num_one = add_pro_num_one.getText().toString();
			String pro_pic_one = add_pro_pic_one.getText().toString();

			String pro_num_two = add_pro_num_two.getText().toString();
			String pro_pic_two = add_pro_pic_two.getText().toString();

			String pro_num_three = add_pro_num_three.getText().toString();
			String pro_pic_three = add_pro_pic_three.getText().toString();

			String add_pro_stock = add_pro_stocknum.getText().toString();

			// Tier one must always have both a quantity and a price.
			if ("".equals(pro_num_one) || "".equals(pro_pic_one)) {

				Toast.makeText(this, "请填写完整的价格区间", 2000).show();
				checkText = false;
				return checkText;
			}

			// Quantities and stock are parsed as int, so non-numeric or too-large text throws
			// NumberFormatException out of this method instead of showing a toast.
			if (Integer.parseInt(pro_num_one) > Integer.parseInt(add_pro_stock)) {
				Toast.makeText(this, "起批量不能大于库存量", 2000).show();
				checkText = false;
				return checkText;
			}

			// Tier two needs a quantity no lower than tier one and a price no higher: 10 at 5.00
			// then 50 at 4.50 passes, 50 at 5.50 fails.
			if (isShowTWO == 1) {
				if ("".equals(pro_num_two) || "".equals(pro_pic_two)) {
					Toast.makeText(this, "请填写完整的价格区间", 2000).show();
					checkText = false;
					return checkText;
				}

				if (Integer.parseInt(pro_num_two) < Integer
						.parseInt(pro_num_one)
						|| Float.parseFloat(pro_pic_two) > Float
								.parseFloat(pro_pic_one)) {
					Toast.makeText(this, "价格区间不符合要求", 2000).show();
					checkText = false;
					return checkText;
				}

				if (Integer.parseInt(pro_num_two) > Integer
						.parseInt(add_pro_stock)) {
					Toast.makeText(this, "起批量不能大于库存量", 2000).show();
					checkText = false;
					return checkText;
				}

				if ("0".equals(pro_num_two)
						|| "0".equals(pro_pic_two)
						|| Double.parseDouble(pro_pic_two) == 0) {
					Toast.makeText(this, "价格区间不能为0", 2000).show();
					checkText = false;
					return checkText;
				}
			}

			// Tier three is checked against tier two in the same way, and must also fit within
			// stock and be non-zero.
			if (isShowThree == 1) {

				if ("".equals(pro_num_three) || "".equals(pro_pic_three)) {
					Toast.makeText(this, "请填写完整的价格区间", 2000).show();
					checkText = false;
					return checkText;
				}

				if (Integer.parseInt(pro_num_three) < Integer
						.parseInt(pro_num_two)
						|| Float.parseFloat(pro_pic_three) > Float
								.parseFloat(pro_pic_two)) {
					Toast.makeText(this, "价格区间不符合要求", 2000).show();
					checkText = false;
					return checkText;
				}

				if (Integer.parseInt(pro_num_three) > Integer
						.parseInt(add_pro_stock)) {
					Toast.makeText(this, "起批量不能大于库存量", 2000).show();
					checkText = false;
					return checkText;
				}

				if ("0".equals(pro_num_three)
						|| "0".equals(pro_pic_three)
						|| Float.parseFloat(pro_pic_three) == 0) {
					Toast.makeText(this, "价格区间不能为0", 2000).show();
					checkText = false;
					return checkText;
				}

			} else {
				// The zero check on tier one runs only when tier three is not shown.
				if ("0".equals(pro_num_one) || "0".equals(pro_pic_one)
						|| Float.parseFloat(pro_pic_one) == 0) {
					Toast.makeText(this, "价格区间不能为0", 2000).show();
					checkText = false;
					return checkText;
				}
			}

		}
		return checkText;
	}

	/**
	 * Writes the bitmap as a quality-100 JPEG into the shared image directory on a new thread and
	 * appends the file to fileList for upload; nothing is written when external storage is not
	 * mounted, and errors are only logged.
	 */
	private void bitmapChangeFile(final Bitmap bitmap) {

		new Thread() {
			public void run() {
				boolean sdcardExit = Environment.getExternalStorageState()
						.equals(android.os.Environment.MEDIA_MOUNTED);
				if (sdcardExit) {

					try {
						File dirFile = new File(Contents.IMAGELINSHIPATHYASUO);
						if (!dirFile.exists()) {
							dirFile.mkdirs();
						}

						// Name is the current time to the second in the pattern yyyyMMdd_hhmmss,
						// where hh is the 12-hour clock.
						String timeStamp = DateFormat.format(
								"yyyyMMdd_hhmmss",
								Calendar.getInstance(Locale.CHINA)).toString();
						String imgName = timeStamp + ".jpg";
						filename = dirFile.getPath() + "/" + imgName;

						FileOutputStream fout = new FileOutputStream(filename);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
						fout.flush();
						fout.close();
						fileList.add(new File(filename));
						// Clears the camera target once an image has been saved.
						mCurrentPhotoFile = null;

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
		}.start();

	}

	/**
	 * Handles the popup's two buttons; each dismisses the popup first, then starts the gallery or
	 * camera flow.
	 */
	private View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			int id = v.getId();
			switch (id) {
			case R.id.btn_pick_photo:
				// 查看图库
				menuWindow.dismiss();
				getPicFromContent();
				break;
			case R.id.btn_take_photo:
				menuWindow.dismiss();
				// 调用照相机
				getPicFromCapture();
				break;
			case R.id.title_left:
				finish();
				break;
			}

		}

	};

	// 采用相机拍照
	private void getPicFromCapture() {
		// 判断SD卡是否存在
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// When storage is not mounted the method does nothing. mkdir creates only the last
			// directory level, unlike the mkdirs used in bitmapChangeFile.
			PHOTO_DIR.mkdir(); // 创建照片的存储目录
			mCurrentPhotoFile = new File(PHOTO_DIR,
					CommonUtil.getPhotoFileName("jpg")); // 给新照的照片文件命名
			// With EXTRA_OUTPUT the camera writes to mCurrentPhotoFile, so onActivityResult reads
			// that file for request 0 rather than the returned intent.
			final Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			final Uri u = Uri.fromFile(mCurrentPhotoFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
			startActivityForResult(intent, 0);
		}
	}

	/*
	 * @调用系统相册选择照片
	 */
	private void getPicFromContent() {
		// Gallery request with crop extras asking for a square 200×200 bitmap returned inline; it
		// uses request code 1, the same as the crop step, so both results land in the same branch.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 裁剪框比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);// 输出图片大小
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		// Camera results take two steps: request 0 starts the crop on the saved file, and the crop
		// answers as request 1; gallery picks come straight to request 1.
		switch (requestCode) {
		// 拍照返回后进行裁剪
		case 0:
			try {
				// A cancelled camera shot leaves nothing to crop, so no crop starts.
				if (resultCode == RESULT_OK)
					doCropPhoto(mCurrentPhotoFile);

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// 从相册选择或裁剪后返回
		case 1:
			Bitmap photo = null;
			try {
				Bundle extras = data.getExtras();
				Uri originalUri = data.getData();
				// When the result carries a content URI, the full image is loaded and scaled to
				// 250×250; otherwise the inline "data" bitmap from the crop is used.
				if (originalUri != null) {

					ContentResolver cr = getContentResolver();
					Bitmap bitMap = MediaStore.Images.Media.getBitmap(cr,
							originalUri);

					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = managedQuery(originalUri, proj, null, null,
							null);
					int columnIndex = cursor
							.getColumnIndex(MediaStore.Images.Media.DATA);
					System.out.println("706-------------camera------"
							+ columnIndex);
					cursor.moveToFirst();

					ByteArrayOutputStream out = new ByteArrayOutputStream();

					String path = columnIndex >= 0 ? cursor.getString(columnIndex) : null;
					// scaleImg stretches to exactly 250×250 whatever the source aspect ratio.
					photo = this.scaleImg(bitMap, 250, 250);
					photo.compress(Bitmap.CompressFormat.JPEG, 25, out);

				} else {
					photo = (Bitmap) extras.get("data");
				}

				Drawable drawable = new BitmapDrawable(photo);
				ProductPhoto productPhoto = new ProductPhoto();

				productPhoto.setBitmap(photo);
				productPhoto.setDefault(false);
				// The insert at replaceNum goes just before the add tile, since the picker only
				// opens from the last tile: [p1, add] with a tap on 1 becomes [p1, p2, add]. Only
				// inserts raise addImgNum.
				if (clickjia) {
					phList.add(replaceNum, productPhoto);

					if (photoIds == null) {
						photoIds = new ArrayList<String>();
					}
					addImgNum++;
				} else {

					phList.set(replaceNum, productPhoto);
				}
				// The grid updates at once, while the upload file is written on a background
				// thread.
				adaper.notifyDataSetChanged();
				bitmapChangeFile(photo);
				break;
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}

		}

	}

	/**
	 * Scales each axis separately to exactly newWidth×newHeight: 1000×500 with 250×250 uses
	 * factors 0.25 and 0.5.
	 */
	protected Bitmap scaleImg(Bitmap bm, int newWidth, int newHeight) {
		int width = bm.getWidth();
		int height = bm.getHeight();

		// 缩放比例
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);

		Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
				true);
		return newbm;
	}

	/**
	 * Sends the camera file to the crop action, whose result comes back as request 1.
	 */
	protected void doCropPhoto(File f) {
		Intent intent = getCropImageIntent(Uri.fromFile(f));
		startActivityForResult(intent, 1);
	}

	// 裁剪某图片
	public static Intent getCropImageIntent(Uri photoUri) {

		// Uses the same 1:1, 200×200 and return-data extras as the gallery request, so both paths
		// deliver a bitmap in the "data" extra.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(photoUri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX , aspectY :宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX , outputY : 裁剪图片宽高
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		return intent;
	}

	/**
	 * Edit-mode loader: shows the passed name at once, then fetches the product detail and fills
	 * category, stock, freight, up to three tiers, the unit list and the existing images.
	 */
	public void selectProInfo(String proId, String title, String unit) {
		// Reset so only ids from this response are kept.
		photoIds = new ArrayList<String>();
		add_product_name.setText(title);
		add_product_name.setSelection(title.length());

		FinalHttp fh = new FinalHttp();
		fh.configTimeout(3000);
		AjaxParams params = new AjaxParams();
		params.put("supplyid", getIntent().getStringExtra("proId"));
		fh.get("http://api.shop.example/goods/getProSupplyDetail", params,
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
						
						showProgressDialog("", "");
					}

					@Override
					public void onSuccess(Object t) {
						String result = t.toString();

						// The response is used only when its text contains "106"; otherwise only
						// the dialog is closed.
						if (result != null && result.contains("106")) {

							try {
								JSONObject jsonObject = new JSONObject(result);

								// 加载数据
								if (jsonObject.has("classificationName")) {
									add_product_type.setText(jsonObject
											.getString("classificationName"));
								}

								add_pro_stocknum.setText(jsonObject
										.getString("stock"));

								cataCode = jsonObject.getString("classificationCode");

								priceInterval = jsonObject
										.getString("priceInterval");

								// Missing freight leaves the field empty, and updatePro then sends
								// the default description.
								if (jsonObject.has("freight") 
										&& jsonObject.getString("freight") != null) {
									fare_direction.setText(jsonObject
											.getString("freight"));
								} else {
									fare_direction.setText("");
								}

								// 转换为json
								JSONArray intervalArray = new JSONArray(
										priceInterval);

								// priceInterval holds a JSON array in string form, e.g.
								// [{"Number":10,"Price":5}], whose first entry fills tier one with
								// price shown as "5.00".
								if (intervalArray != null) {

									if (intervalArray.length() > 0) {
										JSONObject json = intervalArray
												.getJSONObject(0);
										add_pro_num_one.setText(json
												.getString("Number"));

										if (json.getString("Price").contains(
												".")) {

											add_pro_pic_one.setText(json
													.getString("Price"));

										} else {
											add_pro_pic_one.setText(json
													.getString("Price")
													+ ".00");
										}

									}

									// Showing tier two mirrors a tap on the add control: row and
									// delete button visible, pic_num 2, isShowTWO 1.
									if (intervalArray.length() > 1) {
										JSONObject json = intervalArray
												.getJSONObject(1);
										add_update_pic_two
												.setVisibility(View.VISIBLE);
										add_pro_num_two.setText(json
												.getString("Number"));

										if (json.getString("Price").contains(
												".")) {

											add_pro_pic_two.setText(json
													.getString("Price"));

										} else {
											add_pro_pic_two.setText(json
													.getString("Price")
													+ ".00");
										}

										add_pro_pic_two_img
												.setVisibility(View.VISIBLE);

										add_pro_pic_two_img
												.setBackgroundResource(R.drawable.del_pic);
										pic_num = 2;
										isShowTWO = 1;
									}

									// For tier three the delete button moves from row two to row
									// three, so only the last tier can be removed.
									if (intervalArray.length() > 2) {

										JSONObject json = intervalArray
												.getJSONObject(2);
										add_update_pic_three
												.setVisibility(View.VISIBLE);
										add_pro_num_three.setText(json
												.getString("Number"));

										if (json.getString("Price").contains(
												".")) {

											add_pro_pic_three.setText(json
													.getString("Price"));

										} else {
											add_pro_pic_three.setText(json
													.getString("Price") + ".00");
										}
										add_pro_pic_three_img
												.setVisibility(View.VISIBLE);
										add_pro_pic_two_img
												.setVisibility(View.GONE);
										add_pro_pic_three_img
												.setBackgroundResource(R.drawable.del_pic);
										pic_num = 3;
										isShowThree = 1;
									}
								}

								// Loads this category's units; queryUint selects the entry equal
								// to the intent's unit.
								queryUint(cataCode, 0);

								// 加载图片
								JSONArray jsonArray = jsonObject
										.getJSONArray("pic");

								// Each server image gets a placeholder bitmap plus its URL, so the
								// adapter loads it through FinalBitmap; its id goes to photoIds
								// and a File built from the URL goes to fileList.
								for (int i = 0; i < jsonArray.length(); i++) {

									JSONObject imageJson = jsonArray
											.getJSONObject(i);

									ProductPhoto productPhoto = new ProductPhoto();
									productPhoto.setImgId(imageJson
											.getString("id"));
									productPhoto.setImgUrl(imageJson
											.getString("imageUrl"));
									productPhoto.setDefault(false);

									Drawable d = getResources().getDrawable(
											R.drawable.zwt_bg);
									BitmapDrawable bd = (BitmapDrawable) d;

									Bitmap bitmap = bd.getBitmap();
									productPhoto.setBitmap(bitmap);
									photoIds.add(imageJson.getString("id"));
									phList.add(productPhoto);
									File dirFile = new File(
											productPhoto.getImgUrl());
									fileList.add(dirFile);
								}

							} catch (JSONException e) {
								e.printStackTrace();
							} finally {
								// Appended in finally so the add tile stays last in the grid
								// whether or not parsing succeeded.
								ProductPhoto productPhoto = new ProductPhoto();
								productPhoto.setDefault(true);
								Drawable d = getResources().getDrawable(
										R.drawable.pro_add_img);
								BitmapDrawable bd = (BitmapDrawable) d;
								Bitmap bitmap = bd.getBitmap();
								productPhoto.setBitmap(bitmap);
								phList.add(productPhoto);
								adaper.notifyDataSetChanged();
								closeProgressDialog();
							}

						} else {

							closeProgressDialog();
						}

					}
				});

	}

	/**
	 * Fetches the category's units as one comma-separated string, e.g. "a,b,c" gives three
	 * entries, selects the one matching the intent's unit and updates all six labels; the spinner
	 * is refreshed in finally whenever the response contains "106".
	 */
	private void queryUint(String cataCode, final int flag) {

		FinalHttp fh = new FinalHttp();
		fh.configTimeout(3000);
		AjaxParams params = new AjaxParams();
		params.put("code", cataCode);

		fh.get("http://api.shop.example/category/getcategoryunit",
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

						if (result != null && result.contains("106")) {
							try {
								JSONObject json = new JSONObject(result);
								String str = json.getString("unit");
								int selectNum = 0;
								if (str.length() > 0) {
									String[] strs = str.split(",");
									// The whole array is replaced, not merged, so
									// SpinnerSelectedListener indexes the new list.
									units = null;
									units = new String[strs.length];

									String itUint = getIntent().getStringExtra(
											"unit");
									for (int i = 0; i < strs.length; i++) {
										units[i] = strs[i];

										// The last match wins; in publish mode the intent has no
										// unit extra, so the selection stays at index 0.
										if (units[i].equals(itUint)) {
											selectNum = i;
										}
									}

									select_unit.setSelection(selectNum, true);
									unit = units[selectNum];
									add_pro_num_unit_one
											.setText(unit + "及以上");
									add_pro_num_unit_two
											.setText(unit + "及以上");
									add_pro_num_unit_three.setText(unit
											+ "及以上");

									add_pro_pic_unit_one.setText("元/" + unit);
									add_pro_pic_unit_two.setText("元/" + unit);
									add_pro_pic_unit_three.setText("元/" + unit);
								} else {
									// An empty unit string keeps the current array, except that an
									// array with more than one entry is reset to the single "其他"
									// entry.
									if (units.length > 1) {
										units = new String[] { "" };
										units[0] = "其他";
									}
								}

							} catch (JSONException e) {
								e.printStackTrace();
							} finally {

								select_unit.setEnabled(true);
								spinner_adapter.setUnits(units);
								spinner_adapter.notifyDataSetChanged();

								// Whenever the first entry is "其他" it is forced as both selection
								// and unit.
								if ("其他".equals(units[0])) {
									select_unit.setSelection(0, true);
									unit = units[0];
								}

								closeProgressDialog();
							}

						} else {

							closeProgressDialog();
						}

					}
				});
	}

	/**
	 * Shared handler for the buttons the activity registered on itself; the submit button picks
	 * edit or publish from isUpdate.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;

		// A new CataHandleForProduct is stored on the ExitApplication instance before
		// CategoryActivity starts, so a message delivered to that handler lands on this screen.
		case R.id.select_protype:
			// 选择产品类别
			ExitApplication exitApplication = ExitApplication.getInstance();
			CataHandleForProduct cataHandleForProduct = new CataHandleForProduct();
			exitApplication.setCataHandle(cataHandleForProduct);
			Intent intent = new Intent();
			intent.setClass(this, CategoryActivity.class);
			startActivity(intent);
			break;

		// Removing the third tier clears its fields, hands the delete button back to row two and
		// shows the add control again.
		case R.id.add_pro_pic_three_img:

			add_update_pic_three.setVisibility(View.GONE);
			add_pro_pic_three_img.setVisibility(View.GONE);
			add_pro_pic_two_img.setVisibility(View.VISIBLE);
			add_pro_pic_lay.setVisibility(View.VISIBLE);
			add_pro_num_three.setText("");
			add_pro_pic_three.setText("");
			pic_num = 2;
			isShowThree = 0;
			break;
		// Row two's delete button is only visible while row three is hidden, so this runs only
		// with two tiers shown.
		case R.id.add_pro_pic_two_img:

			add_update_pic_two.setVisibility(View.GONE);
			add_pro_pic_two_img.setVisibility(View.GONE);
			pic_num = 1;
			add_pro_num_two.setText("");
			add_pro_pic_two.setText("");
			isShowTWO = 0;
			break;

		case R.id.add_pro_pic_lay:

			// The next tier is added only when the current last one has both values; otherwise the
			// hint row is shown and nothing is added.
			if (pic_num == 1) {

				if ("".equals(add_pro_num_one.getText().toString())
						|| "".equals(add_pro_pic_one.getText().toString())) {
					addpro_toast_text.setVisibility(View.VISIBLE);
					break;
				} else {
					addpro_toast_text.setVisibility(View.GONE);
				}

				add_update_pic_two.setVisibility(View.VISIBLE);
				add_pro_pic_two_img.setVisibility(View.VISIBLE);
				add_pro_pic_two_img.setBackgroundResource(R.drawable.del_pic);
				pic_num = 2;
				isShowTWO = 1;
			} else if (pic_num == 2) {

				if ("".equals(add_pro_num_two.getText().toString())
						|| "".equals(add_pro_pic_two.getText().toString())) {
					addpro_toast_text.setVisibility(View.VISIBLE);
					break;
				} else {
					addpro_toast_text.setVisibility(View.GONE);
				}

				add_update_pic_three.setVisibility(View.VISIBLE);
				add_pro_pic_three_img.setVisibility(View.VISIBLE);
				add_pro_pic_three_img.setBackgroundResource(R.drawable.del_pic);
				add_pro_pic_two_img.setVisibility(View.GONE);
				// With three tiers the add control hides itself; removing tier three shows it
				// again.
				add_pro_pic_lay.setVisibility(View.GONE);
				pic_num = 3;
				isShowThree = 1;
			} else if (pic_num == 0) {
				add_update_pic_one.setVisibility(View.VISIBLE);
				pic_num = 1;
			}

			break;

		case R.id.send_pro_button:
			if (isUpdate == 1) {
				updatePro();
			} else {
				sendPro();
			}
			break;
		}

	}

	// 发布产品方法
	private void sendPro() {

		// Publish submission with a 50-second timeout; field names differ from updatePro:
		// freight_id, ptype, store_num, price_interval and pro_imgs0, pro_imgs1 and so on.
		if (checkTheText()) {

			FinalHttp fh = new FinalHttp();
			fh.configTimeout(50000);
			AjaxParams params = new AjaxParams();

			params.put("memberid", memberid);
			params.put("name", add_product_name.getText().toString());
			params.put("unit", unit);
			params.put("siteId", siteId);

			// 运费
			if ("".equals(fare_direction.getText().toString())) {

				// An empty freight field sends a fixed default description.
				params.put("freight_id", "根据订单量确定运费价格");
			} else {
				params.put("freight_id", fare_direction.getText().toString());
			}

			params.put("ptype", cataCode);
			params.put("store_num", add_pro_stocknum.getText().toString());

			// 清空上次拼接的价格区间
			pricSB.setLength(0);
			// Builds the tier list by hand with unquoted keys: 10 at "5" then 50 at "4.5" gives
			// [{Number:10,Price:5.00},{Number:50,Price:4.5}].
			pricSB.append("[");
			if (!"".equals(add_pro_num_one.getText().toString())
					&& !"".equals(add_pro_pic_one.getText().toString())) {
				pricSB.append("{Number:"
						+ add_pro_num_one.getText().toString());
				if (add_pro_pic_one.getText().toString().contains(".")) {
					pricSB.append(",Price:"
							+ add_pro_pic_one.getText().toString() + "}");
				} else {
					pricSB.append(",Price:"
							+ add_pro_pic_one.getText().toString() + ".00}");
				}
			}
			// Tiers two and three are included only when their rows are flagged as shown and both
			// values are filled.
			if (add_pro_num_two != null
					&& !"".equals(add_pro_num_two.getText().toString())
					&& !"".equals(add_pro_pic_two.getText().toString())
					&& isShowTWO == 1) {
				pricSB.append(",{Number:"
						+ add_pro_num_two.getText().toString());

				if (add_pro_pic_two.getText().toString().contains(".")) {
					pricSB.append(",Price:"
							+ add_pro_pic_two.getText().toString() + "}");
				} else {
					pricSB.append(",Price:"
							+ add_pro_pic_two.getText().toString() + ".00}");
				}
			}

			if (add_pro_num_three != null
					&& !"".equals(add_pro_num_three.getText().toString())
					&& !"".equals(add_pro_pic_three.getText().toString())
					&& isShowThree == 1) {
				pricSB.append(",{Number:"
						+ add_pro_num_three.getText().toString());
				if (add_pro_pic_three.getText().toString().contains(".")) {
					pricSB.append(",Price:"
							+ add_pro_pic_three.getText().toString() + "}");
				} else {
					pricSB.append(",Price:"
							+ add_pro_pic_three.getText().toString() + ".0}");
				}
			}

			pricSB.append("]");
			params.put("price_interval", pricSB.toString());

			// Every File in fileList is attached, and one that cannot be opened is skipped with
			// only a stack trace.
			for (int i = 0; i < fileList.size(); i++) {
				File file = fileList.get(i);
				try {
					params.put("pro_imgs" + i, file);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}

			}

			fh.post("http://api.shop.example/goods/publishOrModifyProSupply",
					params, new AjaxCallBack<Object>() {
						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							Toast.makeText(AddProductActivity.this, "服务器异常,添加失败",
									200).show();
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
							closeProgressDialog();
							// Success when the text contains "statusCode" or "106"; the sell-list
							// handler, if one is set, gets a message with what 2 before the screen
							// finishes.
							if (result.contains("statusCode")
									|| result.contains("106")) {

								ExitApplication exit = ExitApplication
										.getInstance();
								Message msg = new Message();
								msg.what = 2;

								if (exit.getSellListHandler() != null) {
									exit.getSellListHandler().handleMessage(msg);
								}
								Toast.makeText(AddProductActivity.this, "添加成功",
										200).show();

								finish();
							} else {
								Toast.makeText(AddProductActivity.this, "添加失败",
										200).show();
							}

						}
					});
		}
	}

	/**
	 * Looks in memory first, then the file cache, copying a hit into memory, then downloads and
	 * stores the result in both; returns null when all three fail.
	 */
	public Bitmap getBitmap(String url) {

		Bitmap result = memoryCache.getBitmapFromCache(url);

		if (result == null) {

			// 文件缓存中获取
			result = fileCache.getImage(url);

			if (result == null) {

				// 从网络获取
				result = ImageGetFromHttp.downloadBitmap(url);

				if (result != null) {
					fileCache.saveBitmap(result, url);
					memoryCache.addBitmapToCache(url, result);
				}

			} else {
				// 添加到内存缓存
				memoryCache.addBitmapToCache(url, result);
			}
		}

		return result;
	}

	/**
	 * Pairs with onPause so each page start reported to MobclickAgent under "产品发布" has a matching
	 * end.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("产品发布");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("产品发布");
	}

	// 选中了产品类别
	public final class CataHandleForProduct extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {

				// Expects "data" as name#code: "Fruit#0102" sets the category text to Fruit and
				// cataCode to 0102, then reloads units. Text without "#" is ignored, and any
				// exception, such as a missing data string, is only logged.
				String content = msg.getData().getString("data");

				if (content.contains("#")) {

					content.indexOf("#");
					String[] strs = content.split("#");
					String cateName = strs[0];

					add_product_type.setText(cateName);
					cataCode = strs[1];
					queryUint(cataCode, 1);

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Keeps unit in step with the spinner; "请选择" is ignored, and "其他" sets unit but leaves the
	 * labels as they are.
	 */
	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {

			if (!"请选择".equals(units[arg2])) {
				unit = units[arg2];
				if (!"其他".equals(unit)) {
					add_pro_num_unit_one.setText(unit + "及以上");
					add_pro_num_unit_two.setText(unit + "及以上");
					add_pro_num_unit_three.setText(unit + "及以上");

					add_pro_pic_unit_one.setText("元/" + unit);
					add_pro_pic_unit_two.setText("元/" + unit);
					add_pro_pic_unit_three.setText("元/" + unit);
				}
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	}

	/**
	 * Price input filter: a dot in first position clears the field, and a third decimal digit is
	 * removed, so typing 1.234 leaves 1.23.
	 */
	class MyTextWatcherOne implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			int posDot = s.toString().indexOf(".");
			// Clearing the field inside the callback fires the watcher again with empty text,
			// which ends the cycle.
			if (posDot == 0) {
				add_pro_pic_one.setText("");
			}

		}

		@Override
		public void afterTextChanged(Editable s) {
			String temp = s.toString();
			int posDot = temp.indexOf(".");
			// Deleting inside afterTextChanged fires the watcher again, so longer pasted input is
			// cut one character per pass until two decimals remain.
			if (posDot > 0) {
				if (temp.length() - posDot - 1 > 2) {
					s.delete(posDot + 3, posDot + 4);

				}
			}
		}

	}

	/**
	 * Same rules as MyTextWatcherOne, applied to the second price field.
	 */
	class MyTextWatcherTwo implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			int posDot = s.toString().indexOf(".");
			if (posDot == 0) {
				add_pro_pic_two.setText("");
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

			String temp = s.toString();
			int posDot = temp.indexOf(".");
			if (posDot > 0) {
				if (temp.length() - posDot - 1 > 2) {
					s.delete(posDot + 3, posDot + 4);

				}
			}
		}

	}

	/**
	 * Same rules as MyTextWatcherOne, applied to the third price field.
	 */
	class MyTextWatcherThree implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			int posDot = s.toString().indexOf(".");
			if (posDot == 0) {
				add_pro_pic_three.setText("");
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

			String temp = s.toString();
			int posDot = temp.indexOf(".");
			if (posDot > 0) {
				if (temp.length() - posDot - 1 > 2) {
					s.delete(posDot + 3, posDot + 4);

				}
			}
		}

	}

	// 用于产品管理上传商品时使用的Adapter
	class ProductPhotoAdaper extends BaseAdapter {

		/**
		 * Set through setPhList to the activity's list object; it shadows the outer phList field,
		 * so inside this class phList means this one.
		 */
		private List<ProductPhoto> phList;
		private int clickNum;
		private Context myContext;
		private List<Bitmap> bitmaps;
		private LayoutInflater inflater;

		public ProductPhotoAdaper(Context myContext) {
			this.myContext = myContext;
			this.inflater = LayoutInflater.from(this.myContext);
		}

		@Override
		public int getCount() {
			// setPhList must be called first, since the count comes straight from the list.
			return phList.size();
		}

		@Override
		public Object getItem(int position) {
			return phList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Recycled views are reused, and the delete listener is rebound on every call so it
			// holds the current position.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.pro_photo_img, null);
			}
			ProductPhoto productPhoto = phList.get(position);
			ImageView imageView = (ImageView) convertView
					.findViewById(R.id.pro_photo_img);

			ImageView delImageView = (ImageView) convertView
					.findViewById(R.id.pro_photo_del);

			delImageView.setOnClickListener(new DelItemListener(position));

			// The default add tile never shows a delete button.
			if (productPhoto.isDefault()) {
				delImageView.setVisibility(View.GONE);
			} else {
				delImageView.setVisibility(View.VISIBLE);
			}

			// Local bitmaps without a URL are shown directly; server images load by URL with their
			// placeholder bitmap shown while loading.
			if (productPhoto.getBitmap() != null
					&& productPhoto.getImgUrl() == null) {
				imageView.setImageBitmap(productPhoto.getBitmap());

			} else {
				// FinalBitmap is set up on each call with one loader thread and a 10 MB disk cache
				// (1024 * 1024 * 10 bytes) in the app files directory.
				FinalBitmap fb = FinalBitmap.create(AddProductActivity.this);
				fb.configBitmapLoadThreadSize(1);
				fb.configDiskCachePath(getFilesDir().toString());
				fb.configDiskCacheSize(1024 * 1024 * 10);
				fb.configLoadingImage(productPhoto.getBitmap());
				fb.display(imageView, productPhoto.getImgUrl());
			}

			return convertView;
		}

		public void setBitmaps(List<Bitmap> bitmaps) {
			this.bitmaps = bitmaps;
		}

		public void setPhList(List<ProductPhoto> phList) {
			this.phList = phList;
		}

		/**
		 * Deletes the tile at the position captured when its view was bound.
		 */
		class DelItemListener implements View.OnClickListener {

			private int position;

			public DelItemListener(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View v) {

				try {

					// The file and photo lists line up index by index with the grid tiles, and
					// photoIds with the server images that come first, so each is trimmed at the
					// tapped position when it reaches it. Any exception here is shown as a toast
					// rather than passed on.
					if (fileList.size() == position
							|| fileList.size() > position) {
						fileList.remove(position);
					}

					// Lowered for any deleted tile, server image or newly added, but never below
					// zero.
					if (addImgNum > 0) {
						addImgNum--;
					}

					if (phList != null && phList.size() > 0)
						phList.remove(position);

					if (photoIds != null && photoIds.size() > position)
						photoIds.remove(position);

					notifyDataSetChanged();

				} catch (Exception e) {
					Toast.makeText(AddProductActivity.this, "图片异常无法删除", 2000)
							.show();
					e.printStackTrace();
				}
			}

		}
	}

}
