/*
 * Lets the user enter a price quote for an enquiry passed in the intent under "Enquiry". The
 * screen shows the product name and quantity. The price and freight fields share one watcher that
 * keeps the on-screen total at quantity × price + freight. Tapping submit reads the text fields
 * and validates them in a fixed order, then sends the quote to the server as a GET request under
 * the locally stored user. A success reply opens MainActivity with flag 1. setMoneyCount writes
 * the priceStr and feeStr fields, and both the watcher and the submit path read them.
 */
package com.pelvavex.activity.enquiry;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.activity.MainActivity;
import com.pelvavex.entity.Enquiry;
import com.pelvavex.entity.UserEntity;
import com.pelvavex.util.CommonUtil;
import com.pelvavex.util.JsonUtil;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.util.regex.Pattern;

public class QuotedOnlineActivity extends BaseActivity
{
    private Button title_left;
    private TextView title_center;
    private TextView title_right;
    private Enquiry enquiry;

    private TextView proName;
    private TextView unit;
    private EditText priceEd;
    private EditText feeEd;
    private EditText linkmanEd;
    private EditText telEd;
    private EditText explanationEd;
    private TextView total;
    private TextView submit_quote;

    /**
     * Parsed unit price and freight; setMoneyCount refreshes them on every edit and again on
     * submit.
     */
    private float priceStr, feeStr;
    private String linkmanStr, telStr, explanationStr, format;
    /**
     * Quantity from the enquiry, parsed once in initUI and used in every total.
     */
    private float pro_num;
    private Float totalMon;

