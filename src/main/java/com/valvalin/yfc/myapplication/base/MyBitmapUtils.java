/*
 * Loads an image into an ImageView in three steps: the memory cache, then the local cache, then
 * the network, after first showing a placeholder drawable. A bitmap found in the local cache is
 * also put into the memory cache, so the next display of the same URL is served from memory. The
 * network loader is built with the same two cache instances and is handed the target view to fill.
 */
package com.valvalin.yfc.myapplication.base;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.valvalin.yfc.myapplication.R;
import com.valvalin.yfc.myapplication.myapp.Tools;

//网络加载图片
public class MyBitmapUtils {
    private MemoryCacheUtils mMemoryCacheUtils = new MemoryCacheUtils();

    private LocalCacheUtils mLocalCacheUtils = new LocalCacheUtils();
    /**
     * Shares the local and memory cache objects above, so it must be created after both of them,
     * which the field order ensures.
     */
    private NetCacheUtils mNetCacheUtils = new NetCacheUtils(mLocalCacheUtils,mMemoryCacheUtils);
    //加载图片参数
    public void display(ImageView ivPic, String url) {
        ivPic.setAdjustViewBounds(true);
        //设置拉伸模式
        ivPic.setScaleType(ImageView.ScaleType.FIT_XY);
        //先设置一张默认的背景的图片
        ivPic.setImageResource(R.mipmap.app_login);
        //1,首先从内存缓存中取出图片
        Bitmap bitmap = mMemoryCacheUtils.getBitmapFromMemory(url);
        if(bitmap != null) {
            ivPic.setImageBitmap(bitmap);
            Tools.setLog("从内存获取图片啦.....");
        }else {
            //2,否则，尝试从本地SD卡中加载图片
            bitmap =  mLocalCacheUtils.getBitmapFromLocal(url);
            if(bitmap != null) {
                ivPic.setImageBitmap(bitmap);
                Tools.setLog("从本地获取图片啦.....");
                //把本地得到的图片去设置缓存内存
                mMemoryCacheUtils.setBitmapToMemory(url, bitmap);
            }else{
                //3,否则，只好从网络加载图片
                mNetCacheUtils.getBitmapFromNet(ivPic,url);
            }
        }
    }

}
