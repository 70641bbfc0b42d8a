/*
 * Shows the change-password form, and on confirm reads the three trimmed inputs and checks that
 * the new password and its confirmation match, showing a toast when they differ.
 */
package com.pelvavex.activity.account;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;

public class ChangePasswordActivity extends BaseActivity{
    private EditText old_passwords_edit;
    private EditText new_passwords_edit;
    private EditText confirm_passwords_edit;

    //输入的密码
    private String oldPasswordsValue;
    private String newPasswordValue;
    private String confirmPasswordValue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password);
        initUI();
    }

    /**
     * 初始化UI控件
     */
    private void initUI(){
        // titleCenter is a field inherited from BaseActivity.
        titleCenter= (TextView) findViewById(R.id.title_center);
        titleCenter.setText("修改密码");
        findViewById(R.id.title_left).setOnClickListener(this);
        // The title bar's right button is hidden on this screen.
        findViewById(R.id.title_right).setVisibility(View.GONE);
        findViewById(R.id.confirm_btn).setOnClickListener(this);

        old_passwords_edit= (EditText) findViewById(R.id.old_passwords_edit);
        new_passwords_edit= (EditText) findViewById(R.id.new_passwords_edit);
        confirm_passwords_edit= (EditText) findViewById(R.id.confirm_passwords_edit);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.title_left:
                //返回
                onBackPressed();
                break;
            case R.id.confirm_btn:
                //修改密码

                oldPasswordsValue=old_passwords_edit.getText().toString().trim();
                newPasswordValue=new_passwords_edit.getText().toString().trim();
                confirmPasswordValue=confirm_passwords_edit.getText().toString().trim();
                // The comparison is exact and case-sensitive after trimming, so two empty fields
                // count as equal.
                if(!newPasswordValue.equals(confirmPasswordValue)){
                    Toast.makeText(ChangePasswordActivity.this, "两次输入的内容不一致", 400).show();
                    return ;
                }
                break;
        }
    }
}
