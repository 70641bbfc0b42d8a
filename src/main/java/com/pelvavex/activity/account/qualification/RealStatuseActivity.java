/*
 * Shows the logged-in member's real-name verification status. The intent's flag picks the status
 * header and which of the two action buttons appears. A GET request then fetches the member's
 * verification record, and the dates, document images, company details and applicant details are
 * filled in from its first entry. The user is read from the USER preferences in onCreate and must
 * be present before checkData runs, because the request sends its member id. The record is kept
 * both as a JSONObject for display and as an entity in real; onClick uses real and IFRESUCCESS to
 * save a cleared copy to the SHIMING preferences and open the upload screen.
 */
package com.pelvavex.activity.account.qualification;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.entity.RealNameStatusEntity;
import com.pelvavex.entity.RealsEntity;
import com.pelvavex.entity.UserEntity;
import com.pelvavex.util.Contents;
import com.pelvavex.util.JsonUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证状态信息
 */
public class RealStatuseActivity extends BaseActivity {
    private TextView shi_status_tv;//实名认证状态
    private TextView shi_status_details_tv;//状态详细信息
    private TextView first_application_date;//提交申请时间
    private TextView first_approval_date;//最初通过审核时间

    private TextView last_application_date;//变更提交时间
    private TextView last_approve_date;//更新后通过审核时间

    private ImageView shi_yingye_img;//营业执照
    private ImageView shi_shouquan_img;//委托授权
    private ImageView shi_card_z_img;//身份证 -正面
    private ImageView shi_card_f_img;//身份证 -反面

    private Button re_apply_btn;//重新申请
    private Button shi_chang_btn;//变更信息

    //基本信息
    private TextView shi_regi_no;//注册号
    private TextView shi_code_no;//组织机构代码
    private TextView shi_comp_type;//公司类型
    private TextView shi_body_name;//认证主体名称
    private TextView shi_legal_name;//法人代表
    private TextView shi_ziben;//资本
    private TextView shi_regi_offic;//注册机关
    private TextView shi_det_up_date;//成立日期
    private TextView shi_operating_period;//经营期限
    private TextView shi_year;//营业年限
    private TextView shi_regis_add;//注册地址
    private TextView shi_address;//通讯地址
    private TextView shi_business_scope;//经营范围

    //申请人信息
    private TextView shi_applicant_name;//申请人姓名
    private TextView shi_applicant_id;//申请人身份证
    private TextView shi_applicant_apart;//申请人部门
    private TextView shi_applicant_position;//申请人职务
    private TextView shi_tel_chinese;//申请人固话
    private TextView shi_applicant_tel;//申请人移动电话
    private TextView shi_applicant_mail;//申请人邮箱

    private String TAG = RealStatuseActivity.this.getClass().getSimpleName();
    private FinalBitmap fb;

