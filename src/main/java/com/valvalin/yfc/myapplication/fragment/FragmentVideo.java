/*
 * Runs the ad-earning page: it shows today's earnings from SharedPreferences and shows a YouMi
 * interstitial each time the view is created. Taps on the big button go either to the IFYVideo
 * screen or to an iFlytek interstitial, chosen by the count in clicks, while the news, withdraw
 * and download tiles open NewsList, Recharge and Integral. The fragment passes its pause, stop and
 * view-destruction events on to the YouMi SpotManager. Data.RefreshUserData is called when the
 * view is created and again on every pause.
 */
package com.valvalin.yfc.myapplication.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalin.yfc.myapplication.R;
import com.valvalin.yfc.myapplication.base.Data;
import com.valvalin.yfc.myapplication.myapp.SharedPreferencesUtils;
import com.valvalin.yfc.myapplication.myapp.Tools;
import com.valvalin.yfc.myapplication.news.NewsList;
import com.valvalin.yfc.myapplication.user.Recharge;
import com.valvalin.yfc.myapplication.youmi.IFYVideo;
import com.valvalin.yfc.myapplication.youmi.Integral;
import com.iflytek.voiceads.AdError;
import com.iflytek.voiceads.IFLYAdListener;
import com.iflytek.voiceads.IFLYAdSize;
import com.iflytek.voiceads.IFLYInterstitialAd;

import net.youmi.android.nm.bn.BannerManager;
import net.youmi.android.nm.sp.SpotListener;
import net.youmi.android.nm.sp.SpotManager;

/**
 * 视频看点赚钱主fragment
 */

public class FragmentVideo extends Fragment implements View.OnClickListener{
    private View view;
    private TextView today;
    private ImageView left,adButton;
    private LinearLayout newsList,download,withdraw;
    private Intent intent;
    private Data data;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; initView then fills today, which setViewDatas reads in
        // onStart.
        view=inflater.inflate(R.layout.videoad1,null);
        initView(view);
        // Kept so onPause can call RefreshUserData on the same instance.
        data=new Data(getActivity());
        data.RefreshUserData();
        // The image type has to be set before initYouMiSpot calls showSpot just below.
        SpotManager.getInstance(getActivity()).setImageType(1);
        // The spot listener only logs, so a failed or closed spot changes nothing else on the
        // page.
        initYouMiSpot();
        return view;
    }

    private void initView(View v){
        today=v.findViewById(R.id.videoad_todaymoney);
        adButton=v.findViewById(R.id.videoad_onclick);
        adButton.setBackgroundResource(R.drawable.onclick_icon);
        adButton.setOnClickListener(this);
        left=v.findViewById(R.id.videoad_left);
        adButton= Tools.setImageViewWidth(getActivity(), adButton,2.2);
        left.setOnClickListener(this);
        newsList=v.findViewById(R.id.videoad_news);
        newsList.setOnClickListener(this);
        withdraw=v.findViewById(R.id.videoad_tixian);
        withdraw.setOnClickListener(this);
        download=v.findViewById(R.id.videoad_download);
        download.setOnClickListener(this);
    }


    /**
     * Counts taps on the ad button. Only onClick changes it, and adTurn wraps it.
     */
    int clicks = 0;

    /**
     * clicks wraps from 5 back to 0, so this cycles 0,1,2,3,4. Taps 1, 6, 11… open IFYVideo
     * and all other taps load the interstitial.
     */
    private int adTurn() {
        if (clicks >= 5) {
            clicks = 0;
        }
        return clicks;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.videoad_onclick:
                if(adTurn()==0){
                    intent=new Intent(getActivity(), IFYVideo.class);
                    startActivity(intent);
                }else {
                    initIFYScreenAd();
                }
                // The increment comes after the choice, so the very first tap (clicks = 0) opens
                // the video.
                clicks++;
                break;
            case R.id.videoad_news:
                intent=new Intent(getActivity(),NewsList.class);
                // All three tiles pass type "1" to the screens they open.
                intent.putExtra("type","1");
                startActivity(intent);
                break;
            case R.id.videoad_tixian:
                intent=new Intent(getActivity(),Recharge.class);
                intent.putExtra("type","1");
                startActivity(intent);
                break;
            case R.id.videoad_download:
                intent=new Intent(getActivity(),Integral.class);
                intent.putExtra("type","1");
                startActivity(intent);
                break;
        }

    }


    /**
     * 展示插屏广告
     */
    private void initYouMiSpot() {
        SpotManager.getInstance(getActivity()).showSpot(getActivity(),new SpotListener() {
            @Override
            public void onShowSuccess() {
                Tools.setLog("插屏广告展示成功");
            }

            @Override
            public void onShowFailed(int i) {
                Tools.setLog("插屏广告展示失败");
            }

            @Override
            public void onSpotClosed() {
                Tools.setLog("插屏广告关闭");
            }

            @Override
            public void onSpotClicked(boolean b) {
                Tools.setLog("插屏广告点击");
            }
        });

    }


    @Override
    public void onStart() {
        super.onStart();
        setViewDatas();
    }

    //设置界面数据
    private void setViewDatas(){
        // The stored value is cast to String, so a value kept as any other type throws; a missing
        // key shows "0".
        today.setText((String)SharedPreferencesUtils.getParam(getActivity(),"todaymoney","0"));
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The ad managers are released with the view, and initYouMiSpot runs again on the next
        // onCreateView.
        SpotManager.getInstance(getActivity()).onDestroy();
        BannerManager.getInstance(getActivity()).onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and stop are passed to SpotManager as the fragment itself pauses and stops.
        SpotManager.getInstance(getActivity()).onPause();
        Tools.setLog("onPause");
        // Runs on every pause, with the Data created in onCreateView.
        data.RefreshUserData();
    }

    @Override
    public void onStop() {
        super.onStop();
        SpotManager.getInstance(getActivity()).onStop();
    }

    /**
     * 初始化插屏广告
     */
    private void initIFYScreenAd(){
// 创建插屏广告对象
        IFLYInterstitialAd ad = IFLYInterstitialAd.createInterstitialAd(getActivity(), "YOUR_IFLY_AD_UNIT_ID");
        // When no ad object comes back, a toast is shown and nothing loads; onClick still counts
        // the tap.
        if (ad == null) {
            Tools.showToast(getActivity(),"讯飞广告空了");
            return;
        }
// 设置广告规格
        ad.setAdSize(IFLYAdSize.INTERSTITIAL);
// 不允许物理按键点击关闭广告
        ad.setParameter("back_key_enable", "false");
// 加载广告
        ad.loadAd(new IFLYAdListener() {
            @Override
            public void onAdReceive() {
                // The ad is shown only once it has been received; a failure is only logged, with
                // its message and error code.
                ad.showAd();//展示广告
                Tools.setLog("讯飞广告开始展示");
            }

            @Override
            public void onAdFailed(AdError adError) {
                Tools.setLog("讯飞广告展示错误:"+adError.getMessage()+"|"+adError.getErrorCode());
            }
            @Override
            public void onAdClick() {
                Tools.setLog("讯飞广告点击");
            }
            @Override
            public void onAdClose() {
                Tools.setLog("讯飞广告关闭");
            }
            @Override
            public void onAdExposure() {
                Tools.setLog("讯飞广告曝光");
            }

            @Override
            public void onConfirm() {
                Tools.setLog("讯飞广告确认");
            }
            @Override
            public void onCancel() {
                Tools.setLog("讯飞广告取消");
            }

        });
    }
}
