/*
 * Screen for one money action chosen by the "type" intent extra: "0" is a phone recharge and "1"
 * and "2" are withdrawals to two different endpoints. onCreate reads the type and binds the views,
 * and onStart then adjusts the title, button text and visible fields for that type. Tapping an
 * amount tile stores its index in selectInt and recolours all tiles. The submit button checks the
 * phone field for type "0", compares the chosen amount with the balance stored in shared
 * preferences, and posts the request. The server's "code" then decides the toast and whether the
 * screen closes.
 */
package com.valvalin.yfc.myapplication.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

public class Recharge extends BaseActivity implements View.OnClickListener {
    private ImageView left;
    private TextView title;
    private EditText getPhone;
    private TextView number_10;
    private TextView number_30;
    private TextView number_50;
    private TextView number_100;
    private TextView number_more;
    private TextView text_30;
    private TextView text_10;
    private TextView text_50;
    private TextView text_100;
    private TextView text_more;
    private ImageView icon_10;
    private ImageView icon_30;
    private ImageView icon_50;
    private ImageView icon_100;
    private ImageView icon_more;
    private Button but;
    /**
     * Index of the chosen amount tile: -1 is 10, 0 is 30, 1 is 50, 2 is 100 and 3 is 200, as
     * mapped in returnMoney. It starts at 0, so submitting without tapping a tile sends 30.
     */
    private int selectInt = 0;
    /**
     * Stays null when no intent is present, and both setViewsData and sendPhone switch on it
     * directly.
     */
    private String type;
    private TextView hint;
    /**
     * Built with the activity at field initialisation; sendPhone calls RefreshUserData on it
     * before every post.
     */
    private Data data = new Data(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge);
        // initData runs first so type is known, but the type-specific layout waits for onStart,
        // after initView has bound every view.
        initData();
        initView();
    }

    private void initData() {
        if (getIntent() != null) {
            type = getIntent().getStringExtra("type");
        }
    }

    private void initView() {
        left = (ImageView) findViewById(R.id.recharge_left);
        left.setOnClickListener(this);
        title = (TextView) findViewById(R.id.recharge_title);
        title.setText("充值");
        getPhone = (EditText) findViewById(R.id.recharge_phone);
        number_10 = (TextView) findViewById(R.id.recharge_10_number);
        number_30 = (TextView) findViewById(R.id.recharge_30_number);
        number_50 = (TextView) findViewById(R.id.recharge_50_number);
        number_100 = (TextView) findViewById(R.id.recharge_100_number);
        number_more = (TextView) findViewById(R.id.recharge_more_number);
        text_30 = (TextView) findViewById(R.id.recharge_30_text);
        text_10 = (TextView) findViewById(R.id.recharge_10_text);
        text_50 = (TextView) findViewById(R.id.recharge_50_text);
        text_100 = (TextView) findViewById(R.id.recharge_100_text);
        text_more = (TextView) findViewById(R.id.recharge_more_text);
        hint = (TextView) findViewById(R.id.recharge_hint);
        icon_10 = (ImageView) findViewById(R.id.recharge_10_icon);
        icon_10.setOnClickListener(this);
        icon_30 = (ImageView) findViewById(R.id.recharge_30_icon);
        icon_30.setOnClickListener(this);
        icon_50 = (ImageView) findViewById(R.id.recharge_50_icon);
        icon_50.setOnClickListener(this);
        icon_100 = (ImageView) findViewById(R.id.recharge_100_icon);
        icon_100.setOnClickListener(this);
        icon_more = (ImageView) findViewById(R.id.recharge_more_icon);
        icon_more.setOnClickListener(this);
        but = (Button) findViewById(R.id.recharge_but);
        but.setOnClickListener(this);
    }

    private void setViewsData() {
        // Type "0" shows the phone field and hides the 10 tile, so a phone recharge can only pick
        // 30 or more. Both withdrawal types hide the phone field. Any other value leaves the
        // layout as inflated.
        switch (type) {
            case "0":
                title.setText("手机充值");
                getPhone.setVisibility(View.VISIBLE);
                but.setText("我要充值");
                hint.setVisibility(View.GONE);
                icon_10.setVisibility(View.GONE);
                break;
            case "1":
                title.setText("微信提现");
                getPhone.setVisibility(View.GONE);
                but.setText("我要提现");
                hint.setVisibility(View.GONE);
                break;
            case "2":
                title.setText("支付宝提现");
                getPhone.setVisibility(View.GONE);
                but.setText("我要提现");
                hint.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recharge_left:
                finish();
                break;
            case R.id.recharge_10_icon:
                // Each amount tap only records the index and repaints the tiles; nothing is sent
                // until the button is pressed.
                selectInt = -1;
                sendSelectNumber();
                break;
            case R.id.recharge_30_icon:
                selectInt = 0;
                sendSelectNumber();
                break;
            case R.id.recharge_50_icon:
                selectInt = 1;
                sendSelectNumber();
                break;
            case R.id.recharge_100_icon:
                selectInt = 2;
                sendSelectNumber();
                break;
            case R.id.recharge_more_icon:
                selectInt = 3;
                sendSelectNumber();
                break;
            case R.id.recharge_but:
                String phones = getPhone.getText().toString();
                // The phone number is required only for a recharge; withdrawals pass an empty or
                // ignored phone on to sendPhone.
                if (Tools.isEmpty(phones) && type.equals("0")) {
                    Tools.showToast(this,"请输入充值号码");
                    break;
                }
                // returnMoney is called twice, once for the local balance check and once for the
                // request, and gives the same value both times because selectInt does not change
                // in between.
                if (ifsBalance(returnMoney())) {
                    sendPhone(phones, returnMoney());
                } else {
                    Tools.showToast(this, "余额不足");
                }
                break;
        }
    }


    /**
     * Builds the form from the stored user "id" plus type-specific fields, then posts it with
     * FinalHttp. A recharge sends "money", "userid" and "phone", while both withdrawals send only
     * "amount". If type matches no case, url stays empty.
     */
    private void sendPhone(String phone, String money) {
        AjaxParams params = new AjaxParams();
        String id = (String) SharedPreferencesUtils.getParam(this, "id", "");
        params.put("id", id);
        String url = "";
        switch (type) {
            case "0":
                url = MyConfig.USERPHONESENDURL;
                params.put("money", money);
                // Reads the same "id" key as above, but through the application context instead of
                // the activity.
                params.put("userid", (String) SharedPreferencesUtils.getParam(getApplication(), "id", ""));
                params.put("phone", phone);
                break;
            case "1":
                url = MyConfig.USERWXSENDURL;
                params.put("amount", money);
                break;
            case "2":
                url = MyConfig.USERALIPAYSENDURL;
                params.put("amount", money);
                break;
        }
        Tools.setLog("传递的值为:id=" + SharedPreferencesUtils.getParam(getApplication(), "id", "")
                + "|money=" + returnMoney() + "|phone" + phone + "|url=" + url);
        FinalHttp fhp = new FinalHttp();
        data.RefreshUserData();
        // Disabled before the post. Both onSuccess and onFailure re-enable it, so every answer,
        // good or bad, unlocks the button again.
        but.setEnabled(false);//应答前不能再次提交
        fhp.post(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                but.setEnabled(true);
                Tools.setLog("提现申请请求成功:\n" + s);
                try {
                    JSONObject job = new JSONObject(s);
                    // Code 0 means the server found the balance too low, 1 means the request
                    // failed, and 2 means success and closes the screen. Any other code shows
                    // nothing, and a body that is not JSON only prints a stack trace.
                    switch (job.getInt("code")) {
                        case 0:
                            Tools.showToast(Recharge.this, "余额不足");
                            break;
                        case 1:
                            Tools.showToast(Recharge.this, "提现失败");
                            break;
                        case 2:
                            Tools.showToast(Recharge.this, "提现成功");
                            // The screen closes only on success, so after codes 0 and 1 the user
                            // stays on the form and can retry.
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
                // A network or HTTP failure is logged with no toast, so the user only sees the
                // button become usable again.
                but.setEnabled(true);
                Tools.setLog("提现申请请求失败:" + strMsg);
            }
        });
    }

    /**
     * Sole entry from the tile taps; it only delegates to ifsIntSettingsView.
     */
    private void sendSelectNumber() {
        ifsIntSettingsView();
    }

    /**
     * Each case repaints all five tiles. The selected tile's number and label turn colorRed and
     * its icon gets recharge_back_icon, and the other four go back to colorText81 and
     * rechage_iconback. Example: selectInt 2 turns number_100 and text_100 red and gives icon_100
     * the selected background. An index outside -1..3 leaves the colours unchanged.
     */
    private void ifsIntSettingsView() {
        switch (selectInt) {
            case -1:
                text_30.setTextColor(getResources().getColor(R.color.colorText81));
                icon_30.setBackgroundResource(R.drawable.rechage_iconback);
                number_30.setTextColor(getResources().getColor(R.color.colorText81));
                number_10.setTextColor(getResources().getColor(R.color.colorRed));
                number_50.setTextColor(getResources().getColor(R.color.colorText81));
                number_100.setTextColor(getResources().getColor(R.color.colorText81));
                number_more.setTextColor(getResources().getColor(R.color.colorText81));
                text_10.setTextColor(getResources().getColor(R.color.colorRed));
                text_50.setTextColor(getResources().getColor(R.color.colorText81));
                text_100.setTextColor(getResources().getColor(R.color.colorText81));
                text_more.setTextColor(getResources().getColor(R.color.colorText81));
                icon_10.setBackgroundResource(R.drawable.recharge_back_icon);
                icon_50.setBackgroundResource(R.drawable.rechage_iconback);
                icon_100.setBackgroundResource(R.drawable.rechage_iconback);
                icon_more.setBackgroundResource(R.drawable.rechage_iconback);
                break;
            case 0:
                text_10.setTextColor(getResources().getColor(R.color.colorText81));
                icon_10.setBackgroundResource(R.drawable.rechage_iconback);
                number_10.setTextColor(getResources().getColor(R.color.colorText81));
                number_30.setTextColor(getResources().getColor(R.color.colorRed));
                number_50.setTextColor(getResources().getColor(R.color.colorText81));
                number_100.setTextColor(getResources().getColor(R.color.colorText81));
                number_more.setTextColor(getResources().getColor(R.color.colorText81));
                text_30.setTextColor(getResources().getColor(R.color.colorRed));
                text_50.setTextColor(getResources().getColor(R.color.colorText81));
                text_100.setTextColor(getResources().getColor(R.color.colorText81));
                text_more.setTextColor(getResources().getColor(R.color.colorText81));
                icon_30.setBackgroundResource(R.drawable.recharge_back_icon);
                icon_50.setBackgroundResource(R.drawable.rechage_iconback);
                icon_100.setBackgroundResource(R.drawable.rechage_iconback);
                icon_more.setBackgroundResource(R.drawable.rechage_iconback);
                break;
            case 1:
                text_10.setTextColor(getResources().getColor(R.color.colorText81));
                icon_10.setBackgroundResource(R.drawable.rechage_iconback);
                number_10.setTextColor(getResources().getColor(R.color.colorText81));
                number_30.setTextColor(getResources().getColor(R.color.colorText81));
                number_50.setTextColor(getResources().getColor(R.color.colorRed));
                number_100.setTextColor(getResources().getColor(R.color.colorText81));
                number_more.setTextColor(getResources().getColor(R.color.colorText81));
                text_30.setTextColor(getResources().getColor(R.color.colorText81));
                text_50.setTextColor(getResources().getColor(R.color.colorRed));
                text_100.setTextColor(getResources().getColor(R.color.colorText81));
                text_more.setTextColor(getResources().getColor(R.color.colorText81));
                icon_30.setBackgroundResource(R.drawable.rechage_iconback);
                icon_50.setBackgroundResource(R.drawable.recharge_back_icon);
                icon_100.setBackgroundResource(R.drawable.rechage_iconback);
                icon_more.setBackgroundResource(R.drawable.rechage_iconback);
                break;
            case 2:
                text_10.setTextColor(getResources().getColor(R.color.colorText81));
                icon_10.setBackgroundResource(R.drawable.rechage_iconback);
                number_10.setTextColor(getResources().getColor(R.color.colorText81));
                number_30.setTextColor(getResources().getColor(R.color.colorText81));
                number_50.setTextColor(getResources().getColor(R.color.colorText81));
                number_100.setTextColor(getResources().getColor(R.color.colorRed));
                number_more.setTextColor(getResources().getColor(R.color.colorText81));
                text_30.setTextColor(getResources().getColor(R.color.colorText81));
                text_50.setTextColor(getResources().getColor(R.color.colorText81));
                text_100.setTextColor(getResources().getColor(R.color.colorRed));
                text_more.setTextColor(getResources().getColor(R.color.colorText81));
                icon_30.setBackgroundResource(R.drawable.rechage_iconback);
                icon_50.setBackgroundResource(R.drawable.rechage_iconback);
                icon_100.setBackgroundResource(R.drawable.recharge_back_icon);
                icon_more.setBackgroundResource(R.drawable.rechage_iconback);
                break;
            case 3:
                text_10.setTextColor(getResources().getColor(R.color.colorText81));
                icon_10.setBackgroundResource(R.drawable.rechage_iconback);
                number_10.setTextColor(getResources().getColor(R.color.colorText81));
                number_30.setTextColor(getResources().getColor(R.color.colorText81));
                number_50.setTextColor(getResources().getColor(R.color.colorText81));
                number_100.setTextColor(getResources().getColor(R.color.colorText81));
                number_more.setTextColor(getResources().getColor(R.color.colorRed));
                text_30.setTextColor(getResources().getColor(R.color.colorText81));
                text_50.setTextColor(getResources().getColor(R.color.colorText81));
                text_100.setTextColor(getResources().getColor(R.color.colorText81));
                text_more.setTextColor(getResources().getColor(R.color.colorRed));
                icon_30.setBackgroundResource(R.drawable.rechage_iconback);
                icon_50.setBackgroundResource(R.drawable.rechage_iconback);
                icon_100.setBackgroundResource(R.drawable.rechage_iconback);
                icon_more.setBackgroundResource(R.drawable.recharge_back_icon);
                break;
        }
    }

    //判断余额是否充足
    private boolean ifsBalance(String myMoney) {
        float inputBalance = Float.valueOf(myMoney);
        float balance = Float.valueOf((String) SharedPreferencesUtils.getParam(this, "balance", ""));
        if (inputBalance > balance) {
            return false;
        }
        return true;
    }

    //返回所选金额的字符串
    private String returnMoney() {
        String money = "10";
        switch (selectInt) {
            case -1:
                money = "10";
                break;
            case 0:
                money = String.valueOf(30);
                break;
            case 1:
                money = String.valueOf(50);
                break;
            case 2:
                money = String.valueOf(100);
                break;
            case 3:
                money = String.valueOf(200);
                break;
        }
        Tools.setLog("您的选择是" + money);
        return money;
    }

    @Override
    protected void onStart() {
        // Runs after onCreate and again each time the activity returns to the foreground, so the
        // type-specific layout is applied once views exist and then reapplied on every return.
        super.onStart();
        setViewsData();
    }

}
