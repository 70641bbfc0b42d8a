/*
 * Robolectric tests for logging in: account and password on LoginActivity, re-entering the
 * password on LoginKeepActivity, and QQ and WeChat login. A member signin01 / abc123 exists on the
 * stub server before each test. The results are read from the started intent, the toast and the
 * stored user. QQ sign-in values are set through the Tencent stub and cleared after each test.
 */
package com.pelvavex.start;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.pelvavex.R;
import com.pelvavex.TestSupport;
import com.pelvavex.activity.MainActivity;
import com.pelvavex.activity.account.LoginActivity;
import com.pelvavex.activity.account.LoginKeepActivity;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Members;

import static com.pelvavex.Ui.*;
import static org.junit.Assert.*;

/** Log in, quick re-login on LoginKeep, and QQ and WeChat login. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
	private Activity login;

	@Before
	public void setUp() {
		TestSupport.server();
		TestSupport.member("signin01", "abc123");
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		TestSupport.idle();
	}

	@After
	public void tearDown() {
		// Clears QQ sign-in so the next test starts with QQ login failing, as the first QQ click
		// below expects.
		Tencent.signInForTest(null, null, null, null, null);
	}

	/**
	 * Fills both fields and clicks; the tests check the outcome right after, with no waiting.
	 */
	private void logIn(String account, String password) {
		type(login, R.id.user_name_edit, account);
		type(login, R.id.login_pwd_ed, password);
		click(login, R.id.login_btn);
	}

	@Test
	public void logInWithAccountAndPassword() {
		logIn("signin01", "abc123");
		assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
		assertEquals("signin01", user().getUserName());
		assertEquals("abc123", user().getPassWord());
		assertEquals("1", user().getSiteId());
		assertTrue(login.isFinishing());
	}

	@Test
	public void loginAnswersAndInputChecks() {
		// Unknown account, wrong password, empty account, bad account format and a password with a
		// space; each ends at a toast, and no screen starts and no user is stored.
		logIn("nobody99", "abc123");
		assertEquals("抱歉，该用户还未注册，请先注册", toast());
		logIn("signin01", "wrong1");
		assertEquals("用户名或密码错误", toast());
		// A wrong password clears the password field.
		assertEquals("", text(login, R.id.login_pwd_ed));
		logIn("", "abc123");
		assertEquals("用户名或密码不能为空···", toast());
		logIn("sign in!", "abc123");
		assertEquals("请输入正确格式的用户名", toast());
		logIn("signin01", "abc 123");
		assertEquals("密码输入错误", toast());
		assertNull(next());
		assertNull(user());
	}

	@Test
	public void quickReLoginOnLoginKeep() {
		// Keep_Name fills the name shown on LoginKeepActivity, so only the password is typed.
		RuntimeEnvironment.getApplication().getSharedPreferences("Keep_UserInfo", 0).edit()
				.putString("Keep_Name", "signin01").putBoolean("Keep_Status", true).commit();
		Activity k = Robolectric.buildActivity(LoginKeepActivity.class).setup().get();
		TestSupport.idle();
		assertEquals("signin01", text(k, R.id.user_name_keep));
		type(k, R.id.login_pwd_keep, "wrong1");
		click(k, R.id.login_btn_keep);
		assertEquals("用户名或密码错误", toast());
		type(k, R.id.login_pwd_keep, "abc123");
		click(k, R.id.login_btn_keep);
		assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
		assertEquals("signin01", user().getUserName());
		// user_change_page switches back to the full login screen.
		click(k, R.id.user_change_page);
		assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void qqLoginMakesOrFindsTheThirdPartyMember() {
		click(login, R.id.Login_qq_btn);
		// Before any sign-in values are set, QQ login fails with this toast.
		assertEquals("登录有误 请稍后重试", toast());
		assertNull(next());
		Tencent.signInForTest("QQOPENID1", "token1", "7200", "小王", "http://qq.example/head.png");
		click(login, R.id.Login_qq_btn);
		assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
		// The QQ nickname becomes the user name and the password stays empty.
		assertEquals("小王", user().getUserName());
		assertEquals("", user().getPassWord());
		JsonObject m = TestSupport.server().members.byId(String.valueOf(user().getMemberId()));
		// The server member stores the QQ openId under third_QQ.
		assertEquals("QQOPENID1", Members.str(m, "third_QQ"));
		long id = user().getMemberId();
		Activity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(again, R.id.Login_qq_btn);
		// A second QQ login on a new screen returns the same member id, so the member is found
		// rather than created again.
		assertEquals(id, user().getMemberId());
	}

	@Test
	public void weChatIsNotInstalled() {
		click(login, R.id.Login_wechat_btn);
		// No WeChat app is installed in the test environment, so only a toast appears.
		assertEquals("请先安装微信应用", toast());
		assertNull(next());
	}
}
