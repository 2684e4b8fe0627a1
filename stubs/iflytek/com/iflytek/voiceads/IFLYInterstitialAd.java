// Stand-in for the iFlytek voiceads SDK: ad services are not rebuilt here; it always answers "no ad".
package com.iflytek.voiceads;

import android.content.Context;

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
        AdError.postNoAd(listener);
    }

    public void showAd() {
    }
}