    //传过来的值
    private String FLAG = "";
    private UserEntity user;
    protected static final int ArrayEntity = 0;
    protected static final int RealNameStatusEntity = 0;
    /**
     * Labels for company types, index-aligned with enrollId_array: the code found at position i of
     * enrollId_array is shown as type[i].
     */
    private String type[];
    private String enrollId_array[];
    /**
     * Currency labels, index-aligned with money_type_array in the same way: a currency code
     * matched at position i is shown as money_type[i].
     */
    private String money_type[];
    private String money_type_array[];
    /**
     * Preferences named SHIMING; onClick writes the serialized record into them under the key
     * SHIMING, for the upload screen to use.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * The fully qualified name keeps this reference to the entity type apart from the int constant
     * above that has the same simple name. It is filled from the first response entry and later
     * edited and saved by onClick.
     */
    private com.pelvavex.entity.RealNameStatusEntity real;
    /**
     * Prefix shown for a rejected application; the server's rejection text is appended to it when
     * the response has one.
     */
    private final String causeStr = "抱歉，您的审核未通过，主要原因是：";
    private final String shengingStr = "信息提交成功，正在等待示例平台的审核，审核需0到3个工作日，期间有任何疑问请联系客服中心。";
    /**
     * succeStr1 and succeStr2 start the approval message; onSuccess appends the validity range to
     * them.
     */
    private final String succeStr1 = "恭喜您！您的身份审核申请已通过示例平台的审核，";
    private final String succeStr2 = "您的身份审核有效期是";
    /**
     * Set true only when the response is taken as holding data; onClick refuses to continue while
     * it is false, so the buttons do nothing useful before a successful load.
     */
    private boolean IFRESUCCESS = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shi_status);
        // The stored USER JSON is turned into the user entity; if nothing is stored, user stays
        // null, and checkData would then fail when it reads the member id.
        SharedPreferences sp = getSharedPreferences("USER", MODE_PRIVATE);
        String USER = sp.getString("USER", null);
        if (USER != null) {
            user = JsonUtil.json2Bean(USER, UserEntity.class);
        }
        // initUI must run before initData, because initData writes into the views that initUI
        // looks up.
        initUI();//初始化
        initData();
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        titleCenter = (TextView) findViewById(R.id.title_center);
        titleCenter.setText("实名认证");
        findViewById(R.id.title_left).setOnClickListener(this);//返回按钮
        findViewById(R.id.title_right).setVisibility(View.GONE);//右侧按钮
        // The four string arrays come in two pairs, each a code list and its matching label list,
        // and are used by onSuccess to turn codes into display text.
        type = getResources().getStringArray(R.array.enrollId);
        enrollId_array = getResources().getStringArray(R.array.enrollId_array);
        money_type = getResources().getStringArray(R.array.moneyTypeId);
        money_type_array = getResources().getStringArray(R.array.moneyTypeId_array);
        shi_status_tv = (TextView) findViewById(R.id.shi_status_tv);
        shi_status_details_tv = (TextView) findViewById(R.id.shi_status_details_tv);
        first_application_date = (TextView) findViewById(R.id.first_application_date);
        first_approval_date = (TextView) findViewById(R.id.first_approval_date);
        last_application_date = (TextView) findViewById(R.id.last_application_date);
        last_approve_date = (TextView) findViewById(R.id.last_approve_date);
        shi_yingye_img = (ImageView) findViewById(R.id.shi_yingye_img);
        shi_shouquan_img = (ImageView) findViewById(R.id.shi_shouquan_img);
        shi_card_z_img = (ImageView) findViewById(R.id.shi_card_z_img);
        shi_card_f_img = (ImageView) findViewById(R.id.shi_card_f_img);
        re_apply_btn = (Button) findViewById(R.id.re_apply_btn);
        shi_chang_btn = (Button) findViewById(R.id.shi_chang_btn);

        //基本信息
        shi_regi_no = (TextView) findViewById(R.id.shi_regi_no);
        shi_code_no = (TextView) findViewById(R.id.shi_code_no);
        shi_comp_type = (TextView) findViewById(R.id.shi_comp_type);
        shi_body_name = (TextView) findViewById(R.id.shi_body_name);
        shi_legal_name = (TextView) findViewById(R.id.shi_legal_name);
        shi_ziben = (TextView) findViewById(R.id.shi_ziben);
        shi_regi_offic = (TextView) findViewById(R.id.shi_regi_offic);
        shi_det_up_date = (TextView) findViewById(R.id.shi_det_up_date);
        shi_operating_period = (TextView) findViewById(R.id.shi_operating_period);
        shi_year = (TextView) findViewById(R.id.shi_year);
        shi_regis_add = (TextView) findViewById(R.id.shi_regis_add);
        shi_address = (TextView) findViewById(R.id.shi_address);
        shi_business_scope = (TextView) findViewById(R.id.shi_business_scope);

        //申请人信息
        shi_applicant_name = (TextView) findViewById(R.id.shi_applicant_name);
        shi_applicant_id = (TextView) findViewById(R.id.shi_applicant_id);
        shi_applicant_apart = (TextView) findViewById(R.id.shi_applicant_apart);
        shi_applicant_position = (TextView) findViewById(R.id.shi_applicant_position);
        shi_tel_chinese = (TextView) findViewById(R.id.shi_tel_chinese);
        shi_applicant_tel = (TextView) findViewById(R.id.shi_applicant_tel);
        shi_applicant_mail = (TextView) findViewById(R.id.shi_applicant_mail);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // fb loads the document images from their URLs into the image views in onSuccess.
        fb = FinalBitmap.create(RealStatuseActivity.this);//初始化图片加载
        sharedPreferences = getSharedPreferences("SHIMING", MODE_PRIVATE);
        Intent intent = getIntent();
        // The caller passes the status as a string extra; only the values 1, 2 and 256 change the
        // header, and any other value leaves the layout's default texts and hidden buttons.
        FLAG = intent.getStringExtra("flag");//接受FLAG
        // Pending status: the change button is shown and wired to onClick.
        if (FLAG.equals("1")) {//申請中
            shi_status_tv.setText("身份核实正在申请中");
            shi_status_details_tv.setText(shengingStr);
            shi_chang_btn.setVisibility(View.VISIBLE);
            shi_chang_btn.setOnClickListener(this);
        } else if (FLAG.equals("2")) {//通过审核
            shi_status_tv.setText("已通过审核");
        } else if (FLAG.equals("256")) {//失败
            shi_status_tv.setText("审核失败");
            shi_status_details_tv.setText(causeStr);
            re_apply_btn.setVisibility(View.VISIBLE);
            re_apply_btn.setOnClickListener(this);
        }
        // The status header is set from the flag at once, while the details arrive later from the
        // asynchronous request below.
        checkData();//检测资料
    }

    /**
     * 检测资料
     */
    private void checkData() {
        AjaxParams params = new AjaxParams();
        params.put("memberId", String.valueOf(user.getMemberId()));
        FinalHttp fh = new FinalHttp();
        // Timeout of 3000 ms for the request; a timeout ends in onFailure, which only closes the
        // progress dialog and leaves the screen showing the flag-based header.
        fh.configTimeout(3000);
        fh.get("https://app.example/member/findMemberCredit", params, new AjaxCallBack<Object>() {
            // 请求开始
            @Override
            public void onStart() {
                super.onStart();
                // Opened here and closed in both onFailure and onSuccess, so the dialog does not
                // stay up whichever way the request ends.
                showProgressDialog("", "");
            }

            // 请求失败方法
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                closeProgressDialog();
            }

            // 请求成功
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                closeProgressDialog();
                try {
                    JSONObject js = new JSONObject(t.toString());
                    // Only the first element of jsonValue is used. If the array is empty,
                    // getJSONObject(0) throws JSONException, the catch below handles it, and no
                    // field is filled.
                    JSONArray jaon = js.getJSONArray("jsonValue");
                    JSONObject json = jaon.getJSONObject(0);
                    // The same text is parsed a second time into entity form, so onClick can later
                    // edit and serialize the record; json is used for display and real for saving.
                    RealsEntity relp_entity = JsonUtil.json2Bean(t.toString(), RealsEntity.class);
                    real = (RealNameStatusEntity) relp_entity.getJsonValue().get(0);
                    String result = t.toString();
                    // The raw response text is searched for 106 to decide that there is data; when
                    // it is not found, IFRESUCCESS is set false and nothing is displayed.
                    if (result.contains("106")) {//有数据
                        IFRESUCCESS = true;
                        // For an approved record, validity runs from the date part of
                        // last_auditing_time, its first ten characters in yyyy-MM-dd form, to the
                        // same date one calendar year later; Calendar.add moves only the year and
                        // adjusts the day when that month is shorter.
                        if (json.getString("data_status").equals("2")) {
                            try {


                                String modify_time = json.getString("last_auditing_time")
                                        .substring(0, 10);
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                Date date = sdf.parse(modify_time);   //modify_time String类型
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTime(date);
                                calendar.add(Calendar.YEAR, 1);//公历年加一年
                                modify_time = sdf.format(calendar.getTime());
                                shi_status_details_tv.setText(succeStr1 + succeStr2
                                        + " " + json.getString("last_auditing_time")
                                        .substring(0, 10) + " " + "至" + " " + modify_time);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        } else if (json.getString("data_status").equals("1")) {
                            shi_status_details_tv.setText(shengingStr);
                        } else if (json.getString("data_status").equals("256")) {
                            // The rejection reason is appended only when the word rejection
                            // appears somewhere in the raw text; otherwise the cause prefix set in
                            // initData stays as it is.
                            if (t.toString().contains("rejection"))
                                shi_status_details_tv.setText(causeStr + json.getString("rejection"));
                        }

                        // Apart from auditing_time, which is checked on the parsed object, these
                        // presence checks search the raw response text. getString still throws
                        // JSONException for a key missing from the first entry, and the catch
                        // below then stops filling the remaining fields.
                        if (json.has("auditing_time")) {
                            first_approval_date.setText(json.getString("auditing_time"));//第一次通过审核时间
                        }
                        if (result.contains("add_time")) {
                            first_application_date.setText(json.getString("add_time"));//提交申请时间
                        }
                        if (result.contains("modify_time")) {
                            last_application_date.setText(json.getString("modify_time"));//变更提交时间
                        }
                        if (result.contains("last_auditing_time")) {
                            last_approve_date.setText(json.getString("last_auditing_time"));//更新后通过审核时间
                        }

                        if (result.contains("business_license")) {//营业执照
                            fb.display(shi_yingye_img, json.getString("business_license"));
                        }
                        if (result.contains("authorization")) {//委托授权
                            fb.display(shi_shouquan_img, json.getString("authorization"));
                        }
                        // When no front ID image is present, the entity field is cleared and the
                        // default picture is shown, so the view does not keep an image from an
                        // earlier load.
                        if (result.contains("card_positive")) {//正面
                            fb.display(shi_card_z_img, json.getString("card_positive"));
                        } else {
                            real.setCard_positive("");
                            shi_card_z_img.setImageResource(R.drawable.image_default);
                        }

                        // The back ID image follows the same rule as the front one.
                        if (result.contains("card_reverse")) {
                            fb.display(shi_card_f_img, json.getString("card_reverse"));
                        } else {
                            real.setCard_reverse("");
                            shi_card_f_img.setImageResource(R.drawable.image_default);
                        }

                        if (result.contains("registration_no")) {//注册号
                            shi_regi_no.setText(json.getString("registration_no"));
                        }
                        if (result.contains("organization_code")) {//组织机构代码
                            shi_code_no.setText(json.getString("organization_code"));
                        }
                        if (result.contains("company_type")) {//公司类型

                            // The company type code is looked up in enrollId_array, and the label
                            // at the matching index is shown. If no entry matches, the view keeps
                            // its previous text; an empty code shows the fixed label for other.
                            String enrollId = json.getString("company_type");
                            if (!"".equals(enrollId) && enrollId != null) {
                                for (int i = 0; i < enrollId_array.length; i++) {
                                    if (enrollId_array[i].equals(enrollId)) {
                                        shi_comp_type.setText(type[i]);
                                    }
                                }
                            } else {
                                shi_comp_type.setText("其他");
                            }
                        }
                        if (result.contains("authentication_type")) {//认证主体名称
                            shi_body_name.setText(json.getString("authentication_type"));
                        }
                        if (result.contains("corporate")) {//法人代表
                            shi_legal_name.setText(json.getString("corporate"));
                        }
                        // Capital text has three cases. A non-empty currency code that matches
                        // money_type_array gives capital, then 万, then the matching label. An
                        // empty code gives capital followed by 万人民币. If currency_type does not
                        // appear at all, capital is followed by 人民币 without 万. A non-empty code
                        // with no match leaves the view's previous text.
                        if (result.contains("currency_type")) {
                            if (!"".equals(json.getString("currency_type")) && json.getString("currency_type") != null) {
                                for (int i = 0; i < money_type_array.length; i++) {                  //(万)
                                    if (money_type_array[i].equals(json.getString("currency_type"))) {
                                        shi_ziben.setText(json.getString("capital") + "万" + money_type[i]);
                                    }
                                }
                            } else {                                                //万人民币
                                shi_ziben.setText(json.getString("capital") + "万人民币");
                            }
                        } else {                                                   //人民币
                            shi_ziben.setText(json.getString("capital") + "人民币");
                        }

                        if (result.contains("reg_authority")) {//注册机关
                            shi_regi_offic.setText(json.getString("reg_authority"));
                        }
                        if (result.contains("establishment_date")) {//成立日期
                            // The first ten characters are taken as a yyyy-MM-dd date, and their
                            // dashes are replaced with slashes for display.
                            shi_det_up_date.setText(json.getString("establishment_date")
                                    .substring(0, 10).replace("-", "/"));
                        }
                        // Operating period, in order of precedence: when long_term is the string
                        // true, the start date is followed by the long-term label; otherwise start
                        // and due dates are shown as a range; with only a start date, the range is
                        // left open after the dash.
                        if (result.contains("long_term") && result.contains("start_date")
                                && json.getString("long_term").equals("true")) {//经营期限
                            shi_operating_period.setText(json.getString("start_date")
                                    .substring(0, 10).replace("-", "/")
                                    + " " + "-" + " " + "长期");
                        } else if (result.contains("start_date")
                                && result.contains("due_date")) {//经营期限
                            shi_operating_period.setText(json.getString("start_date")
                                    .substring(0, 10).replace("-", "/")
                                    + " " + "-" + " " + json.getString("due_date").substring(0, 10)
                                    .replace("-", "/"));
                        } else if (result.contains("start_date")) {
                            shi_operating_period.setText(json.getString("start_date")
                                    .substring(0, 10).replace("-", "/")
                                    + " " + "-" + " ");
                        }

                        if (result.contains("inspection_nnual")) {//营业年限
                            shi_year.setText(json.getString("inspection_nnual"));
                        }

                        // Address lookup needs a 12-character area code. Province id is characters
                        // 3 to 5, city id is characters 3 to 8, and county id is characters 3 to
                        // 11, so each longer id extends the shorter one. For any other length all
                        // three ids stay empty.
                        if (result.contains("area_code")) {//注册地址
                            String area_code = json.getString("area_code");

                            String province_id = "";
                            String city_id = "";
                            String country_id = "";
                            if (area_code.length() == 12) {
                                province_id = area_code.substring(3, 6);
                                city_id = area_code.substring(3, 9);
                                country_id = area_code.substring(3, area_code.length());
                            }
                            // Each id is looked up in its own JSON string resource by initAddr,
                            // and the three results are joined with dashes into one address line.
                            String address = initAddr(getResources().getString(R.string.province), province_id) + "-"
                                    + initAddr(getResources().getString(R.string.city), city_id) + "-"
                                    + initAddr(getResources().getString(R.string.country), country_id);
                            shi_regis_add.setText(address);

                        }
                        // From here on, the fields are read without a presence check.
                        shi_address.setText(json.getString("addr"));//通讯地址

                        shi_business_scope.setText(json.getString("scopeofbusiness"));//经营范围

                        //申请人信息
                        shi_applicant_name.setText(json.getString("apply_name"));//申请人姓名
                        shi_applicant_id.setText(json.getString("apply_cardid"));//申请人身份证
                        shi_applicant_apart.setText(json.getString("apply_department"));//申请人部门
                        shi_applicant_position.setText(json.getString("apply_position"));//申请人职务
                        // The plain substring tel is searched in the raw text, so it also matches
                        // when that text appears inside any other key or value.
                        if (t.toString().contains("tel")) {
                            shi_tel_chinese.setText(json.getString("tel"));//申请人固话
                        }
                        shi_applicant_tel.setText(json.getString("apply_mobile"));//申请人移动电话
                        shi_applicant_mail.setText(json.getString("apply_email"));//申请人邮箱

                    } else {
                        IFRESUCCESS = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left://返回
                RealStatuseActivity.this.finish();
                break;
            case R.id.re_apply_btn://重新申请 /变更信息
            case R.id.shi_chang_btn://重新申请 /变更信息
                // Continues only when the record was loaded and serializes to non-empty JSON. If
                // the load did not succeed, a server-error message is shown; an empty
                // serialization returns without a message.
                if (JsonUtil.bean2Json(real).equals("") || !IFRESUCCESS) {
                    if (!IFRESUCCESS)
                        showMsg("服务器异常  请稍后重试");
                    return;
                } else {
                    // The record is marked for reupload and its four image paths are cleared, so
                    // the upload screen starts without documents. area_code is copied into
                    // area_range for use there.
                    real.setREUPLOAD(true);
                    real.setBusiness_license("");
                    real.setAuthorization("");
                    real.setCard_positive("");
                    real.setCard_reverse("");
                    real.setArea_range(real.getArea_code());
                    String rea = JsonUtil.bean2Json(real);
                    editor = sharedPreferences.edit();
                    editor.putString("SHIMING", rea);
                    // commit writes synchronously, so the saved record is in the preferences
                    // before the next screen starts.
                    editor.commit();

                    startAcitvity(RealUpLoadCopiesActivity.class, null);

                }
                break;
        }
    }


    /**
     * 根据要求的数据  初始化地址
     *
     * @param jsonStr
     * @param code
     * @return
     * @throws JSONException
     */
    private String initAddr(String jsonStr, String code) throws JSONException {
        // jsonStr must be a JSON array of objects, each with fatherID and name. Every entry whose
        // fatherID equals the current code replaces code with its name. Because code is
        // overwritten, entries after a match are compared against that name, not the original id.
        // With no match, the id itself is returned.
        JSONArray jsonArray = new JSONArray(jsonStr);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject obj = jsonArray.getJSONObject(i);
            if (code.equals(obj.getString("fatherID"))) {
                code = obj.getString("name");
            }
        }

        return code;
    }

    /**
     * 解析网络url  下载图片
     *
     * @param real
     * @param url
     * @param tag
     */
    private void downloadPic(final RealNameStatusEntity real, String url, final String tag) {
        // 解析网络url  下载文件(压缩图片)
        final File file = new File(Contents.IMAGELINSHIPATHYASUO);
        if (!file.exists()) {
            file.mkdirs();
        }
        FinalHttp fh = new FinalHttp();
        // A null or empty URL returns before any request is sent, so no progress dialog is opened.
        if (TextUtils.equals(url, null) || TextUtils.isEmpty(url))
            return;
        fh.download(url, file.getPath(), new AjaxCallBack<File>() {
            // 请求失败方法返回失败信息
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                closeProgressDialog();
                showMsg("获取图片有误  请重新上传");
            }

            // 请求开始
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog("", "");
            }

            // 请求成功
            @Override
            public void onSuccess(File t) {
                closeProgressDialog();
                // The stored name is made from the current local time with a 12-hour hour field
                // and a jpg extension, placed under the download directory.
                String CapName = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";// 照片命名
                String fileName = file.getPath() + "/" + CapName;
                // tag picks which image field of the passed record receives the path: 0
                // authorization, 1 business license, 2 ID front, 3 ID back; any other tag sets
                // nothing.
                if (tag.equals("0")) {  //委托授权
                    real.setAuthorization(fileName);
                } else if (tag.equals("1")) {//营业执照
                    real.setBusiness_license(fileName);
                } else if (tag.equals("2")) {//身份证（正面）
                    real.setCard_positive(fileName);
                } else if (tag.equals("3")) {//身份证（反面）
                    real.setCard_reverse(fileName);
                }
            }
        });
    }

    /**
     * 友盟统计
     */
    @Override
    protected void onResume() {
        super.onResume();
        // initData runs here as well as in onCreate, so each return to this screen re-reads the
        // flag and sends the status request again.
        initData();
        MobclickAgent.onResume(this);
        // The page name used here must match the one passed to onPageEnd in onPause, so the two
        // calls are paired as one page visit.
        MobclickAgent.onPageStart("实名认证-状态"); //统计页面
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("实名认证-状态");
    }
}
