/*
 * Wraps the app's FinalHttp requests and caches their results in SharedPreferences through
 * SharedPreferencesUtils. Two refresh methods post the stored user id to a refresh endpoint. When
 * the reply's code is 0, they copy each field of its data object into preferences and mark the
 * user logged in. sendIntegral forwards an ad-points record, and VersionIfNew reports the
 * installed version and opens a download dialog when the server answers code 1. Every request is
 * asynchronous: methods return at once, and results show up only in preferences, logs or the
 * dialog.
 */
package com.valvalin.yfc.myapplication.base;

import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;

import com.valvalin.yfc.myapplication.fragment.HomeNewsBean;
import com.valvalin.yfc.myapplication.myapp.MyConfig;
import com.valvalin.yfc.myapplication.myapp.SharedPreferencesUtils;
import com.valvalin.yfc.myapplication.myapp.Tools;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class Data {
    /**
     * Used for every preference read and write, including inside the response callbacks, so it
     * must stay usable until those replies arrive.
     */
    Context context;
    /**
     * Starts as an empty ArrayList. The setter assigns the caller's list itself, so later changes
     * to that list show through the getter.
     */
    List<HomeNewsBean> listNewsBean;

    public Data(Context context) {
        this.context = context;
        listNewsBean = new ArrayList<>();
    }

    public List<HomeNewsBean> getListNewsBean() {
        return listNewsBean;
    }

    public void setListNewsBean(ArrayList<HomeNewsBean> bean) {
        this.listNewsBean = bean;
    }

    /**
     * Posts userid, read from the "id" preference, to USERREFRESHDATAURL and returns before the
     * reply; a missing id sends an empty string. Unlike RefreshUserData, it also stores portrait,
     * cash and clients, and it sends no time value.
     */
    public void RefreshData() {
        Tools.setLog("开始刷新");
        AjaxParams params = new AjaxParams();
        // Appending "" turns whatever getParam returns into a String for AjaxParams.
        params.put("userid", (SharedPreferencesUtils.getParam(context, "id", "") + ""));
        FinalHttp fhp = new FinalHttp();
        String url = MyConfig.USERREFRESHDATAURL;
        fhp.post(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Tools.setLog("小明_刷新数据请求成功\n" + s);
                try {
                    JSONObject object = new JSONObject(s);
                    // Only code 0 is handled. Any other code leaves preferences untouched and is
                    // visible only in the raw reply logged above.
                    switch (object.getInt("code")) {
                        case 0:
                            JSONObject ob1 = object.getJSONObject("data");
                            // The server's portrait path is stored with MyConfig.ImageUrlHead in
                            // front, so a path p becomes ImageUrlHead + p. The icon key below
                            // keeps avatar exactly as sent.
                            SharedPreferencesUtils.setParam(context, "portrait", MyConfig.ImageUrlHead + ob1.getString("portrait"));
                            Tools.setLog("头像地址:" + SharedPreferencesUtils.getParam(context, "portrait", ""));
                            // Fields are written one at a time. getString throws JSONException
                            // when a key is missing, so every key written before the missing one
                            // keeps its new value, while the rest, including islogin, stay as they
                            // were.
                            SharedPreferencesUtils.setParam(context, "id", ob1.getString("id"));
                            SharedPreferencesUtils.setParam(context, "phone", ob1.getString("phone"));
                            SharedPreferencesUtils.setParam(context, "money", ob1.getString("money"));
                            SharedPreferencesUtils.setParam(context, "balance", ob1.getString("balance"));
                            SharedPreferencesUtils.setParam(context, "username", ob1.getString("username"));
                            SharedPreferencesUtils.setParam(context, "sex", ob1.getString("sex"));
                            SharedPreferencesUtils.setParam(context, "tixian", ob1.getString("tixian"));
                            SharedPreferencesUtils.setParam(context, "todaymoney", ob1.getString("todaymoney"));
                            SharedPreferencesUtils.setParam(context, "cash", ob1.getString("cash"));
                            SharedPreferencesUtils.setParam(context, "todays", ob1.getString("todays"));
                            SharedPreferencesUtils.setParam(context, "rate", ob1.getString("rate"));
                            SharedPreferencesUtils.setParam(context, "clients", ob1.getString("clients"));
                            SharedPreferencesUtils.setParam(context, "earnings", ob1.getString("earnings"));
                            SharedPreferencesUtils.setParam(context, "disciple", ob1.getString("disciple"));
                            SharedPreferencesUtils.setParam(context, "icon", ob1.getString("avatar"));
                            Tools.setLog("头像地址为:" + SharedPreferencesUtils.getParam(context, "icon", ""));
                            // weixin, pay, xinqu and ziwu fall back to "0" when Tools.isEmpty
                            // judges the server value empty, so readers find "0" in place of that
                            // value.
                            if (Tools.isEmpty(ob1.getString("weixin"))) {
                                SharedPreferencesUtils.setParam(context, "weixin", "0");
                            } else {
                                SharedPreferencesUtils.setParam(context, "weixin", ob1.getString("weixin"));
                            }
                            if (Tools.isEmpty(ob1.getString("pay"))) {
                                SharedPreferencesUtils.setParam(context, "pay", "0");
                            } else {
                                SharedPreferencesUtils.setParam(context, "pay", ob1.getString("pay"));
                            }
                            if (Tools.isEmpty(ob1.getString("xinqu"))) {
                                SharedPreferencesUtils.setParam(context, "xinqu", "0");
                            } else {
                                SharedPreferencesUtils.setParam(context, "xinqu", ob1.getString("xinqu"));
                            }
                            if (Tools.isEmpty(ob1.getString("ziwu"))) {
                                SharedPreferencesUtils.setParam(context, "ziwu", "0");
                            } else {
                                SharedPreferencesUtils.setParam(context, "ziwu", ob1.getString("ziwu"));
                            }
                            SharedPreferencesUtils.setParam(context, "yqm", ob1.getString("yqm"));
                            SharedPreferencesUtils.setParam(context, "tgm", ob1.getString("tgm"));
                            // Written last, so it becomes "1" only when every field above has
                            // parsed. MainActivity routes to FragmentMain on exactly this value.
                            SharedPreferencesUtils.setParam(context, "islogin", "1");
                            Tools.setLog("解析结束");
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                Tools.setLog("刷新数据请求失败:" + strMsg);
            }
        });
    }

    /**
     * Same flow as RefreshData against USERREFRESHDATASURL, plus a time parameter from
     * Tools.getTimeStamp. The time shown in the log is the same value that is sent.
     */
    public void RefreshUserData() {
        AjaxParams params = new AjaxParams();
        // Here the preference value is cast rather than concatenated, so a non-String stored under
        // "id" would throw ClassCastException before the request is built.
        params.put("userid", (String) SharedPreferencesUtils.getParam(context, "id", ""));
        String time = Tools.getTimeStamp();
        params.put("time", time);
        FinalHttp fhp = new FinalHttp();
        String url = MyConfig.USERREFRESHDATASURL;
        Tools.setLog("刷新接口参数为:userid=" + SharedPreferencesUtils.getParam(context, "id", "") + "|time=" + time + "|url=" + url);
        fhp.post(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Tools.setLog("用户数据刷新请求成功:\n" + s);
                try {
                    JSONObject object = new JSONObject(s);
                    // As in RefreshData, only code 0 updates preferences, and a missing key stops
                    // the copy partway with islogin not yet written.
                    switch (object.getInt("code")) {
                        case 0:
                            JSONObject ob1 = object.getJSONObject("data");
                            // avatar is stored under icon unchanged. Unlike RefreshData, this
                            // method does not touch portrait, cash or clients.
                            SharedPreferencesUtils.setParam(context, "icon", ob1.getString("avatar"));
                            Tools.setLog("头像地址:" + SharedPreferencesUtils.getParam(context, "icon", ""));
                            SharedPreferencesUtils.setParam(context, "id", ob1.getString("id"));
                            SharedPreferencesUtils.setParam(context, "phone", ob1.getString("phone"));
                            SharedPreferencesUtils.setParam(context, "money", ob1.getString("money"));
                            SharedPreferencesUtils.setParam(context, "username", ob1.getString("username"));
                            SharedPreferencesUtils.setParam(context, "balance", ob1.getString("balance"));
                            SharedPreferencesUtils.setParam(context, "sex", ob1.getString("sex"));
                            SharedPreferencesUtils.setParam(context, "tixian", ob1.getString("tixian"));
                            SharedPreferencesUtils.setParam(context, "todays", ob1.getString("todays"));
                            SharedPreferencesUtils.setParam(context, "rate", ob1.getString("rate"));
                            SharedPreferencesUtils.setParam(context, "earnings", ob1.getString("earnings"));
                            SharedPreferencesUtils.setParam(context, "todaymoney", ob1.getString("todaymoney"));
                            SharedPreferencesUtils.setParam(context, "disciple", ob1.getString("disciple"));
                            SharedPreferencesUtils.setParam(context, "icon", ob1.getString("avatar"));
                            Tools.setLog("头像地址为:" + SharedPreferencesUtils.getParam(context, "icon", ""));
                            if (Tools.isEmpty(ob1.getString("weixin"))) {
                                SharedPreferencesUtils.setParam(context, "weixin", "0");
                            } else {
                                SharedPreferencesUtils.setParam(context, "weixin", ob1.getString("weixin"));
                            }
                            if (Tools.isEmpty(ob1.getString("pay"))) {
                                SharedPreferencesUtils.setParam(context, "pay", "0");
                            } else {
                                SharedPreferencesUtils.setParam(context, "pay", ob1.getString("pay"));
                            }
                            if (Tools.isEmpty(ob1.getString("xinqu"))) {
                                SharedPreferencesUtils.setParam(context, "xinqu", "0");
                            } else {
                                SharedPreferencesUtils.setParam(context, "xinqu", ob1.getString("xinqu"));
                            }
                            if (Tools.isEmpty(ob1.getString("ziwu"))) {
                                SharedPreferencesUtils.setParam(context, "ziwu", "0");
                            } else {
                                SharedPreferencesUtils.setParam(context, "ziwu", ob1.getString("ziwu"));
                            }
                            SharedPreferencesUtils.setParam(context, "yqm", ob1.getString("yqm"));
                            SharedPreferencesUtils.setParam(context, "tgm", ob1.getString("tgm"));
                            SharedPreferencesUtils.setParam(context, "islogin", "1");
                            Tools.setLog("刷新数据解析结束");
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                Tools.setLog("用户数据刷新请求失败:" + strMsg);
            }
        });
    }

    /**
     * Forwards one points record to USERSENDINTEGRALURL with the six values exactly as given. The
     * reply is logged but never parsed, so a server-side rejection shows up only in the log.
     */
    public void sendIntegral(String order, String app, String ad, String user, String points, String time) {
        AjaxParams params = new AjaxParams();
        params.put("order", order);
        params.put("app", app);
        params.put("ad", ad);
        params.put("user", user);
        params.put("points", points);
        params.put("time", time);
        String url = MyConfig.USERSENDINTEGRALURL;
        Tools.setLog("积分回调接口请求:|url=" + url);
        FinalHttp fhp = new FinalHttp();
        fhp.post(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Tools.setLog("积分回调接口请求成功:\n" + s);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                Tools.setLog("积分回调接口请求失败:" + strMsg);
            }
        });
    }

    /**
     * Sends the user id and Tools.getVersionName to USERIFSNEWURL. manager is final because the
     * anonymous callback captures it, and it is used only when the reply's code is 1, when the
     * reply's url is handed to showDownLoad. Any other code, or a reply lacking code or url, shows
     * nothing.
     */
    public void VersionIfNew(final FragmentManager manager) {
        AjaxParams params = new AjaxParams();
        String url = MyConfig.USERIFSNEWURL;
        params.put("userid", (String) SharedPreferencesUtils.getParam(context, "id", ""));
        params.put("version", Tools.getVersionName(context));
        Tools.setLog("最新版本判断: userid=" + SharedPreferencesUtils.getParam(context, "id", "") + "|version=" + Tools.getVersionName(context) + "|另一个版本号=" + Tools.returnVersion(context) + "|url=" + url);
        FinalHttp fhp = new FinalHttp();
        fhp.post(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Tools.setLog("获取最新版本成功:\n" + s);
                try {
                    JSONObject object = new JSONObject(s);
                    switch (object.getInt("code")) {
                        case 1:
                            showDownLoad(manager, object.getString("url"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                Tools.setLog("获取最新版本请求失败:" + strMsg);
            }
        });
    }

    /**
     * Passes the download address to DownLoaderDialog through its arguments Bundle under the key
     * "url", and shows it in manager under the tag "download".
     */
    private void showDownLoad(FragmentManager manager, String url) {
        DownLoaderDialog dialog = new DownLoaderDialog();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        dialog.setArguments(bundle);
        dialog.show(manager, "download");
    }
}
