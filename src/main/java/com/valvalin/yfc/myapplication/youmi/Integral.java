/*
 * Opens the Youmi offers wall and reports each points order it delivers to the app's server.
 * onCreate creates the Data sender. initYouMiInfo then builds a PointsEarnNotify listener, logs
 * the current balance and registers the listener. initYouMi styles the wall browser and shows the
 * wall. When the wall's activity is destroyed this activity finishes, and onDestroy ends the
 * offers session and unregisters the listener. The listener reads the data field, so Data must
 * exist before registration.
 */
package com.valvalin.yfc.myapplication.youmi;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.valvalin.yfc.myapplication.R;
import com.valvalin.yfc.myapplication.base.BaseActivity;
import com.valvalin.yfc.myapplication.base.Data;
import com.valvalin.yfc.myapplication.myapp.Tools;

import net.youmi.android.os.EarnPointsOrderInfo;
import net.youmi.android.os.EarnPointsOrderList;
import net.youmi.android.os.OffersBrowserConfig;
import net.youmi.android.os.OffersManager;
import net.youmi.android.os.PointsChangeNotify;
import net.youmi.android.os.PointsEarnNotify;
import net.youmi.android.os.PointsManager;

/**
 * 积分墙界面
 */

public class Integral extends BaseActivity implements PointsChangeNotify {
    EarnPointsOrderList earnPointsOrderList;
    /**
     * Kept as a field so that onDestroy unregisters the same instance that was registered.
     */
    PointsEarnNotify listener;
    Data data;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.integral);
        data = new Data(this);
        initYouMiInfo();
        initYouMi();
        // The activity stays while the wall is open; the wall's onActivityDestroy finishes it, and
        // onDestroy then unregisters the listener and calls onAppExit.
    }

    private void initYouMiInfo() {

        listener = new PointsEarnNotify() {
            @Override
            public void onPointEarn(Context context, EarnPointsOrderList orderList) {
                /*获取积分订单列表。

                1. 表示开发者获得了收入并且用户获得了积分。
                2. 表示开发者没有获得收入但用户获得了积分（未通过审核以及测试模式下结算无效等情况）.*/

                if (!orderList.isEmpty()) {
                    // Both emptiness checks must pass before anything is sent, so an empty order
                    // list sends nothing.
                    if (orderList.size() > 0) {
                        Tools.setLog("返回积分列表长度为:" + orderList.size());
                        // Each order is sent with an empty second argument and with its points and
                        // settling time turned into strings; for example, 12.5f points and time
                        // 1500 are sent as "12.5" and "1500".
                        for (int i = 0; i < orderList.size(); i++) {

                            EarnPointsOrderInfo earnPointsOrderInfo = orderList.get(i);
                            String orid=earnPointsOrderInfo.getOrderID();
                            String tx="";
                            String name=earnPointsOrderInfo.getAppName();
                            String mid=earnPointsOrderInfo.getCustomUserID();
                            float point =earnPointsOrderInfo.getPoints();
                            long time=earnPointsOrderInfo.getSettlingTime();
                            //发送服务器
                            data.sendIntegral(orid,tx,name,mid,String.valueOf(point),String.valueOf(time));
                            // These logs run after the send, so they record orders already passed
                            // to Data.
                            Tools.setLog("获取订单号:" + earnPointsOrderInfo.getOrderID());
                            Tools.setLog("获取广告名字:" + earnPointsOrderInfo.getAppName());
                            Tools.setLog("获取设置id:" + earnPointsOrderInfo.getCustomUserID());
                            Tools.setLog("1. 表示开发者获得了收入并且用户获得了积分。2. 表示开发者没有获得收入但用户获得了积分（未通过审核以及测试模式下结算无效等情况）.\n获取订单状态:" + earnPointsOrderInfo.getStatus());
                            Tools.setLog("本次获取积分的描述语" + earnPointsOrderInfo.getMessage());
                            Tools.setLog("获得的积分:" + earnPointsOrderInfo.getPoints());
                            Tools.setLog("获得积分的时间" + earnPointsOrderInfo.getSettlingTime());

                        }
                    }
                }
            }
        };

        // The balance is read once for logging only and is not stored.
        float in = PointsManager.getInstance(this).queryPoints();
        Tools.setLog("当前积分余额为:" + in);
        // Registration happens after the listener is built and before the wall opens.
        PointsManager.getInstance(this).
                registerPointsEarnNotify(listener);
    }


    private void initYouMi() {
        // The browser settings are applied before showOffersWall is called.
        OffersBrowserConfig.getInstance(this).setBrowserTitleText("点点看下载区 ");
        OffersBrowserConfig.getInstance(this).setPointsLayoutVisibility(false);
        OffersBrowserConfig.getInstance(this).setBrowserTitleBackgroundColor(getResources().getColor(R.color.colorDarkGreen));

        // The listener type is fully qualified because this package declares its own
        // Interface_ActivityListener with the same simple name.
        OffersManager.getInstance(this).showOffersWall(new net.youmi.android.listener.Interface_ActivityListener() {
            @Override
            public void onActivityDestroy(Context context) {

                Tools.setLog("设置监听退出");
                Tools.showToast(Integral.this, "设置监听退出");
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, including the one triggered by the wall's onActivityDestroy.
        OffersManager.getInstance(this).onAppExit();
        PointsManager.getInstance(this).unRegisterPointsEarnNotify(listener);
    }

    /**
     * Only logs the new balance passed in.
     */
    @Override
    public void onPointBalanceChange(float v) {
        Tools.setLog("v=" + v);
    }
}
