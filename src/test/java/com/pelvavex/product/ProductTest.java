/*
 * Robolectric tests for the product screens, run against stub product routes. Products are seeded
 * through ProductRoutes.add and approved to put them on sale. Screens are opened with extras and
 * their form fields typed. Photos are picked by returning a gallery result, then waiting on the
 * test thread until a new JPEG appears in the compressed-image directory. Results are checked
 * against the stored product JSON, the last toast, and the platform and URL the share SDK recorded
 * last. Shared helpers (open, click, item, popup, next, after, count, back) come from the
 * package's Ui class.
 */
package com.pelvavex.product;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvavex.R;
import com.pelvavex.TestSupport;
import com.pelvavex.activity.product.AddProductActivity;
import com.pelvavex.activity.product.CategoryActivity;
import com.pelvavex.activity.product.NewProductInfo;
import com.pelvavex.activity.product.ProductActivity;
import com.pelvavex.activity.product.ProductCheckUpdate;
import com.pelvavex.activity.product.ProductInfoActixity;
import com.pelvavex.activity.product.ProductInfoForNormActivity;
import com.pelvavex.activity.product.ProductNormUpdate;
import com.pelvavex.activity.product.ProductPreviewActivity;
import com.pelvavex.activity.product.ProductUpdateActivity;
import com.pelvavex.activity.product.ThreeCateActivity;
import com.pelvavex.activity.publishpro.MyGalleryActivity;
import com.pelvavex.util.Contents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.List;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import stubserver.Members;
import stubserver.ProductRoutes;

