/*
 * Drives the certification screens under Robolectric against the stub server: the financing
 * application, real-name verification, the template download, binding a receivables account and
 * the commission agreement. Each test logs in an account, fills the screens through the Screens
 * helpers (open, click, type, date, pick, picked, next) and then checks the toast, the screen
 * text, the member's status fields or the drafts kept in prefs. A reviewer's decision is simulated
 * by CertificationRoutes.review, which moves isCredit, isBindUnionpay or isBrokerage. Each status
 * screen is then opened with that value as its "flag" extra. Helpers at the end chain whole flows
 * so several tests can start from a finished application.
 */
package com.pelvavex.certification;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.pelvavex.R;
import com.pelvavex.TestSupport;
import com.pelvavex.Ui;
import com.pelvavex.activity.MainActivity;
import com.pelvavex.activity.account.homeads.AdsFinancialActivity;
import com.pelvavex.activity.account.qualification.BigImageActiivty;
import com.pelvavex.activity.account.qualification.DownloadTempleActivity;
import com.pelvavex.activity.account.qualification.RealCompInfoActivity;
import com.pelvavex.activity.account.qualification.RealNameMainActivity;
import com.pelvavex.activity.account.qualification.RealPersonInfoActivity;
import com.pelvavex.activity.account.qualification.RealStatuseActivity;
import com.pelvavex.activity.account.qualification.RealUpLoadCopiesActivity;
import com.pelvavex.activity.account.qualification.ReceivablesActivity;
import com.pelvavex.activity.account.qualification.ReceivablesSubmitActivity;
import com.pelvavex.activity.account.qualification.YongAgreementActivity;
import com.pelvavex.activity.account.qualification.YongStatusActivity;
import com.pelvavex.activity.account.qualification.YongUploadActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import stubserver.CertificationRoutes;
import stubserver.Members;
import stubserver.StubServer;

