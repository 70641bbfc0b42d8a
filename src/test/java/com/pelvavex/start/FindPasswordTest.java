/*
 * Walks the find-password screen through its steps, account, SMS code, then new password, against
 * the test server, and checks that the new password logs in. setUp makes the server ready and
 * builds a fresh screen, so each test starts at the first step; the other tests check that each
 * bad input stops the flow with its message and leaves the password unchanged.
 */
package com.pelvavex.start;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelvavex.R;
import com.pelvavex.TestSupport;
import com.pelvavex.activity.MainActivity;
import com.pelvavex.activity.account.FindPasswordActivity;
import com.pelvavex.activity.account.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Members;

import static com.pelvavex.Ui.*;
import static org.junit.Assert.*;

/** Find password in three steps, then log in with the new one. */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest {
	/**
	 * Rebuilt by setUp, so no step carries over between tests.
	 */
	private Activity find;

	@Before
	public void setUp() {
		TestSupport.server();
		find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
	}

	@Test
	public void threeStepsThenLogInWithTheNewPassword() {
		String mobile = Members.str(TestSupport.member("findpw01", "abc123"), "mobile");
		type(find, R.id.tel_edit, "findpw01");
		click(find, R.id.next_btn);
		// After the account step, the screen shows the member's stored mobile.
		assertEquals(mobile, text(find, R.id.tel_text));
		click(find, R.id.get_code_btn);
		// The code is read from what the server recorded as sent to that mobile.
		type(find, R.id.auth_code_edit, TestSupport.server().smsCode(mobile));
		click(find, R.id.have_next_btn);
		type(find, R.id.new_password_edit, "new456");
		type(find, R.id.confirm_password_edit, "new456");
		click(find, R.id.save_btn);
		assertEquals("新密码设置成功", toast());
		assertTrue(find.isFinishing());

		// A separate login with the new password must reach the main screen.
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.user_name_edit, "findpw01");
		type(login, R.id.login_pwd_ed, "new456");
		click(login, R.id.login_btn);
		assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void accountAnswersAndChecks() {
		// An empty field stops at the first step with a toast.
		click(find, R.id.next_btn);
		assertEquals("请输入用户名或手机号", toast());
		// An unknown account gets a dialog rather than a toast.
		type(find, R.id.tel_edit, "nobody98");
		click(find, R.id.next_btn);
		assertEquals("您还没注册，请先去注册", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title_up)).getText().toString());
		JsonObject m = TestSupport.member("findpw02", "abc123");
		// A member with no mobile on record is offered the call button instead.
		m.remove("mobile");
		type(find, R.id.tel_edit, "findpw02");
		click(find, R.id.next_btn);
		assertEquals(View.VISIBLE, find.findViewById(R.id.call_btn).getVisibility());
	}

	@Test
	public void wrongCodeAndMismatchKeepThePassword() {
		JsonObject m = TestSupport.member("findpw03", "abc123");
		// Kept to prove that neither failed attempt below changes the stored password.
		String before = TestSupport.server().members.password(m);
		type(find, R.id.tel_edit, "findpw03");
		click(find, R.id.next_btn);
		click(find, R.id.get_code_btn);
		String code = TestSupport.server().smsCode(Members.str(m, "mobile"));
		// The wrong code is picked so that it always differs from the real one.
		type(find, R.id.auth_code_edit, code.equals("000000") ? "111111" : "000000");
		click(find, R.id.have_next_btn);
		assertEquals("验证码输入错误", toast());
		// The right code moves on, so the later failure comes only from the mismatched passwords.
		type(find, R.id.auth_code_edit, code);
		click(find, R.id.have_next_btn);
		type(find, R.id.new_password_edit, "new456");
		type(find, R.id.confirm_password_edit, "new457");
		click(find, R.id.save_btn);
		assertEquals("两次输入的内容不一致", toast());
		assertEquals(before, TestSupport.server().members.password(m));
	}
}
