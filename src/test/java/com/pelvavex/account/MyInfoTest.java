/*
 * Tests the "my info" tab host, the basic and company info forms, the QR business card, and both
 * password screens. Forms are filled through their views, with pickers for type, model and area,
 * and saves are checked against the stub server's member record and the local user record. The
 * password tests keep the server password as MD5Util.convertMD5 of the plain text and change it
 * twice, so the second change depends on what the first left behind.
 */
package com.pelvavex.account;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.pelvavex.R;
import com.pelvavex.TestSupport;
import com.pelvavex.activity.account.ChangePasswordActivity;
import com.pelvavex.activity.account.ProvinceActivity;
import com.pelvavex.activity.account.TypeAndModelActivity;
import com.pelvavex.activity.account.information.ChangePwdNoActivity;
import com.pelvavex.activity.account.information.InfoBasicActivity;
import com.pelvavex.activity.account.information.InfoCompanyActivity;
import com.pelvavex.activity.account.information.InfoIndexActivity;
import com.pelvavex.activity.account.information.MyQRCodeActivity;
import com.pelvavex.util.MD5Util;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Members;

import static com.pelvavex.Ui.*;
import static com.pelvavex.account.Steps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyInfoTest {
	@Test
	public void myInfoSwitchesBetweenBasicAndCompanyTabs() {
		TestSupport.login("info01", "pw");
		InfoIndexActivity a = open(InfoIndexActivity.class);
		// Tab tags are the simple class names of the tab activities.
		assertEquals("InfoBasicActivity", a.getTabHost().getCurrentTabTag());
		a.findViewById(R.id.to_comp_info).performClick();
		assertEquals("InfoCompanyActivity", a.getTabHost().getCurrentTabTag());
	}

	@Test
	public void basicInfoIsCheckedAndSaved() {
		JsonObject m = TestSupport.login("info02", "pw");
		InfoBasicActivity a = open(InfoBasicActivity.class);
		assertEquals("info02", text(a, R.id.account_no_tv));
		type(a, R.id.company_linkman_ed, "李四");
		// A phone of 12 fails the landline format check; 010-88886666 passes.
		type(a, R.id.account_tel_tv, "12");
		type(a, R.id.account_mail_tv, "li@si.cn");
		type(a, R.id.account_add_tv, "建国路8号");
		tap(a, R.id.account_basic_ok);
		assertEquals("固定电话格式有误", toast());
		type(a, R.id.account_tel_tv, "010-88886666");
		tap(a, R.id.account_basic_ok);
		assertEquals("保存成功", toast());
		assertEquals("010-88886666", Members.str(m, "telephone"));
		assertEquals("建国路8号", Members.str(m, "address"));
		// user() reads the USER preferences, so this shows that the save also updated the local
		// record.
		assertEquals("李四", user().getLinkMan());
	}

	@Test
	public void companyInfoWithTypeModelAndAreaPickers() {
		JsonObject m = TestSupport.member("info03", "pw");
		m.addProperty("corporationName", "宏达五金有限公司");
		TestSupport.login("info03", "pw");
		InfoCompanyActivity a = open(InfoCompanyActivity.class);
		// Type row 0 is saved as enrollId yxzr and model row 1 as dealInId wholesale.
		pick(a, R.id.company_type, TypeAndModelActivity.class, 0);
		pick(a, R.id.business_model, TypeAndModelActivity.class, 1);
		pick(a, R.id.company_area, ProvinceActivity.class, 0, 0, 0);
		assertEquals("北京-北京市-朝阳区", text(a, R.id.company_area));
		type(a, R.id.company_add, "科技路8号");
		// A 5-digit registration number is refused; the 13-digit one is accepted.
		type(a, R.id.registered_no, "12345");
		tap(a, R.id.login_btn);
		assertEquals("请输入正确格式的工商注册号", toast());
		type(a, R.id.registered_no, "1101051234567");
		type(a, R.id.info_comp_name_ed, "宏达机电有限公司");
		tap(a, R.id.login_btn);
		// This toast ends with a full-width exclamation mark, unlike the other save toasts.
		assertEquals("保存成功！", toast());
		assertEquals("宏达机电有限公司", Members.str(m, "corporationName"));
		assertEquals("宏达机电有限公司", user().getCorporationName());
		assertEquals("yxzr", Members.str(m, "enrollId"));
		assertEquals("wholesale", Members.str(m, "dealInId"));
		assertEquals("科技路8号", Members.str(m, "dealInAddress"));
		assertEquals("北京-北京市-朝阳区", user().getCompanyAddress());
		// the 12-character area code kept names the same area again
		assertEquals("北京-北京市-朝阳区", text(open(InfoCompanyActivity.class), R.id.company_area));
	}

	@Test
	public void qrCardIsMadeAndShared() {
		JsonObject m = TestSupport.login("info04", "pw");
		InfoBasicActivity b = open(InfoBasicActivity.class);
		type(b, R.id.company_linkman_ed, "王五");
		type(b, R.id.account_tel_tv, "021-66668888");
		type(b, R.id.account_mail_tv, "wang@wu.cn");
		type(b, R.id.account_add_tv, "南京路1号");
		// Tapping the QR row starts MyQRCodeActivity with the typed details in a bundle extra; the
		// test opens that screen itself from the same intent.
		tap(b, R.id.company_qrcode_ll);
		Intent card = shadowOf(b).getNextStartedActivity();
		Bundle details = card.getBundleExtra("bundle");
		assertEquals("021-66668888", details.getString("tel"));
		MyQRCodeActivity a = open(MyQRCodeActivity.class, card);
		// Opening the card screen makes the QR image and uploads it; its /files/ URL is stored as
		// qrCode.
		assertTrue(Members.str(m, "qrCode").contains("/files/"));
		tap(a, R.id.qr_title_right);
		// The btn_take_photo entry in the first popup brings up the popup whose WeChat entry is
		// clicked next.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_take_photo).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.wechat_click).performClick();
		assertEquals(Wechat.NAME, ShareSDK.lastPlatform());
		assertEquals(Members.str(m, "qrCode"), ShareSDK.lastShared().get("imageUrl"));
	}

	@Test
	public void passwordChangeKeepsThePlainPasswordSoItCanChangeAgain() {
		JsonObject m = TestSupport.login("info05", "abc123");
		// The server password is set to the converted form of abc123, so the first old-password
		// check matches.
		TestSupport.server().members.setPassword(m, MD5Util.convertMD5("abc123"));
		// The second step uses the first step's new password as the old one, so it passes only if
		// the first change kept the plain new password in the local record.
		for (String[] step : new String[][] { { "abc123", "xyz789" }, { "xyz789", "qwe456" } }) {
			ChangePwdNoActivity a = open(ChangePwdNoActivity.class,
					new Intent(RuntimeEnvironment.getApplication(), ChangePwdNoActivity.class).putExtra("CHANGE", "pwd"));
			type(a, R.id.account_old_pwd_ed, step[0]);
			type(a, R.id.account_new_pwd_ed, step[1]);
			type(a, R.id.account_repwd_ed, step[1]);
			tap(a, R.id.ok_btn);
			assertEquals("修改密码成功", toast());
			// The server stores the converted password, while the local record keeps the plain
			// text.
			assertEquals(MD5Util.convertMD5(step[1]), TestSupport.server().members.password(m));
			assertEquals(step[1], user().getPassWord());
		}
	}

	@Test
	public void passwordChecksComeBeforeAnyRequest() {
		TestSupport.login("info06", "abc123");
		ChangePwdNoActivity a = open(ChangePwdNoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ChangePwdNoActivity.class).putExtra("CHANGE", "pwd"));
		// Each case stops at a different check: wrong old password, a 3-character password under
		// the 6 minimum, an underscore outside letters and digits, and a confirmation that
		// differs.
		String[][] cases = { { "wrong1", "xyz789", "xyz789", "原有密码不正确 请重新输入" },
				{ "abc123", "xyz", "xyz", "请输入6-16位密码" }, { "abc123", "xyz_789", "xyz_789", "请输入字母或者数字的密码格式" },
				{ "abc123", "xyz789", "xyz788", "两次输入密码不一致，请重新输入" } };
		for (String[] c : cases) {
			type(a, R.id.account_old_pwd_ed, c[0]);
			type(a, R.id.account_new_pwd_ed, c[1]);
			type(a, R.id.account_repwd_ed, c[2]);
			tap(a, R.id.ok_btn);
			assertEquals(c[3], toast());
		}
		// After the last case, the mismatch, the new-password field reads empty.
		assertEquals("", text(a, R.id.account_new_pwd_ed));
	}

	@Test
	public void changePasswordScreenChecksTheTwoEntriesMatch() {
		// No login is needed, because the mismatch check runs on the screen before any request.
		ChangePasswordActivity a = open(ChangePasswordActivity.class);
		type(a, R.id.new_passwords_edit, "abc123");
		type(a, R.id.confirm_passwords_edit, "abc124");
		tap(a, R.id.confirm_btn);
		assertEquals("两次输入的内容不一致", toast());
	}
}
