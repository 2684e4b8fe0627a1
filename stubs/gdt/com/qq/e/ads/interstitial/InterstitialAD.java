// Stand-in for the GDT (Tencent) interstitial ad SDK: ad services are not rebuilt here; it always answers "no ad".
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAD {
    /** Error code reported for every request: no ad available. */
    private static final int NO_AD = 1;
    private AbstractInterstitialADListener listener;

    public InterstitialAD(Activity activity, String appId, String posId) {
    }

    public void setADListener(AbstractInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        final AbstractInterstitialADListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onNoAD(NO_AD);
                }
            }
        });
    }

    public void show() {
    }
}
