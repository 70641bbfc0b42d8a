/*
 * Signs the user in, either with an account and password checked by a remote login service or
 * through QQ or WeChat, and then opens MainActivity. onCreate wires the views, builds the two QQ
 * listeners and starts a version-upgrade check in parallel. The password path runs onClick, then
 * requestLogin; on success it updates a saved list of past user names and calls loginSucceed. The
 * QQ path runs loginWithQQ, then loginListener, which stores the openId and token, then
 * userInfoListener, which reads the nickname and avatar, then requestThirdLogin, then
 * loginSucceed. The mutable user object is shared by these steps. loginSucceed stores the user as
 * JSON in preferences before leaving.
 */
package com.pelvavex.activity.account;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.activity.MainActivity;
import com.pelvavex.entity.SettingEntity;
import com.pelvavex.entity.UserEntity;
import com.pelvavex.util.CommonUtil;
import com.pelvavex.util.ExitApplication;
import com.pelvavex.util.JsonUtil;
import com.pelvavex.util.MD5Util;
import com.pelvavex.util.MyDevice;
import com.pelvavex.util.UpdateManager;
import com.pelvavex.wxlogin.DeviceUuidFactory;
import com.pelvavex.wxlogin.WXManager;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 登录页面
 *
 * @描述: 登录页面
 *
 */
public class LoginActivity extends BaseActivity {

    private String TAG = "LoginActivity";

    /**
     * Filled step by step by the QQ listeners and requestThirdLogin; requestLogin replaces it
     * entirely with the entity parsed from the server response.
     */
    private UserEntity user;

    private EditText user_name_edit, password_edit;

    /**
     * version holds the server's version string after its surrounding JSON quotes are stripped in
     * checkData.
     */
    private String userNameValue, passwordValue, version;

    /**
     * Editor over the "usernamekey" preferences, created once in initUI and reused by
     * saveusernamekey.
     */
    private SharedPreferences.Editor editor;

    private SharedPreferences mySharedPreferences;

    private int isChangPass = 0;

    private ImageView qq_login_img, wechat_login_img;

    private TextView find_password_btn;

    /**
     * Past login names rebuilt from preferences on each password login, ordered so the most recent
     * one is last.
     */
    private List<String> usernameListshow = new ArrayList<String>();

    private int usernamesize = 0;

    public static final String BC_ACTION_LOGIN_RESULT = "login_resutl";
    public static final String BC_INTENT_KEY_RESULT = "result";
    public static final String BC_INTENT_KEY_MSG = "message";
    public static final String BC_INTENT_KEY_DATA = "data";
    public static final String BC_INTENT_KEY_CODE = "code";
    public static final String BC_INTENT_KEY_TYPE = "type";

    /**
     * 登录返回结果类型
     */
    public static final int BC_LOGIN_RESULT_SUCCESS = 1;
    public static final int BC_LOGIN_RESULT_FAILURE = 0;

    /**
     * 登录方式：微信login
     */
    public static final int BC_LOGIN_TYPE_WECHAT = 3;

    public static final String BUNDLE_KEY_USER_INFO_STRING = "user_info_string";
    public static final String BUNDLE_KEY_TOKEN = "token";

    public static final String KEY_REGISTER = "showRegister";

    public static final String TAG_REGISTER = "register";
    public static final String TAG_LOGIN = "login";

    //QQ第三方的OpenId
    private String openId = null;

    /**
     * Set by userInfoListener and copied into user by requestThirdLogin, so it is only meaningful
     * after the QQ user-info call completes.
     */
    private String nickName = null;

    private String headerIcon = null;

    //QQ登录控制器
    public static Tencent mTencent;

    //QQ登录结果监听器
    private IUiListener loginListener;

    /**
     * Second QQ stage, started from loginListener once the token is in place.
     */
    private IUiListener userInfoListener;

