/*
 * Sets up app-wide state when the process starts: one Volley request queue, the FileDownloader
 * setup and a static list of activities. Any screen can reach these through the static methods.
 * allExit finishes every listed activity and empties the list.
 */
package com.valvalin.yfc.myapplication.myapp;

import android.app.Activity;
import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.liulishuo.filedownloader.FileDownloader;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：网络请求队列、下载框架和界面栈
 */
public class MyApplication extends Application {
    /**
     * Null until onCreate runs, so getmQueue must not be used earlier.
     */
    private static RequestQueue mQueue;
    private static List<Activity> activityStack = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Replaces the list built at class load, dropping anything added before onCreate.
        activityStack = new ArrayList<>();
        mQueue = Volley.newRequestQueue(this);
        FileDownloader.setup(this);
    }

    public static RequestQueue getmQueue() {
        return mQueue;
    }

    //保存打开的界面
    public static void addActivityStack(Activity activity) {
        // Keeps a strong reference until allExit runs; nothing here removes single activities.
        activityStack.add(activity);
    }

    //关闭所有界面
    public static void allExit() {
        for (Activity activity : activityStack) {
            // Activities already closing are skipped so finish is not called on them twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared only after the loop, since changing the list while iterating it would throw.
        activityStack.clear();
    }
}
