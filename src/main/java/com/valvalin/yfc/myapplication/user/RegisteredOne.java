/*
 * A registration screen. On submit it checks the account and both password fields in turn, showing
 * a toast for the first problem found. Otherwise it posts the account and the MD5 of the password
 * to the register address with FinalHttp. The server's msg is shown whatever the outcome, and the
 * screen closes only when code is 1.
 */
package com.valvalin.yfc.myapplication.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.valvalin.yfc.myapplication.R;
import com.valvalin.yfc.myapplication.base.BaseActivity;
import com.valvalin.yfc.myapplication.myapp.MyConfig;
import com.valvalin.yfc.myapplication.myapp.Tools;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户注册
 */
public class RegisteredOne extends BaseActivity implements View.OnClickListener {

    private ImageView left;
    private EditText getPhone, getPass, getPassAgain;
    private Button but;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registeredone);
        initView();
    }

    private void initView() {
        left = (ImageView) findViewById(R.id.registeredone_left);
        left.setOnClickListener(this);
        getPhone = (EditText) findViewById(R.id.registeredone_phone);
        getPass = (EditText) findViewById(R.id.registeredone_pass);
        getPassAgain = (EditText) findViewById(R.id.registeredone_passagain);
        but = (Button) findViewById(R.id.registeredone_but);
        but.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.registeredone_left:
                finish();
                break;
            case R.id.registeredone_but:
                // Fields are read on each click, so edits made after an earlier failed attempt are
                // used.
                String phone = getPhone.getText().toString();
                String pass = getPass.getText().toString();
                String again = getPassAgain.getText().toString();
                // Checks run in order and stop at the first failure, so only one toast shows.
                // Whitespace counts as input.
                if (Tools.isEmpty(phone)) {
                    Tools.showToast(this, "请输入帐号");
                } else if (Tools.isEmpty(pass) || Tools.isEmpty(again)) {
                    Tools.showToast(this, "请输入密码");
                } else if (!pass.equals(again)) {
                    Tools.showToast(this, "两次密码输入不一致");
                } else {
                    sendRegisteredData(phone, pass);
                }
                break;
        }
    }

    /**
     * 提交注册数据
     */
    private void sendRegisteredData(String phone, String pass) {
        AjaxParams params = new AjaxParams();
        // The account is sent exactly as typed, without trimming.
        params.put("phone", phone);
        // Only the 32-character lowercase hex digest of the password leaves the device.
        params.put("password", Tools.md5(pass));
        // A new client per submit; nothing blocks a second tap while a request is pending.
        FinalHttp fhp = new FinalHttp();
        fhp.post(MyConfig.USERREGISTEREDURL, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Tools.setLog("注册请求成功\n" + s);
                try {
                    JSONObject object = new JSONObject(s);
                    // The message is shown for success and failure alike; a missing msg key jumps
                    // to the catch before any toast.
                    Tools.showToast(RegisteredOne.this, object.getString("msg"));
                    // Any code other than 1 keeps the screen open so the user can correct and
                    // resend.
                    if (object.getInt("code") == 1) {
                        finish();
                    }
                } catch (JSONException e) {
                    // A reply that is not the expected JSON only prints a stack trace, so the user
                    // sees nothing.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                Tools.setLog("注册请求失败\n" + strMsg);
                // Any transport failure shows the same generic message; strMsg goes only to the
                // log.
                Tools.showToast(RegisteredOne.this, "网络错误");
            }
        });
    }
}
