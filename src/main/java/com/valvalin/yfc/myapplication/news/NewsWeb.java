/*
 * Shows one item's page in a WebView, records a click for it on the server, and lets the user
 * reload, share to WeChat or go back. onCreate reads the url, newsid and type extras, sets up the
 * refresh layout and the WebView (which starts loading the url), and then posts the click. onStart
 * loads the url again and sets the title from type, so on a first open the page is requested in
 * both initView and onStart. The back key steps through the WebView's history before it closes the
 * screen.
 */
package com.valvalin.yfc.myapplication.news;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.valvalin.yfc.myapplication.R;
import com.valvalin.yfc.myapplication.base.BaseActivity;
import com.valvalin.yfc.myapplication.base.Data;
import com.valvalin.yfc.myapplication.base.OnScrollStartListener;
import com.valvalin.yfc.myapplication.base.RefreshLayout;
import com.valvalin.yfc.myapplication.myapp.MyConfig;
import com.valvalin.yfc.myapplication.myapp.SharedPreferencesUtils;
import com.valvalin.yfc.myapplication.myapp.Tools;
import com.valvalin.yfc.myapplication.wxapi.WXShare;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class NewsWeb extends BaseActivity implements View.OnClickListener {

    private WebView web;
    private ImageView left;
    private RefreshLayout refreshLayout;
    private LinearLayout share;//分享按钮
    private TextView title;//页面标题
    /**
     * Sent as "articleid" in the click request.
     */
    private String newsId="";
    String type = "1";//默认为文章，1是文章，2是视频，3是图片
    /**
     * The one address used for the first load, for reloads and for sharing.
     */
    private String newsUrl="";

    /**
     * Built when the field is initialised, so it receives the activity before onCreate runs.
     */
    Data data=new Data(NewsWeb.this);
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newsweb);
        initData();
        initView();
        // Sent once per onCreate, not in onStart, so coming back to this screen does not count
        // another click.
        sendUrlonclick();//发送点击量
    }

    private void initData() {
        if(getIntent()!=null){
            type=getIntent().getStringExtra("type");
            newsUrl=getIntent().getStringExtra("url");
            newsId=getIntent().getStringExtra("newsid");
            Tools.setLog("新闻id:"+newsId+"|type="+type+"|newsUrl"+newsUrl);
        }
    }

    private void initView() {
        refreshLayout=(RefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setOnScrollStartListener(new OnScrollStartListener() {
            @Override
            public void scrollStart(int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorDarkGreen)
                , getResources().getColor(R.color.colorDarkGreen),
                getResources().getColor(R.color.colorDarkGreen),
                getResources().getColor(R.color.colorDarkGreen));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //重写刷新事件，重新加载网页
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        web.loadUrl(newsUrl);
                        closeRefresh();
                    }
                }, 1000);
            }
        });
        share=(LinearLayout)findViewById(R.id.newsweb_share);
        share.setOnClickListener(this);
        web=(WebView)findViewById(R.id.newsweb_web);
        WebSettings webset=web.getSettings();
        webset.setJavaScriptEnabled(true);//设置可以接受JS
        webset.setDefaultTextEncodingName("utf-8");//设置编码格式
        webset.setJavaScriptCanOpenWindowsAutomatically(true);
        // Every load is fetched from the network, and clearCache below also empties the cache when
        // the screen opens.
        webset.setCacheMode(WebSettings.LOAD_NO_CACHE);// 直接从网络获取,不使用缓存

        webset.setDomStorageEnabled(true);
        webset.setDatabaseEnabled(true);
        webset.setAppCacheEnabled(true);
        webset.setAllowFileAccess(true);
        webset.setSavePassword(true);
        webset.setSupportZoom(true);
        webset.setBuiltInZoomControls(true);
        webset.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 适配小屏幕
        webset.setUseWideViewPort(true);
        web.clearCache(true);
        // History starts empty, so the back key only steps through pages opened on this screen.
        web.clearHistory();
        web.loadUrl(newsUrl);
        Tools.setLog("加载了网页 :"+newsUrl);
        web.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // When a certificate error occurs, the load is cancelled and the page is not
                // shown.
                handler.cancel();// 证书无效时不继续加载
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView follow links itself instead of handing them to
                // another app.
                return false;
            }
        });
        title=(TextView)findViewById(R.id.newsweb_title);//标题文本
        left=(ImageView)findViewById(R.id.newsweb_left);
        left.setOnClickListener(this);
    }
    /**
     * 关闭刷新布局的加载动画
     */
    private void closeLoading() {
        refreshLayout.setLoading(false);
    }
    /**
     * 关闭刷新布局的刷新动画
     */
    private void closeRefresh() {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
    }
    /**
     * A type other than "1", "2" or "3" leaves the title as the layout defines it.
     */
    private void setViewDatas() {//设置文本
            switch (type){
                case "1"://文章服务
                    title.setText("文章赚");
                    break;
                case "3"://图片服务
                    title.setText("图片赚");
                    break;
                case "2"://视频服务
                    title.setText("视频赚");
                    break;
            }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.newsweb_left://返回键
                finish();
                break;
            case R.id.newsweb_share://分享按钮
                Tools.setLog("点击进行网页分享");
                // The share thumbnail is made by Tools.generateBitmap from the URL at 400 by 400.
                // WXSceneSession sends the link to a WeChat chat.
                Bitmap bit= Tools.generateBitmap(newsUrl,400,400);
                WXShare.ToWXHtml(this,newsUrl,bit,SendMessageToWX.Req.WXSceneSession);
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so coming back from the background reloads the page.
        web.loadUrl(newsUrl);//加载网页
        setViewDatas();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Once there is no history left, finish is called and the key also falls through to the
        // default handling.
        if(keyCode== KeyEvent.KEYCODE_BACK){//监听返回键
            if (web.canGoBack()) {//可返回
                web.goBack();// 返回上一页面
                return true;
            }else{
                finish();
            }
        }
        return super.onKeyDown(keyCode,event);
    }

    public void shareHtml(View view){


    }
    //发送点击量
    private void sendUrlonclick() {
        Tools.setLog("开始统计请求");
        AjaxParams params=new AjaxParams();
        params.put("articleid",newsId);
        // Falls back to "" when no user id is saved.
        params.put("userid", (String) SharedPreferencesUtils.getParam(getApplication(),"id",""));
        String urls= MyConfig.USERONCLICKURL;
        FinalHttp fhp=new FinalHttp();
        Tools.setLog("articleid="+newsId+"|userid="+SharedPreferencesUtils.getParam(getApplication(),"id","")+"|url="+urls);
        fhp.post(urls, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Tools.setLog("点击量请求成功:\n"+s);
                // User data is refreshed only after the click request succeeds. A failure is only
                // logged.
                data.RefreshUserData();
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                Tools.setLog("点击量请求失败:"+strMsg);
            }
        });
    }
}
