/*
 * Fetches an image for a view on a new background thread. It tags the view with the address,
 * downloads with HttpURLConnection and stores the bitmap through the LocalCacheUtils and
 * MemoryCacheUtils passed in. It then posts to the main thread, which shows the bitmap only if the
 * view's tag still holds that address. A failed download is logged and leaves both caches and the
 * view untouched.
 */
package com.valvalin.yfc.myapplication.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.valvalin.yfc.myapplication.myapp.Tools;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

//网络加载图片，加载后存入本地和内存缓存
public class NetCacheUtils {
    private LocalCacheUtils mLocalCacheUtils;
    private MemoryCacheUtils mMemoryCacheUtils;
    /**
     * Bound to the main looper so the posted runnable touches the view on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public NetCacheUtils(LocalCacheUtils localCacheUtils, MemoryCacheUtils memoryCacheUtils) {
        mLocalCacheUtils = localCacheUtils;
        mMemoryCacheUtils = memoryCacheUtils;
    }

    public void getBitmapFromNet(final ImageView ivPic, final String url) {
        // Set before the thread starts, so a later call on the same recycled view overwrites the
        // tag and this result is dropped when it arrives.
        ivPic.setTag(url);
        // Each call starts its own thread; several requests for one address download it several
        // times.
        new Thread() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                // Covers a non-200 reply, a network error and a body that does not decode as an
                // image.
                if (bitmap == null) {
                    return;
                }
                // Both caches are filled on the background thread, before the view is updated.
                mLocalCacheUtils.setBitmapToLocal(url, bitmap);
                mMemoryCacheUtils.setBitmapToMemory(url, bitmap);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        //列表复用时，只显示该控件还在等待的图片
                        if (url.equals(ivPic.getTag())) {
                            ivPic.setImageBitmap(bitmap);
                            Tools.setLog("从网络获取图片啦.....");
                        }
                    }
                });
            }
        }.start();
    }

    private Bitmap download(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read each get 5 seconds, so a stalled server gives up after about that
            // long per phase.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            // Only 200 is decoded; any other status falls through to the null return.
            if (conn.getResponseCode() == 200) {
                try (InputStream in = conn.getInputStream()) {
                    return BitmapFactory.decodeStream(in);
                }
            }
        } catch (Exception e) {
            Tools.setLog("图片下载失败:" + e.getMessage());
        } finally {
            // Runs on every path, including after the return inside the try.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }
}
