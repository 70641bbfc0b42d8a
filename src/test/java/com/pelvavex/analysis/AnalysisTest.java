package com.pelvavex.analysis;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import com.pelvavex.R;
import com.pelvavex.TestSupport;
import com.pelvavex.activity.analysis.BrowAnakysisActivity;
import com.pelvavex.activity.analysis.DataAnalysisActivity;
import com.pelvavex.activity.analysis.InquiryAnalusisActivity;
import com.pelvavex.activity.analysis.ProCollectLineActivity;
import com.pelvavex.activity.analysis.ProDataLineActivity;
import com.pelvavex.activity.analysis.ShopCollectLineActivity;
import com.pelvavex.activity.product.AddProductActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Members;
import stubserver.MessageRoutes;
import stubserver.ProductRoutes;

import static com.pelvavex.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The data analysis pager and its five charts. */
@RunWith(RobolectricTestRunner.class)
public class AnalysisTest {

	/** A seller with one product published today, collected once, its shop collected twice and visited three times. */
	private static String seller(String account) {
		String m = Members.id(TestSupport.login(account, "abc123"));
		String proId = ProductRoutes.add(m, "钢管", "吨", 10, "[{Number:1,Price:5.00}]").get("proId").getAsString();
		MessageRoutes.collectProduct(proId);
		MessageRoutes.collectShop(m);
		MessageRoutes.collectShop(m);
		for (int i = 0; i < 3; i++)
			MessageRoutes.visit(m);
		return m;
	}

	// the pager opens on the first chart; each tab shows its page, each chart its 7 days
	@Test
	public void tabsSwitchPagesAndEachChartShowsItsPeriod() {
		seller("stats_pager");
		DataAnalysisActivity a = Robolectric.buildActivity(DataAnalysisActivity.class, new Intent().putExtra("", "")).setup().get();
		TestSupport.idle();
		ViewPager pager = (ViewPager) a.findViewById(R.id.analysis_pager);
		assertEquals(1, pager.getCurrentItem());
		assertTrue(((RadioButton) a.findViewById(R.id.btn1)).isChecked());
		a.findViewById(R.id.btn4).performClick();
		assertEquals(4, pager.getCurrentItem());
		a.findViewById(R.id.btn2).performClick();
		assertEquals(2, pager.getCurrentItem());
		LocalActivityManager manager = ReflectionHelpers.getField(a, "manager");
		String[] pages = { "ProDataLineActivity:近7天发布产品1个", "ShopCollectLineActivity:近7天店铺收藏2次",
				"ProCollectLineActivity:近7天产品收藏1次", "InquiryAnalusisActivity:近7天报价0次", "BrowAnakysisActivity:近7天浏览3次" };
		for (String p : pages) {
			Activity child = manager.getActivity(p.split(":")[0]);
			assertTrue(p, text(child, R.id.sys_analysis_text).startsWith(p.split(":")[1]));
		}
	}

	// each chart screen alone; below the industry, quick promotion opens the publish screen
	@Test
	public void chartScreensShowTheirAnalysisAndPromote() {
		seller("stats_single");
		Class<?>[] screens = { ProDataLineActivity.class, ShopCollectLineActivity.class, ProCollectLineActivity.class,
				InquiryAnalusisActivity.class, BrowAnakysisActivity.class };
		for (Class<?> c : screens) {
			Activity a = open((Class<Activity>) c);
			assertTrue(c.getSimpleName(), text(a, R.id.sys_analysis_text).startsWith("近7天"));
			assertEquals("低于行业平均水平，建议发布更多产品，进行快速推广。", text(a, R.id.sys_ploy_text));
			assertEquals(View.VISIBLE, a.findViewById(R.id.fast_send).getVisibility());
			a.findViewById(R.id.fast_send).performClick();
			assertEquals(AddProductActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
	}

	// rule: at or above the industry, the four charts hide quick promotion and the browse chart leaves it hidden
	@Test
	public void aboveTheIndustryHidesQuickPromotion() {
		String m = seller("stats_busy");
		for (int i = 0; i < 300; i++)
			MessageRoutes.visit(m);
		BrowAnakysisActivity brow = open(BrowAnakysisActivity.class);
		assertEquals("高于行业平均水平，请继续保持。", text(brow, R.id.sys_ploy_text));
		assertEquals(View.GONE, brow.findViewById(R.id.fast_send).getVisibility());
		for (int i = 0; i < 20; i++)
			ProductRoutes.add(m, "p" + i, "吨", 1, null);
		ProDataLineActivity pro = open(ProDataLineActivity.class);
		assertEquals(View.INVISIBLE, pro.findViewById(R.id.fast_send).getVisibility());
	}

	// rule: without a logged-in member no request is sent and the chart stays empty
	@Test
	public void noMemberNoRequest() {
		ProDataLineActivity a = open(ProDataLineActivity.class);
		assertEquals("", text(a, R.id.sys_analysis_text));
		assertEquals(View.VISIBLE, a.findViewById(R.id.fast_send).getVisibility());
	}
}
