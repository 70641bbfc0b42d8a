/*
 * Shows the company-information step of real-name verification as a form and keeps it in sync with
 * a JSON record stored under the "SHIMING" preferences key. onCreate loads the user, builds the
 * views, loads the stored record into shi and then fills the form from it, in that order.
 * Enterprise type, currency and region come back from picker activities as "name#id" strings in
 * the result Uri. Dates come from one shared DatePickerDialog whose target field is chosen by
 * DATAFLAG. saveData copies non-empty fields into shi and commits it as JSON before moving forward
 * or going back, and onResume reloads shi from preferences.
 */
package com.pelvavex.activity.account.qualification;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.activity.account.ProvinceActivity;
import com.pelvavex.activity.account.TypeAndModelActivity;
import com.pelvavex.entity.RealNameStatusEntity;
import com.pelvavex.entity.UserEntity;
import com.pelvavex.util.CommonUtil;
import com.pelvavex.util.JsonUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * shi is the in-memory copy of the stored verification record. The views are filled from it in
 * initData, and saveData overwrites it and writes it back.
 */
public class RealCompInfoActivity extends BaseActivity {
    private TextView title_right;// 标题栏下一步按钮
    private ScrollView shi_scrollview;
    /**
     * type and enrollId_array are parallel arrays, so the name at index i belongs to the id at
     * index i.
     */
    private String[] type;// 企业类型
    private String[] enrollId_array;// 企业类型id
    /**
     * moneyId_array and moneytype are parallel in the same way: currency id at index j, display
     * name at index j.
     */
    private String[] moneyId_array;// 币种id
    private String[] moneytype;// 资金名称
    private TextView choose_money_type;// 选择注册资本币种的按钮
    private EditText shi_regi_no_ed;
    private EditText shi_comp_name_ed;
    private EditText shi_jur_name_ed;
    private EditText shi_regin_auth_ed;
    private EditText shi_regin_capi_ed;// 选择注册资本数额
    private EditText shi_regin_date_ed;
    private EditText shi_start_end_ed;
    private EditText shi_year_ed;
    private EditText shi_regin_add_ed;
    private EditText shi_detail_add_ed;
    private EditText shi_scope_ed;
    private EditText shi_organization_code_ed;
    private EditText shi_enterprise_type_ed;
    private EditText shi_date_due_ed;
    private CheckBox is_long_term_cbox;

    private String regiNoStr;
    private String jurNameStr;
    private String regiAuthStr;
    private String reginCapiStr;
    /**
     * Region code, taken from the stored record in initData or from the region picker result.
     * saveData writes it back.
     */
    private String areaCode;
    private String regiAddStr;
    private String detailAddStr;
    private String scopeStr;
    private String orgCodeStr;
    private String dueDataStr;
    private String regiDateStr;
    private String startEndStr;
    private String yearStr;
    /**
     * Currency id, set only by the currency picker result. It stays null until the picker is used.
     */
    private String moneytypeStr;

