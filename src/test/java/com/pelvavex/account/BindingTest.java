/*
 * Tests binding and unbinding a mobile number by SMS code, and binding a QQ account, through the
 * account screens and the stub server. askCode prepares an unbound member and requests a code; the
 * stub server hands back the code it sent, so the test can type it in. QQ sign-in is set through
 * Tencent.signInForTest and cleared after each test, so every test starts with no QQ user.
 */
package com.pelvavex.account;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.pelvavex.R;
import com.pelvavex.TestSupport;
import com.pelvavex.activity.MainActivity;
import com.pelvavex.activity.account.AccountActivity;
import com.pelvavex.activity.account.BindingSocialActivity;
import com.pelvavex.activity.account.BindingTelActivity;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Members;

import static com.pelvavex.Ui.*;
import static com.pelvavex.account.Steps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BindingTest {
	@After
	public void signOutOfQq() {
		Tencent.signInForTest(null, null, null, null, null);
	}

	/**
	 * Logs in a member named after the mobile and removes its mobile so the screen starts unbound,
	 * then types the number and asks for a code.
	 */
	private BindingTelActivity askCode(String mobile) {
		JsonObject m = TestSupport.login("bind_" + mobile, "pw");
		m.remove("mobile");
		BindingTelActivity a = open(BindingTelActivity.class);
		type(a, R.id.mobile_edit, mobile);
		tap(a, R.id.get_auth_code_btn);
		return a;
	}

	@Test
	public void bindMobileWithSmsCodeThenUnbindBackToAccountTab() {
		BindingTelActivity a = askCode("13812345678");
		type(a, R.id.auth_code_edit, TestSupport.server().smsCode("13812345678"));
		tap(a, R.id.one_confirm_btn);
		assertEquals("绑定成功", toast());
		// The display keeps the first three and last four digits: 13812345678 shows as
		// 138****5678.
		assertEquals("138****5678", text(a, R.id.binding_tel_no_tv));
		JsonObject m = TestSupport.server().members.byAccount("bind_13812345678");
		assertEquals("13812345678", Members.str(m, "mobile"));

		// A freshly opened screen reads the bound number back, not just the one typed earlier.
		BindingTelActivity b = open(BindingTelActivity.class);
		assertEquals("138****5678", text(b, R.id.binding_tel_no_tv));
		tap(b, R.id.unbid_btn);
		// The unbind dialog is confirmed through its left button.
		b.alertDialog.getWindow().findViewById(R.id.left_btn).performClick();
		TestSupport.idle();
		assertEquals("解绑成功", toast());
		assertNull(m.get("mobile"));
		Intent main = shadowOf(b).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// After unbinding, the screen returns to MainActivity with flag 3.
		assertEquals(3, main.getIntExtra("flag", 0));
	}

	@Test
	public void unbindRightAfterBindingGoesBackToTheAccountTab() {
		BindingTelActivity a = askCode("13812341111");
		type(a, R.id.auth_code_edit, TestSupport.server().smsCode("13812341111"));
		tap(a, R.id.one_confirm_btn);
		tap(a, R.id.unbid_btn);
		a.alertDialog.getWindow().findViewById(R.id.left_btn).performClick();
		TestSupport.idle();
		assertEquals("解绑成功", toast());
		// started skips other intents until it finds MainActivity, and fails if there is none.
		assertEquals(3, started(a, MainActivity.class.getName()).getIntExtra("flag", 0));
	}

	@Test
	public void wrongSmsCodeIsRefusedAndCleared() {
		BindingTelActivity a = askCode("13812340000");
		String code = TestSupport.server().smsCode("13812340000");
		// Picks a code sure to differ from the one sent: 654321 when the sent code is 123456, else
		// 123456.
		type(a, R.id.auth_code_edit, code.equals("123456") ? "654321" : "123456");
		tap(a, R.id.one_confirm_btn);
		assertEquals("验证码输入错误", toast());
		assertEquals("", text(a, R.id.auth_code_edit));
		assertNull(TestSupport.server().members.byAccount("bind_13812340000").get("mobile"));
	}

	@Test
	public void bindQqShowItThenUnbind() {
		JsonObject m = TestSupport.login("social01", "pw");
		// The signed-in QQ user's open id is what binding stores as third_QQ.
		Tencent.signInForTest("qq-open-1", "token1", "7776000", "小明", "http://q.example/1.png");
		BindingSocialActivity a = open(BindingSocialActivity.class);
		tap(a, R.id.binding_qq);
		assertEquals("qq-open-1", Members.str(m, "third_QQ"));

		BindingSocialActivity b = open(BindingSocialActivity.class);
		View qq = b.findViewById(R.id.binding_qq);
		// After binding, the QQ entry is a visible LinearLayout.
		assertTrue(qq instanceof LinearLayout);
		assertEquals(View.VISIBLE, qq.getVisibility());
		tap(b, R.id.unbid_btn);
		assertNull(m.get("third_QQ"));
		assertEquals(AccountActivity.class.getName(), started(b));
	}

	@Test
	public void qqBindingFailsWithoutASignedInUser() {
		JsonObject m = TestSupport.login("social02", "pw");
		BindingSocialActivity a = open(BindingSocialActivity.class);
		tap(a, R.id.binding_qq);
		assertEquals("绑定有误 请稍后重试", toast());
		assertNull(m.get("third_QQ"));
	}
}
