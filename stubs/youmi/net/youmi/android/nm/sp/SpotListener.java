// Stand-in for the YouMi ad SDK: ad services are not rebuilt here; it always answers "no ad".
package net.youmi.android.nm.sp;

public interface SpotListener {
    void onShowSuccess();

    void onShowFailed(int errorCode);

    void onSpotClosed();

    void onSpotClicked(boolean isWebPage);
}