import static com.pelvavex.Ui.prefs;
import static com.pelvavex.Ui.started;
import static com.pelvavex.Ui.text;
import static com.pelvavex.Ui.toast;
import static com.pelvavex.Ui.type;
import static com.pelvavex.certification.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CertificationTest {
	/**
	 * The "text#id" value a Province picker hands back through picked; the text before '#' is what
	 * the screens show, as the asserts on the status and company screens check.
	 */
	private static final String AREA = "北京-北京市-朝阳区#110%110100%110100105";

	/**
	 * Runs before every test: the stub server is started and external storage is reported mounted,
	 * which the template tests and the photo pickers rely on.
	 */
	@Before
	public void setUp() {
		TestSupport.server();
		mountSdCard();
	}

	@Test
	public void financingApplication() {
		TestSupport.login("cert_fin", "abc123");
		AdsFinancialActivity a = open(AdsFinancialActivity.class, null);
		type(a, R.id.f_comp_name_ed, "京华贸易有限公司");
		// With only the company name typed, the submit stops at the registration date, so the name
		// check has passed.
		click(a, R.id.f_ok_btn);
		assertEquals("请输入注册时间", toast());
		// The month is 0-based, so (2010, 2, 5) is 5 March 2010, shown as "2010年3月5日".
		date(a, R.id.f_reg_date_rl, 2010, 2, 5);
		assertEquals("2010年3月5日", text(a, R.id.f_reg_date_ed));
		type(a, R.id.f_reg_money, "500");
		type(a, R.id.f_reg_add, "北京市朝阳区建国路1号");
		type(a, R.id.f_jur_name, "张三");
		type(a, R.id.f_linkman_tel, "13800138000");
		type(a, R.id.f_year_money, "2000");
		click(a, R.id.f_ok_btn);
		TestSupport.idle();
		assertEquals("申请资料填写成功", toast());
		assertNotNull(started(a, MainActivity.class.getName()));
		// The last financing request the stub recorded; the typed 500 and 2000 arrive with "万元"
		// appended.
		Map<String, String> sent = CertificationRoutes.financing.get(CertificationRoutes.financing.size() - 1);
		assertEquals("京华贸易有限公司", sent.get("corporationName"));
		assertEquals("500万元", sent.get("capital"));
		assertEquals("2000万元", sent.get("turnover"));
	}

	// copies, company data, applicant data, draft, submit
	@Test
	public void realNameApplication() {
		JsonObject m = applyRealName("cert_real1", true);
		assertEquals("提交成功 请等待审核", toast());
		// A successful submit moves isCredit to "1" and removes the SHIMING draft that
		// applyRealName saved.
		assertEquals("1", Members.str(m, "isCredit"));
		assertNull(prefs("SHIMING").getString("SHIMING", null));
	}

	@Test
	public void realNameWithoutStartDateIsSentBackToCompanyData() {
		// Skipping the start date makes the applicant screen send the user back to the company
		// data, and isCredit reads "10", not the "1" a submit gives.
		JsonObject m = applyRealName("cert_real4", false, false);
		assertEquals("您的公司信息尚未填写完整", toast());
		assertEquals("10", Members.str(m, "isCredit"));
	}

	// status under review, failed (re-apply) and passed
	@Test
	public void realNameStatusAndReapplication() {
		JsonObject m = applyRealName("cert_real2", true);
		// The status screen takes the status from its "flag" extra and the company data from the
		// server.
		RealStatuseActivity s = Ui.open(RealStatuseActivity.class, "flag", "1");
		assertEquals("身份核实正在申请中", text(s, R.id.shi_status_tv));
		assertEquals("北京-北京市-朝阳区", text(s, R.id.shi_regis_add));
		// The start date 2010-03-05 is followed by "长期" because applyRealName ticks the long-term
		// box.
		assertEquals("2010/03/05 - 长期", text(s, R.id.shi_operating_period));
		// The typed capital 500 with the unit text from the "人民币#…" pick.
		assertEquals("500万人民币", text(s, R.id.shi_ziben));
		assertEquals(View.VISIBLE, s.findViewById(R.id.shi_chang_btn).getVisibility());

		// A rejection with a reason moves isCredit to "256", and the screen opened with that flag
		// quotes the reason.
		assertTrue(CertificationRoutes.review(Members.id(m), CertificationRoutes.CREDIT, false, "执照不清晰"));
		assertEquals("256", Members.str(m, "isCredit"));
		s = Ui.open(RealStatuseActivity.class, "flag", "256");
		assertEquals("抱歉，您的审核未通过，主要原因是：执照不清晰", text(s, R.id.shi_status_details_tv));
		click(s, R.id.re_apply_btn);
		// Re-applying walks the same three screens. The copies must be picked again, but the
		// company area and the applicant name come back filled in.
		RealUpLoadCopiesActivity copies = next(s, RealUpLoadCopiesActivity.class);
		for (int slot : new int[] { R.id.upload_yingye, R.id.upload_shouquan, R.id.upload_card_zheng, R.id.upload_card_fan })
			pick(copies, slot);
		click(copies, R.id.title_right);
		RealCompInfoActivity comp = next(copies, RealCompInfoActivity.class);
		assertEquals("北京-北京市-朝阳区", text(comp, R.id.shi_regin_add_ed));
		click(comp, R.id.title_right);
		RealPersonInfoActivity person = next(comp, RealPersonInfoActivity.class);
		assertEquals("李四", text(person, R.id.shi_applicants_name_ed));
		click(person, R.id.applicants_submit_btn);
		TestSupport.idle();
		assertEquals("提交成功 请等待审核", toast());
		assertEquals("1", Members.str(m, "isCredit"));

		// Approval moves isCredit to "2".
		CertificationRoutes.review(Members.id(m), CertificationRoutes.CREDIT, true, "");
		assertEquals("2", Members.str(m, "isCredit"));
		assertTrue(text(Ui.open(RealStatuseActivity.class, "flag", "2"), R.id.shi_status_details_tv).startsWith("恭喜您！您的身份审核申请已通过示例平台的审核，"));
	}

	@Test
	public void downloadAndOpenTheTemplate() throws Exception {
		File doc = new File(Environment.getExternalStorageDirectory(), "SKU/Certification.doc");
		// The file is deleted first so the screen really downloads it;
		// aTemplateOnDiskIsNotFetchedAgain leaves a one-byte file at the same path.
		doc.delete();
		DownloadTempleActivity a = open(DownloadTempleActivity.class, null);
		TestSupport.idle();
		// The download completes off the main thread, so the loop sleeps and drains the main
		// looper until the progress reads "100 %" or 10 seconds have passed.
		long end = System.currentTimeMillis() + 10000;
		while (!text(a, R.id.bar_number_tv).equals("100 %") && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("100 %", text(a, R.id.bar_number_tv));
		assertEquals("保存至：/SKU/Certification.doc", text(a, R.id.save_path_tv));
		// The saved file must hold exactly the template text of the stub's certification data.
		String template = StubServer.data("certification").getAsJsonObject().getAsJsonObject("template").get("text").getAsString();
		assertEquals(template, new String(Files.readAllBytes(doc.toPath()), StandardCharsets.UTF_8));

		// Registers a fake reader for the intent getWordFileIntent builds for this path, so the
		// preview's view intent resolves to an activity.
		ResolveInfo reader = new ResolveInfo();
		reader.activityInfo = new ActivityInfo();
		reader.activityInfo.packageName = "com.example.reader";
		reader.activityInfo.name = "Reader";
		shadowOf(a.getPackageManager()).addResolveInfoForIntent(DownloadTempleActivity.getWordFileIntent(doc.getPath()), reader);
		click(a, R.id.preview_btn);
		Intent view = started(a, Intent.ACTION_VIEW);
		assertEquals("application/msword", view.getType());
		assertEquals(doc.getPath(), view.getData().getPath());
	}

	// bind with the licence photo, view it large and delete it
	@Test
	public void bindReceivablesAccount() {
		JsonObject m = TestSupport.login("cert_bind1", "abc123");
		// The "flag" extra "10" opens the form for a new binding.
		ReceivablesActivity r = open(ReceivablesActivity.class, new Intent().putExtra("flag", "10"));
		fillAccount(r);
		click(r, R.id.submitbtn);
		// With every field filled, the submit still stops until the licence photo is picked.
		assertEquals("请上传开户许可证图片", toast());
		pick(r, R.id.xukezhenglay);
		assertEquals(View.VISIBLE, r.findViewById(R.id.xukezhenglay_img_rl).getVisibility());

		click(r, R.id.xukezhenglay_img_rl);
		// Tapping the thumbnail starts BigImageActiivty for a result. The test builds that screen
		// from the same intent, confirms the delete, and feeds its result back, and "ISDELETE" =
		// "true" hides the thumbnail and shows the upload slot again.
		Intent big = shadowOf(r).getNextStartedActivityForResult().intent;
		BigImageActiivty b = open(BigImageActiivty.class, big);
		assertNotNull(((ImageView) b.findViewById(R.id.iv_big_img)).getDrawable());
		click(b, R.id.title_right);
		b.alertDialog.findViewById(R.id.left_btn).performClick();
		assertTrue(b.isFinishing());
		assertEquals("true", shadowOf(b).getResultIntent().getStringExtra("ISDELETE"));
		shadowOf(r).receiveResult(big, shadowOf(b).getResultCode(), shadowOf(b).getResultIntent());
		assertEquals(View.GONE, r.findViewById(R.id.xukezhenglay_img_rl).getVisibility());
		assertEquals(View.VISIBLE, r.findViewById(R.id.xukezhenglay).getVisibility());

		// The photo was deleted above, so it is picked again before submitting.
		pick(r, R.id.xukezhenglay);
		click(r, R.id.submitbtn);
		TestSupport.idle();
		// The bind status "0" must be in both the server member and the USER JSON cached in prefs.
		assertEquals("0", Members.str(m, "isBindUnionpay"));
		assertTrue(prefs("USER").getString("USER", "").contains("\"isBindUnionpay\":\"0\""));
		ReceivablesSubmitActivity s = next(r, ReceivablesSubmitActivity.class);
		TestSupport.idle();
		assertEquals("账户审核中，3个工作日审核完成", text(s, R.id.toptip));
		// The submit screen shows only province and city, joined without a separator.
		assertEquals("北京北京市", text(s, R.id.suozaiditv));
		assertEquals("王五", text(s, R.id.linkman_name_tv));
		assertEquals(View.GONE, s.findViewById(R.id.resubmitbtn).getVisibility());
	}

	// rejected, re-apply, bound, unbind
	@Test
	public void receivablesStatusReapplyAndUnbind() {
		JsonObject m = bind("cert_bind2");
		String id = Members.id(m);
		// A rejection moves isBindUnionpay to "2"; the screen with that flag offers resubmission.
		CertificationRoutes.review(id, CertificationRoutes.BIND, false, "");
		assertEquals("2", Members.str(m, "isBindUnionpay"));
		ReceivablesSubmitActivity s = Ui.open(ReceivablesSubmitActivity.class, "flag", "2");
		assertEquals("审核未通过，请重新提交请求", text(s, R.id.toptip));
		click(s, R.id.resubmitbtn);
		ReceivablesActivity r = next(s, ReceivablesActivity.class);
		// The form comes back filled from the bound account; only the area and the licence photo
		// are set again.
		assertEquals("北京京华贸易有限公司", text(r, R.id.humingEt));
		picked(r, 3000, AREA);
		pick(r, R.id.xukezhenglay);
		click(r, R.id.submitbtn);
		TestSupport.idle();
		assertEquals("0", Members.str(m, "isBindUnionpay"));

		CertificationRoutes.review(id, CertificationRoutes.BIND, true, "");
		s = Ui.open(ReceivablesSubmitActivity.class, "flag", "1");
		assertEquals("收款账户绑定成功", text(s, R.id.toptip));
		// Once bound, the same button unbinds: after the confirm dialog the status becomes "3" and
		// the binding form opens again.
		click(s, R.id.resubmitbtn);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		assertEquals("3", Members.str(m, "isBindUnionpay"));
		assertNotNull(started(s, ReceivablesActivity.class.getName()));
	}

	// read the agreement, call, upload, save the draft, submit
	@Test
	public void commissionAgreementApplication() {
		JsonObject m = TestSupport.login("cert_yong1", "abc123");
		YongAgreementActivity ag = open(YongAgreementActivity.class, null);
		click(ag, R.id.call_service_tv);
		// The dialog's right button dials the service number.
		ag.alertDialog.findViewById(R.id.right_btn).performClick();
		assertEquals("tel:4000000000", started(ag, Intent.ACTION_DIAL).getDataString());
		click(ag, R.id.yongjin_btn);
		YongUploadActivity up = next(ag, YongUploadActivity.class);
		applyCommission(up);
		assertEquals("申请成功 请等待审核", toast());
		assertEquals("0", Members.str(m, "isBrokerage"));
		assertNotNull(started(up, MainActivity.class.getName()));
		// A submit after a saved draft clears the YONGJIN draft and leaves isBrokerage at "0".
		assertNull(prefs("YONGJIN").getString("YONGJIN", null));
	}

	// status rejected, re-apply, passed
	@Test
	public void commissionStatusAndReapplication() {
		JsonObject m = TestSupport.login("cert_yong2", "abc123");
		applyCommission(open(YongUploadActivity.class, null));
		CertificationRoutes.review(Members.id(m), CertificationRoutes.BROKERAGE, false, "合同缺页");
		YongStatusActivity s = Ui.open(YongStatusActivity.class, "flag", "2");
		assertEquals("主要原因是：合同缺页", text(s, R.id.yong_details_tv));
		// The service period in yy/MM form, from the dates 2025-01-01 and 2026-01-01 that
		// applyCommission sets.
		assertEquals("25/01-26/01", text(s, R.id.yong_status_serve_data_tv));
		click(s, R.id.yong_re_apply_btn);
		YongUploadActivity up = next(s, YongUploadActivity.class);
		// The re-upload screen restores the contract number; the two photos are picked again.
		assertEquals("20240517", text(up, R.id.yong_no_ed));
		pick(up, R.id.yong_contract_img);
		pick(up, R.id.yong_yingye_img);
		click(up, R.id.yong_submit_btn);
		TestSupport.idle();
		assertEquals("申请成功 请等待审核", toast());
		assertEquals("0", Members.str(m, "isBrokerage"));

		CertificationRoutes.review(Members.id(m), CertificationRoutes.BROKERAGE, true, "");
		// The approval text shows the end date 2026-01-01 from applyCommission.
		assertEquals("恭喜您，您的单品通合同已经通过示例网的审核，您的单品通会员服务有效截止至2026-01-01 00:00:00",
				text(Ui.open(YongStatusActivity.class, "flag", "1"), R.id.yong_details_tv));
	}

	// rules

	@Test
	public void financingChecksTheInput() {
		TestSupport.login("cert_fin", "abc123");
		AdsFinancialActivity a = open(AdsFinancialActivity.class, null);
		// "京华" fails the company name format. The date is typed straight into its field so that
		// the date check does not stop the submit first.
		type(a, R.id.f_comp_name_ed, "京华");
		type(a, R.id.f_reg_date_ed, "2010年3月5日");
		click(a, R.id.f_ok_btn);
		assertEquals("请输入正确格式的企业名称", toast());
		type(a, R.id.f_comp_name_ed, "京华贸易有限公司");
		// With a valid name, the non-numeric capital is refused next.
		type(a, R.id.f_reg_money, "五百");
		click(a, R.id.f_ok_btn);
		assertEquals("请输入正确格式的注册资本", toast());
	}

	@Test
	public void realNameWithoutCopiesGoesBackToThem() {
		TestSupport.login("cert_real3", "abc123");
		// A draft with no copies makes the applicant screen send the user back to the copies
		// screen.
		prefs("SHIMING").edit().putString("SHIMING", "{}").commit();
		RealPersonInfoActivity p = open(RealPersonInfoActivity.class, null);
		click(p, R.id.applicants_submit_btn);
		assertEquals("您的复印件信息尚未填写完整", toast());
		assertNotNull(started(p, RealUpLoadCopiesActivity.class.getName()));
	}

	@Test
	public void aSecondRealNameApplicationUnderReviewIsRefused() {
		// Neither call saves a draft; the second submit finds the first still under review and
		// fails.
		applyRealName("cert_real4", false);
		applyRealName("cert_real4", false);
		assertEquals("提交失败 请稍后重试", toast());
	}

	@Test
	public void aTemplateOnDiskIsNotFetchedAgain() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "SKU");
		dir.mkdirs();
		// A one-byte file at the template path is enough: the screen shows "100%" (no space,
		// unlike after a download) and reports that the file exists.
		Files.write(new File(dir, "Certification.doc").toPath(), new byte[] { 1 });
		DownloadTempleActivity a = open(DownloadTempleActivity.class, null);
		TestSupport.idle();
		assertEquals("100%", text(a, R.id.bar_number_tv));
		assertEquals("文件已存在 ", toast());
	}

	@Test
	public void leavingTheCommissionUploadUnsavedDropsTheDraft() {
		TestSupport.login("cert_yong3", "abc123");
		// A saved draft plus the "REUPLOAD" extra; backing out through title_left without saving
		// deletes the draft.
		prefs("YONGJIN").edit().putString("YONGJIN", "{\"brokerage_no\":\"20240517\"}").commit();
		YongUploadActivity up = open(YongUploadActivity.class, new Intent().putExtra("REUPLOAD", true));
		click(up, R.id.title_left);
		assertNull(prefs("YONGJIN").getString("YONGJIN", null));
	}

	@Test
	public void commissionNeedsTheContractCopy() {
		TestSupport.login("cert_yong4", "abc123");
		YongUploadActivity up = open(YongUploadActivity.class, null);
		// On an empty form the contract copy is the first thing the submit asks for.
		click(up, R.id.yong_submit_btn);
		assertEquals("请上传佣金合同复印件", toast());
	}


	/** The whole real-name flow from the entry screen; the member afterwards. */
	private JsonObject applyRealName(String account, boolean saveDraft) {
		return applyRealName(account, saveDraft, true);
	}

	/**
	 * startDate false leaves the start/end field empty to test the company data check.
	 */
	private JsonObject applyRealName(String account, boolean saveDraft, boolean startDate) {
		JsonObject m = TestSupport.login(account, "abc123");
		RealNameMainActivity main = open(RealNameMainActivity.class, null);
		click(main, R.id.real_name_btn);
		RealUpLoadCopiesActivity copies = next(main, RealUpLoadCopiesActivity.class);
		for (int slot : new int[] { R.id.upload_yingye, R.id.upload_shouquan, R.id.upload_card_zheng, R.id.upload_card_fan })
			pick(copies, slot);
		click(copies, R.id.title_right);

		RealCompInfoActivity comp = next(copies, RealCompInfoActivity.class);
		// Every text field of the company screen is typed before the dates, the checkbox and the
		// picker results.
		type(comp, R.id.shi_regi_no_ed, "110105012345678");
		type(comp, R.id.shi_jur_name_ed, "张三");
		type(comp, R.id.shi_regin_auth_ed, "北京市工商行政管理局");
		type(comp, R.id.shi_regin_capi_ed, "500");
		type(comp, R.id.shi_detail_add_ed, "建国路1号");
		type(comp, R.id.shi_scope_ed, "日用品批发");
		type(comp, R.id.shi_organization_code_ed, "12345678-9");
		date(comp, R.id.shi_regin_date_ed, 2010, 2, 5);
		if (startDate)
			date(comp, R.id.shi_start_end_ed, 2010, 2, 5);
		// Month 0 is January: 1 January 2015.
		date(comp, R.id.shi_year_ed, 2015, 0, 1);
		((CheckBox) comp.findViewById(R.id.is_long_term_cbox)).setChecked(true);
		// picked feeds results straight into onActivityResult: request code 1000 carries the
		// company type, 2000 the area and 3000 the capital unit, while on the receivables screen
		// 3000 carries the area.
		picked(comp, 1000, "有限责任公司#yxzr");
		picked(comp, 2000, AREA);
		picked(comp, 3000, "人民币#regCapitalUnitOne");
		click(comp, R.id.title_right);

		RealPersonInfoActivity person = next(comp, RealPersonInfoActivity.class);
		type(person, R.id.shi_applicants_name_ed, "李四");
		type(person, R.id.shi_card_no_ed, "11010519491231002X");
		type(person, R.id.shi_apart_ed, "财务部");
		type(person, R.id.shi_position_ed, "经理");
		type(person, R.id.shi_tel_ed, "010-12345678");
		type(person, R.id.shi_applicants_tel_ed, "13800138000");
		type(person, R.id.shi_applicats_mail_ed, "li@example.com");
		// Saving stores the applicant data as JSON in the SHIMING pref, which must then hold the
		// applicant name.
		if (saveDraft) {
			click(person, R.id.applicants_save_btn);
			assertEquals("资料临时保存成功", toast());
			assertTrue(prefs("SHIMING").getString("SHIMING", "").contains("\"apply_name\":\"李四\""));
		}
		click(person, R.id.applicants_submit_btn);
		TestSupport.idle();
		return m;
	}

	/**
	 * Fills every text field and the area but not the licence photo, so callers choose whether to
	 * pick it.
	 */
	private void fillAccount(ReceivablesActivity r) {
		type(r, R.id.humingEt, "北京京华贸易有限公司");
		type(r, R.id.zhanghuEt, "6222020200112233445");
		type(r, R.id.yinhangEt, "工商银行");
		type(r, R.id.zhihangEt, "朝阳支行");
		type(r, R.id.lianxirenEt, "王五");
		type(r, R.id.lianxidianhuaEt, "13800138000");
		picked(r, 3000, AREA);
	}

	/** A bank account bound through the screen; the member afterwards. */
	private JsonObject bind(String account) {
		JsonObject m = TestSupport.login(account, "abc123");
		ReceivablesActivity r = open(ReceivablesActivity.class, new Intent().putExtra("flag", "10"));
		fillAccount(r);
		pick(r, R.id.xukezhenglay);
		click(r, R.id.submitbtn);
		TestSupport.idle();
		return m;
	}

	/**
	 * Both photos, the contract number, name and dates, then a draft save (its toast checked)
	 * before the submit.
	 */
	private void applyCommission(YongUploadActivity up) {
		pick(up, R.id.yong_contract_img);
		pick(up, R.id.yong_yingye_img);
		type(up, R.id.yong_no_ed, "20240517");
		type(up, R.id.yong_name_ed, "赵六");
		date(up, R.id.yong_start_date_ll, 2025, 0, 1);
		date(up, R.id.yong_end_date_ll, 2026, 0, 1);
		click(up, R.id.yong_save_btn);
		assertEquals("保存成功", toast());
		click(up, R.id.yong_submit_btn);
		TestSupport.idle();
	}
}
