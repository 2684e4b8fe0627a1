/*
 * Base screen for the app's activities. On creation it removes the title bar, colours the status
 * bar through Tools, passes itself to MyApplication.addActivityStack and builds a progress dialog,
 * which subclasses open and close with the two public methods.
 */
package com.valvalin.yfc.myapplication.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.valvalin.yfc.myapplication.myapp.MyApplication;
import com.valvalin.yfc.myapplication.myapp.Tools;

public class BaseActivity extends FragmentActivity {

    private BaseProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before any setContentView, so subclasses call super.onCreate before
        // setting their layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Tools.setWindowStatusBarColor(this);
        MyApplication.addActivityStack(this);
        progressDialog = new BaseProgressDialog(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Tools.setLog("结束了界面");
    }

    /**
     * Works only after onCreate, which creates the dialog.
     */
    public void showProgressDialog() {
        progressDialog.show();
        progressDialog.startAnim();
    }

    public void closeProgressDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}
