/*
 * Stores bitmaps as PNG files in a cache folder on external storage and reads them back. Each
 * image address maps to one file named by Tools.md5 of the address, so the same address always
 * hits the same file.
 */
package com.valvalin.yfc.myapplication.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.valvalin.yfc.myapplication.myapp.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

//本地缓存，每个图片地址一个文件，文件名为地址的md5
public class LocalCacheUtils {
    /**
     * Resolved once per instance against the external storage root; the folder is only created
     * when something is saved.
     */
    private final File cacheDir = new File(Environment.getExternalStorageDirectory(), "myapplication/cache");

    public Bitmap getBitmapFromLocal(String url) {
        // The name is always 32 hex characters whatever the address, so odd characters in the
        // address never reach the file system.
        File file = new File(cacheDir, Tools.md5(url));
        // Gives null when no file exists; decodeFile can also give null for a file it cannot
        // decode.
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    public void setBitmapToLocal(String url, Bitmap bitmap) {
        // Creates the folder on every save so the first write works on a fresh device.
        cacheDir.mkdirs();
        //先写临时文件再改名，读取时不会遇到写了一半的文件
        try {
            // The temp name starts with the same hash and sits in the same folder, so the rename
            // stays on one file system.
            File temp = File.createTempFile(Tools.md5(url), ".tmp", cacheDir);
            try (FileOutputStream out = new FileOutputStream(temp)) {
                // PNG is lossless, so the quality value has no effect here.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            temp.renameTo(new File(cacheDir, Tools.md5(url)));
        } catch (IOException e) {
            // A failed write is only logged; callers are not told, and the image simply is not on
            // disk next time.
            Tools.setLog("图片保存失败:" + e.getMessage());
        }
    }
}