    /**
     * Enterprise type id, set only by the type picker result. While it is null, saveData leaves
     * the stored company type untouched.
     */
    private String enrollId;
    private String TAG = "实名认证-公司信息";
    /**
     * 1 while the long-term checkbox is checked, 0 otherwise. Only the checkbox listener changes
     * it.
     */
    private int ISLONGTERM = 0;// 是否长期经营
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private RealNameStatusEntity shi;
    /**
     * Raw stored JSON. It is null when nothing has been saved, and initData prefills nothing in
     * that case.
     */
    private String jsonStr;
    private UserEntity user;
    /**
     * Id passed to showDialog. Managed dialogs are built by onCreateDialog once and then reused,
     * so every date field shares one DatePickerDialog and its starting date.
     */
    private static final int DATE_DIALOG = 0;
    private Calendar c = null;
    /**
     * Selects which field gets the picked date: "0" registration date, "1" start date, "2" annual
     * inspection (year only), "3" due date.
     */
    private String DATAFLAG = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shi_compinfo);
        // This local variable shadows the field. If no user JSON is stored, user stays null.
        SharedPreferences sharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
        String json = sharedPreferences.getString("USER", null);
        if (json != null) {
            user = JsonUtil.json2Bean(json, UserEntity.class);
        }
        // initUI must run first, because initData writes into its views and looks up names in the
        // arrays it loads.
        initUI();
        initSharedData();
        initData();
    }

    private void initSharedData() {
        // The field is assigned here, and the editor is kept for saveData to commit through.
        sharedPreferences = getSharedPreferences("SHIMING", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        jsonStr = sharedPreferences.getString("SHIMING", null);

        // Both operands of & are evaluated, and together they pass only for a non-null, non-empty
        // string.
        if (!TextUtils.equals(jsonStr, "") & !TextUtils.isEmpty(jsonStr)) {
            shi = JsonUtil.json2Bean(jsonStr, RealNameStatusEntity.class);// 已经保存过的实名信息
        } else {
            shi = new RealNameStatusEntity();
        }
    }

    private void initUI() {
        titleCenter = (TextView) findViewById(R.id.title_center);
        titleCenter.setText("公司信息");
        findViewById(R.id.title_left).setOnClickListener(this);
        title_right = (TextView) this.findViewById(R.id.title_right);
        title_right.setVisibility(View.VISIBLE);
        title_right.setText("下一步");
        title_right.setOnClickListener(this);
        shi_scrollview = (ScrollView) this.findViewById(R.id.shi_scrollview);
        shi_scrollview.smoothScrollBy(0, 0);

        // Loaded once here. initData uses them to turn stored ids into display names.
        type = this.getResources().getStringArray(R.array.enrollId);// 企业类型
        enrollId_array = this.getResources().getStringArray(R.array.enrollId_array);// 企业类型ID号
        moneyId_array = this.getResources().getStringArray(R.array.moneyTypeId_array);// 币种ID号
        moneytype = this.getResources().getStringArray(R.array.moneyTypeId);// 币种名称

        shi_comp_name_ed = (EditText) this.findViewById(R.id.shi_comp_name_ed);// 公司名称
        shi_comp_name_ed.setEnabled(false);
        // The company name is read-only and comes from the logged-in user, so user must have been
        // loaded in onCreate.
        shi_comp_name_ed.setText(user.getCorporationName());
        shi_regi_no_ed = (EditText) this.findViewById(R.id.shi_regi_no_ed);// 注册号
        shi_jur_name_ed = (EditText) this.findViewById(R.id.shi_jur_name_ed);// 法人名字
        shi_regin_auth_ed = (EditText) this.findViewById(R.id.shi_regin_auth_ed);// 注册机关
        shi_regin_capi_ed = (EditText) this.findViewById(R.id.shi_regin_capi_ed);// 注册资本
        // The phone input type gives a numeric keypad for the capital amount.
        shi_regin_capi_ed.setInputType(InputType.TYPE_CLASS_PHONE);
        choose_money_type = (TextView) this.findViewById(R.id.choose_money_type);// 注册资本币种
        shi_regin_date_ed = (EditText) this.findViewById(R.id.shi_regin_date_ed);// 注册时间
        shi_start_end_ed = (EditText) this.findViewById(R.id.shi_start_end_ed);// 营业开始时间
        shi_year_ed = (EditText) this.findViewById(R.id.shi_year_ed);// 年检时间
        // The date fields open the date picker on click instead of taking typed input.
        shi_regin_date_ed.setOnClickListener(this);
        shi_start_end_ed.setOnClickListener(this);
        shi_year_ed.setOnClickListener(this);

        shi_regin_add_ed = (EditText) this.findViewById(R.id.shi_regin_add_ed);// 注册地址
        shi_detail_add_ed = (EditText) this.findViewById(R.id.shi_detail_add_ed);// 详细地址
        shi_scope_ed = (EditText) this.findViewById(R.id.shi_scope_ed);// 经营范围
        shi_organization_code_ed = (EditText) this.findViewById(R.id.shi_organization_code_ed);// 组织机构代码
        shi_enterprise_type_ed = (EditText) this.findViewById(R.id.shi_enterprise_type_ed);// 企业类型
        shi_date_due_ed = (EditText) this.findViewById(R.id.shi_date_due_ed);// 经营期限
        is_long_term_cbox = (CheckBox) this.findViewById(R.id.is_long_term_cbox);// 是否长期经营

        choose_money_type.setOnClickListener(this);
        shi_enterprise_type_ed.setOnClickListener(this);
        shi_regin_add_ed.setOnClickListener(this);
        shi_date_due_ed.setOnClickListener(this);

        // Checking the box hides the due-date field and sets ISLONGTERM. saveData reads that flag
        // to choose what to store.
        is_long_term_cbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    shi_date_due_ed.setVisibility(View.GONE);
                    ISLONGTERM = 1;
                } else {
                    shi_date_due_ed.setVisibility(View.VISIBLE);
                    ISLONGTERM = 0;
                }
            }
        });
    }

    // 回显已保存的实名信息
    private void initData() {
        // Prefilling happens only when a stored record exists. Otherwise the form stays blank
        // apart from the company name.
        if (!TextUtils.equals(jsonStr, "") & !TextUtils.isEmpty(jsonStr)) {
            if (!TextUtils.equals(shi.getRegistration_no(), "") & !TextUtils.isEmpty(shi.getRegistration_no())) {
                shi_regi_no_ed.setText(shi.getRegistration_no());
                // 注册号
            }
            if (!TextUtils.equals(shi.getCorporate(), "") & !TextUtils.isEmpty(shi.getCorporate())) {
                // 法人
                shi_jur_name_ed.setText(shi.getCorporate());
            }
            if (!TextUtils.equals(shi.getReg_authority(), "") & !TextUtils.isEmpty(shi.getReg_authority())) {
                // 注册机关
                shi_regin_auth_ed.setText(shi.getReg_authority());
            }
            if (!TextUtils.equals(shi.getCapital(), "") & !TextUtils.isEmpty(shi.getCapital())) {
                // 注册资金
                shi_regin_capi_ed.setText(shi.getCapital());
            }
            // 注册资金的币种
            if (!TextUtils.equals(shi.getCurrency_type(), "") & !TextUtils.isEmpty(shi.getCurrency_type())) {
                // Linear lookup from stored currency id to display name. If nothing matches, the
                // label is left unchanged.
                for (int j = 0; j < moneyId_array.length; j++) {
                    if (moneyId_array[j].equals(shi.getCurrency_type())) {
                        choose_money_type.setText(moneytype[j]);
                    }
                }
            }

            // 显示企业类型的名称
            if (!TextUtils.equals(shi.getCompany_type(), "") & !TextUtils.isEmpty(shi.getCompany_type())) {
                String enrollId = shi.getCompany_type();
                if (!"".equals(enrollId) && enrollId != null) {
                    // Maps the stored type id to its display name through the parallel arrays. An
                    // unknown id leaves the field empty.
                    for (int i = 0; i < enrollId_array.length; i++) {
                        if (enrollId_array[i].equals(enrollId)) {
                            shi_enterprise_type_ed.setText(type[i]);
                        }
                    }
                } else {
                    shi_enterprise_type_ed.setText("其他");
                }
            }

            // 设置显示营业开始时间
            String startDateStr = shi.getStart_date();
            // A missing start date clears the field rather than leaving old text in it.
            if (!TextUtils.isEmpty(startDateStr) && !TextUtils.equals(startDateStr, "")) {
                shi_start_end_ed.setText(startDateStr);
            } else {
                shi_start_end_ed.setText("");
            }

            // Copied into the field so saveData can store the same code again even if the region
            // picker is never used.
            areaCode = shi.getArea_range();// 区域编号

            initReginAdd(areaCode);

            // String.valueOf turns a null date into "null", so a null establishment date also
            // takes the first branch and setText receives null.
            if (!String.valueOf(shi.getEstablishment_date()).equals("")) {
                String data = shi.getEstablishment_date();
                shi_regin_date_ed.setText(data);
            } else {
                shi_regin_date_ed.setText("");
            }

            if (!TextUtils.equals(shi.getInspection_nnual(), "") & !TextUtils.isEmpty(shi.getInspection_nnual())) {
                shi_year_ed.setText(shi.getInspection_nnual());
            }

            // 显示地址
            if (!TextUtils.equals(shi.getArea_range(), "") & !TextUtils.isEmpty(shi.getArea_range())) {
                initReginAdd(shi.getArea_range());
            }
            // 详细地址
            if (!TextUtils.equals(shi.getAddr(), "") & !TextUtils.isEmpty(shi.getAddr())) {
                shi_detail_add_ed.setText(shi.getAddr());
            }

            // 经营范围
            if (!TextUtils.equals(shi.getScopeofbusiness(), "") & !TextUtils.isEmpty(shi.getScopeofbusiness())) {
                shi_scope_ed.setText(shi.getScopeofbusiness());
            }

            // 组织机构代码
            if (!TextUtils.equals(shi.getOrganization_code(), "") & !TextUtils.isEmpty(shi.getOrganization_code())) {
                shi_organization_code_ed.setText(shi.getOrganization_code());
            }

            // 经营期限   因为两者只占一个，所以此处是一个或关系
            if (ISLONGTERM == 1) {// 长期
                shi_date_due_ed.setVisibility(View.GONE);
                is_long_term_cbox.setChecked(true);
            } else if (!TextUtils.equals(shi.getDue_date(), "") & !TextUtils.isEmpty(shi.getDue_date())) {
                shi_date_due_ed.setText(shi.getDue_date());// 确切的时间排在第一位
            } else if (!TextUtils.equals(shi.getLong_term(), "") & !TextUtils.isEmpty(shi.getLong_term())) {
                // 是否为长期
                if (shi.getLong_term().equals("0")) {
                    is_long_term_cbox.setChecked(false);
                } else if (shi.getLong_term().equals("1")) {
                    is_long_term_cbox.setChecked(true);
                }
            }
        }

    }

    /**
     * Builds "province-city-county" text from a region code. Example: "123456789012" gives
     * province "456", city "456789" and county "456789012". For any other length, each lookup
     * starts from "", so unmatched parts stay empty and the text can be just "--".
     */
    private void initReginAdd(String areaCode) {
        // areaCode为空时地址直接置空；只有12位编号才截取省、市、区的编号，避免截取越界
        if (!TextUtils.isEmpty(areaCode) && !TextUtils.equals(areaCode, "")) {
            String province_code = "";
            String city_code = "";
            String country_code = "";
            if (areaCode.length() == 12) {
                province_code = areaCode.substring(3, 6);
                city_code = areaCode.substring(3, 9);
                country_code = areaCode.substring(3, areaCode.length());
            }
            try {
                // The province, city and county string resources are JSON arrays. If parsing
                // fails, the exception is printed and the address field keeps its previous text.
                String addrStr = initAddr(getResources().getString(R.string.province), province_code) + "-" + initAddr(getResources().getString(R.string.city), city_code) + "-"
                        + initAddr(getResources().getString(R.string.country), country_code);
                shi_regin_add_ed.setText(addrStr);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            shi_regin_add_ed.setText("");
        }

    }

    // 根据编号获得地址名称
    private String initAddr(String str, String addrStr) throws JSONException {
        // Scans every node and replaces addrStr with the node's name whenever its fatherID equals
        // the current value. Later nodes are then compared against that name. If nothing matches,
        // the input code is returned unchanged.
        JSONArray jsonArray = new JSONArray(str);
        JSONObject nodeJobject = null;
        for (int i = 0; i < jsonArray.length(); i++) {
            nodeJobject = jsonArray.getJSONObject(i);
            if (addrStr.equals(nodeJobject.getString("fatherID"))) {
                addrStr = nodeJobject.getString("name");
            }
        }
        return addrStr;
    }

    @Override
    public void onClick(View v) {
        // One Intent is shared by all cases. Only the picker cases fill it in.
        super.onClick(v);
        Intent intent = new Intent();
        switch (v.getId()) {

            case R.id.title_right:// 下一步
                // Saving first means the record is committed before the next verification step
                // opens.
                saveData();
                startAcitvity(RealPersonInfoActivity.class, null);
                break;

            case R.id.title_left:// 返回
                saveData();
                finish();
                break;

            case R.id.shi_enterprise_type_ed:// 企业类型

                // The fast-click guard keeps a quick double tap from launching the picker twice.
                if (!CommonUtil.isFastClick()) {
                    // isWho selects the list the shared picker shows, and request code 1000 routes
                    // the result in onActivityResult.
                    intent.putExtra("isWho", 1);
                    intent.setClass(this, TypeAndModelActivity.class);
                    startActivityForResult(intent, 1000);
                }

                break;

            case R.id.choose_money_type:// 币种

                if (!CommonUtil.isFastClick()) {
                    // Same picker as for enterprise type, with a different isWho and request code
                    // 3000 for currency.
                    intent.putExtra("isWho", 3);
                    intent.setClass(this, TypeAndModelActivity.class);
                    startActivityForResult(intent, 3000);
                }

                break;

            case R.id.shi_regin_date_ed:// 注册时间
                // DATAFLAG must be set before showing the dialog, because the shared date listener
                // reads it when a date is picked.
                DATAFLAG = "0";
                showDialog(DATE_DIALOG);
                break;

            case R.id.shi_start_end_ed:// 开始时间
                DATAFLAG = "1";
                showDialog(DATE_DIALOG);
                break;

            case R.id.shi_date_due_ed:// 经营期限
                DATAFLAG = "3";
                showDialog(DATE_DIALOG);
                break;

            case R.id.shi_year_ed:// 年检时间
                DATAFLAG = "2";
                showDialog(DATE_DIALOG);
                break;

            // 注册地址的选择按钮
            case R.id.shi_regin_add_ed:
                if (!CommonUtil.isFastClick()) {
                    intent.putExtra("isWho", 2);
                    intent.setClass(this, ProvinceActivity.class);
                    // Request code 2000: the region picker returns "display text#area code".
                    startActivityForResult(intent, 2000);
                }

                break;

            default:
                break;
        }

    }

    // 保存数据
    private void saveData() {

        // All text fields are read and trimmed before the copy into shi.
        regiNoStr = shi_regi_no_ed.getText().toString().trim();
        jurNameStr = shi_jur_name_ed.getText().toString().trim();
        regiAuthStr = shi_regin_auth_ed.getText().toString().trim();
        reginCapiStr = shi_regin_capi_ed.getText().toString().trim();
        regiDateStr = shi_regin_date_ed.getText().toString().trim();
        startEndStr = shi_start_end_ed.getText().toString().trim();
        yearStr = shi_year_ed.getText().toString().trim();
        regiAddStr = shi_regin_add_ed.getText().toString().trim();
        detailAddStr = shi_detail_add_ed.getText().toString().trim();
        scopeStr = shi_scope_ed.getText().toString().trim();
        orgCodeStr = shi_organization_code_ed.getText().toString().trim();
        dueDataStr = shi_date_due_ed.getText().toString().trim();

        // Only non-empty values overwrite shi, so clearing a field on screen keeps the previously
        // stored value.
        if (!TextUtils.equals(regiNoStr, "") & !TextUtils.isEmpty(regiNoStr)) {// 注册号
            shi.setRegistration_no(regiNoStr);
        }

        if (!TextUtils.equals(jurNameStr, "") & !TextUtils.isEmpty(jurNameStr)) {// 法人
            shi.setCorporate(jurNameStr);
        }

        if (!TextUtils.equals(regiAuthStr, "") & !TextUtils.isEmpty(regiAuthStr)) {// 注册机关
            shi.setReg_authority(regiAuthStr);
        }

        if (!TextUtils.equals(reginCapiStr, "") & !TextUtils.isEmpty(reginCapiStr)) {// 注册资本
            shi.setCapital(reginCapiStr);
        }

        // 注册资本币种
        if (TextUtils.equals(choose_money_type.getText(), "人民币")) {
            shi.setCurrency_type("regCapitalUnitOne");
        } else if (!TextUtils.isEmpty(moneytypeStr)) {
            shi.setCurrency_type(moneytypeStr);
        }

        if (!TextUtils.equals(regiDateStr, "") & !TextUtils.isEmpty(regiDateStr)) {// 注册时间
            shi.setEstablishment_date(regiDateStr);
        }
        if (!TextUtils.equals(startEndStr, "") & !TextUtils.isEmpty(startEndStr)) {// 营业开始时间
            shi.setStart_date(startEndStr);
        }
        if (!TextUtils.equals(yearStr, "") & !TextUtils.isEmpty(yearStr)) {// 年检时间
            shi.setInspection_nnual(yearStr);
        }
        if (!TextUtils.equals(regiAddStr, "") & !TextUtils.isEmpty(regiAddStr)) {// 注册地址
            // The area code is stored only while address text is shown. The check at the end of
            // this method stores it again whenever areaCode is non-empty.
            shi.setArea_range(areaCode);
        }
        if (!TextUtils.equals(detailAddStr, "") & !TextUtils.isEmpty(detailAddStr)) {// 详细地址
            shi.setAddr(detailAddStr);
        }
        if (!TextUtils.equals(scopeStr, "") & !TextUtils.isEmpty(scopeStr)) {// 经营范围
            shi.setScopeofbusiness(scopeStr);
        }
        if (!TextUtils.equals(orgCodeStr, "") & !TextUtils.isEmpty(orgCodeStr)) {// 组织机构代码
            shi.setOrganization_code(orgCodeStr);
        }
        // Unless the long-term box is checked, a non-empty due date forces long_term to "0";
        // otherwise the checkbox state is stored. Hiding the field does not clear its text.
        if (ISLONGTERM == 0 & !TextUtils.equals(dueDataStr, "") & !TextUtils.isEmpty(dueDataStr)) {// 经营期限
            shi.setDue_date(dueDataStr);
            shi.setLong_term("0");
        } else {
            shi.setLong_term(String.valueOf(ISLONGTERM));
        }

        // enrollId is non-empty only after the type picker returns, so the stored company type is
        // otherwise kept.
        if (!TextUtils.equals(enrollId, "") & !TextUtils.isEmpty(enrollId)) {// 企业类型，只判断id或者name都行
            shi.setCompany_type(enrollId);
        }

        if (!TextUtils.equals(areaCode, "") & !TextUtils.isEmpty(areaCode)) {// 地区编号，ID号
            shi.setArea_range(areaCode);
        }

        // The whole entity is serialized, and commit writes it synchronously before navigation
        // continues.
        String json = JsonUtil.bean2Json(shi);
        editor.putString("SHIMING", json);
        editor.commit();
        Log.d("实名-公司", "存储的数据" + json);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case DATE_DIALOG:

                // Today's date is read once, when the dialog is first built.
                c = Calendar.getInstance();
                dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {

                        String dataStr;
                        // month is 0-based, so index 2 becomes "-03-" and also gets a " 00:00:00"
                        // suffix. Index 10 becomes "-11-" with the same suffix. The day is never
                        // zero-padded.
                        if (month + 1 < 10) {
                            dataStr = year + "-0" + (month + 1) + "-" + dayOfMonth + " 00:00:00";
                        } else {
                            dataStr = year + "-" + (month + 1) + "-" + dayOfMonth + " 00:00:00";
                        }

                        // The annual inspection field receives only the year number, not the full
                        // date string.
                        if (DATAFLAG.equals("0")) {
                            shi_regin_date_ed.setText(dataStr);
                        } else if (DATAFLAG.equals("1")) {
                            shi_start_end_ed.setText(dataStr);
                        } else if (DATAFLAG.equals("2")) {
                            shi_year_ed.setText(year + "");
                        } else if (DATAFLAG.equals("3")) {
                            shi_date_due_ed.setText(dataStr);
                        }
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                break;
            default:
                break;
        }
        return dialog;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so any returned Intent with data is parsed.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1000:// 1000是企业类型所传回来的数据
                // 获取企业类型
                if (data != null) {
                    // The URI string must contain "#". Text before the first "#" is the display
                    // name, the rest is the id. Example: "Name#42" gives "Name" and enrollId "42".
                    Uri uri = data.getData();
                    String msg = uri.toString();// 就要把它给拆开
                    int start = msg.indexOf("#");
                    String enterprise_type = msg.substring(0, start);
                    enrollId = msg.substring(start + 1, msg.length());
                    shi_enterprise_type_ed.setText(enterprise_type);
                }
                break;

            case 2000:// 2000是注册地址所传回来的数据

                if (data != null) {
                    Uri uri = data.getData();
                    String msg = uri.toString();// 就要把它给拆开
                    int start = msg.indexOf("#");
                    String textShow = msg.substring(0, start);
                    areaCode = msg.substring(start + 1, msg.length());

                    // Longer codes keep their last 12 characters. Example: a 15-character code
                    // becomes substring(3, 15), which matches the 12-character split in
                    // initReginAdd.
                    if (areaCode.length() > 12) {
                        areaCode = areaCode.substring(areaCode.length() - 12, areaCode.length());
                    }
                    shi_regin_add_ed.setText(textShow);
                }

                break;

            case 3000:// 3000是选择注册币种传回来的数据
                if (data != null) {
                    Uri uri = data.getData();
                    String msg = uri.toString();// 格式：名称#id
                    int start = msg.indexOf("#");
                    String enterprise_type = msg.substring(0, start);
                    choose_money_type.setText(enterprise_type);
                    // Stored for saveData, which uses it for any currency other than "人民币".
                    moneytypeStr = msg.substring(start + 1, msg.length());
                }

                break;

            default:
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading replaces shi with the last committed record, so values set on shi but never
        // saved are lost. Text shown in the views stays.
        initSharedData();
        // Starts analytics session timing and page tracking under TAG. onPause ends both.
        MobclickAgent.onResume(this); // 统计时长
        MobclickAgent.onPageStart(TAG); // 统计页
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(TAG);
    }
}
