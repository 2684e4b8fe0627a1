// Stand-in for the iFlytek voiceads SDK: ad services are not rebuilt here; it always answers "no ad".
package com.iflytek.voiceads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class IFLYInterstitialAd {
    private IFLYInterstitialAd() {
    }

    public static IFLYInterstitialAd createInterstitialAd(Context context, String adUnitId) {
        return new IFLYInterstitialAd();
    }

    public void setAdSize(IFLYAdSize size) {
    }

    public void setParameter(String key, String value) {
    }

    public void loadAd(final IFLYAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailed(AdError.noAd());
                }
            }
        });
    }

    public void showAd() {
    }
}
