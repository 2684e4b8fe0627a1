/*
 * Shows the user's income page: balance, today's income and total income, read as strings from
 * SharedPreferencesUtils under the keys "balance", "todaymoney" and "money". onCreateView inflates
 * the layout, wires the clickable rows and asks Data to refresh user data. onStart then fills the
 * text views, so the figures are read again each time the fragment becomes visible. The withdraw
 * row calls back into the hosting FragmentMain, so this fragment must be attached to that
 * activity; the record and detail rows start their own activities.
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
import com.valvalin.yfc.myapplication.withdraw.Income;
import com.valvalin.yfc.myapplication.withdraw.WithdrawRecording;

public class FragmentIncome extends Fragment implements View.OnClickListener {
     private View view;
     private RelativeLayout relative,withdraw,income,recording,info;
     private TextView today,all,money;
     private Intent intent;
     private Data data;

     @Nullable
     @Override
     public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
          view = inflater.inflate(R.layout.fragmentincome,null);
          initView(view);
         data = new Data(getActivity());
         data.RefreshUserData(); //刷新用户数据
          return view;
     }

     private void initView(View view) {
          relative = (RelativeLayout) view.findViewById(R.id.fragmentincome_relative);
          relative = Tools.setRelativeLayoutWidth(getActivity(),relative,3.6);

          today = (TextView) view.findViewById(R.id.today_income);
          today.setBackgroundColor(getResources().getColor(R.color.color80Transparemt));

          all = (TextView) view.findViewById(R.id.all_income);
          money = (TextView) view.findViewById(R.id.income_money);

          withdraw = (RelativeLayout) view.findViewById(R.id.fragmentincome_withdraw);
          withdraw.setOnClickListener(this);

          income = (RelativeLayout) view.findViewById(R.id.fragmentincome_income);
          income.setOnClickListener(this);

          recording = (RelativeLayout) view.findViewById(R.id.fragmentincome_recording);
          recording.setOnClickListener(this);

          info = (RelativeLayout) view.findViewById(R.id.fragmentincome_incomeinfo);
          info.setOnClickListener(this);
     }

     @Override
     public void onClick(View v) {
          switch (v.getId()){
               case R.id.fragmentincome_withdraw: //提现
                    ((FragmentMain)getActivity()).SwitchFragment();
                    break;
               case R.id.fragmentincome_recording: //提现记录
                    intent = new Intent(getActivity(), WithdrawRecording.class);
                    startActivity(intent);
                    break;
               case R.id.fragmentincome_income: //收益明细
                    intent = new Intent(getActivity(), Income.class);
                    startActivity(intent);
                    break;
               default:

                    break;
          }
     }

     private void setviewDatas() {
          // The balance must be stored as a String, or the cast fails, and it must parse as a
          // float; a missing key yields "0", which parses to 0.0.
          float mos = Float.valueOf((String) SharedPreferencesUtils.getParam(getActivity(),"balance","0"));
          // Below 1000 the float is shown as it is, e.g. a stored "12.5" shows 12.5; from 1000 up,
          // e.g. 1500, the text "1500.0" is passed through Tools.deleteDian first.
          if (mos < 1000.00){
               money.setText(String.valueOf(mos));
          }else {
               money.setText(Tools.deleteDian((mos + "")));
          }

          today.setText("今日收益: ¥ " + SharedPreferencesUtils.getParam(getActivity(),"todaymoney","0"));
          all.setText("总共收益: ¥ " + Tools.deleteDian("" + SharedPreferencesUtils.getParam(getActivity(),"money","0.00")));
     }

     @Override
     public void onStart() {
          super.onStart();
          // Runs after onCreateView, so the text views used by setviewDatas are already bound.
          setviewDatas();
     }
}