import static com.pelvavex.Ui.started;
import static com.pelvavex.Ui.text;
import static com.pelvavex.Ui.toast;
import static com.pelvavex.Ui.type;
import static com.pelvavex.product.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProductTest {

	/** A product of the member on sale: [{Number:10,Price:5.00},{Number:50,Price:4.50}], 100 in stock. */
	private static String selling(JsonObject member, String name) {
		JsonObject p = ProductRoutes.add(Members.id(member), name, "吨", 100, "[{Number:10,Price:5.00},{Number:50,Price:4.50}]");
		// Without approval the product counts as still under review; productLists shows such a
		// product under checking.
		ProductRoutes.approve(p.get("proId").getAsString());
		return p.get("proId").getAsString();
	}

	private static ProductInfoActixity detail(String proId) {
		// The detail screen gets isShop as the string "-1" and shopFlag as an int.
		Intent i = new Intent().putExtra("proId", proId).putExtra("isShop", "-1").putExtra("shopFlag", 1);
		ProductInfoActixity a = open(ProductInfoActixity.class, i);
		// Runs the detail request before the test reads any view.
		TestSupport.idle();
		return a;
	}

	/** Picks a photo from the gallery (its crop comes back as "data") and waits for its JPEG. */
	static void addPhoto(Activity a, int gridId, int tile) throws InterruptedException {
		// The file count is taken first so the wait below ends only when a new file appears.
		int before = jpegs();
		item(a, gridId, tile);
		popup(R.id.btn_pick_photo);
		// The gallery popup started a GET_CONTENT request; photo() is delivered as its OK result.
		shadowOf(a).receiveResult(started(a, Intent.ACTION_GET_CONTENT), Activity.RESULT_OK, photo());
		// The loop polls for at most 200 × 10 ms, about two seconds. If no file appears, the loop
		// just ends and the test goes on.
		for (int i = 0; i < 200 && jpegs() == before; i++)
			Thread.sleep(10);
		Thread.sleep(500); // the file is listed once opened, kept once written
	}

	private static int jpegs() {
		// list() returns null when the directory does not exist yet, which counts as 0 files.
		String[] l = new File(Contents.IMAGELINSHIPATHYASUO).list();
		return l == null ? 0 : l.length;
	}

	// the three lists with their counts, tabs, load more of the off-shelf list
	@Test
	public void productLists() throws Exception {
		JsonObject m = TestSupport.login("pro_lists", "abc123");
		selling(m, "大米");
		ProductRoutes.add(Members.id(m), "小麦", "吨", 20, "[{Number:1,Price:2500}]");
		ProductActivity a = open(ProductActivity.class, null);
		// Waits 1.1 s of looper time so the screen's delayed first load runs.
		after(1100);
		assertEquals("1)", text(a, R.id.selling));
		assertEquals("1)", text(a, R.id.checking));
		assertEquals("0)", text(a, R.id.down_shelf));
		((LinearLayout) a.findViewById(R.id.lllayout)).getChildAt(2).performClick();
		assertEquals(Color.WHITE, ((TextView) a.findViewById(R.id.down_shelf)).getCurrentTextColor());
		// A stored product is switched to off-shelf directly on the server. Load-more plus the
		// two-second wait then refreshes the count from 0 to 1.
		ProductRoutes.products(Members.id(m)).get(0).addProperty("status", ProductRoutes.OFF_SHELF);
		a.onLoadMore();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		TestSupport.idle();
		assertEquals("1)", text(a, R.id.down_shelf));
	}

	// a batch action on an empty list only tells so
	@Test
	public void batchActionOnEmptyList() throws Exception {
		TestSupport.login("pro_batch", "abc123");
		ProductActivity a = open(ProductActivity.class, null);
		after(1100);
		// With no products the batch button only shows a toast, and the batch bar stays hidden.
		click(a, R.id.resend_btn);
		assertNotNull(toast());
		assertEquals(View.GONE, a.findViewById(R.id.all_Check_lay).getVisibility());
	}

	// name, category (CategoryActivity, ThreeCateActivity), unit, stock, tier, photo, publish
	@Test
	public void publishProduct() throws Exception {
		JsonObject m = TestSupport.login("pro_publish", "abc123");
		AddProductActivity a = open(AddProductActivity.class, null);
		type(a, R.id.add_product_name, "红富士苹果");
		click(a, R.id.select_protype);
		CategoryActivity c = next(a, CategoryActivity.class);
		after(1100);
		// Group 0, child 0 opens the third-level list, and its item 0 fills the category. That
		// gives category code 101001001 and the unit shown as the unit label.
		c.onChildClick(c.getExpandableListView(), null, 0, 0, 0);
		ThreeCateActivity t = next(c, ThreeCateActivity.class);
		TestSupport.idle();
		item(t, R.id.three_cate_list, 0);
		TestSupport.idle();
		assertTrue(t.isFinishing());
		assertEquals("苹果", text(a, R.id.add_product_type));
		assertEquals("公斤及以上", text(a, R.id.add_pro_num_unit_one));
		type(a, R.id.add_pro_stocknum, "100");
		type(a, R.id.add_pro_num_one, "10");
		type(a, R.id.add_pro_pic_one, "5");
		addPhoto(a, R.id.showPhoto, 0);
		click(a, R.id.send_pro_button);
		TestSupport.idle();
		assertEquals("添加成功", toast());
		assertTrue(a.isFinishing());
		JsonObject p = ProductRoutes.products(Members.id(m)).get(0);
		assertEquals("红富士苹果", p.get("name").getAsString());
		assertEquals("101001001", p.get("classificationCode").getAsString());
		assertEquals("公斤", p.get("unit").getAsString());
		// The typed price "5" is stored as the string "5.00", while the quantity stays a number.
		assertEquals(JsonParser.parseString("[{\"Number\":10,\"Price\":\"5.00\"}]"), p.get("priceInterval"));
		assertEquals(1, p.getAsJsonArray("pic").size());
		assertEquals(ProductRoutes.PENDING, p.get("status").getAsInt());
	}

	// the publish form's checks, in their order
	@Test
	public void publishChecks() throws Exception {
		TestSupport.login("pro_checks", "abc123");
		AddProductActivity a = open(AddProductActivity.class, null);
		// The steps type into the same form one after another. Each step's fields clear the
		// previous failure and expose the next check. Fields are written as "id:value" joined by
		// ";"; "photo" adds a photo and "tier" adds a price row. In the last three steps the
		// second tier fails with quantity 5 below the first's 10, then with price 6 above the
		// first's 5, and finally with quantity 500 above the stock of 100.
		String[][] steps = { { "", "请填写产品名称" }, { "add_product_name:水泵", "请选择产品类别" },
				{ "add_product_type:水泵", "请填写库存量" }, { "add_pro_stocknum:100", "请为你的产品添加一张图片" },
				{ "photo", "请填写完整的价格区间" }, { "add_pro_num_one:200;add_pro_pic_one:5", "起批量不能大于库存量" },
				{ "add_pro_num_one:10;add_pro_pic_one:0", "价格区间不能为0" },
				{ "add_pro_pic_one:5;tier;add_pro_num_two:5;add_pro_pic_two:4", "价格区间不符合要求" },
				{ "add_pro_num_two:50;add_pro_pic_two:6", "价格区间不符合要求" },
				{ "add_pro_num_two:500;add_pro_pic_two:4", "起批量不能大于库存量" } };
		for (String[] s : steps) {
			for (String f : s[0].split(";"))
				if (f.equals("photo"))
					addPhoto(a, R.id.showPhoto, 0);
				else if (f.equals("tier")) {
					// add_pro_pic_lay is clicked twice here; afterwards the second tier row is
					// visible.
					click(a, R.id.add_pro_pic_lay);
					click(a, R.id.add_pro_pic_lay);
				} else if (!f.isEmpty())
					type(a, a.getResources().getIdentifier(f.split(":")[0], "id", "com.pelvavex"), f.split(":")[1]);
			click(a, R.id.send_pro_button);
			// The step string is the assertion message, so a failure names the step.
			assertEquals(s[0], s[1], toast());
		}
		assertEquals(View.VISIBLE, a.findViewById(R.id.add_update_pic_two).getVisibility());
	}

	// detail, recommend, edit prices and stock, take down
	@Test
	public void productDetail() throws Exception {
		JsonObject m = TestSupport.login("pro_detail", "abc123");
		String id = selling(m, "PE薄膜");
		ProductInfoActixity a = detail(id);
		assertEquals("PE薄膜", text(a, R.id.pro_info_dips));
		assertEquals("100吨", text(a, R.id.pro_info_stock));
		// tui_is sets recommend on the stored product.
		click(a, R.id.tui_is);
		TestSupport.idle();
		assertTrue(ProductRoutes.product(id).get("recommend").getAsBoolean());
		click(a, R.id.pro_update);
		ProductUpdateActivity u = next(a, ProductUpdateActivity.class);
		// The edit screen is prefilled with the second tier's quantity, 50.
		assertEquals("50", text(u, R.id.pro_num_two));
		type(u, R.id.pro_mart_pic, "6");
		type(u, R.id.pro_stock, "80");
		// Saving stores stock 80 and market price "6.00", and the detail screen shows the new
		// stock.
		click(u, R.id.title_right);
		TestSupport.idle();
		assertTrue(u.isFinishing());
		assertEquals(80, ProductRoutes.product(id).get("stock").getAsInt());
		assertEquals("6.00", ProductRoutes.product(id).get("marketprice").getAsString());
		assertEquals("80吨", text(a, R.id.pro_info_stock));
		// jia_type takes the product off the shelf and hides the recommend row.
		click(a, R.id.jia_type);
		TestSupport.idle();
		assertEquals(ProductRoutes.OFF_SHELF, ProductRoutes.product(id).get("status").getAsInt());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.tui_rel).getVisibility());
	}

	// the price edit's checks: nothing is sent while one fails
	@Test
	public void priceChecks() throws Exception {
		JsonObject m = TestSupport.login("pro_pricechecks", "abc123");
		String id = selling(m, "油泵");
		ProductInfoActixity a = detail(id);
		click(a, R.id.pro_update);
		ProductUpdateActivity u = next(a, ProductUpdateActivity.class);
		String[][] bad = { { "pro_mart_pic", "4" }, { "pro_mart_pic", "0" }, { "pro_stock", "0" }, { "pro_stock", "30" },
				{ "pro_pic_two", "5.5" }, { "pro_num_two", "8" } };
		// Each pass resets the four fields to values that save, then breaks only one of them. The
		// screen staying open shows the save was refused.
		for (String[] b : bad) {
			type(u, R.id.pro_mart_pic, "6");
			type(u, R.id.pro_stock, "100");
			type(u, R.id.pro_num_two, "50");
			type(u, R.id.pro_pic_two, "4.50");
			type(u, u.getResources().getIdentifier(b[0], "id", "com.pelvavex"), b[1]);
			click(u, R.id.title_right);
			TestSupport.idle();
			assertFalse(b[0] + "=" + b[1], u.isFinishing());
		}
		// No market price was ever stored, so no pass reached the server.
		assertFalse(ProductRoutes.product(id).has("marketprice"));
	}

	// a product with specs: its specs listed, a spec opened for editing
	@Test
	public void productWithSpecs() throws Exception {
		JsonObject m = TestSupport.login("pro_specs", "abc123");
		String id = selling(m, "涂料");
		// The tiers are replaced by two specs, each with its own price and stock.
		ProductRoutes.product(id).add("priceInterval",
				JsonParser.parseString("[{\"Standard\":\"白色\",\"Price\":\"30\",\"Stock\":40},{\"Standard\":\"灰色\",\"Price\":\"28\",\"Stock\":60}]"));
		ProductRoutes.product(id).addProperty("intervalId", "1");
		// ProductActivity hands its own extras on to the spec screen
		Intent i = new Intent().putExtra("shopFalg", 1).putExtra("", id).putExtra("priceType", "1").putExtra("isShop", "-1");
		ProductActivity pa = open(ProductActivity.class, i);
		after(1100);
		ProductInfoForNormActivity n = next(pa, ProductInfoForNormActivity.class);
		TestSupport.idle();
		assertEquals("涂料", text(n, R.id.pro_info_dips));
		assertEquals(2, count(n, R.id.norm_list));
		click(n, R.id.norm_tui_is);
		TestSupport.idle();
		// After the recommend action no dialog is left showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		ProductRoutes.product(id).addProperty("memberId", "0");
		click(n, R.id.norm_jia_type);
		TestSupport.idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		ListView l = (ListView) n.findViewById(R.id.norm_list);
		// The long-click listener returns true, so it consumes the press.
		assertTrue(l.getOnItemLongClickListener().onItemLongClick(l, null, 1, 1));
		item(n, R.id.norm_list, 1);
		ProductNormUpdate u = next(n, ProductNormUpdate.class);
		// The spec edit screen shows name and stock with a leading space.
		assertEquals(" 灰色", text(u, R.id.pro_norm_name));
		assertEquals(" 60", text(u, R.id.pro_norm_stock));
	}

	// the manage screen: gallery, share, preview
	@Test
	public void manageScreen() throws Exception {
		JsonObject m = TestSupport.login("pro_manage", "abc123");
		// The manage screen gets 1 under the empty-string key and isDownself 0.
		Intent i = new Intent().putExtra("", 1).putExtra("isDownself", 0);
		NewProductInfo n = open(NewProductInfo.class, i);
		item(n, R.id.pro_img_gridView, 3);
		popup(R.id.btn_my_photo);
		Intent request = started(n, MyGalleryActivity.class.getName());
		MyGalleryActivity g = open(MyGalleryActivity.class, request);
		item(g, R.id.gallery_view, 0);
		item(g, R.id.gallery_view, 1);
		// After two picks the gallery counts 5 selected.
		assertEquals("(5)", text(g, R.id.selected_num));
		click(g, R.id.ok_btn);
		// The gallery's result is delivered back to the manage screen for the request it started,
		// and its grid then holds 6 items.
		back(n, request, g);
		assertEquals(6, count(n, R.id.pro_img_gridView));
		click(n, R.id.title_right);
		popup(R.id.share_pro);
		popup(R.id.wechat_click);
		// Sharing to WeChat records a product link whose query starts with the member id.
		assertEquals(Wechat.NAME, ShareSDK.lastPlatform());
		assertTrue(String.valueOf(ShareSDK.lastShared().get("url")).startsWith(
				"http://m.shop.example/product/detail?memberId=" + Members.id(m) + "&"));
		click(n, R.id.title_right);
		popup(R.id.brow_pro);
		// The preview is started with the member id under memberid.
		assertEquals(Members.id(m), started(n, ProductPreviewActivity.class.getName()).getStringExtra("memberid"));
		click(n, R.id.title_right);
		popup(R.id.down_pro);
		TestSupport.idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	// the preview the detail screen opens
	@Test
	public void preview() throws Exception {
		JsonObject m = TestSupport.login("pro_preview", "abc123");
		ProductInfoActixity a = detail(selling(m, "小麦"));
		click(a, R.id.brow_produrt);
		ProductPreviewActivity p = next(a, ProductPreviewActivity.class);
		TestSupport.idle();
		assertEquals("小麦", text(p, R.id.preview_name));
		// The preview's price range runs from the lowest tier price to the highest, 4.50 to 5.00
		// per ton.
		assertEquals("4.50-5.00/吨", text(p, R.id.preview_price));
	}

	// edit: a photo added next to the product's own and deleted again
	@Test
	public void editDeletesAnAddedPhoto() throws Exception {
		JsonObject m = TestSupport.login("pro_edit", "abc123");
		String id = selling(m, "阀门");
		ProductRoutes.product(id).addProperty("classificationCode", "101002001");
		// The stored product gets a category and one existing picture, so the added photo takes
		// tile 1.
		ProductRoutes.product(id).add("pic", JsonParser.parseString("[{\"id\":\"7\",\"imageUrl\":\"http://img.example/7.jpg\"}]"));
		Intent i = new Intent().putExtra("isUpdate", 1).putExtra("proId", id).putExtra("name", "阀门").putExtra("unit", "吨");
		AddProductActivity a = open(AddProductActivity.class, i);
		TestSupport.idle();
		addPhoto(a, R.id.showPhoto, 1);
		GridView g = (GridView) a.findViewById(R.id.showPhoto);
		// The delete button is taken from tile 1's view built by the grid adapter.
		g.getAdapter().getView(1, null, g).findViewById(R.id.pro_photo_del).performClick();
		assertNotEquals("图片异常无法删除", toast());
	}

	// the republish screen opened with no stored user
	@Test
	public void republishWithoutUser() {
		// Opened with no stored user, the screen does not finish.
		assertFalse(open(ProductCheckUpdate.class, null).isFinishing());
	}

	// republish with three tiers
	@Test
	public void republish() throws Exception {
		JsonObject m = TestSupport.login("pro_republish", "abc123");
		ProductCheckUpdate a = open(ProductCheckUpdate.class, null);
		type(a, R.id.add_product_name, "轴承");
		type(a, R.id.add_product_type, "轴承");
		Spinner unit = (Spinner) a.findViewById(R.id.select_unit);
		// Unit position 1 is chosen by calling the spinner's listener directly.
		unit.getOnItemSelectedListener().onItemSelected(unit, null, 1, 1);
		type(a, R.id.add_pro_stocknum, "500");
		// add_pro_pic_lay is clicked three times before the six tier fields are typed.
		for (int k = 0; k < 3; k++)
			click(a, R.id.add_pro_pic_lay);
		String[] tiers = { "10", "5", "50", "4.5", "100", "4" };
		int[] ids = { R.id.add_pro_num_one, R.id.add_pro_pic_one, R.id.add_pro_num_two, R.id.add_pro_pic_two,
				R.id.add_pro_num_three, R.id.add_pro_pic_three };
		for (int k = 0; k < ids.length; k++)
			type(a, ids[k], tiers[k]);
		click(a, R.id.send_pro_button);
		TestSupport.idle();
		assertTrue(a.isFinishing());
		List<JsonObject> ps = ProductRoutes.products(Members.id(m));
		// Here prices are stored exactly as typed ("5", "4.5", "4"), unlike the "5.00" the publish
		// screen stores.
		assertEquals(JsonParser.parseString("[{\"Number\":10,\"Price\":\"5\"},{\"Number\":50,\"Price\":\"4.5\"},{\"Number\":100,\"Price\":\"4\"}]"),
				ps.get(0).get("priceInterval"));
	}

	// share a product to Sina Weibo and by email
	@Test
	public void shareProduct() throws Exception {
		JsonObject m = TestSupport.login("pro_share", "abc123");
		String id = selling(m, "柑橘");
		ProductInfoActixity a = detail(id);
		click(a, R.id.share_product);
		popup(R.id.sinaweibo_click);
		TestSupport.idle();
		assertEquals(SinaWeibo.NAME, ShareSDK.lastPlatform());
		// The shared URL is the product link built from the member id and product id, and a toast
		// follows the share.
		assertEquals("http://mobile.sales.example/product/" + Members.id(m) + "/" + id, ShareSDK.lastShared().get("url"));
		assertNotNull(toast());
		click(a, R.id.share_product);
		popup(R.id.email_click);
		// Email sharing starts a chooser. The wrapped intent's text ends with a dash and that same
		// product link.
		Intent chooser = started(a, Intent.ACTION_CHOOSER);
		assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
				.endsWith("-http://mobile.sales.example/product/" + Members.id(m) + "/" + id));
	}
}