    //微信登录微信客户端socketAPI
    private IWXAPI mIwxapi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login);

        // initUI must run first because it creates user, which the listeners built in initData
        // write into.
        initUI();

        initData();

        // The upgrade check runs asynchronously and does not block or depend on login.
        checkData();
    }

    private void initUI() {
        // This file stores the user-name history as a count key plus one indexed key per name.
        mySharedPreferences = getSharedPreferences("usernamekey", MODE_PRIVATE);
        editor = mySharedPreferences.edit();
        // Created here so the QQ listeners have an object to fill before any server response
        // exists.
        user = new UserEntity();

        user_name_edit = (EditText) findViewById(R.id.user_name_edit);//获取id
        password_edit = (EditText) findViewById(R.id.login_pwd_ed);

        qq_login_img = (ImageView) findViewById(R.id.Login_qq_btn);
        wechat_login_img = (ImageView) findViewById(R.id.Login_wechat_btn);
        qq_login_img.setOnClickListener(this);
        wechat_login_img.setOnClickListener(this);

        find_password_btn = (TextView) findViewById(R.id.find_password_btn);
        find_password_btn.setOnClickListener(this);
        // Underlines the text so it reads as a link.
        find_password_btn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        find_password_btn.getPaint().setAntiAlias(true);//抗锯齿

        findViewById(R.id.login_btn).setOnClickListener(this);
        findViewById(R.id.regist_btn).setOnClickListener(this);
    }

    private void initData() {
        // Static client shared by loginWithQQ, onActivityResult and onDestroy.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        loginListener = new IUiListener() {
            @Override
            public void onError(UiError e) {
                showMsg("登录有误 请稍后重试");
            }

            @Override
            public void onComplete(Object response) {
                // A null response is ignored without any message.
                if (null != response) {
                    try {
                        JSONObject jo = (JSONObject) response;
                        String ret = jo.getString("ret");
                        // Only a ret of "0" stores openId and the token; the user-info request
                        // below runs in either case.
                        if ("0".equals(ret)) {
                            openId = jo.getString("openid");
                            String accessToken = jo.getString("access_token");
                            String expires = jo.getString("expires_in");
                            mTencent.setOpenId(openId);
                            mTencent.setAccessToken(accessToken, expires);
                            user.setOpenId(openId);
                            user.setAccessToken(accessToken);
                            user.setExpires(expires);
                        }
                    } catch (Exception e) {
                        showMsg("登录有误 请稍后重试");
                        return;
                    }

                    // The token set on mTencent above is what this UserInfo request is made with.
                    QQToken qqToken = mTencent.getQQToken();
                    UserInfo userInfo = new UserInfo(getApplicationContext(), qqToken);
                    userInfo.getUserInfo(userInfoListener);
                }
            }

            @Override
            public void onCancel() {

            }
        };
        userInfoListener = new IUiListener() {
            @Override
            public void onError(UiError error) {

            }

            @Override
            public void onComplete(Object response) {
                if (null != response) {
                    try {
                        JSONObject jo = (JSONObject) response;
                        int ret = jo.getInt("ret");
                        // Here ret is read as an int, whereas loginListener reads it as a string.
                        if (ret == 0) {
                            nickName = jo.getString("nickname");
                            headerIcon = jo.getString("figureurl_qq_2");
                            // Passes the openId field saved by loginListener, so the two listeners
                            // must run in this order.
                            requestThirdLogin("QQ", openId);
                        } else {
                            showMsg("登录异常 请稍后重试");
                        }
                    } catch (Exception e) {
                        showMsg("登录异常 请稍后重试");
                    }
                }
            }

            @Override
            public void onCancel() {

            }
        };
    }

    /**
     * 根据id执行不同的操作<br/>
     */

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {//id判断
            case R.id.login_btn://登陆的id
                // Both values are trimmed, so input made only of spaces counts as empty.
                userNameValue = user_name_edit.getText().toString().trim();
                passwordValue = password_edit.getText().toString().trim();

                if ("".equals(userNameValue) || userNameValue == null || "".equals(passwordValue) || passwordValue == null) {
                    Toast.makeText(this, "用户名或密码不能为空···", Toast.LENGTH_SHORT).show();
                } else {
                    // Both fields go through the same CommonUtil.isCompany check; a failing field
                    // is cleared on its own and the request is not sent.
                    if (!CommonUtil.isCompany(userNameValue)) {
                        Toast.makeText(this, "请输入正确格式的用户名", Toast.LENGTH_SHORT).show();
                        user_name_edit.setText("");
                        return;
                    }
                    if (!CommonUtil.isCompany(passwordValue)) {
                        Toast.makeText(this, "密码输入错误", Toast.LENGTH_SHORT).show();
                        password_edit.setText("");
                        return;
                    }
                    //隐藏软键盘
                    closeKeyboard(LoginActivity.this);

                    requestLogin(userNameValue, passwordValue);
                }
                break;
            case R.id.left_btn://关闭dialog的id
                closeDialog();
                break;
            // ACTION_DIAL opens the dialer with the number filled in; the user still has to place
            // the call.
            case R.id.right_btn://拨打电话的id
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:4000000000");
                intent.setData(data);
                startActivity(intent);
                break;
            case R.id.find_password_btn://找回密码的id
                startAcitvity(FindPasswordActivity.class, null);
                break;
            case R.id.Login_qq_btn:
                loginWithQQ();
                break;
            case R.id.Login_wechat_btn:
                loginByWeiXin();
                break;
            // Registration replaces this screen: the extra isBindTel is "1" and finish removes the
            // login page from the back stack.
            case R.id.regist_btn:
                Intent in = new Intent();
                in.setClass(LoginActivity.this, RegistActivity.class);
                in.putExtra("isBindTel", "1");
                startActivity(in);
                finish();
                break;
        }
    }

    /**
     * When the QQ session is still valid nothing happens, and no listener is called.
     */
    private void loginWithQQ() {
        if (!mTencent.isSessionValid()) {
            mTencent.login(this, "all", loginListener);
        }
    }

    /**
     * Registers or looks up the third-party account on the server. siteId is fixed at "1" and
     * isBind at "0". A progress dialog covers the request.
     */
    private void requestThirdLogin(String accountType, String openId) {
        AjaxParams params = new AjaxParams();
        params.put("accountType", accountType);
        params.put("openId", openId);
        params.put("siteId", "1");
        params.put("isBind", "0");
        FinalHttp fh = new FinalHttp();
        fh.post("http://api.sku.example/member/saveMemberThirdAccount", params,
                new AjaxCallBack<Object>() {
                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        // A failed request only closes the dialog; the user sees no message.
                        super.onFailure(t, errorNo, strMsg);
                        closeProgressDialog();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressDialog("", "");
                    }

                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        closeProgressDialog();
                        String result = t.toString();
                        try {
                            // Success is detected by "106" appearing anywhere in the raw body. The
                            // memberId then comes from the first element of jsonValue.
                            if (result.contains("106")) {
                                JSONObject wechatJson = new JSONObject(result);
                                JSONArray member = wechatJson.getJSONArray("jsonValue");
                                long memberId = member.getJSONObject(0).getLong("memberId");
                                // The user keeps its openId and token from loginListener and gains
                                // the QQ nickname and avatar; the password is empty because none
                                // exists for this account.
                                user.setUserName(nickName);
                                user.setHeadPortrait(headerIcon);
                                user.setMemberId(memberId);
                                user.setPassWord("");
                                loginSucceed(user);
                            } else {
                                showMsg("登录异常 请稍后重试");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showMsg("登录异常 请稍后重试");
                        }
                    }
                });
    }


    /**
     * Sends the account, the converted password and device details. It then branches on the status
     * code returned in the JSON body.
     */
    private void requestLogin(final String userName, final String password) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        sp.getString("appid", null);
        String channel_id = sp.getString("channel_id", null);
        String deviceToken = sp.getString("deviceToken", null);

        AjaxParams params = new AjaxParams();
        params.put("account", userName);
        // Only the MD5Util.convertMD5 form of the password is sent; the plain password is still
        // stored in user on success.
        String md5Str = MD5Util.convertMD5(password);
        params.put("password", md5Str);
        params.put("systemType", "Android");
        MyDevice device = new MyDevice(this);
        params.put("systemVersion", device.getDevice().getSystemVersion());
        //此处获取deviceToken
        if (!"".equals(deviceToken) && deviceToken != null) {
            params.put("deviceToken", deviceToken);
        } else {
            params.put("deviceToken", "");
        }
        //此处获取channel_id
        if (!("".equals(channel_id)) && channel_id != null) {
            params.put("channel_id", channel_id);
        } else {
            params.put("channel_id", "");

        }
        params.put("deviceid", device.getDevice().getDeviceId());


        FinalHttp fh = new FinalHttp();
        // Timeout is 50000 milliseconds.
        fh.configTimeout(50000);
        fh.get("http://api.sku.example/wapapp/account/module_http=memberAlins_0", params,
                new AjaxCallBack<Object>() {

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        closeProgressDialog();
                        Toast.makeText(LoginActivity.this, "网络异常，请稍后重试", 400).show();

                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressDialog(null, "登录中···");
                    }


                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        closeProgressDialog();
                        // Replaces the user built in initUI, so any QQ fields set earlier are
                        // dropped.
                        user = JsonUtil.json2Bean(t.toString(), UserEntity.class);
                        String code = user.getStatusCode();
                        // The password box is cleared whatever the outcome.
                        password_edit.setText("");
                        // Codes are matched by substring and checked in order 106, 107, 100, 907,
                        // 908, 909; the first match wins, and any other code gives no feedback.
                        if (code.contains("106")) {//判断登录成功与否并登录成功跳转界面
                            // Entries missing from preferences are skipped, so the rebuilt list
                            // may be shorter than usernamesize.
                            usernamesize = mySharedPreferences.getInt("usernamekey_size", 0);
                            usernameListshow.clear();
                            for (int i = 0; i < usernamesize; i++) {
                                String saved = mySharedPreferences.getString("usernamekey_" + i, null);
                                if (saved != null) {
                                    usernameListshow.add(saved);
                                }
                            }
                            // Moves the name just used to the end of the list. For example, a
                            // stored list [a, b, c] with login b becomes [a, c, b] and is written
                            // back.
                            deleterepeat(userNameValue, usernameListshow);
                            saveusernamekey(usernameListshow);
                            //登陆保存密码
                            user.setUserName(userName);
                            user.setPassWord(password);
                            loginSucceed(user);

                        } else if (code.contains("107")) {
                            Toast.makeText(LoginActivity.this, "网络异常，请稍后重试", 400).show();

                        } else if (code.contains("100")) {
                            Toast.makeText(LoginActivity.this, "服务器异常，请稍后重试", 400).show();
                        } else if (code.contains("907")) {
                            Toast.makeText(LoginActivity.this, "抱歉，该用户还未注册，请先注册", 400).show();

                        } else if (code.contains("908")) {
                            // The dialog's buttons reach onClick as left_btn, which closes it, and
                            // right_btn, which opens the dialer.
                            showDialog("您暂无使用权限,需先升级为单品通会员", "升级会员拨打：4000000000",
                                    "取消", "拨号", "", 0);

                        } else if (code.contains("909")) {
                            Toast.makeText(LoginActivity.this, "用户名或密码错误", 400).show();

                        }


                    }

                });
    }

    /**
     * Used by both the password and the QQ paths. It stores the user as JSON under key "USER" in
     * the "USER" preferences file, then opens MainActivity and closes this screen.
     */
    private void loginSucceed(UserEntity user) {
        SharedPreferences sharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String userInfor = sharedPreferences.getString("USER", null);
        if (userInfor != null) {
            editor.remove("USER");
        }
        editor.putString("USER", JsonUtil.bean2Json(user));
        // commit writes synchronously, so the stored user is on disk before MainActivity starts.
        editor.commit();
        startAcitvity(MainActivity.class, null);
        finish();
    }

    /**
     * Asks the server for the current version using a fixed systemType and systemVersion. It
     * offers an update when the server's version differs from the installed one.
     */
    private void checkData() {//版本检查

        AjaxParams params = new AjaxParams();
        params.put("systemType", "androidtes");
        params.put("systemVersion", "3.0");

        FinalHttp fh = new FinalHttp();
        fh.get("http://m.sku.example/was/upgrade", params,
                new AjaxCallBack<Object>() {

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        // Network failures are ignored; login works without the check.
                        super.onFailure(t, errorNo, strMsg);

                    }

                    @Override
                    public void onStart() {
                        super.onStart();

                    }

                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);//版本更新查询
                        // Whitespace is removed from the response before parsing.
                        String result = CommonUtil.replaceBlank(t.toString());
                        SettingEntity baseJsonStrObj = JsonUtil.json2Bean(result, SettingEntity.class);
                        String code = baseJsonStrObj.getStatusCode();
                        if (code.contains("106")) {
                            version = JsonUtil.bean2Json(baseJsonStrObj.getVersion());
                            // bean2Json on a string yields it wrapped in quotes, so dropping the
                            // first and last characters recovers the bare value. For example,
                            // "\"3.1\"" becomes 3.1.
                            version = version.substring(1, version.length() - 1);

                            // Any difference triggers an update, not only a newer server version,
                            // because the strings are compared for equality.
                            if (!version.equals(getVersion())) {
                                String downloadUrl = JsonUtil.bean2Json(baseJsonStrObj.getDownloadUrl());
                                // The download URL has its quotes stripped the same way before it
                                // reaches UpdateManager.
                                downloadUrl = downloadUrl.substring(1, downloadUrl.length() - 1);
                                UpdateManager mUpdateManager = new UpdateManager(LoginActivity.this);
                                mUpdateManager.setApkUrl(downloadUrl);
                                mUpdateManager.checkUpdateInfo();
                            }
                        }
                    }

                });
    }

    /**
     * Reads versionName from this app's own package info, requesting no extra flags.
     */
    private String getVersion() {//获取版本
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = packInfo.versionName;
        return version;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back asks ExitApplication to exit, and the default key handling still runs
                // afterwards.
                ExitApplication.getInstance().exit();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    //页面开始时候执行
    protected void onResume() {
        super.onResume();
        // Analytics session and page tracking; onPause ends the same page name.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("登录");
    }

    //页面暂停时候执行
    protected void onPause() {
        super.onPause();
        // Closes any progress dialog so it does not outlive the visible screen.
        closeProgressDialog();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("登录");
    }

    @Override
    protected void onDestroy() {
        if (mTencent != null) {
            // Logs the shared QQ client out when this screen is destroyed.
            mTencent.logout(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ登录回调的请求码与结果码
        if (requestCode == 10100) {
            // For the QQ request code, only this result code passes the returned data to
            // loginListener, which continues the QQ chain.
            if (resultCode == 10101) {
                Tencent.handleResultData(data, loginListener);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    };

    /**
     * Writes the count first and then one key per index. Higher-index keys left from a longer
     * earlier list remain, but reads stop at the stored count.
     */
    public void saveusernamekey(List<String> list) {
        editor.putInt("usernamekey_size", list.size());

        for (int i = 0; i < list.size(); i++) {
            editor.putString("usernamekey_" + i, list.get(i));
        }
        editor.commit();
    }

    /**
     * Removes matches of str from the list and appends str at the end, so the newest name is
     * always last. The list is changed in place and also returned.
     */
    public List<String> deleterepeat(String str, List<String> list) {

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(str)) {
                list.remove(i);
            }
        }
        list.add(str);

        return list;
    }

    //点击微信登录的事件，直接拉起微信应用
    public void loginByWeiXin() {
        sendWxAuthRequest();
    }

    /**
     * The WeChat API object is created once and reused. The request itself goes through the
     * WXManager singleton.
     */
    private void sendWxAuthRequest() {
        if (mIwxapi == null) {
            mIwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        }

        if (WXManager.instance().isWXAppInstalled()) {

            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The auth state is this device's UUID string.
            req.state = new DeviceUuidFactory(this).getDeviceUuid().toString();
            WXManager.instance().sendReq(req);
        } else {
            // Without WeChat installed, no request is sent and only this message is shown.
            showMsg("请先安装微信应用");
        }
    }
}
