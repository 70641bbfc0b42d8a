/*
 * Exercises the product publishing screens under Robolectric: each test opens an activity directly
 * or from the intent its caller started, drives taps, typing and list item clicks, then checks
 * views, toasts and result intents. Most tests first log in their own account through TestSupport,
 * and any server data a screen must find, such as an earlier product, is seeded before that screen
 * opens. A child screen's result reaches its caller only through back with the very request intent
 * the caller started, so those steps open the child from that intent and hand the result back
 * afterwards. TestSupport.idle drains pending work before lists filled after opening are checked.
 */
package com.pelvavex.publish;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.pelvavex.R;
import com.pelvavex.TestSupport;
import com.pelvavex.activity.publishpro.AddNewProductActivity;
import com.pelvavex.activity.publishpro.BasicInforActivity;
import com.pelvavex.activity.publishpro.BasicProNameActivity;
import com.pelvavex.activity.publishpro.CategoryChooseActivity;
import com.pelvavex.activity.publishpro.CategorySearchActicivity;
import com.pelvavex.activity.publishpro.CourierEditActivity;
import com.pelvavex.activity.publishpro.MyGalleryActivity;
import com.pelvavex.activity.publishpro.ProductCategoryActivity;
import com.pelvavex.activity.publishpro.TransactionInfoActivity;
import com.pelvavex.activity.publishpro.deliveryinfo.DeliveryDateActivity;
import com.pelvavex.activity.publishpro.deliveryinfo.FareExplanationActivity;
import com.pelvavex.activity.publishpro.deliveryinfo.FareSetingActvity;
import com.pelvavex.activity.publishpro.deliveryinfo.FareTemplateActivity;
import com.pelvavex.activity.publishpro.transactionInfo.SelectEnquiryActivity;
import com.pelvavex.activity.publishpro.transactionInfo.SelectUnitActivity;
import com.pelvavex.activity.publishpro.transactionInfo.SetPicByAreaActivity;
import com.pelvavex.activity.publishpro.transactionInfo.SetPicByNumActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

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
public class PublishTest {

	/**
	 * Opens the add-product form with a category preset through the CategoryStr extra, so tests
	 * can skip the category screens.
	 */
	private static AddNewProductActivity form(String category) {
		return open(AddNewProductActivity.class, new Intent().putExtra("CategoryStr", category));
	}

