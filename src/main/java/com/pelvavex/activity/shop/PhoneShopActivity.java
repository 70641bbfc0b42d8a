/*
 * Shows the signed-in user's shop: it loads the stored user, fills the header with the shop logo
 * and name, and fetches the shop's recommended product list from the server each time the screen
 * resumes. That list then selects either the product list panel or the fast release panel. The
 * user must be loaded before initUI, getPhoneShop and productStick run, because all of them read
 * it directly. productShopList and phoneShopPro hold the latest successful response; productStick
 * changes the adapter's list in place after a pin succeeds. Clicks open the preview, QR code,
 * product list and add product screens.
 */
package com.pelvavex.activity.shop;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.activity.product.AddProductActivity;
import com.pelvavex.adapter.PhoneShopAdapter;
import com.pelvavex.entity.HomePage;
import com.pelvavex.entity.IntentData;
import com.pelvavex.entity.PhoneShopPro;
import com.pelvavex.entity.ProductShop;
import com.pelvavex.entity.UserEntity;
import com.pelvavex.util.JsonUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Views are looked up once in initUI; user is set in initDate; phoneShopPro and productShopList
 * are replaced after each successful response.
 */
@SuppressLint("NewApi")
public class PhoneShopActivity extends BaseActivity {

    private static String TAG = "PhoneShopActivity";

    private ListView phone_shop_list;

    private PhoneShopAdapter phoneShopAdapter;

    private TextView index_pro_num;

    private LinearLayout showRecommendView, fastReleaseView;

    private Button recommendBtn, fastReleaseBtn;

    private TextView rightBtn;

    private ImageView shopLogo;

    private TextView shopName,shop_qrcode;

    private ImageLoader mImageLoader;

    /**
     * Stays null when no USER preference is stored; the methods below call its getters directly,
     * so they assume a stored user.
     */
    private UserEntity user;

    /**
     * Starts empty, so its size is 0 until the first successful response replaces it with the
     * server's data list.
     */
    private List<ProductShop> productShopList = new ArrayList<ProductShop>();

