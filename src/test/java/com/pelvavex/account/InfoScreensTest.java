/*
 * Checks the enterprise and personal info forms: their local checks run one per save tap, then
 * pickers and a photo fill the remaining fields and the save reaches the stub server. Each test
 * reads the saved values both from the server's member record and from the USER preferences that
 * user() parses.
 */
package com.pelvavex.account;

import com.google.gson.JsonObject;
import com.pelvavex.R;
import com.pelvavex.TestSupport;
import com.pelvavex.activity.account.EnterpriseInfoActivity;
import com.pelvavex.activity.account.PersonalInfoActivity;
import com.pelvavex.activity.account.ProvinceActivity;
import com.pelvavex.activity.account.TypeAndModelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Members;

import static com.pelvavex.Ui.*;
import static com.pelvavex.account.Steps.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {
	@Test
	public void enterpriseInfoChecksRegistrationNumberAndUploadsTheLogo() {
		JsonObject m = TestSupport.member("ent01", "pw");
		m.addProperty("corporationName", "宏达五金有限公司");
		TestSupport.login("ent01", "pw");
		EnterpriseInfoActivity a = open(EnterpriseInfoActivity.class);
		// With no type set on the member, the type field shows 其他.
		assertEquals("其他", text(a, R.id.enterprise_type_text));
		// A 5-character registration number fails the length check (under 13), and a 15-character
		// one with a letter fails the digits-only check.
		type(a, R.id.registration_code_edit, "12345");
		tap(a, R.id.save_btn);
		assertEquals("工商注册号不能少于13个字符", toast());
		type(a, R.id.registration_code_edit, "12345678901234x");
		tap(a, R.id.save_btn);
		assertEquals("工商注册号只允许输入数字", toast());
		// Type row 1 is saved as enrollId gfyx.
		pick(a, R.id.enterprise_type_text, TypeAndModelActivity.class, 1);
		// Area indexes 1, 0, 0 give 上海-上海市-徐汇区; the saved code joins the three levels' codes with
		// %, as 310%310100%310100104.
		pick(a, R.id.company_address_text, ProvinceActivity.class, 1, 0, 0);
		photo(a, R.id.logo_image);
		type(a, R.id.registration_code_edit, "3101041234567");
		tap(a, R.id.save_btn);
		assertEquals("保存成功", toast());
		assertEquals("gfyx", Members.str(m, "enrollId"));
		assertEquals("310%310100%310100104", Members.str(m, "dealInAreaCode"));
		assertTrue(Members.str(m, "logo").contains("/files/"));
		// The uploaded logo URL is also written into the local user record.
		assertEquals(Members.str(m, "logo"), user().getLogo());
		assertEquals("上海-上海市-徐汇区", user().getCompanyAddress());
	}

	@Test
	public void personalInfoNeedsAnAvatarAndUploadsIt() {
		JsonObject m = TestSupport.login("per01", "pw");
		PersonalInfoActivity a = open(PersonalInfoActivity.class);
		type(a, R.id.the_contact_edit, "周八");
		type(a, R.id.mobile_phone_edit, "13700001111");
		// A four-digit QQ number is refused; 123456 passes.
		type(a, R.id.qq_edit, "1234");
		type(a, R.id.registration_code_edit, "1101051234567");
		tap(a, R.id.save_btn);
		assertEquals("QQ输入错误", toast());
		type(a, R.id.qq_edit, "123456");
		tap(a, R.id.save_btn);
		// The avatar is required; save stops until one is picked.
		assertEquals("请上传头像", toast());
		photo(a, R.id.click_upload_layout);
		tap(a, R.id.save_btn);
		assertEquals("保存成功", toast());
		assertTrue(Members.str(m, "headPortrait").contains("/files/"));
		assertEquals(Members.str(m, "headPortrait"), user().getHeadPortrait());
		assertEquals("周八", Members.str(m, "linkMan"));
	}
}