	// category history, search (its empty-field check), pick, the form with the category
	@Test
	public void categorySearch() {
		JsonObject m = TestSupport.login("pub_search", "abc123");
		// The product carries a classification code, which is what the history list is then
		// expected to show as its single row.
		ProductRoutes.add(Members.id(m), "大米", "吨", 10, "[{Number:1,Price:3000}]").addProperty("classificationCode", "101002001");
		CategorySearchActicivity a = open(CategorySearchActicivity.class, null);
		TestSupport.idle();
		assertEquals(1, count(a, R.id.catehis_listView));
		ListView history = (ListView) a.findViewById(R.id.catehis_listView);
		// A one-element array lets the anonymous observer count changes, since a captured local
		// must be effectively final.
		int[] changes = { 0 };
		history.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changes[0]++;
			}
		});
		// Rendering a row must not fire a data-set change; the counter stays at zero only if
		// getView leaves the adapter alone.
		history.getAdapter().getView(0, null, history);
		assertEquals(0, changes[0]);
		// An empty search field gives a toast and keeps the history block visible.
		click(a, R.id.category_find_search_tv);
		assertNotNull(toast());
		assertEquals(View.VISIBLE, a.findViewById(R.id.cate_history_ll).getVisibility());
		// A term swaps the history block out, and the same list view then holds the three matches
		// the server returns.
		type(a, R.id.category_find_search_ed, "泵");
		click(a, R.id.category_find_search_tv);
		TestSupport.idle();
		assertEquals(View.GONE, a.findViewById(R.id.cate_history_ll).getVisibility());
		assertEquals(3, count(a, R.id.catehis_listView));
		// Picking the match at position 1 starts the form, which shows that category name.
		item(a, R.id.catehis_listView, 1);
		assertEquals("水泵", text(next(a, AddNewProductActivity.class), R.id.pro_choose_type));
	}

	// the category screen's browse tab and its finish button
	@Test
	public void browseTabFinish() {
		TestSupport.login("pub_browse", "abc123");
		ProductCategoryActivity tabs = open(ProductCategoryActivity.class, null);
		click(tabs, R.id.category_choose_tv);
		// After the tap, the tab host's current child is the browse screen, so the finish button
		// is reached through it.
		CategoryChooseActivity c = (CategoryChooseActivity) tabs.getCurrentActivity();
		click(c, R.id.category_complete_tv);
		// Finishing with nothing picked hands the form an empty category.
		assertEquals("", text(next(c, AddNewProductActivity.class), R.id.pro_choose_type));
	}

	// photos on the form: camera, "my gallery" (its 10-photo limit), delete
	@Test
	public void formPhotos() {
		TestSupport.login("pub_photos", "abc123");
		// Set up before the form so the gallery opened later has items to tap at positions 0 and
		// 2.
		TestSupport.mediaStore();
		AddNewProductActivity a = form("水泵");
		// Tapping the first tile opens the photo popup; its camera button starts an image-capture
		// intent.
		item(a, R.id.showPhoto, 0);
		popup(R.id.btn_take_photo);
		Intent camera = started(a, "android.media.action.IMAGE_CAPTURE");
		// The camera returns no data; the form then starts a crop, and the crop's bitmap becomes
		// the photo, so the grid goes from 1 tile to 2.
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		shadowOf(a).receiveResult(started(a, "com.android.camera.action.CROP"), Activity.RESULT_OK, photo());
		assertEquals(2, count(a, R.id.showPhoto));
		item(a, R.id.showPhoto, 1);
		popup(R.id.btn_my_photo);
		Intent request = started(a, MyGalleryActivity.class.getName());
		// photoNum carries how many photos the form already holds, so the gallery can cap the
		// total.
		assertEquals(1, request.getIntExtra("photoNum", -1));
		MyGalleryActivity g = open(MyGalleryActivity.class, request);
		item(g, R.id.gallery_view, 0);
		item(g, R.id.gallery_view, 2);
		click(g, R.id.ok_btn);
		back(a, request, g);
		// Two gallery picks join the one camera photo plus the add tile: 1 + 2 + 1 = 4 tiles.
		assertEquals(4, count(a, R.id.showPhoto));
		View tile = ((android.widget.GridView) a.findViewById(R.id.showPhoto)).getAdapter().getView(0, null, null);
		// The delete button inside a rendered tile removes that photo, leaving 3 tiles.
		tile.findViewById(R.id.pro_photo_del).performClick();
		assertEquals(3, count(a, R.id.showPhoto));
	}

	// the gallery's limit: 10 photos in all, none more, and a chosen one can still be let go
	@Test
	public void galleryLimit() {
		// Starting at 9 leaves room for one pick, and selected_num shows the running total, 9 + 1
		// = 10.
		MyGalleryActivity g = open(MyGalleryActivity.class, new Intent().putExtra("photoNum", 9));
		item(g, R.id.gallery_view, 0);
		assertEquals("(10)", text(g, R.id.selected_num));
		// A second pick is refused with a toast, and the total stays at 10.
		item(g, R.id.gallery_view, 1);
		assertEquals("(10)", text(g, R.id.selected_num));
		assertNotNull(toast());
		// Tapping a chosen item again lets it go, and the total drops back to 9.
		item(g, R.id.gallery_view, 0);
		assertEquals("(9)", text(g, R.id.selected_num));
		item(g, R.id.gallery_view, 1);
		click(g, R.id.ok_btn);
		// The result lists only the photos picked here, so one URL, not the nine counted in
		// photoNum.
		assertEquals(1, shadowOf(g).getResultIntent().getStringArrayListExtra("addimgUrl").size());
	}

	// basic info and the product name with its length limit
	@Test
	public void basicInfoName() {
		TestSupport.login("pub_name", "abc123");
		click(form("大米"), R.id.pro_basic_information_rl);
		// The form's tap is only a trigger; the basic-info screen is opened directly with no
		// intent.
		BasicInforActivity b = open(BasicInforActivity.class, null);
		click(b, R.id.basic_proname_rl);
		BasicProNameActivity n = next(b, BasicProNameActivity.class);
		EditText ed = (EditText) n.findViewById(R.id.basic_proname_ed);
		ed.append("东北大米");
		// words_count shows the current length over the 50-character limit.
		assertEquals("4/50", text(n, R.id.words_count));
		// new char[45] is 45 NUL characters, which replace turns into 45 letters; 4 + 45 = 49.
		ed.append(new String(new char[45]).replace('\0', 'a'));
		ed.append("b");
		// The field stays at 49 and a toast shows, so the appended "b" is refused.
		assertEquals(49, ed.length());
		assertNotNull(toast());
		click(n, R.id.basic_proname_save);
		assertTrue(n.isFinishing());
	}

	// enquiry type (back to the caller), units, price by number and by area
	@Test
	public void transactionInfo() {
		TestSupport.login("pub_trade", "abc123");
		TransactionInfoActivity t = open(TransactionInfoActivity.class, null);
		click(t, R.id.unit_ral);
		// The unit screen lists eight units.
		assertEquals(8, count(next(t, SelectUnitActivity.class), R.id.unit_listview));
		click(t, R.id.enquiry_ral);
		Intent request = started(t, SelectEnquiryActivity.class.getName());
		SelectEnquiryActivity e = open(SelectEnquiryActivity.class, request);
		// Leaving with the back key returns a result that leaves the caller's enquiry text empty.
		e.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		back(t, request, e);
		assertEquals("", text(t, R.id.enquiry_txt));
		click(t, R.id.pro_pric_ral);
		SetPicByNumActivity num = next(t, SetPicByNumActivity.class);
		// Two taps add rows up to the third price interval, then the add button hides; deleting
		// the third row brings it back.
		click(num, R.id.add_pic_Interval_btn);
		click(num, R.id.add_pic_Interval_btn);
		assertEquals(View.VISIBLE, num.findViewById(R.id.add_update_pic_three).getVisibility());
		assertEquals(View.GONE, num.findViewById(R.id.add_pic_Interval_btn).getVisibility());
		click(num, R.id.del_pro_pic_three_img);
		assertEquals(View.VISIBLE, num.findViewById(R.id.add_pic_Interval_btn).getVisibility());
		click(t, R.id.enquiry_ral);
		request = started(t, SelectEnquiryActivity.class.getName());
		e = open(SelectEnquiryActivity.class, request);
		// Choosing the area-based enquiry returns its name, which the caller shows as is.
		click(e, R.id.sel_area);
		back(t, request, e);
		assertEquals(shadowOf(e).getResultIntent().getStringExtra("enquiry_name"), text(t, R.id.enquiry_txt));
		click(t, R.id.store_lay);
		SetPicByAreaActivity area = next(t, SetPicByAreaActivity.class);
		// The spec row is added first so the second area field exists; tapping it opens a
		// cascading province and city popup.
		click(area, R.id.add_spec_pic);
		click(area, R.id.selected_area_two);
		ListView provinces = (ListView) popupView(R.id.cascade_province);
		provinces.performItemClick(null, 0, 0);
		((ListView) popupView(R.id.cascade_city)).performItemClick(null, 0, 0);
		// Picking a province and then a city joins both into the field with "-", and the first
		// area field stays empty.
		TestSupport.idle();
		assertTrue(text(area, R.id.selected_area_two).contains("-"));
		assertEquals("", text(area, R.id.selected_area_one));
	}

	// courier edit, delivery date, fare setting, templates, explanation and self-pickup
	@Test
	public void deliveryInfo() {
		TestSupport.login("pub_delivery", "abc123");
		CourierEditActivity c = open(CourierEditActivity.class, null);
		click(c, R.id.goto_time);
		Intent request = started(c, DeliveryDateActivity.class.getName());
		DeliveryDateActivity d = open(DeliveryDateActivity.class, request);
		((DatePicker) d.findViewById(R.id.delivery_date)).updateDate(2016, 4, 8);
		click(d, R.id.delivery_date_ok);
		back(c, request, d);
		assertEquals("2016-05-08", text(c, R.id.goto_time_text));
		click(c, R.id.goto_ral);
		FareSetingActvity f = next(c, FareSetingActvity.class);
		click(f, R.id.fare_templa_rel);
		FareTemplateActivity t = next(f, FareTemplateActivity.class);
		// The template list is loaded first; tapping row 2 sets that row map's isCheck to "1".
		TestSupport.idle();
		item(t, R.id.fare_temp_listview, 2);
		@SuppressWarnings("unchecked")
		Map<String, String> row = (Map<String, String>) ((ListView) t.findViewById(R.id.fare_temp_listview)).getAdapter().getItem(2);
		assertEquals("1", row.get("isCheck"));
		click(f, R.id.buyer_self);
		FareExplanationActivity x = next(f, FareExplanationActivity.class);
		// A type of 1 gives the explanation field a different hint than the self-pickup screen's
		// default.
		assertNotEquals(((EditText) open(FareExplanationActivity.class, new Intent().putExtra("type", 1))
				.findViewById(R.id.explan_edit)).getHint(), ((EditText) x.findViewById(R.id.explan_edit)).getHint());
		// Submitting finishes the screen.
		click(x, R.id.submit_explan);
		assertTrue(x.isFinishing());
	}
}
