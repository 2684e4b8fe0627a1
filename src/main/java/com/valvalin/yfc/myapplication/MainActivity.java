/*
 * Serves as the launch screen. It inflates the layout, hooks up the close button and asks
 * SpotManager to show a splash ad inside main_relative. The next screen comes from the "islogin"
 * preference: FragmentMain when it equals "1", UserLogin otherwise. Pressing the button runs
 * closeAll, which stops any countdown worker, starts that same next screen and finishes this one.
 * A background worker and the handler share mCountdown and threadRunning to drive a five-second
 * countdown shown on the button.
 */
package com.valvalin.yfc.myapplication;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valvalin.yfc.myapplication.base.BaseActivity;
import com.valvalin.yfc.myapplication.fragment.FragmentMain;
import com.valvalin.yfc.myapplication.myapp.SharedPreferencesUtils;
import com.valvalin.yfc.myapplication.myapp.Tools;
import com.valvalin.yfc.myapplication.user.UserLogin;

import net.youmi.android.nm.sp.SplashViewSettings;
import net.youmi.android.nm.sp.SpotListener;
import net.youmi.android.nm.sp.SpotManager;

public class MainActivity extends BaseActivity {
    private Button but;
    private ImageView icon;
    /**
     * Seconds left on the button countdown. The handler lowers it once per tick and puts it back
     * to 5 before leaving.
     */
    private int mCountdown = 5;
    private Intent intent;
    /**
     * Countdown worker built by initThread. It is null whenever no worker exists, and closeAll and
     * onDestroy check for that before interrupting it.
     */
    private Thread thread;
    /**
     * Loop condition for the worker. closeAll clears it before interrupting, so a woken worker
     * leaves its loop instead of sleeping again.
     */
    private boolean threadRunning = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must come first because BaseActivity requests the no-title window feature
        // there, and that request has to precede setContentView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // initView and initYou both look up views, so they can only run after the layout is set.
        initView();
        initYou();
    }

    /**
     * 开启广告
     */
    private void initYou() {
        RelativeLayout rela = (RelativeLayout) findViewById(R.id.main_relative);
        Tools.setLog("开始进入广告初始化");
        SplashViewSettings splashViewSettings = new SplashViewSettings();
        // 设置是否展示失败自动跳转
        splashViewSettings.setAutoJumpToTargetWhenShowFailed(true);
        // Only the exact value "1" counts as logged in; any other stored value, or a missing key
        // with its default "0", leads to UserLogin.
        if(SharedPreferencesUtils.getParam(this,"islogin","0").equals("1")){
            splashViewSettings.setTargetClass(FragmentMain.class);
        }else{
            Tools.setLog("登录");
            splashViewSettings.setTargetClass(UserLogin.class);
        }
        splashViewSettings.setSplashViewContainer(rela);
        SpotManager.getInstance(this).showSplash(this, splashViewSettings, new SpotListener() {

            @Override
            public void onShowSuccess() {
                Tools.setLog("广告展示成功one");
            }

            @Override
            public void onShowFailed(int errorCode) {
                Tools.setLog("广告展示失败:" + errorCode);
                // Any show failure records false in a boolean preference flag through the
                // application context. The switch below only picks which message to log, and
                // unlisted codes log nothing more.
                SharedPreferencesUtils.setParam(getApplication(),"youmi",false);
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
                    default:
                        break;
                }
            }

            @Override
            public void onSpotClosed() {
                Tools.setLog("用户点击关闭");

            }

            @Override
            public void onSpotClicked(boolean b) {
                Tools.setLog("用户点击广告" + b);
            }
        });
    }

    /**
     * Runs the countdown on the main thread, where the button may be updated. Message 0 is one
     * tick: starting from 5, ticks show 4, 3, 2 and 1, then the fifth tick finds 1 and sends
     * message 1. Message 1 restores 5 and calls closeAll, about five seconds after the worker
     * begins.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (mCountdown <= 1) {
                        handler.sendEmptyMessage(1);
                    } else {
                        mCountdown--;
                        but.setText("关闭(" + mCountdown + ")s");
                    }
                    break;
                case 1:
                    mCountdown = 5;
                    closeAll();
                    break;
            }
        }
    };

    private void initThread() {
        // Builds the worker without starting it; it posts message 0 after each one-second sleep.
        // An interrupt during sleep is caught and the loop rechecks threadRunning, so only
        // clearing that flag ends it.
        thread = new Thread() {
            @Override
            public void run() {
                while (threadRunning) {
                    try {
                        sleep(1000);
                        handler.sendEmptyMessage(0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    private void initView() {
        but = (Button) findViewById(R.id.main_but);
        but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAll();
            }
        });
        icon = (ImageView) findViewById(R.id.main_icon);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void closeAll() {
        // The flag is cleared before the interrupt so that a worker woken from sleep exits. The
        // null check lets a second call skip this step.
        if (thread != null) {
            threadRunning = false;
            thread.interrupt();
            thread = null;
        }
        // A missing "islogin" here defaults to "" rather than "0", with the same outcome: only "1"
        // goes to FragmentMain.
        if (SharedPreferencesUtils.getParam(this, "islogin", "").equals("1")) {
            intent = new Intent(this, FragmentMain.class);
            startActivity(intent);
            // finish() takes this screen off the back stack, so Back from the next screen does not
            // return here.
            finish();
        } else {
            intent = new Intent(this, UserLogin.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets SpotManager clean up its splash state for this activity before the worker is
        // interrupted.
        SpotManager.getInstance(this).onDestroy();
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }
}
