/*
 * The first step of password recovery. It checks that the phone field is not empty, passes the
 * number to RetrieveTwo under the phone extra and waits for a result. It closes itself when that
 * screen returns result code 0x0000d.
 */
package com.valvalin.yfc.myapplication.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.valvalin.yfc.myapplication.R;
import com.valvalin.yfc.myapplication.base.BaseActivity;
import com.valvalin.yfc.myapplication.myapp.Tools;

/**
 * 找回密码：输入手机号
 */
public class RetrieveOne extends BaseActivity implements View.OnClickListener {

    private ImageView left;
    private EditText getPhone;
    private Button but;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.retrieveone);
        initView();
    }

    private void initView() {
        left = (ImageView) findViewById(R.id.retrieveone_left);
        left.setOnClickListener(this);
        getPhone = (EditText) findViewById(R.id.retrieveone_phone);
        but = (Button) findViewById(R.id.retrieveone_but);
        but.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retrieveone_left:
                finish();
                break;
            case R.id.retrieveone_but:
                String phone = getPhone.getText().toString();
                // Only emptiness is checked here; the number is passed on as typed.
                if (Tools.isEmpty(phone)) {
                    Tools.showToast(this, "请输入帐号");
                } else {
                    Intent intent = new Intent(this, RetrieveTwo.class);
                    // RetrieveTwo reads the number from the phone extra.
                    intent.putExtra("phone", phone);
                    // The request code is not checked in onActivityResult, so only the result code
                    // matters.
                    startActivityForResult(intent, 0x0000c);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //密码修改成功后返回登录
        if (resultCode == 0x0000d) {
            finish();
        }
    }
}
