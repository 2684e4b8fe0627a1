// Stand-in for the YouMi ad SDK: ad services are not rebuilt here; it always answers "no ad".
package net.youmi.android.nm.bn;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class BannerManager {
    private static BannerManager instance;

    public static synchronized BannerManager getInstance(Context context) {
        if (instance == null) {
            instance = new BannerManager();
        }
        return instance;
    }

    /** Returns a plain empty view; the request then fails. */
    public View getBannerView(Context context, final BannerViewListener listener) {
        View view = new View(context);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRequestFailed();
                }
            }
        });
        return view;
    }

    public void onDestroy() {
    }
}
