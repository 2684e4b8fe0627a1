/*
 * Builds the user's profile page from values kept in SharedPreferences and sends taps on its rows
 * to the user and settings screens. onCreateView inflates the layout, lets initView fill the
 * widget fields and calls Data.RefreshUserData. onStart always follows; it runs setViewData, which
 * writes the stored name, phone, invite code, balance, withdrawals and version into those fields
 * and asks for the avatar through the app's Volley queue. A failed avatar request posts message 0
 * to the handler, which shows the bundled icon instead. onPause calls RefreshUserData again on the
 * same Data object.
 */
package com.valvalin.yfc.myapplication.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.valvalin.yfc.myapplication.R;
import com.valvalin.yfc.myapplication.base.Data;
import com.valvalin.yfc.myapplication.myapp.MyApplication;
import com.valvalin.yfc.myapplication.myapp.SharedPreferencesUtils;
import com.valvalin.yfc.myapplication.myapp.Tools;
import com.valvalin.yfc.myapplication.user.NewSchool;
import com.valvalin.yfc.myapplication.user.SettingInfo;
import com.valvalin.yfc.myapplication.user.UserInfo;
import com.valvalin.yfc.myapplication.youmi.ADViewVideo;

/**
 * 用户界面主fragment
 */

public class FragmentUser extends Fragment implements View.OnClickListener {
    private ImageView icon;
    private TextView yaoCode, wxtext, alipaytext, phone, allMoney, allWithdraw, name, infoText, version;
    private RelativeLayout settingShare, settingName, settingSchool, settingVersion, relative, wx, alipay, settingPhone;
    /**
     * Shared by every click handler; each tap builds a fresh Intent into it before starting the
     * activity.
     */
    private Intent intent;
    private Uri outUri;
    private View view;
    private Data data;
    private LinearLayout name_lin;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without a parent and kept in the field; initView must run on it
        // before onStart reads any widget field.
        view = inflater.inflate(R.layout.fragmentuser, null);
        initView(view);
        // Kept in a field so onPause calls RefreshUserData on this same instance.
        data = new Data(getActivity());
        data.RefreshUserData();
        return view;
    }

    /**
     * A Handler built without arguments binds to the looper of the thread that constructs the
     * fragment, so initIcon runs there and not inside the Volley callback.
     */
    Handler handler = new Handler() {
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 0 does anything, and only the avatar request's error listener sends it;
            // other codes are ignored.
            switch (msg.what) {
                case 0:
                    initIcon(icon);
                    break;
            }
        }
    };

    /**
     * The cast needs user_icon_main to be a bitmap resource; any other drawable type throws
     * ClassCastException. The resources come from the view, as the fragment may be detached when
     * the icon's error arrives.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void initIcon(ImageView icon) {
        Drawable drawable = icon.getResources().getDrawable(R.drawable.user_icon_main);
        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
        Bitmap bitmap = bitmapDrawable.getBitmap();
        icon.setImageBitmap(bitmap);
    }


    private void initView(View view) {
        relative = view.findViewById(R.id.fragmentuser_relative);
        relative = Tools.setRelativeLayoutWidth(getActivity(), relative, 3.6);

        name_lin = view.findViewById(R.id.fragmentuser_name_lin);
        // Alpha runs from 0 to 255, so 80 leaves the name strip's background about 31% opaque.
        name_lin.getBackground().setAlpha(80);

        icon = view.findViewById(R.id.fragmentuser_usericon);
        icon = Tools.setImageViewWidth(getActivity(), icon, 5);
        icon.setOnClickListener(this);
        yaoCode = view.findViewById(R.id.fragmentuser_yaocode_text);
        // The invite-code text has its own listener and opens ADViewVideo without going through
        // the shared switch.
        yaoCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getActivity(), ADViewVideo.class);
                startActivity(intent);
            }
        });
        yaoCode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        wxtext = view.findViewById(R.id.fragmentuser_wx_text);
        alipaytext = view.findViewById(R.id.fragmentuser_alipay_text);
        phone = view.findViewById(R.id.fragmentuser_phone_text);
        allMoney = view.findViewById(R.id.fragmentuser_allmoney);
        allWithdraw = view.findViewById(R.id.fragmentuser_allwithdraw);
        name = view.findViewById(R.id.fragmentuser_name);
        infoText = view.findViewById(R.id.fragmentuser_info_text);

        version = view.findViewById(R.id.fragmentuser_version_text);

        wx = view.findViewById(R.id.fragmentuser_user_wx);
        wx.setOnClickListener(this);

        alipay = view.findViewById(R.id.fragmentuser_usershare_alipy);
        alipay.setOnClickListener(this);

        settingPhone=view.findViewById(R.id.fragmentuser_userphone_relin);
        settingPhone.setOnClickListener(this);

        settingName = view.findViewById(R.id.fragmentuser_userinfo_relin);
        settingName.setOnClickListener(this);

        settingShare = view.findViewById(R.id.fragmentuser_usershare_relin);
        settingShare.setOnClickListener(this);

        settingSchool = view.findViewById(R.id.fragmentuser_userschool_relin);
        settingSchool.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The name, WeChat and Alipay rows all open SettingInfo and differ only in the "type"
        // extra: "0", "1" and "2". Ids without a case here fall through and nothing starts.
        switch (v.getId()) {
            case R.id.fragmentuser_usericon:
                intent=new Intent(getActivity(),UserInfo.class);
                startActivity(intent);
                break;
            case R.id.fragmentuser_userinfo_relin:
                intent=new Intent(getActivity(),SettingInfo.class);
                intent.putExtra("type","0");
                startActivity(intent);
                break;
            case R.id.fragmentuser_user_wx:
                intent=new Intent(getActivity(),SettingInfo.class);
                intent.putExtra("type","1");
                startActivity(intent);
                break;
            case R.id.fragmentuser_usershare_alipy:
                intent=new Intent(getActivity(),SettingInfo.class);
                intent.putExtra("type","2");
                startActivity(intent);
                break;
            case R.id.fragmentuser_userschool_relin:
                intent=new Intent(getActivity(), NewSchool.class);
                startActivity(intent);
                break;
        }
    }


    //获取sharedpreferences数据并设置界面
    private void setViewData() {

        // getParam returns an Object, compared here to the string "0". A stored "0" keeps the
        // layout's own text; any other value, including the "" default for a missing key, is shown
        // after going through Tools.encryptString.
        if (!(SharedPreferencesUtils.getParam(getActivity(), "weixin", "")).equals("0")) {
            wxtext.setText(Tools.encryptString(String.valueOf(SharedPreferencesUtils.getParam(getActivity(), "weixin", ""))));
        }
        if (!(SharedPreferencesUtils.getParam(getActivity(), "pay", "")).equals("0")) {
            alipaytext.setText(Tools.encryptString(String.valueOf(SharedPreferencesUtils.getParam(getActivity(), "pay", ""))));
        }
        // The letter s is put in front of the stored code, so a stored 1234 shows as 邀请码: s1234.
        yaoCode.setText("邀请码: s" + SharedPreferencesUtils.getParam(getActivity(), "tgm", ""));
        phone.setText(""+SharedPreferencesUtils.getParam(getActivity(), "phone", ""));
        name.setText(""+SharedPreferencesUtils.getParam(getActivity(), "username", ""));

        // The stored balance must be a String holding a number. Any other type fails the cast, and
        // non-numeric text makes Float.valueOf throw NumberFormatException.
        float mos=Float.valueOf((String) SharedPreferencesUtils.getParam(getActivity(), "balance", "0"));
        // Below 1000 the float prints directly, so 12.5 shows as 总金额:12.5 ¥. From 1000 upward,
        // 1000 included, text such as "1000.0" goes through Tools.deleteDian instead.
        if (mos < 1000f) {
            allMoney.setText("总金额:"+String.valueOf(mos)+" ¥");
        } else {
            allMoney.setText("总金额:"+Tools.deleteDian(""+mos) + " ¥");
        }

        allWithdraw.setText("总提现" + SharedPreferencesUtils.getParam(getActivity(), "tixian", "0") + " ¥");
        // Reads the same key as the name field but falls back to "yfc" instead of an empty
        // default.
        infoText.setText(""+SharedPreferencesUtils.getParam(getActivity(), "username", "yfc"));

        version.setText(""+Tools.getVersionCode(getActivity()));

        String iconUrl = (String) SharedPreferencesUtils.getParam(getActivity(), "icon", "");
        // Volley treats a maxWidth and maxHeight of 0 as no limit, so the bitmap is decoded at
        // full size, in RGB_565 at two bytes per pixel.
        ImageRequest icrequest = new ImageRequest(iconUrl, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                icon.setImageBitmap(response);
            }
        }, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Tools.setLog("头像加载失败");
                // The error path does not touch the view itself; it sends message 0 so the handler
                // calls initIcon.
                handler.sendEmptyMessage(0);
            }
        });
        // Each onStart sends a new request, so the avatar is fetched again whenever the page comes
        // back into view.
        MyApplication.getmQueue().add(icrequest);
    }


    @Override
    public void onPause() {
        super.onPause();
        data.RefreshUserData();
    }


    @Override
    public void onStart() {
        super.onStart();
        // onStart follows onCreateView, so the widget fields exist; running here re-reads the
        // preferences every time the fragment starts.
        setViewData();
    }


}