    /**
     * The last parsed response; it is null until a request succeeds, which is why the recommend
     * click checks it.
     */
    private PhoneShopPro phoneShopPro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_shop);
        String jsonValue = getIntent().getStringExtra("KEYDATA");
        // The user is loaded before initUI runs, because initUI reads the user's logo and
        // corporation name.
        HomePage homePage = JsonUtil.json2Bean(jsonValue, HomePage.class);
        // 初始化数据
        initDate();
        // 控件
        initUI(homePage);
    }
    
    /**
     * Uses the same page label as onResume, so the analytics start and end calls for this page
     * pair up.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("\ufffd\u05bb\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
    }
    
    /**
     * Runs after onCreate and again on every return to this screen, so the product list is fetched
     * again each time, for example after AddProductActivity closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //请求
        getPhoneShop();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("\ufffd\u05bb\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
    }

    /**
     * The recommend panel starts visible and the fast release panel hidden; getPhoneShop switches
     * between them once the response arrives.
     */
    private void initUI(HomePage homePage) {
        findViewById(R.id.title_left).setOnClickListener(this);
        rightBtn = (TextView) findViewById(R.id.title_right);
        rightBtn.setText("\u0524\ufffd\ufffd");
        rightBtn.setOnClickListener(this);
        ((TextView) findViewById(R.id.title_center)).setText("\ufffd\u05bb\ufffd\ufffd\ufffd\ufffd\u0339\ufffd\ufffd\ufffd");

        shopLogo = (ImageView) findViewById(R.id.shop_logo);
        // initImageLoader resets and returns the shared library instance, with its disk cache in a
        // "test" folder under the app cache directory.
        mImageLoader = initImageLoader(PhoneShopActivity.this, mImageLoader,
                new File(getCacheDir(), "test").getPath());
        String url = user.getLogo();
        mImageLoader.displayImage(url, shopLogo);

        shopName = (TextView) findViewById(R.id.shop_name);
        shopName.setText(user.getCorporationName());

        recommendBtn = (Button) findViewById(R.id.recommendBtn);
        recommendBtn.setOnClickListener(this);
        showRecommendView = (LinearLayout) findViewById(R.id.showRecommendView);
        showRecommendView.setVisibility(View.VISIBLE);

        fastReleaseView = (LinearLayout) findViewById(R.id.fastReleaseView);
        fastReleaseBtn = (Button) findViewById(R.id.fastReleaseBtn);
        fastReleaseBtn.setOnClickListener(this);
        fastReleaseView.setVisibility(View.GONE);

        phone_shop_list = (ListView) findViewById(R.id.phone_shop_list);
        // The adapter starts without products; getPhoneShop and productStick supply its list
        // later.
        phoneShopAdapter = new PhoneShopAdapter(this);
        phone_shop_list.setAdapter(phoneShopAdapter);
        // 取消滚动listview 蓝色顶部和底部效果
        phone_shop_list.setOverScrollMode(View.OVER_SCROLL_NEVER);

        shop_qrcode = (TextView)findViewById(R.id.shop_qrcode);
        shop_qrcode.setOnClickListener(this);
        index_pro_num = (TextView) findViewById(R.id.index_pro_num);
    }

    /**
     * BaseActivity's handler runs first for each click, then this switch handles the ids that
     * initUI registered.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.title_right: {
                // 跳转到APP浏览
                IntentData intentData = new IntentData();
                intentData.setKey("KEYDATA");
                // The preview screen receives the member id as a string under the same KEYDATA
                // key.
                intentData.setValue(String.valueOf(user.getMemberId()));
                startAcitvity(PreviewPhoneShopActivity.class, intentData);
            }
                break;
            case R.id.title_left:
                this.onBackPressed();
                this.finish();
                break;
            case R.id.shop_qrcode://显示二维码
            	startAcitvity(ShowShopQrcode.class, null);
            	break;
            // Opens ProductListActivity with the current product count as KEYDATA, for example "3"
            // after a response with three items, or "0" before any response.
            case R.id.recommendBtn:// 推荐产品

                if (phoneShopAdapter != null) {
                    if (phoneShopPro != null) {
                        phoneShopPro.getData();
                        // 是否推荐
                        String isRecommend = phoneShopPro.getIsRecommend();
                        // 能否推荐isRecommend= true true发布产品 可推荐 false 则不能推荐
                        boolean recommend = Boolean.valueOf(isRecommend);
                        if (recommend) {
                            productShopList.size();
                        }
                    }
                    IntentData inData = new IntentData();
                    inData.setKey("KEYDATA");
                    inData.setValue(String.valueOf(productShopList.size()));
                    startAcitvity(ProductListActivity.class, inData);
                }

                break;

            // Opens AddProductActivity with no data; when the user comes back, onResume fetches
            // the list again.
            case R.id.fastReleaseBtn:// 快速发布
                // 启动发布产品
                startAcitvity(AddProductActivity.class, null);
        }
    }

    // 初始化数据
    private void initDate() {
        // Reads the "USER" key from the private "USER" preferences; the result is null when
        // nothing is stored, which leaves user unset.
        String userInfor = getSharedPreferences("USER", Context.MODE_PRIVATE)
                .getString("USER", null);
        if (userInfor != null)
            user = JsonUtil.json2Bean(userInfor, UserEntity.class);
    }

    /**
     * Sends a pin request for one product, where opper 1 means pin. When statusCode is 106 the
     * adapter's list is updated locally rather than fetched again: the current first item loses
     * its top flag, and when pinning, the item at position moves to index 0. Example: [A, B, C]
     * with C pinned at position 2 becomes [C, A, B], with A top "false" and C top "true". position
     * must be the item's index in the adapter's list.
     */
    public void productStick(final ProductShop change, final int opper, final int position) {
        AjaxParams params = new AjaxParams();
        params.put("memberid", String.valueOf(user.getMemberId()));
        // 设置子ID
        params.put("supplyId", change.getProId());
        // 操作符 1代表 设置置顶
        params.put("opper", String.valueOf(opper));
        fh.post("http://api.shop.example/shop/setTop", params, new AjaxCallBack<Object>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                closeProgressDialog();
            }

            @Override
            public void onStart() {
                super.onStart();
                // The progress dialog is shown when the request starts and closed in both the
                // failure and the success callbacks.
                showProgressDialog(null, "\ufffd\ufffd\ufffd\ufffd\ufffd\u0421\ufffd\ufffd\ufffd\ufffd\ufffd");
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                closeProgressDialog();
                String response = t.toString();
                if(response != null){
                    JsonParser jsonparer = new JsonParser();
                    // Gson's getAsJsonObject throws if the body is not a JSON object, and get
                    // returns null when statusCode is missing.
                    JsonObject jsonObject = jsonparer.parse(response).getAsJsonObject();
                    JsonElement jsonElement = jsonObject.get("statusCode");
                    // Only status 106 counts as success here; any other code leaves the list and
                    // the screen unchanged.
                    if(jsonElement.getAsString().equals("106")){


                        // 返回原位置
                        List<ProductShop> productList = phoneShopAdapter.getProductList();
                        // 原顶部
                        productList.get(0).setTop("false");
                        if (opper == 1) {
                            change.setTop("true");
                            // position is the index before the move; the item is removed first and
                            // then inserted at the front, so the items that were ahead of it each
                            // shift down by one.
                            productList.remove(position);
                            productList.add(0, change);
                        }
                        phoneShopAdapter.setProductList(productList);
                        phone_shop_list.setAdapter(phoneShopAdapter);
                        phoneShopAdapter.notifyDataSetChanged();
                    }
                }


            }
        });
    }

    /**
     * Requests the recommend data for the user's member id and site id. On status 106 it stores
     * the response, updates the count label, tells the adapter whether recommend marks apply, and
     * then picks which panel to show.
     */
    private void getPhoneShop() {
        // 创建AjaxParams 请求参数
        AjaxParams params = new AjaxParams();
        params.put("memberid",
                String.valueOf(user.getMemberId()));
        params.put("siteId", user.getSiteId());
        fh.get("http://api.shop.example/shop/getRecommend", params,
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
                        showProgressDialog(null, "\ufffd\ufffd\ufffd\ufffd\ufffd\u0421\ufffd\ufffd\ufffd\ufffd\ufffd");
                    }

                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        closeProgressDialog();
                        String response = t.toString();
                        if (response != null) {

                            phoneShopPro = JsonUtil.json2Bean(response, PhoneShopPro.class);
                            if(phoneShopPro != null){
                                if(phoneShopPro.getStatusCode().equals("106")){
                                    productShopList = phoneShopPro.getData();
                                    // The count label shows the list size in brackets, for example
                                    // "(3)".
                                    index_pro_num.setText("(" + productShopList.size() + ")");
                                    // 是否推荐
                                    String isRecommend = phoneShopPro.getIsRecommend();
                                    // 能否推荐isRecommend= true true发布产品 可推荐 false 则不能推荐
                                    boolean recommend = Boolean.valueOf(isRecommend);
                                    // 传入能推荐
                                    phoneShopAdapter.setShowMark(recommend);
                                    // With recommend true and a non-empty list, the list panel is
                                    // shown. With recommend true and an empty list, nothing
                                    // changes and the panels stay as they were.
                                    if (recommend) {

                                        if (!productShopList.isEmpty()) {
                                            rightBtn.setVisibility(View.VISIBLE);
                                            recommendBtn.setVisibility(View.VISIBLE);
                                            showRecommendView.setVisibility(View.VISIBLE);
                                            fastReleaseView.setVisibility(View.GONE);
                                            phoneShopAdapter.setProductList(productShopList);
                                            phoneShopAdapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        // When recommending is off, a non-empty list is shown
                                        // exactly as in the branch above. An empty list hides the
                                        // title button and the recommend button; INVISIBLE keeps
                                        // their space in the layout. The fast release panel is
                                        // shown in place of the list.
                                        if (!productShopList.isEmpty()) {
                                            rightBtn.setVisibility(View.VISIBLE);
                                            recommendBtn.setVisibility(View.VISIBLE);
                                            showRecommendView.setVisibility(View.VISIBLE);
                                            fastReleaseView.setVisibility(View.GONE);
                                            phoneShopAdapter.setProductList(productShopList);
                                            phoneShopAdapter.notifyDataSetChanged();
                                        } else {
                                            rightBtn.setVisibility(View.INVISIBLE);
                                            recommendBtn.setVisibility(View.INVISIBLE);
                                            showRecommendView.setVisibility(View.GONE);
                                            fastReleaseView.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }

                        }
                    }
                });
    }

    /**
     * Returns the library singleton rather than the passed-in loader. Any earlier setup is
     * destroyed first, so this configuration replaces it.
     */
    public ImageLoader initImageLoader(Context context, ImageLoader imageLoader,
                                       String dirName) {
        ImageLoader loader = ImageLoader.getInstance();
        if (loader.isInited()) {
            loader.destroy();
        }
        ImageLoaderConfiguration config = initImageLoaderConfig(context, dirName);
        loader.init(config);
        return loader;
    }

    /**
     * The memory cap comes from getMemoryCacheSize; UnlimitedDiscCache puts no size limit on the
     * disk cache under dirName.
     */
    private ImageLoaderConfiguration initImageLoaderConfig(Context context,
                                                           String dirName) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context).threadPriority(3)// 设置当前线程优先级
                .threadPoolSize(3)// 设置线程池里允许同时被执行的最大线程数
                .memoryCacheSize(getMemoryCacheSize(context))// 设置内存缓存允许的最大值
                .denyCacheImageMultipleSizesInMemory()// 当同一个Uri获取不同大小的图片，缓存到内存时，只缓存一个。默认会缓存多个不同的大小的相同图片
                .discCacheFileNameGenerator(new Md5FileNameGenerator())// 缓存文件名使用MD5
                .discCache(new UnlimitedDiscCache(new File(dirName)))// 设置本地缓存路径，图片缓存会在这里
                .tasksProcessingOrder(QueueProcessingType.LIFO)// 设置图片下载和显示的工作队列排序按照后进先出的规则
                .build();// 创建配置完毕，返回给ImageLoader使用
        return config;
    }

    /**
     * memClass is the per-app heap limit in megabytes. The division happens before scaling, so 64
     * gives 64 / 8 = 8 MiB and 20 gives 20 / 8 = 2 MiB. Before API level 5, where getMemoryClass
     * is unavailable, a fixed 2 MiB is used.
     */
    private int getMemoryCacheSize(Context context) {

        int memoryCacheSize;
        if (Build.VERSION.SDK_INT >= 5) {
            int memClass = ((ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
            memoryCacheSize = (memClass / 8) * 1024 * 1024;// 缓存为内存的1/8
        } else {
            memoryCacheSize = 2 * 1024 * 1024;
        }

        return memoryCacheSize;
    }

}
