/*
 * Shows a fixed start page in a WebView with JavaScript enabled, under a title bar whose left icon
 * closes the screen. initView binds the views, installs a client that answers every non-redirect
 * link by reloading the start url, and makes the first load. The back key steps through the
 * WebView history before the activity handles it. A message written into the saved state is shown
 * as a toast when the activity is rebuilt from that state.
 */
package com.valvalin.yfc.myapplication.user;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalin.yfc.myapplication.R;
import com.valvalin.yfc.myapplication.base.BaseActivity;
import com.valvalin.yfc.myapplication.myapp.Tools;

public class NewSchool extends BaseActivity implements View.OnClickListener {
    private ImageView left;
    private TextView title;
    private WebView web;
    /**
     * Start address, and also the page that every link the page opens leads back to through the
     * client below.
     */
    private String url = "http://www.bing.com";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only non-null when the system rebuilds the activity after onSaveInstanceState ran, so
        // the nested "out" bundle written there is expected to be present; the toast is shown
        // before the layout is set.
        if (savedInstanceState != null) {
            Bundle bundle = savedInstanceState.getBundle("out");
            String outString = bundle.getString("out");
            Tools.showToast(this, outString);
        }
        setContentView(R.layout.newschool);
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The string is wrapped in its own bundle under "out", and onCreate reads it back with the
        // same two keys.
        Bundle bundle = new Bundle();
        bundle.putString("out", "我又回来了");
        outState.putBundle("out", bundle);
    }

    private void initView() {
        left = (ImageView) findViewById(R.id.newschool_left);
        left.setOnClickListener(this);
        title = (TextView) findViewById(R.id.newschool_title);
        title.setText("新手学堂");
        web = (WebView) findViewById(R.id.newschool_web);
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
            }
        });
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Every link the page tries to open reloads the start url instead. Returning true
                // stops the WebView from loading the link itself, so the page never leaves that
                // address. A server redirect is followed, or the start url would reload forever.
                if (request.isRedirect()) {
                    return false;
                }
                web.loadUrl(url);
                return true;
            }
        });
        // First load; later loads come only from the client above or from goBack.
        web.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.newschool_left:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the page history first; only when there is nothing left to go back to is the
        // key passed to the activity's default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && web.canGoBack()) {
            web.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
