/*
 * Robolectric tests for the two-step registration. Step one asks the stub server for an SMS code
 * and enters it. Step two enters the company, the password twice and the terms box. After a
 * successful registration the app logs in automatically. Each test gets a new RegistActivity
 * started with isBindTel "1" and reads codes and members straight from the stub server.
 */
package com.pelvavex.start;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelvavex.R;
import com.pelvavex.TestSupport;
import com.pelvavex.activity.MainActivity;
import com.pelvavex.activity.account.FuwutiaokuanActivity;
import com.pelvavex.activity.account.RegistActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Members;
import stubserver.StubServer;

import static com.pelvavex.Ui.*;
import static org.junit.Assert.*;

/** Register with an SMS code, then the automatic login. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
	private StubServer server;
	private Activity reg;

	@Before
	public void setUp() {
		server = TestSupport.server();
		reg = Robolectric.buildActivity(RegistActivity.class, new Intent().putExtra("isBindTel", "1")).setup().get();
	}

	/** Step one: code for the mobile, typed in, checked; true when step two shows. */
	private boolean stepOne(String mobile, boolean rightCode) {
		type(reg, R.id.mobile_edit, mobile);
		click(reg, R.id.get_auth_code_btn);
		// The code the server sent to this mobile, or null when none was sent.
		String code = server.smsCode(mobile);
		type(reg, R.id.auth_code_edit, rightCode ? code : "000000".equals(code) ? "111111" : "000000");
		click(reg, R.id.next_step_btn);
		return reg.findViewById(R.id.two_confirm_btn) != null;
	}

	private void stepTwo(String company, String password, String again, boolean agree) {
		type(reg, R.id.company_name_edit, company);
		type(reg, R.id.password_edit, password);
		type(reg, R.id.register_re_pwd, again);
		((CheckBox) reg.findViewById(R.id.read_terms)).setChecked(agree);
		click(reg, R.id.two_confirm_btn);
	}

	@Test
	public void registerThenLoggedInToMainTabs() {
		assertTrue(stepOne("13611110001", true));
		stepTwo("星河五金有限公司", "abc123", "abc123", true);
		assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
		JsonObject m = server.members.byAccount("13611110001");
		// The generated user name is "wk" plus the mobile, so "13611110001" becomes
		// "wk13611110001".
		assertEquals("wk13611110001", Members.str(m, "userName"));
		assertEquals("星河五金有限公司", Members.str(m, "corporationName"));
		assertEquals(m.get("memberId").getAsLong(), user().getMemberId());
		assertEquals("wk13611110001", user().getUserName());
		assertEquals("abc123", user().getPassWord()); // the typed one, as LoginActivity keeps it
	}

	@Test
	public void stepOneChecks() {
		// Seven digits are refused before any SMS is sent, so the server holds no code for
		// "1361111".
		type(reg, R.id.mobile_edit, "1361111");
		click(reg, R.id.get_auth_code_btn);
		assertEquals("手机号错误", toast());
		assertNull(server.smsCode("1361111"));
		assertFalse(stepOne("13611110002", false));
		assertEquals("验证码输入错误", toast());
		// No code was ever requested for this mobile, so any typed code counts as expired.
		type(reg, R.id.mobile_edit, "13611110009");
		type(reg, R.id.auth_code_edit, "123456");
		click(reg, R.id.next_step_btn);
		assertEquals("验证码已失效，请重新获取", toast());
		// A mobile that already belongs to a member gets no SMS and a dialog instead.
		TestSupport.member("taken01", "abc123");
		String taken = Members.str(server.members.byAccount("taken01"), "mobile");
		type(reg, R.id.mobile_edit, taken);
		click(reg, R.id.get_auth_code_btn);
		assertNull(server.smsCode(taken));
		assertEquals("该手机号已经被绑定，请更换手机号", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title_up)).getText().toString());
	}

	@Test
	public void stepTwoChecksAndTerms() {
		assertTrue(stepOne("13611110003", true));
		// Mismatched passwords, a five-character password and unticked terms each stop at a toast,
		// so no member is created.
		stepTwo("星河五金有限公司", "abc123", "abc124", true);
		assertEquals("两次输入密码不一致", toast());
		stepTwo("星河五金有限公司", "abc12", "abc12", true);
		assertEquals("密码不能少于6位", toast());
		stepTwo("星河五金有限公司", "abc123", "abc123", false);
		assertEquals("请先阅读并同意服务条款", toast());
		click(reg, R.id.fuwutiaokuan);
		assertEquals(FuwutiaokuanActivity.class.getName(), next().getComponent().getClassName());
		assertNull(server.members.byAccount("13611110003"));
		// Back from step two shows step one again.
		click(reg, R.id.title_left);
		assertEquals(View.VISIBLE, reg.findViewById(R.id.next_step_btn).getVisibility());
	}

	@Test
	public void mobileRegisteredMeanwhileIsRefused() {
		assertTrue(stepOne("13611110004", true));
		// Another member takes the mobile after step one, so step two is refused with a dialog and
		// nothing starts.
		JsonObject other = new JsonObject();
		other.addProperty("mobile", "13611110004");
		server.members.add(other, null);
		stepTwo("星河五金有限公司", "abc123", "abc123", true);
		assertEquals("该手机号已经被注册，请直接登录", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title_up)).getText().toString());
		assertNull(next());
	}
}
