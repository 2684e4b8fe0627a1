// Stand-in for the YouMi ad SDK: ad services are not rebuilt here; it always answers "no ad".
package net.youmi.android.nm.bn;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Space;

public class BannerManager {
    private static BannerManager instance;

    public static synchronized BannerManager getInstance(Context context) {
        if (instance == null) {
            instance = new BannerManager();
        }
        return instance;
    }

    /** Returns an empty view that takes no room; the request then fails. */
    public View getBannerView(Context context, final BannerViewListener listener) {
        View view = new Space(context);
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
