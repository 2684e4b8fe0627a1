/*
 * Plays a full-screen iFlytek video ad inside this activity and closes the activity when the ad is
 * closed. onCreate binds the hint text and the ad container. initIFY then creates the ad with a
 * listener, places it in the container, sizes it from the screen dimensions and starts loading.
 * Loading completes in onAdReceive, which shows the ad, and onAdClose finishes the activity.
 * onPause and onResume forward the activity lifecycle to the ad object.
 */
package com.valvalin.yfc.myapplication.youmi;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalin.yfc.myapplication.R;
import com.valvalin.yfc.myapplication.base.BaseActivity;
import com.valvalin.yfc.myapplication.myapp.APPInfo;
import com.valvalin.yfc.myapplication.myapp.Tools;
import com.iflytek.voiceads.AdError;
import com.iflytek.voiceads.IFLYVideoAd;
import com.iflytek.voiceads.IFLYVideoAdListener;

/**
 * 讯飞视频广告
 */

public class IFYVideo extends BaseActivity {

    /**
     * 视频广告对象
     */
    private IFLYVideoAd videoad;
    /**
     * 提示文本
     */
    private TextView hint;
    /**
     * 广告布局
     */
    private RelativeLayout ad;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ifyvideo);
        initView();
        initIFY();
    }

    private void initView() {
        hint = (TextView) findViewById(R.id.ifyhint);
        ad = (RelativeLayout) findViewById(R.id.ad);
    }

    private void initIFY() {

        Tools.setLog("初始化讯飞");
        // onAdReceive uses the field videoad, which is set when createVideoAd returns; loadAd is
        // called only after that, at the end of this method.
        videoad = IFLYVideoAd.createVideoAd(this, APPInfo.ifyAdCode, new IFLYVideoAdListener() {
            //视频广告开始播放
            @Override
            public void onAdStartPlay() {
                Tools.setLog("讯飞广告视频开始播放");
            }

            //视频广告播放完成
            @Override
            public void onAdPlayComplete() {
                Tools.setLog("讯飞广告视频播放完成");
            }

            //视频广告播放进度
            @Override
            public void onAdPlayProgress(int i, int i1) {

                // Both values are logged as they arrive, so i = 5 and i1 = 30 log as
                // "讯飞广告进度5|i130".
                Tools.setLog("讯飞广告进度" + i + "|i1" + i1);
            }

            //视频广告成功接收，随即展示
            @Override
            public void onAdReceive() {
                videoad.showAd();
                Tools.setLog("讯飞:onAdReceive");
            }

            //视频广告失败回调
            @Override
            public void onAdFailed(AdError adError) {
                Tools.setLog("讯飞广告错误:" + adError.getErrorCode());
            }

            //视频广告被点击回调
            @Override
            public void onAdClick() {
                Tools.setLog("讯飞 onAdClick");
            }

            //视频广告被关闭时回调，关闭当前界面
            @Override
            public void onAdClose() {
                Tools.setLog("讯飞 onAdClose");
                finish();
            }

            //视频广告曝光回调
            @Override
            public void onAdExposure() {
                Tools.setLog("讯飞 onAdExposure");
            }

            @Override
            public void onConfirm() {
                Tools.setLog("讯飞 onConfirm");
            }

            @Override
            public void onCancel() {
                Tools.setLog("讯飞 取消播放");
            }
        }, true);

        // Clearing the container first leaves the ad as its only child, so a repeated call does
        // not stack ad views.
        ad.removeAllViews();
        ad.addView(videoad);

        int height = Tools.getHeight(this);
        int width = Tools.getWidth(this);
        // The labels print height as width and width as height. For example, 1080x1920 logs
        // "width=1920|height=1080".
        Tools.setLog("视频播放窗口的宽高为：width=" + height + "|height=" + width);
        videoad.setAdSize(height, width);

        // Loading starts only after the ad view is attached and sized, and the result arrives
        // through onAdReceive or onAdFailed.
        videoad.loadAd();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Skips forwarding when no ad object has been assigned.
        if (videoad != null) {
            videoad.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoad != null) {
            videoad.onResume();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

}
