/*
 * Static helpers shared across the app: log and toast output, string checks and masking, MD5 hex
 * digests, time formatting, version lookup, sizing views from the screen width, status bar colour,
 * fixed file paths on external storage, file copying and QR code bitmaps. None of them keeps state
 * between calls. The path helpers create the app folder as a side effect, and the sizing helpers
 * share one fallback for views without layout params.
 */
package com.valvalin.yfc.myapplication.myapp;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.valvalin.yfc.myapplication.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 工具类
 */
public class Tools {
    private static final String TAG = "yfc";

    public static void setLog(String msg) {
        Log.d(TAG, msg);
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static boolean isEmpty(String s) {
        // Only null and length zero count as empty; a string of spaces does not.
        return s == null || s.length() == 0;
    }

    //32位小写md5
    public static String md5(String s) {
        try {
            // The input is hashed as UTF-8 bytes, and MD5 always yields 16 bytes, so the result is
            // 32 characters.
            byte[] bytes = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // The mask maps each byte to 0 to 255 and %02x pads it, e.g. 10 gives 0a and -1
                // gives ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            // Java platforms are required to support MD5 and UTF-8, so these are rethrown
            // unchecked rather than returned.
            throw new IllegalStateException(e);
        }
    }

    //去掉小数点及其后的数字
    public static String deleteDian(String s) {
        // s must not be null. Cutting at the first dot turns 12.50 into 12 and 1.2.3 into 1; text
        // with no dot comes back unchanged.
        int i = s.indexOf('.');
        return i < 0 ? s : s.substring(0, i);
    }

    //隐藏帐号中间部分，只留首尾
    public static String encryptString(String s) {
        // Strings of one or two characters have no middle, so they are returned unchanged.
        if (s.length() <= 2) {
            return s;
        }
        StringBuilder sb = new StringBuilder().append(s.charAt(0));
        // Every inner character becomes a star, e.g. abcdef becomes a****f, keeping the length.
        for (int i = 1; i < s.length() - 1; i++) {
            sb.append('*');
        }
        return sb.append(s.charAt(s.length() - 1)).toString();
    }

    //当前时间戳，秒
    public static String getTimeStamp() {
        // Whole seconds since the epoch; the millisecond part is dropped.
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    //服务器时间（秒）转为日期
    public static String getDate(long time) {
        // The input is in seconds, so it is multiplied by 1000, e.g. 60 is one minute past the
        // epoch. The text uses the device's default time zone; Locale.CHINA does not change the
        // zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time * 1000));
    }

    public static String getTimerDay() {
        // Today's date in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed, so this is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    public static String getVersionName(Context context) {
        return packageInfo(context).versionName;
    }

    public static int getVersionCode(Context context) {
        return packageInfo(context).versionCode;
    }

    public static String returnVersion(Context context) {
        return String.valueOf(getVersionCode(context));
    }

    public static int getWidth(Context context) {
        // Current display width in pixels, so the value changes with orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    private static ViewGroup.LayoutParams params(android.view.View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view that has no params yet gets WRAP_CONTENT on both sides, so the setters below can
        // still change one side.
        return params != null ? params : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    //宽高都设为屏幕宽度的 1/n
    public static ImageView setImageViewWidth(Context context, ImageView view, double n) {
        ViewGroup.LayoutParams params = params(view);
        // Truncated to int, e.g. a 1080-pixel-wide screen and n = 8 give 135 by 135.
        params.width = (int) (getWidth(context) / n);
        params.height = params.width;
        view.setLayoutParams(params);
        return view;
    }

    //高设为屏幕宽度的 1/n
    public static ImageView setImageViewHeight(Context context, ImageView view, double n) {
        ViewGroup.LayoutParams params = params(view);
        // The height comes from the screen width, not the screen height.
        params.height = (int) (getWidth(context) / n);
        view.setLayoutParams(params);
        return view;
    }

    public static RelativeLayout setRelativeLayoutWidth(Context context, RelativeLayout view, double n) {
        ViewGroup.LayoutParams params = params(view);
        // Only the height changes, and it is derived from the screen width.
        params.height = (int) (getWidth(context) / n);
        view.setLayoutParams(params);
        return view;
    }

    public static ImageView setImageViewWidthAndHeight(Context context, ImageView view) {
        // Fixed at an eighth of the screen width on both sides.
        return setImageViewWidth(context, view, 8);
    }

    //状态栏颜色
    public static void setWindowStatusBarColor(Activity activity) {
        // Status bar colouring needs Lollipop or newer; older devices are left as they are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // setStatusBarColor only takes effect when the window draws the system bar background.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(R.color.colorDarkGreen));
        }
    }

    //应用目录，不存在时创建
    private static String appPath(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), "myapplication");
        // Runs on every path lookup and ignores the result, so the folder may still be missing if
        // creation failed.
        dir.mkdirs();
        return new File(dir, name).getAbsolutePath();
    }

    public static String apkPath() {
        // Fixed file name, so each call returns the same path and a new write replaces the old
        // file.
        return appPath("update.apk");
    }

    public static String videoMp4Path() {
        return appPath("video.mp4");
    }

    public static String phonePath() {
        return appPath("icon.jpg");
    }

    public static boolean copyFile(String from, String to, boolean overwrite) {
        File target = new File(to);
        // An existing target with overwrite off returns false without reading the source.
        if (target.exists() && !overwrite) {
            return false;
        }
        // Opening the output truncates any existing target, and both streams close on every path.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read signals end of stream.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            setLog("复制文件失败:" + e.getMessage());
            // A failed copy may leave a partly written target behind.
            return false;
        }
    }

    //生成二维码图片
    public static Bitmap generateBitmap(String content, int width, int height) {
        try {
            // Throws IllegalArgumentException for empty content or negative sizes, which the catch
            // below turns into null.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Set modules become black pixels and the rest white, filled row by row.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            // RGB_565 has no alpha channel, which a black and white code does not need.
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.RGB_565);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }
}
