/*
 * Shows a splash ad inside the activity's main_relative layout as soon as the screen is created,
 * with FragmentMain as the target window. onCreate inflates the layout and looks up the container
 * before initYou runs, because the splash settings take that container. initYou stores a "youmi"
 * flag in shared preferences, configures SplashViewSettings and passes a SpotListener whose
 * callbacks only write log lines. onDestroy releases the SpotManager resources once the activity
 * goes away.
 */
package com.valvalin.yfc.myapplication.youmi;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.RelativeLayout;

import com.valvalin.yfc.myapplication.R;
import com.valvalin.yfc.myapplication.base.BaseActivity;
import com.valvalin.yfc.myapplication.fragment.FragmentMain;
import com.valvalin.yfc.myapplication.myapp.SharedPreferencesUtils;
import com.valvalin.yfc.myapplication.myapp.Tools;

import net.youmi.android.nm.sp.SplashViewSettings;
import net.youmi.android.nm.sp.SpotListener;
import net.youmi.android.nm.sp.SpotManager;

public class TestYouMi extends BaseActivity {

    RelativeLayout rela;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.testyoumi);
        // rela is assigned before initYou because setSplashViewContainer reads this field while
        // the settings are built.
        rela = (RelativeLayout)findViewById(R.id.main_relative);

        initYou();
    }

    private  void initYou(){
        // The flag is written each time this screen is created, before any ad call, so it is set
        // even when the splash later fails.
        SharedPreferencesUtils.setParam(this,"youmi",true);

        Tools.setLog("开始进入广告初始化test");

        // 开屏广告参数设置
        SplashViewSettings splashViewSettings = new SplashViewSettings();
        // 开屏广告展示失败时自动跳转到目标窗口
        splashViewSettings.setAutoJumpToTargetWhenShowFailed(true);
        // 设置要跳转的窗口类
        splashViewSettings.setTargetClass(FragmentMain.class);
        // 设置开屏的容器
        splashViewSettings.setSplashViewContainer(rela);
        // 展示开屏广告
        SpotManager.getInstance(this).showSplash(this, splashViewSettings, new
                SpotListener() {
                    @Override
                    public void onShowSuccess () {
                        Tools.setLog("广告展示成功");
                    }
                    @Override
                    public void onShowFailed ( int errorCode){
                        Tools.setLog("广告展示失败:"+errorCode);
                        // Codes 0 to 4 each get a second log line naming the cause; any other code
                        // has no case, so only the generic failure line above is written.
                        switch (errorCode) {
                            case 0:
                                Tools.setLog("网络异常");
                                break;
                            case 1:
                                Tools.setLog("暂无开屏广告");
                                break;
                            case 2:
                                Tools.setLog("开屏资源还没准备好");
                                break;
                            case 3:
                                Tools.setLog("开屏展示间隔限制");
                                break;
                            case 4:
                                Tools.setLog("开屏控件处在不可见状态");
                                break;
                        }
                    }
                    @Override
                    public void onSpotClosed ()
                    {
                        Tools.setLog("用户点击关闭");
                    }

                    @Override
                    public void onSpotClicked ( boolean isWebPage)
                    {
                        Tools.setLog("用户点击广告"+isWebPage);
                    }
                });
        Tools.setLog("广告初始化结束");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 释放有米插屏广告资源
        SpotManager.getInstance(getApplication()).onDestroy();
    }
}
