/*
 * Plays a video ad over the testyoumi layout and closes itself once playback has been attempted.
 * onCreate builds a Data helper, then initYou requests a video, tags it with the "id" stored in
 * shared preferences and shows it with a listener. Every listener outcome sets ifsStatus to 1, and
 * onStart reads that field: the first start sees 0 and stays, while a later start after the video
 * has started, been interrupted, failed or completed finishes the activity. Only a completed play
 * calls Data.RefreshUserData.
 */
package com.valvalin.yfc.myapplication.youmi;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valvalin.yfc.myapplication.R;
import com.valvalin.yfc.myapplication.base.BaseActivity;
import com.valvalin.yfc.myapplication.base.Data;
import com.valvalin.yfc.myapplication.myapp.SharedPreferencesUtils;
import com.valvalin.yfc.myapplication.myapp.Tools;

import net.youmi.android.nm.bn.BannerManager;
import net.youmi.android.nm.bn.BannerViewListener;
import net.youmi.android.nm.sp.SpotListener;
import net.youmi.android.nm.sp.SpotManager;
import net.youmi.android.nm.vdo.VideoAdListener;
import net.youmi.android.nm.vdo.VideoAdManager;
import net.youmi.android.nm.vdo.VideoAdSettings;

public class TestYouMiVideo extends BaseActivity {


    RelativeLayout rela;
    Data data;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.testyoumi);
        rela = (RelativeLayout)findViewById(R.id.main_relative);
        // data must exist before initYou runs, because the completion callback calls it.
        data = new Data(this);

        initYou();
    }

    private  void initYouMiSpot(){


        // 图片类型广告调用
        SpotManager.getInstance(this).setImageType(1);
        // 开始加载并显示插屏广告
        SpotManager.getInstance(this).showSpot(this, new SpotListener()
        {
            @Override
            public void onShowSuccess()
            {
                Tools.setLog("插屏广告展示成功");
            }
            @Override
            public void onShowFailed(int i)
            {
                Tools.setLog("插屏广告展示失败");
            }
            @Override
            public void onSpotClosed()
            {
                Tools.setLog("插屏广告关闭");

            }
            @Override
            public void onSpotClicked(boolean b)
            {
                Tools.setLog("插屏广告点击");

            }
        });

    }
    /**
     * Stays 0 until any video callback fires, then is 1 for good; onStart treats 1 as the signal
     * to finish.
     */
    private int ifsStatus = 0;    //广告状态


    private  void initYou(){
        VideoAdManager.getInstance(this).requestVideoAd(this);
        // The user id comes from the "id" preference, with an empty string as the fallback; the
        // cast assumes the stored value is a String.
        VideoAdManager.getInstance(this).setUserId((String) SharedPreferencesUtils.getParam(this,"id",""));

        // 开发者也可以选择设置广告播放界面的加载页背景图
        VideoAdSettings videoAdSettings = new VideoAdSettings();
        videoAdSettings.setDarkLoadingLogo("");
        videoAdSettings.setLightLoadingLogo("");
        videoAdSettings.setInterruptTips("你要退出咩？");

        VideoAdManager.getInstance(this).showVideoAd(this, videoAdSettings,new VideoAdListener()
        {

            @Override
            public void onPlayStarted() {
                Tools.setLog("播放开始");
                ifsStatus =1;
            }
            @Override
            public void onPlayInterrupted() {
                Tools.setLog("播放中断");
                ifsStatus =1;
            }

            @Override
            public void onPlayFailed(int errorCode) {
                Tools.setLog("播放失败");
                // Codes 0 to 4 log a specific cause and any other code logs a retry hint; in every
                // case ifsStatus still becomes 1 afterwards.
                switch (errorCode)
                {
                    case 0:
                        Tools.setLog("网络异常");
                        break;
                    case 1:
                        Tools.setLog("视频暂无广告");
                        break;
                    case 2:
                        Tools.setLog("视频资源还没准备好");
                        break;
                    case 3:
                        Tools.setLog("视频展示间隔限制");
                        break;
                    case 4:
                        Tools.setLog("视频控件处在不可见状态");
                        break;
                    default:
                        Tools.setLog("请稍后再试");
                        break;
                }
                ifsStatus =1;
            }
            @Override
            public void onPlayCompleted() {
                Tools.setLog("播放完成");
                ifsStatus =1;
                // Only this path refreshes user data, so an interrupted or failed play changes
                // ifsStatus but not the user's data.
                data.RefreshUserData();

            }
        });
    }
    private  void initYouMiBanner(){
        View bannerView = BannerManager.getInstance(this).getBannerView(this,new BannerViewListener() {
            @Override
            public void onRequestSuccess() {
                Tools.setLog("广告条展示成功");
            }
            @Override
            public void onSwitchBanner()
            {
                Tools.setLog("广告条开关");
            }
            @Override
            public void onRequestFailed()
            {
                Tools.setLog("广告条请求失败");
            }
        });
        // 获取要嵌入广告条的布局
        LinearLayout bannerLayout = (LinearLayout) findViewById(R.id.ll_banner);

        bannerLayout.addView(bannerView);
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        Tools.setLog("onDestroy");

    }

    @Override
    protected void onStart() {

        Tools.setLog("TestYouMiVideo onStart"+ifsStatus);
        // A status of 1 calls finish() before super.onStart(); e.g. on first launch ifsStatus is 0
        // and the screen stays, but once onPlayCompleted has set 1, the next onStart closes it.
        switch (ifsStatus){
            case 1:
                finish();
                break;
        }

        super.onStart();
    }
}
