// Stand-in for the YouMi ad SDK: ad services are not rebuilt here; it always answers "no ad".
package net.youmi.android.nm.bn;

public interface BannerViewListener {
    void onRequestSuccess();

    void onSwitchBanner();

    void onRequestFailed();
}
