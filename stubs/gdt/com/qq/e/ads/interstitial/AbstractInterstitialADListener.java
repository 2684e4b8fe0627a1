// Stand-in for the GDT (Tencent) interstitial ad SDK: ad services are not rebuilt here; it always answers "no ad".
package com.qq.e.ads.interstitial;

public abstract class AbstractInterstitialADListener {
    public abstract void onADReceive();

    public abstract void onNoAD(int errorCode);
}
