/*
 * Exercises the business card screen and its editor with a member whose card fields are set before
 * login. The card test enlarges the QR code in a dialog and shares through a popup whose Sina
 * Weibo entry reports to ShareSDK. The editor is opened from the card's for-result intent, and its
 * saved changes are checked by opening the card screen again.
 */
package com.pelvavex.account;

import android.app.Dialog;

import com.google.gson.JsonObject;
import com.pelvavex.R;
import com.pelvavex.TestSupport;
import com.pelvavex.activity.account.CallingCardActivity;
import com.pelvavex.activity.account.EditorCallCardActivity;
import com.pelvavex.activity.account.ProvinceActivity;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static com.pelvavex.Ui.*;
import static com.pelvavex.account.Steps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CardTest {
	/**
	 * Sets the card fields on the member before login, so the card screen's first request returns
	 * them.
	 */
	private CallingCardActivity card(String account) {
		JsonObject m = TestSupport.member(account, "pw");
		m.addProperty("linkMan", "赵六");
		m.addProperty("corporationName", "宏达五金有限公司");
		m.addProperty("qq", "123456");
		m.addProperty("email", "zhao@liu.cn");
		m.addProperty("address", "建国路8号");
		TestSupport.login(account, "pw");
		return open(CallingCardActivity.class);
	}

	@Test
	public void cardShowsEnlargesAndShares() {
		CallingCardActivity a = card("card01");
		assertEquals("赵六", text(a, R.id.user_name_text));
		assertEquals("宏达五金有限公司", text(a, R.id.company_name_text));
		// The card URL is the fixed base followed by the logged-in member's id.
		assertEquals("http://m.cardapp.example/" + user().getMemberId(), text(a, R.id.url_text));
		tap(a, R.id.qr_code_image);
		// The latest dialog is the enlarged QR code; clicking its layout closes it again.
		Dialog big = ShadowDialog.getLatestDialog();
		assertTrue(big.isShowing());
		big.findViewById(R.id.click_layout).performClick();
		assertFalse(big.isShowing());
		tap(a, R.id.share_card_layout);
		// Sharing opens a popup window; its Sina Weibo entry shares through ShareSDK, whose last
		// platform and payload are checked below.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.sinaweibo_click).performClick();
		TestSupport.idle();
		assertEquals(SinaWeibo.NAME, ShareSDK.lastPlatform());
		// The shared text starts with the contact's name, followed by the phone label.
		assertTrue(((String) ShareSDK.lastShared().get("text")).startsWith("姓名：赵六,手机："));
		assertEquals("新浪微博分享成功", toast());
	}

	@Test
	public void cardEditSavesAndHandsTheCardBack() {
		CallingCardActivity a = card("card02");
		tap(a, R.id.editor_card_layout);
		ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
		EditorCallCardActivity e = open(EditorCallCardActivity.class, asked.intent);
		assertEquals("赵六", text(e, R.id.link_man_edit));
		type(e, R.id.link_man_edit, "孙七");
		// Indexes 2, 1 and 0 give the area 广东-深圳市-福田区, which the reopened card shows.
		pick(e, R.id.address_text, ProvinceActivity.class, 2, 1, 0);
		tap(e, R.id.edit_btn);
		// A successful save returns result code 5000 and finishes the editor.
		assertEquals(5000, shadowOf(e).getResultCode());
		assertTrue(e.isFinishing());
		CallingCardActivity again = open(CallingCardActivity.class);
		assertEquals("孙七", text(again, R.id.user_name_text));
		assertEquals("广东-深圳市-福田区", text(again, R.id.address_text));
	}

	@Test
	public void editorAsksForContactPhoneAndAddress() {
		CallingCardActivity a = card("card03");
		tap(a, R.id.editor_card_layout);
		EditorCallCardActivity e = open(EditorCallCardActivity.class, shadowOf(a).getNextStartedActivityForResult().intent);
		// An empty phone field stops the save with a toast and sets no result.
		type(e, R.id.tel_edit, "");
		tap(e, R.id.edit_btn);
		assertEquals("请输入手机号", toast());
		assertNull(shadowOf(e).getResultIntent());
	}
}