    private String pur_detail_id;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quotedprice);
        enquiry = (Enquiry) getIntent().getSerializableExtra("Enquiry");
        initUI();
    }

    private void initUI()
    {

        title_left = (Button)findViewById(R.id.title_left);
        title_center = (TextView)findViewById(R.id.title_center);
        title_right = (TextView)findViewById(R.id.title_right);
        title_right.setVisibility(View.INVISIBLE);
        title_center.setText("在线报价");
        title_left.setOnClickListener(this);

        proName = (TextView)findViewById(R.id.my_quote_proname);
        unit = (TextView)findViewById(R.id.my_quote_num);
        proName.setText(enquiry.getProduct_name());
        // An empty quantity becomes 0, so any computed total then equals the freight alone.
        if (enquiry.getNumber().length() == 0 || TextUtils.isEmpty(enquiry.getNumber()))
        {
            pro_num = 0.0f;
        }
        else
        {
            pro_num = Float.parseFloat(enquiry.getNumber());
        }

        // The quantity is shown as float text followed by the unit, so a number "5" with unit "kg"
        // displays "5.0kg".
        unit.setText(new StringBuilder(String.valueOf(pro_num)).append(enquiry.getUnit()).toString());


        priceEd = (EditText) findViewById(R.id.my_quote_price);
        // Price and freight register the same watcher, so editing either one recomputes the total.
        priceEd.addTextChangedListener(totalMonWatcher);
        priceEd.setInputType(InputType.TYPE_CLASS_PHONE);

        feeEd = (EditText) findViewById(R.id.my_quote_fare);
        feeEd.addTextChangedListener(totalMonWatcher);
        feeEd.setInputType(InputType.TYPE_CLASS_PHONE);

        linkmanEd = (EditText) findViewById(R.id.my_quote_contacts);

        telEd = (EditText) findViewById(R.id.my_quote_tel);
        telEd.setInputType(InputType.TYPE_CLASS_PHONE);

        explanationEd = (EditText) findViewById(R.id.my_quote_explanation);

        format = getResources().getString(R.string.total_money);
        total = (TextView) findViewById(R.id.my_quote_total);
        // Shows a total of 0 until the first edit triggers the watcher.
        total.setText(String.format(format, 0));

        submit_quote = (TextView) findViewById(R.id.submit_quote);
        submit_quote.setOnClickListener(this);

    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.title_left:
                finish();
                break;
            case R.id.submit_quote:
                // Input is copied into fields here because submitQuote reads these fields, not the
                // views.
                linkmanStr = linkmanEd.getText().toString();
                telStr = telEd.getText().toString();
                explanationStr = explanationEd.getText().toString();
                pur_detail_id = enquiry.getPur_detail_id();
                try
                {
                    // Price and freight are parsed before anything else, so unparseable text stops
                    // the submit with one message and skips the remaining checks.
                    setMoneyCount();
                }
                catch (NumberFormatException e)
                {
                    showMsg("请输入正确的价格");
                    break;
                }

                // Checks run in order and only the first failure is reported. A contact name must
                // be at least two characters, and the explanation must be non-empty.
                if (TextUtils.isEmpty(linkmanStr) || TextUtils.equals(linkmanStr, ""))
                {
                    showMsg("请输入联系人姓名");
                }
                else if (linkmanStr.length() < 2)
                {
                    showMsg("请输入正确的联系人姓名");
                }
                else if (TextUtils.isEmpty(telStr) || TextUtils.equals(telStr, ""))
                {
                    showMsg("请输入联系电话");
                }
                else if (!CommonUtil.isPhone(telStr))
                {
                    showMsg("请输入正确格式的联系电话！");
                }
                else if (TextUtils.isEmpty(explanationStr)
                        || TextUtils.equals(explanationStr, ""))
                {
                    showMsg("请输入详细说明");
                }
                else
                {
                    submitQuote();
                }
                break;
        }

    }

    /**
     * 向服务器提交报价内容
     */
    private void submitQuote()
    {

        // The progress dialog is shown before the user lookup, so each branch below either closes
        // it or leaves the screen.
        showProgressDialog("", "");
        // 得到当地存储的用户信息
        UserEntity user = null;
        // The current user is read as JSON stored under key "USER" in the "USER" preferences. With
        // nothing stored, the dialog closes and no request is sent.
        String userInfor = getSharedPreferences("USER", MODE_PRIVATE).getString("USER", null);
        if (userInfor != null)
        {
            user = JsonUtil.json2Bean(userInfor, UserEntity.class);
        }
        if (user == null)
        {
            closeProgressDialog();
        }
        else
        {

            // A new client is made for each submission, with a 3000 ms timeout.
            FinalHttp fh = new FinalHttp();
            // 设置请求超时的时间
            fh.configTimeout(3000);
            AjaxParams params = new AjaxParams();
            params.put("purId", enquiry.getId());
            // The enquiry's to_member_id is sent as the sender and the logged-in user's memberId
            // as the recipient.
            params.put("fromMemberId", enquiry.getTo_member_id());
            params.put("toMemberId", String.valueOf(user.getMemberId()));
            params.put("linkman", linkmanStr);
            params.put("tel", telStr);
            params.put("message", explanationStr);

            // Both invoice flags are always sent as "0".
            params.put("isHaveInvocie", "0");
            params.put("nvoiceRate", "0");

            // Builds a one-element JSON array for the enquiry's single detail id. The price uses
            // float text, so 12 is sent as "12.0".
            String perPrice = "[{\"pur_detail_id\":\"" + pur_detail_id + "\",\"price\":\"" + priceStr + "\"}]";//每个询盘详情的报价
            params.put("perPrice", perPrice);
            // The total is quantity × price + freight from the current fields.
            params.put("totalPrice", "" + (pro_num * priceStr + feeStr));
            // On failure the dialog is closed with a toast, and on a reply without the success
            // code it is closed silently.
            fh.get("http://dpt3.app.example/purchase/saveAppPurchaseQuote", params, new AjaxCallBack<Object>()
            {
                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg)
                {
                    super.onFailure(t, errorNo, strMsg);
                    Toast.makeText(QuotedOnlineActivity.this, "在线报价失败",
                            2000).show();
                    closeProgressDialog();
                }

                @Override
                public void onStart()
                {
                    super.onStart();
                }

                @Override
                public void onSuccess(Object t)
                {

                    String result = t.toString();

                    // Success is detected by a statusCode field with the value 106 in the
                    // response text.
                    if (Pattern.compile("\"statusCode\"\\s*:\\s*\"?106(?![0-9])").matcher(result).find())
                    {
                        Toast.makeText(QuotedOnlineActivity.this,
                                "报价成功，已提交！", 0).show();

                        // On success the screen opens MainActivity with flag 1 and then finishes
                        // itself.
                        Intent intent = new Intent();
                        // 传递参数
                        intent.putExtra("flag", 1);
                        intent.setClass(QuotedOnlineActivity.this, MainActivity.class);
                        // 启动目标 Activity
                        QuotedOnlineActivity.this.startActivity(intent);
                        QuotedOnlineActivity.this.finish();
                    }
                    else
                    {
                        closeProgressDialog();
                    }
                }
            });
        }

    }

    /**
     * 读取输入的单价和运费
     */
    private void setMoneyCount()
    {
        // An empty field counts as 0. Non-numeric text such as "1.2.3" throws
        // NumberFormatException, which each caller catches.
        if (priceEd.getText().length() == 0 || TextUtils.isEmpty(priceEd.getText()))
        {
            priceStr = 0.0f;
        }
        else
        {
            priceStr = Float.parseFloat(priceEd.getText().toString());
        }

        if (feeEd.getText().toString().length() == 0 || TextUtils.isEmpty(feeEd.getText().toString())){
            feeStr = 0.0f;
        }else {
            feeStr = Float.parseFloat(feeEd.getText().toString());
        }
    }

    private TextWatcher totalMonWatcher = new TextWatcher()
    {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void afterTextChanged(Editable s)
        {
            try
            {
                setMoneyCount();
            }
            catch (NumberFormatException e)
            {
                // On unparseable input the watcher returns early, and the previous total stays on
                // screen.
                return;
            }

            // With quantity 10, price 12.5 and freight 30, proMon is 125.0 and the total is 155.0.
            Float proMon = pro_num * priceStr;
            totalMon = proMon + feeStr;

            total.setText(String.format(format, String.valueOf(totalMon)));
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is consumed, so it opens nothing on this screen.
        if (keyCode == KeyEvent.KEYCODE_MENU)
            return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Page start and end are reported to the analytics agent in pairs across resume and pause.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("在线报价");
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("在线报价");
    }
}
