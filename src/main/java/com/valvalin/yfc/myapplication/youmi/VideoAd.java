/*
 * Runs an ad hub screen: it shows an interstitial and a banner on creation, displays today's
 * earnings, and routes taps to ads or to other screens. onCreate calls initView first so the views
 * exist, then sets the interstitial image type before initYouMiSpot shows it, and adds the banner
 * view into ll_banner. The lifecycle overrides forward pause, stop and destroy to SpotManager, and
 * destroy to BannerManager too, while onStart rereads the "todaymoney" preference each time the
 * screen becomes visible. Taps on the ad button cycle through five turns kept in clicks, each turn
 * choosing either an IFLYInterstitialAd or the IFYVideo activity.
 */
package com.valvalin.yfc.myapplication.youmi;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalin.yfc.myapplication.R;
import com.valvalin.yfc.myapplication.base.BaseActivity;
import com.valvalin.yfc.myapplication.myapp.SharedPreferencesUtils;
import com.valvalin.yfc.myapplication.myapp.Tools;
import com.valvalin.yfc.myapplication.news.NewsList;
import com.valvalin.yfc.myapplication.user.Recharge;
import com.iflytek.voiceads.AdError;
import com.iflytek.voiceads.IFLYAdListener;
import com.iflytek.voiceads.IFLYAdSize;
import com.iflytek.voiceads.IFLYInterstitialAd;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;

import net.youmi.android.nm.bn.BannerManager;
import net.youmi.android.nm.bn.BannerViewListener;
import net.youmi.android.nm.sp.SpotListener;
import net.youmi.android.nm.sp.SpotManager;

public class VideoAd extends BaseActivity implements View.OnClickListener {

    private ImageView left;
    private ImageView adButton;
    private LinearLayout newsList;
    private LinearLayout withdraw;
    private LinearLayout download;
    /**
     * Shared by every navigation handler; each tap overwrites it with a new Intent before starting
     * it.
     */
    private Intent intent;

