/*
 * Shows the withdrawal page: the stored balance, fixed minimum amounts for phone, WeChat and
 * Alipay, and three rows that each open Recharge. onCreateView only inflates the layout and wires
 * the views. onStart fills the labels from SharedPreferences and then calls RefreshData on a new
 * Data object, so the labels show what was stored before that call.
 */
package com.valvalin.yfc.myapplication.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalin.yfc.myapplication.R;
import com.valvalin.yfc.myapplication.base.Data;
import com.valvalin.yfc.myapplication.myapp.SharedPreferencesUtils;
import com.valvalin.yfc.myapplication.myapp.Tools;
import com.valvalin.yfc.myapplication.user.Recharge;

/**
 * 提现主fragment
 */

public class FragmentWithdraw extends Fragment implements View.OnClickListener{
    private RelativeLayout phone,wx,alipay,relative;
    private TextView money,hint,phoneText,alipayText,wxText;//界面上的提现金额
    private Intent intent;
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; initView must fill money and the other labels before onStart
        // writes to them.
        view=inflater.inflate(R.layout.fragmentwithdraw,null);
        initView(view);
        return view;
    }



    private void initView(View view){
        hint=view.findViewById(R.id.fragmentwithdraw_hint);
        phoneText=view.findViewById(R.id.fragmentwithdraw_phonetext);
        wxText=view.findViewById(R.id.fragmentwithdraw_wxtext);
        alipayText=view.findViewById(R.id.fragmentwithdraw_alipaytext);
        relative=view.findViewById(R.id.fragmentwithdraw_relative);
        relative= Tools.setRelativeLayoutWidth(getActivity(),relative,3.6);


        money=view.findViewById(R.id.withdraw_money);
        wx=view.findViewById(R.id.withdraw_wx);
        wx.setOnClickListener(this);
        alipay=view.findViewById(R.id.withdraw_alipay);
        alipay.setOnClickListener(this);
        phone=view.findViewById(R.id.withdraw_phone);
        phone.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The rows map to the "type" extra as phone "0", WeChat "1" and Alipay "2"; other ids
        // start nothing.
        switch (v.getId()){
            case R.id.withdraw_phone:
                intent=new Intent(getActivity(),Recharge.class);
                intent.putExtra("type","0");
                startActivity(intent);
                break;
            case R.id.withdraw_wx:
                intent=new Intent(getActivity(),Recharge.class);
                intent.putExtra("type","1");
                startActivity(intent);

                break;
            case R.id.withdraw_alipay:
                intent=new Intent(getActivity(),Recharge.class);
                intent.putExtra("type","2");
                startActivity(intent);
                break;
        }

    }


    //设置界面数据
    private void setViewDatas(){
        // The stored balance must be a numeric String. A balance of 12.5 shows as 12.5, while 1000
        // and above is passed as text such as "1000.0" to Tools.deleteDian.
        float mos=Float.valueOf((String) SharedPreferencesUtils.getParam(getActivity(), "balance", "0"));
        if(mos<1000f){
            money.setText(String.valueOf(mos));
        }else {
            money.setText(Tools.deleteDian(""+mos));
        }

        // The minimums are fixed text: 10 for Alipay and WeChat, 30 for phone.
        alipayText.setText("10元起");
        wxText.setText("10元起");
        phoneText.setText("30元起");
        // The hint is emptied on every start.
        hint.setText("");
    }

    @Override
    public void onStart() {
        super.onStart();
        setViewDatas();
        // A new Data is made on each start and not kept.
        Data data=new Data(getActivity());
        data.RefreshData();
    }
}
