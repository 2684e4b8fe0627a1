/*
 * Activity that only sets the fragmentusertest layout after BaseActivity's onCreate has run.
 */
package com.valvalin.yfc.myapplication.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.valvalin.yfc.myapplication.R;
import com.valvalin.yfc.myapplication.base.BaseActivity;

public class ActivityTest extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragmentusertest);
    }
}
