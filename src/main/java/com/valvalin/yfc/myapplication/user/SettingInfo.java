/*
 * Edits one field of the signed-in user's profile (nickname, WeChat, Alipay, sex, interest or job)
 * chosen by the "type" Intent extra, a string from "0" to "5". That one string drives three
 * switches: setViewData picks the title and label, onClick decides whether to read the text box or
 * the sex choice, and settingsInfo picks the request parameter and endpoint. Every request also
 * carries the user id read from SharedPreferences. When the server answers code 1, the returned
 * user record is written back into SharedPreferences, data is refreshed and the screen closes.
 */
package com.valvalin.yfc.myapplication.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalin.yfc.myapplication.R;
import com.valvalin.yfc.myapplication.base.BaseActivity;
import com.valvalin.yfc.myapplication.base.Data;
import com.valvalin.yfc.myapplication.myapp.MyConfig;
import com.valvalin.yfc.myapplication.myapp.SharedPreferencesUtils;
import com.valvalin.yfc.myapplication.myapp.Tools;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑用户的信息资料
 */

public class SettingInfo extends BaseActivity implements View.OnClickListener{

    private ImageView left;//返回键
    private ImageView boy,girl;//性别相关控件
    //根据传递的参数匹配修改的资料项
    private String type = "";//0 昵称，1微信，2支付宝,3性别设置,4兴趣,5职务
    private TextView title,text;//标题
    private EditText edittext;//文本输入框
    private Button but;//提交按钮

    private LinearLayout sexLin;//性别布局
    private LinearLayout edittextlin;//文本输入框布局

    /**
     * Changed only by setBoy and setGirl; for type "3", settingsInfo turns true into sex "1" and
     * false into sex "2".
     */
    private boolean sexCode = true;//true 男 false女