    /**
     * Filled by setViewDatas from the "todaymoney" preference.
     */
    private TextView today;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoad);
        // initView runs before anything else so that today is set by the time onStart calls
        // setViewDatas.
        initView();
        //图片类型广告调用
        SpotManager.getInstance(this).setImageType(1);
        // setImageType is called on the shared SpotManager instance before showSpot starts loading
        // the interstitial.
        initYouMiSpot();

        initYouMiBanner();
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
        LinearLayout bannerLayout = (LinearLayout) findViewById(R.id.ll_banner);

        // The banner view is appended to the ll_banner layout from the videoad layout inflated in
        // onCreate.
        bannerLayout.addView(bannerView);
    }

    private  void initYouMiSpot(){
        //开始加载并显示插屏广告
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

    @Override
    public void onBackPressed() {
        // 判断当前有米插播广告是否可见
        if (SpotManager.getInstance(this).isSpotShowing()) {
            // 关闭有米插播广告，页面保留
            SpotManager.getInstance(this).hideSpot();
        } else {
            // Back only leaves the screen when no interstitial is showing; while one is up, the
            // first press hides it and a second press is needed.
            super.onBackPressed();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // 通知有米 SDK，App 运行状态发生变更
        SpotManager.getInstance(this).onPause();
    }
    @Override
    protected void onStop() {
        super.onStop();
        // 通知有米 SDK，App 运行状态发生变更
        SpotManager.getInstance(this).onStop();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 插屏和广告条销毁
        SpotManager.getInstance(this).onDestroy();
        // Both managers are released after super.onDestroy, matching the interstitial and banner
        // created in onCreate.
        BannerManager.getInstance(this).onDestroy();
    }

    private void setViewDatas(){
        // The cast assumes "todaymoney" is stored as a String; when no value is stored the text
        // shows "0".
        today.setText((String)SharedPreferencesUtils.getParam(this,"todaymoney","0"));
}
    @Override
    protected void onStart() {
        super.onStart();

        // Refreshing here rather than in onCreate means an amount changed by another screen shows
        // when the user comes back.
        setViewDatas();
        Tools.setLog("刷新todaymoney"+SharedPreferencesUtils.getParam(this,"todaymoney","0"));
    }

    private void initIFYScreenAd(){
        IFLYInterstitialAd ad = IFLYInterstitialAd.
                createInterstitialAd(this,"YOUR_IFLY_AD_UNIT_ID");
        // A null ad ends the call with a toast and nothing is loaded.
        if (ad==null){
            Tools.showToast(this,"讯飞广告空了");
        }else{
            ad.setAdSize(IFLYAdSize.INTERSTITIAL);
            // back_key_enable is set to "false" before loadAd, so the setting is already in place
            // when the ad is shown.
            ad.setParameter("back_key_enable","false");
            // 加载广告
            ad.loadAd(new IFLYAdListener() {
                // showAd runs only after the load has returned an ad; a failed load just logs the
                // message and error code.
                @Override
                public void onAdReceive() {
                    // 广告加载完成，返回广告后调用show展示广告
                    ad.showAd();
                    Tools.setLog("讯飞广告开始展示");
                }

                @Override
                public void onAdFailed(AdError error) {
                    // 请求错误回调接口
                    Tools.setLog("讯飞广告展示错误:"+error.getMessage()+"|"+error.getErrorCode());
                }
                @Override
                public void onAdClick() {
                    Tools.setLog("讯飞广告点击");
                    // 广告点击回调
                }
                @Override
                public void onAdClose() {
                    Tools.setLog("讯飞广告关闭");
                    // 广告关闭回调
                }
                @Override
                public void onAdExposure() {
                    Tools.setLog("讯飞广告曝光");
                    // 广告曝光回调
                }
                @Override
                public void onConfirm() {
                    Tools.setLog("讯飞广告确认");
                    // 确认回调
                }
                @Override
                public void onCancel() {
                    Tools.setLog("讯飞广告取消");
                    // 取消回调
                }
            });

        }
    }

    private void initTencentAd(){
        final InterstitialAD iad = new InterstitialAD(this, "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID"); // GDT Union SDK
        // 设置广告监听器
        iad.setADListener(new AbstractInterstitialADListener() {
            @Override
            public void onADReceive() {
                Tools.setLog("准备完毕");
                iad.show();
            }

            @Override
            public void onNoAD(int i) {
                Tools.setLog("显示错误"+i);
            }

        });
        iad.loadAD();
    }

    private void initView() {
        today = (TextView)findViewById(R.id.videoad_todaymoney);

        adButton = (ImageView)findViewById(R.id.videoad_onclick);

        adButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press skips the click rotation and opens IFYVideo directly, leaving
                // clicks unchanged.
                intent = new Intent(getApplication(),IFYVideo.class);
                startActivity(intent);
                // Returning true consumes the long press, so no normal click follows it.
                return true;
            }
        });

        Tools.setLog("当前view状态:"+adButton.getVisibility());
        adButton.setBackgroundResource(R.drawable.onclick_icon);
        // Normal taps go to onClick, where adTurn picks which ad to show.
        adButton.setOnClickListener(this);

        left = (ImageView)findViewById(R.id.videoad_left);
        adButton = Tools.setImageViewWidth(this,adButton,2.2);
        left.setOnClickListener(this);

        newsList = (LinearLayout)findViewById(R.id.videoad_news);
        newsList.setOnClickListener(this);

        withdraw = (LinearLayout)findViewById(R.id.videoad_tixian);
        withdraw.setOnClickListener(this);

        download = (LinearLayout)findViewById(R.id.videoad_download);
        download.setOnClickListener(this);

    }

    /**
     * This counts ad-button clicks; onClick increments it after each dispatch, and adTurn
     * resets it when it reaches 5.
     */
    int  clicks = 0;
    // 按点击次数轮换广告类型，第 5 次后回到 0
    private int adTurn(){
    // Values 0 to 4 are written back unchanged and returned as they are, while 5 becomes 0;
    // because onClick only increments what this method returned, clicks never goes above 5.
    switch (clicks){
        case 0:
        {
            clicks=0;
        }
        break;
        case 1:{
            clicks=1;
        }
        break;
        case 2:{
            clicks=2;
        }
        break;
        case 3:{
            clicks=3;
        }
        break;
        case 4:{
            clicks=4;
        }
        break;
        case 5:{
            clicks=0;
        }
        break;
    }
return  clicks;
    }
    @Override
    public void onClick(View view) {
        // Each of the five ids given this listener in initView maps to one action.
        switch (view.getId()){
            case R.id.videoad_left:
            {
                finish();
            }
                break;
            case R.id.videoad_onclick:{
                // Turns 0 and 1 both load the IFLYInterstitialAd through initIFYScreenAd, and
                // turns 2, 3 and 4 all open IFYVideo.
                switch (adTurn()){
                    case 0:
                    {
                        Tools.setLog("有米插屏广告");
                        initIFYScreenAd();
                    }
                        break;
                    case 1:
                    {
                        Tools.setLog("讯飞插屏广告");
                        initIFYScreenAd();

                    }
                    break;
                    case 2:
                    {
                        Tools.setLog("腾讯插屏广告");
                        intent = new Intent(this,IFYVideo.class);
                        startActivity(intent);

                    }
                    break;
                    case 3:
                    {
                        Tools.setLog("有米视频广告");
                        intent = new Intent(this,IFYVideo.class);
                        startActivity(intent);
                    }
                    break;
                    case 4:
                    {
                        Tools.setLog("讯飞视频广告");
                        intent = new Intent(this,IFYVideo.class);
                        startActivity(intent);
                    }
                    break;

                }
                // Trace: taps one to five see turns 0 to 4 and leave clicks at 5; the sixth tap
                // makes adTurn return 0 and clicks becomes 1, so the cycle repeats every five
                // taps.
                clicks++;
            }
                break;
            case R.id.videoad_news:{
                intent = new Intent(this,NewsList.class);
                // NewsList, Recharge and Integral each receive the extra "type" set to "1".
                intent.putExtra("type","1");
                startActivity(intent);
            }
                break;
            case R.id.videoad_tixian:{
                intent = new Intent(this,Recharge.class);
                intent.putExtra("type","1");
                startActivity(intent);
            }
                break;
            case R.id.videoad_download:{
                intent = new Intent(this,Integral.class);
                intent.putExtra("type","1");
                startActivity(intent);
            }
                break;

        }

    }
}
