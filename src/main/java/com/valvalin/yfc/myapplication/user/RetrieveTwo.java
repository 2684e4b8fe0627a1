/*
 * Second step of password recovery: reads the phone number passed in the launching Intent, takes a
 * new password typed twice, and posts it with that phone number to the password-settings endpoint.
 * onCreate reads the extra before wiring the views. onClick checks both fields and hands a
 * matching pair to sendPassData. A server code of 0 returns a result code to the caller and closes
 * the screen.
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
 * 找回密码
 */
public class RetrieveTwo extends BaseActivity implements View.OnClickListener {

    private ImageView icon;
    private EditText getOldPass,getNewPass;
    private Button but;
    private ImageView left;
    /**
     * Replaced by the "phone" Intent extra in initData and sent unchanged as the phone parameter;
     * stays "" only when there is no Intent.
     */
    private String mPhone = "";//手机号码

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.retrievetwo);
        initData();
        initView();
    }

    private void initData() {
        if (getIntent() != null){
            mPhone = getIntent().getStringExtra("phone");
            Tools.setLog("传递的手机号为:"+mPhone);
        }
    }
    private void initView() {
        icon = (ImageView) findViewById(R.id.retrivevtwo_icon);
        // The returned view replaces the field, so the background below is set on whatever
        // Tools.setImageViewWidth hands back.
        icon = Tools.setImageViewWidth(RetrieveTwo.this,icon,3.4);
        icon.setBackgroundResource(R.drawable.testicon);

        getOldPass = (EditText) findViewById(R.id.retrievetwo_getoldpass);
        getNewPass = (EditText) findViewById(R.id.retrievetwo_getnewpass);

        left = (ImageView) findViewById(R.id.retrievetwo_left);
        left.setOnClickListener(this);

        but = (Button) findViewById(R.id.retrievetwo_but);
        but.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.retrievetwo_left:
                finish();
                break;
            case R.id.retrievetwo_but:
                String old = getOldPass.getText().toString();
                String news = getNewPass.getText().toString();
                // Blank input is rejected before the comparison, so two empty fields never count
                // as a match.
                if (Tools.isEmpty(old) || Tools.isEmpty(news)){
                    Tools.showToast(RetrieveTwo.this,"请输入正确的密码");
                }else {
                    // The two fields hold the same password typed twice; only an exact,
                    // case-sensitive match is sent, and a mismatch only shows a toast.
                    if (old.equals(news)){
                        sendPassData(old,news);
                    }else {
                        Tools.showToast(RetrieveTwo.this,"两次密码输入不一致");
                    }
                }
                break;
        }
    }

    /**
     * 提交密码
     */
    private void sendPassData(String old,String news){
        // Only news goes into the pwd parameter; old is passed in but not sent, since the caller
        // already required both to be equal.
        AjaxParams params = new AjaxParams();
        params.put("phone",mPhone);
        params.put("pwd",news);
        String url = MyConfig.USERSETTINGSPWSURL;
        Tools.setLog("修改密码请求:phone="+mPhone+"|url="+url);
        FinalHttp fhp = new FinalHttp();
        fhp.post(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Tools.setLog("修改密码请求成功:\n"+s);
                try {
                    JSONObject ob = new JSONObject(s);
                    // Codes 0, 1 and 2 each toast the server's msg text, and only 0 also closes
                    // the screen; any other code does nothing, and a reply without code or msg
                    // lands in the JSONException catch with the screen left open.
                    switch (ob.getInt("code")){
                        case 0:
                            Tools.showToast(getApplication(),ob.getString("msg"));
                            finishView();
                            break;
                        case 1:
                            Tools.showToast(getApplication(),ob.getString("msg"));
                            break;
                        case 2:
                            Tools.showToast(getApplication(),ob.getString("msg"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                // Network failures are only logged, so the user sees no message and can press the
                // button again.
                Tools.setLog("修改密码请求失败:"+strMsg);
            }
        });
    }

    private void finishView(){
        // Setting a result before finish lets the caller tell a completed change apart from the
        // back button, which finishes without setting one.
        setResult(0x0000d);
        finish();
    }
}