    /**
     * Built with this activity when the object is created; its only use here is the refresh after
     * a successful save.
     */
    Data data = new Data(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settingsinfo);
        // Order matters: initData must set type before setViewData switches on it, and initHead
        // must assign title before initView reaches setViewData, which calls title.setText.
        initData();
        initHead();
        initView();
    }

    private void initView() {
        sexLin = (LinearLayout) findViewById(R.id.settingsinfo_sextlin);
        edittextlin = (LinearLayout) findViewById(R.id.settingsinfo_editextlin);
        edittext = (EditText) findViewById(R.id.settings_edittext);
        text = (TextView) findViewById(R.id.settings_text);
        but = (Button) findViewById(R.id.settings_but);
        but.setOnClickListener(SettingInfo.this);

        boy = (ImageView) findViewById(R.id.settingsinfo_sex_boy);
        boy.setOnClickListener(SettingInfo.this);
        girl = (ImageView) findViewById(R.id.settingsinfo_sex_gril);
        girl.setOnClickListener(SettingInfo.this);


        setViewData();
    }

    /**
     * 根据参数0 昵称，1微信，2支付宝,3性别设置填充数据
     */
    private void setViewData() {
        // Types "0", "1", "2", "4" and "5" only change the title and label and keep the text box;
        // "3" hides the text box and shows the sex selector. A type matching no case leaves the
        // layout's own texts.
        switch (type){
            case "0":
                title.setText("修改昵称");
                text.setText("昵称 : ");
                break;
            case "1":
                title.setText("修改微信");
                text.setText("微信 : ");
                break;
            case "2":
                title.setText("修改支付宝");
                text.setText("支付宝 : ");
                break;
            case "3":
                title.setText("修改性别");
                text.setText("性别: ");
                //设置布局
                edittextlin.setVisibility(View.GONE);
                sexLin.setVisibility(View.VISIBLE);
                //读取本地
                if (SharedPreferencesUtils.getParam(this, "sex","").equals("0")){
                    setBoy();
                }else if (SharedPreferencesUtils.getParam(this, "sex","").equals("1")){
                    setBoy();
                }else {
                    setGirl();
                }
                break;
            case "4":
                title.setText("修改兴趣");
                text.setText("兴趣 : ");
                break;
            case "5":
                title.setText("修改职务");
                text.setText("职务 : ");
                break;
        }
    }

    /**
     * 设置女生
     */
    private void setGirl(){
        // Both images are set on every call, so exactly one shows as selected and sexCode always
        // matches the visible choice.
        boy.setBackgroundResource(R.drawable.withdraw_normal);
        girl.setBackgroundResource(R.drawable.withdraw_onclick);
        sexCode = false;
    }

    /**
     * 设置男生
     */
    private void setBoy(){
        boy.setBackgroundResource(R.drawable.withdraw_onclick);
        girl.setBackgroundResource(R.drawable.withdraw_normal);
        sexCode = true;
    }

    /**
     * 获取传递参数
     */
    private void initData() {
        if (getIntent() != null){
            // Replaces the "" default with the extra's value; the switches in setViewData, onClick
            // and settingsInfo all run on what is stored here.
            type = getIntent().getStringExtra("type");
        }
    }

    /**
     * 设置头部
     */
    private void initHead() {
        left = (ImageView) findViewById(R.id.settings_left);//返回按钮
        title = (TextView) findViewById(R.id.settings_title);
        left.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.settings_left://返回按钮
                finish();
                break;
            case R.id.settingsinfo_sex_boy://点击男生
                setBoy();
                break;
            case R.id.settingsinfo_sex_gril://点击女生
                setGirl();
                break;
            case R.id.settings_but://提交数据
                // Sex needs no empty check because its value comes from sexCode, not the text box;
                // the "" argument is ignored for type "3".
                if (type.equals("3")){
                    //提交性别
                    settingsInfo("");
                }else {
                    //提交其他文本
                    String texts = edittext.getText().toString();
                    // Only empty input is blocked here; any other text, even spaces, is sent as
                    // typed.
                    if (Tools.isEmpty(texts)){
                        Tools.showToast(SettingInfo.this,"请输入修改内容");
                    }else {
                        //提交数据
                        settingsInfo(texts);
                    }
                }
                break;
        }
    }

    /**
     * 提交数据 昵称/微信/支付宝
     */
    private void settingsInfo(String contexts){
        AjaxParams params = new AjaxParams();
        // The id is read from the preference stored under "id", the same key the success handler
        // rewrites from the server's reply.
        params.put("id", (String) SharedPreferencesUtils.getParam(this,"id",""));
        String url = "";
        // Each type adds one field parameter and picks its endpoint, so type "1" with text "abc"
        // posts id and weixin=abc to USERWXSETTINGS. A type matching no case adds only id and
        // leaves url as "".
        switch (type){
            case "0"://修改昵称
                params.put("username",contexts);
                url = MyConfig.USERNAMESETTINGS;
                break;
            case "1"://修改微信
                params.put("weixin",contexts);
                url = MyConfig.USERWXSETTINGS;
                break;
            case "2"://修改支付宝
                params.put("zhifu",contexts);
                url = MyConfig.USERZHIFUSETTINGS;
                break;
            case "3"://修改性别
                if (sexCode){
                    params.put("sex","1");
                }else {
                    params.put("sex","2");
                }
                url = MyConfig.USERSEXSETTINGS;
                break;
            case "4"://修改兴趣
                params.put("xinqu",contexts);
                url = MyConfig.USERXINQUSETTINGS;
                break;
            case "5"://修改职务
                params.put("ziwu",contexts);
                url = MyConfig.USERZWSETTINGS;
                break;
        }
        Tools.setLog("当前传递的参数为:"+contexts+"|url:\n"+url+"\n|id:"+
                SharedPreferencesUtils.getParam(this,"id",""));
        FinalHttp fhp = new FinalHttp();
        fhp.post(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Tools.setLog("修改信息请求成功:\n"+s);
                try {
                    JSONObject object = new JSONObject(s);
                    // Here code 1 means success and 0 failure; any other code does nothing. Keys
                    // are read one by one after earlier writes, so a reply missing a later key
                    // hits the JSONException catch after some preferences have already been
                    // updated and leaves the screen open.
                    switch (object.getInt("code")){
                        case 0://提交失败
                            Tools.showToast(SettingInfo.this,"修改失败");
                            break;
                        case 1://提交成功
                            // Only the first object of the data array is used as the updated user
                            // record.
                            JSONObject ob1 = object.getJSONArray("data").getJSONObject(0);
                            //更新本地数据
                            SharedPreferencesUtils.setParam(SettingInfo.this, "id", ob1.getString("id"));
                            SharedPreferencesUtils.setParam(SettingInfo.this, "phone", ob1.getString("phone"));
                            SharedPreferencesUtils.setParam(SettingInfo.this, "money", ob1.getString("money"));
                            SharedPreferencesUtils.setParam(SettingInfo.this, "username", ob1.getString("username"));
                            SharedPreferencesUtils.setParam(SettingInfo.this, "sex", ob1.getString("sex"));
                            SharedPreferencesUtils.setParam(SettingInfo.this, "tixian", ob1.getString("tixian"));
                            // For weixin, pay, xinqu and ziwu an empty value is stored as "0"
                            // rather than "". The Alipay value is read back from the "pay" key,
                            // though it was sent as zhifu.
                            if (Tools.isEmpty(ob1.getString("weixin"))){
                                SharedPreferencesUtils.setParam(SettingInfo.this, "weixin", "0");
                            }else {
                                SharedPreferencesUtils.setParam(SettingInfo.this, "weixin", ob1.getString("weixin"));
                            }
                            if (Tools.isEmpty(ob1.getString("pay"))){
                                SharedPreferencesUtils.setParam(SettingInfo.this, "pay", "0");
                            }else {
                                SharedPreferencesUtils.setParam(SettingInfo.this, "pay", ob1.getString("pay"));
                            }
                            if (Tools.isEmpty(ob1.getString("xinqu"))){
                                SharedPreferencesUtils.setParam(SettingInfo.this, "xinqu", "0");
                            }else {
                                SharedPreferencesUtils.setParam(SettingInfo.this, "xinqu", ob1.getString("xinqu"));
                            }
                            if (Tools.isEmpty(ob1.getString("ziwu"))){
                                SharedPreferencesUtils.setParam(SettingInfo.this, "ziwu", "0");
                            }else {
                                SharedPreferencesUtils.setParam(SettingInfo.this, "ziwu", ob1.getString("ziwu"));
                            }
                            // yqm and tgm are copied unchanged, with no empty-value replacement.
                            SharedPreferencesUtils.setParam(SettingInfo.this, "yqm", ob1.getString("yqm"));
                            SharedPreferencesUtils.setParam(SettingInfo.this, "tgm", ob1.getString("tgm"));
                            // Runs only after every preference above has been written, and before
                            // the toast and finish.
                            data.RefreshUserData();
                            Tools.showToast(SettingInfo.this,"修改成功");
                            finish();
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                // Network failures are only logged; no toast appears and the screen stays open for
                // another try.
                Tools.setLog("修改信息请求报错:"+strMsg);
            }
        });
    }
}
