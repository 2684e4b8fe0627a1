/*
 * Plays a video ad from the AdViewVideoManager ad library as soon as the activity is created.
 * onCreate sets the layout, then initAdView builds the manager with a listener and immediately
 * asks it to play. Every listener callback only writes a log line. No ad result flows back into
 * the activity, so no callback finishes it or changes a view.
 */
package com.valvalin.yfc.myapplication.youmi;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.valvalin.yfc.myapplication.R;
import com.valvalin.yfc.myapplication.base.BaseActivity;
import com.valvalin.yfc.myapplication.myapp.Tools;
import com.kuaiyou.video.AdViewVideoInterface;
import com.kuaiyou.video.AdViewVideoManager;

public class ADViewVideo extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adviewvideo);

        initAdView();
    }

    private void initAdView() {
        AdViewVideoManager videoManager = new AdViewVideoManager(this, "",
                "",
                new AdViewVideoInterface() {
                    @Override
                    public void onReceivedVideo(String sdkVersion) {
                        Tools.setLog("onReceivedVideo" + sdkVersion);
                    }

                    @Override
                    public void onFailedReceivedVideo(String errorMsg) {
                        Tools.setLog("ADView视频onFailedReceivedVideo" + errorMsg);
                    }

                    @Override
                    public void onVideoReady() {
                        Tools.setLog("ADView视频广告准备");
                    }

                    @Override
                    public void onVideoStartPlayed() {
                        Tools.setLog("ADView视频开始播放");
                    }

                    @Override
                    public void onVideoFinished() {
                        Tools.setLog("ADView视频广告完毕");
                    }

                    @Override
                    public void onVideoClosed() {
                        Tools.setLog("ADView视频广告关闭");
                    }

                    @Override
                    public void onPlayedError(String errorMsg) {
                        Tools.setLog("ADView视频广告错误：" + errorMsg);
                    }
                }
                , false);
        // playVideo is called right after construction, without waiting for onVideoReady, so the
        // log on the next line marks the call and not confirmed playback.
        videoManager.playVideo(this);
        Tools.setLog("播放开始");
    }
}
