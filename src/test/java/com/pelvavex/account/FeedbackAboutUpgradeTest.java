/*
 * Covers the feedback form, the about and contact pages, and the VIP upgrade screen. Feedback
 * checks run one per tap, in a fixed order, before anything is sent; what is sent is read from the
 * stub server's feedback list. The upgrade tests show that a typed code is refused, and that a
 * member whose role is already upgraded sees the other layout.
 */
package com.pelvavex.account;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.pelvavex.R;
import com.pelvavex.TestSupport;
import com.pelvavex.activity.account.ContactAndAboutActivity;
import com.pelvavex.activity.account.FeedBackActivity;
import com.pelvavex.activity.account.UpgradeVipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import stubserver.AccountRoutes;

import static com.pelvavex.Ui.*;
import static com.pelvavex.account.Steps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackAboutUpgradeTest {
	@Test
	public void feedbackIsSentAfterItsChecks() {
		TestSupport.login("fb01", "pw");
		FeedBackActivity a = open(FeedBackActivity.class);
		tap(a, R.id.title_right);
		assertEquals("请输入反馈内容", toast());
		type(a, R.id.feed_back_edit, "希望增加导出功能");
		tap(a, R.id.title_right);
		assertEquals("请输入联系方式", toast());
		type(a, R.id.contact_way_edit, "12345");
		tap(a, R.id.title_right);
		assertEquals("请输入正确的联系方式", toast());
		type(a, R.id.contact_way_edit, "13800001111");
		tap(a, R.id.title_right);
		assertEquals("我们已收到您的宝贵建议", toast());
		assertTrue(a.isFinishing());
		// The last recorded entry is the one just sent; it holds the content, the phone and the
		// account name.
		Map<String, String> sent = AccountRoutes.feedback.get(AccountRoutes.feedback.size() - 1);
		assertEquals("希望增加导出功能", sent.get("content"));
		assertEquals("13800001111", sent.get("phone"));
		assertEquals("fb01", sent.get("username"));
	}

	@Test
	public void aboutAndContactPagesLoadInTheWebView() {
		// The code extra 1 opens the about page; with no extra, the same screen opens the contact
		// page.
		Intent about = new Intent(RuntimeEnvironment.getApplication(), ContactAndAboutActivity.class).putExtra("code", 1);
		ContactAndAboutActivity a = open(ContactAndAboutActivity.class, about);
		assertEquals("关于我们", text(a, R.id.title_center));
		assertTrue(shadowOf((WebView) a.findViewById(R.id.show_view)).getLastLoadedUrl().endsWith("/aboutus/html/index.html"));
		ContactAndAboutActivity c = open(ContactAndAboutActivity.class);
		assertEquals("联系我们", text(c, R.id.title_center));
		assertTrue(shadowOf((WebView) c.findViewById(R.id.show_view)).getLastLoadedUrl().endsWith("/aboutus/getAboutus/2"));
	}

	@Test
	public void upgradeByCodeIsAlwaysRefused() {
		JsonObject m = TestSupport.member("vip01", "pw");
		TestSupport.login("vip01", "pw");
		UpgradeVipActivity a = open(UpgradeVipActivity.class);
		assertEquals(View.VISIBLE, a.findViewById(R.id.upgrade_vip_ll).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.upgrade_vip_already_ll).getVisibility());
		assertEquals("vip01", text(a, R.id.upgrade_no_ed));
		// An empty code is refused with a toast before anything else happens.
		tap(a, R.id.upgrade_ok_btn);
		assertEquals("腾码不能为空", toast());
		type(a, R.id.upgrade_teng_ed, "TM20240001");
		tap(a, R.id.upgrade_ok_btn);
		assertEquals("服务器异常 请稍后重试", toast());
		// After the server error the member's roleId is still 82.
		assertEquals(82, m.get("roleId").getAsInt());
	}

	@Test
	public void upgradedMemberSeesThatNoCodeWasGranted() {
		JsonObject m = TestSupport.member("vip02", "pw");
		// Setting roleId to 84 before login makes the screen open with the already-upgraded
		// layout.
		m.addProperty("roleId", 84);
		TestSupport.login("vip02", "pw");
		UpgradeVipActivity a = open(UpgradeVipActivity.class);
		assertEquals(View.VISIBLE, a.findViewById(R.id.upgrade_vip_already_ll).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.upgrade_vip_ll).getVisibility());
		assertEquals("非腾码升级会员", text(a, R.id.account_tengcode_tv));
	}
}
