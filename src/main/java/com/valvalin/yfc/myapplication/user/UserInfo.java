/*
 * Shows profile values saved in local storage and opens the matching settings screen for each row.
 * Values are re-read in onStart, which runs after onCreate and again on every return, so edits
 * made in those screens show up when the user comes back. The photo row opens SettingsIcon; the
 * other rows open SettingInfo with a type code.
 */
package com.valvalin.yfc.myapplication.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalin.yfc.myapplication.R;
import com.valvalin.yfc.myapplication.base.BaseActivity;
import com.valvalin.yfc.myapplication.myapp.SharedPreferencesUtils;

/**
 * 个人资料：头像、昵称、性别、兴趣、职务
 */
public class UserInfo extends BaseActivity implements View.OnClickListener {

    private ImageView left;
    private RelativeLayout icon, name, sex, xinqu, ziwu;
    private TextView nameText, sexText, xinquText, ziwuText;
    /**
     * Reused for each navigation; it keeps no state between clicks.
     */
    private Intent intent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userinfo);
        initView();
    }

    private void initView() {
        left = (ImageView) findViewById(R.id.userinfo_left);
        left.setOnClickListener(this);
        icon = (RelativeLayout) findViewById(R.id.userinfo_icon_relin);
        icon.setOnClickListener(this);
        name = (RelativeLayout) findViewById(R.id.userinfo_name_relin);
        name.setOnClickListener(this);
        sex = (RelativeLayout) findViewById(R.id.userinfo_sex_relin);
        sex.setOnClickListener(this);
        xinqu = (RelativeLayout) findViewById(R.id.userinfo_xinqu_relin);
        xinqu.setOnClickListener(this);
        ziwu = (RelativeLayout) findViewById(R.id.userinfo_ziwu_relin);
        ziwu.setOnClickListener(this);
        nameText = (TextView) findViewById(R.id.userinfo_name_text);
        sexText = (TextView) findViewById(R.id.userinfo_sex_text);
        xinquText = (TextView) findViewById(R.id.userinfo_xinqu_text);
        ziwuText = (TextView) findViewById(R.id.userinfo_ziwu_text);
    }

    //读取本地数据，"0" 表示未设置，保留布局中的文字
    private void setViewData() {
        // Concatenating with an empty string turns the returned Object into text.
        nameText.setText("" + SharedPreferencesUtils.getParam(this, "username", ""));
        // The cast assumes sex is stored as a String; any other stored type throws.
        String sexs = (String) SharedPreferencesUtils.getParam(this, "sex", "");
        // 0 or 1 shows 男; anything else, including a missing value (read as empty), shows 女.
        sexText.setText(sexs.equals("0") || sexs.equals("1") ? "男" : "女");
        // A default of 0 makes a missing key count as unset, so the text from the layout stays.
        if (!SharedPreferencesUtils.getParam(this, "xinqu", "0").equals("0")) {
            xinquText.setText("" + SharedPreferencesUtils.getParam(this, "xinqu", ""));
        }
        if (!SharedPreferencesUtils.getParam(this, "ziwu", "0").equals("0")) {
            ziwuText.setText("" + SharedPreferencesUtils.getParam(this, "ziwu", ""));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.userinfo_left:
                finish();
                break;
            case R.id.userinfo_icon_relin:
                // The photo screen gets no extras.
                intent = new Intent(this, SettingsIcon.class);
                startActivity(intent);
                break;
            case R.id.userinfo_name_relin:
                // Name, sex, interest and job rows send 0, 3, 4 and 5; their meaning is decided by
                // SettingInfo.
                openSetting("0");
                break;
            case R.id.userinfo_sex_relin:
                openSetting("3");
                break;
            case R.id.userinfo_xinqu_relin:
                openSetting("4");
                break;
            case R.id.userinfo_ziwu_relin:
                openSetting("5");
                break;
        }
    }

    private void openSetting(String type) {
        intent = new Intent(this, SettingInfo.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Running here rather than in onCreate refreshes the rows each time the screen becomes
        // visible.
        setViewData();
    }
}
