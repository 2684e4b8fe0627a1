/*
 * Keeps the Context given to its constructor and does nothing else with it.
 */
package com.valvalin.yfc.myapplication.myapp;

import android.content.Context;

/**
 * 图片缓存工具类
 */
public class ImageLoad {
    private Context context;

    public ImageLoad(Context context) {
        this.context = context;
    }
}
