/*
 * Keeps decoded bitmaps in an LruCache keyed by image address. The cache is capped by total bitmap
 * bytes rather than by entry count.
 */
package com.valvalin.yfc.myapplication.base;

import android.graphics.Bitmap;
import android.util.LruCache;

//内存缓存
public class MemoryCacheUtils {
    private LruCache<String, Bitmap> mMemoryCache;

    public MemoryCacheUtils() {
        // The budget is an eighth of the maximum heap in bytes, e.g. a 256 MB heap gives 32 MB.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 8);
        mMemoryCache = new LruCache<String, Bitmap>(maxMemory) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Counting each entry by its byte size keeps the units the same as the budget;
                // without this override, each bitmap would count as one.
                return value.getByteCount();
            }
        };
    }

    public Bitmap getBitmapFromMemory(String url) {
        return mMemoryCache.get(url);
    }

    public void setBitmapToMemory(String url, Bitmap bitmap) {
        // A second put for the same address replaces the first, and least recently used entries
        // are evicted once the byte total passes the budget.
        mMemoryCache.put(url, bitmap);
    }
}
