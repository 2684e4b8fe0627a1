// Stand-in for the YouMi ad SDK: ad services are not rebuilt here; it always answers "no ad".
package net.youmi.android.nm.vdo;

public interface VideoAdListener {
    void onPlayStarted();

    void onPlayInterrupted();

    void onPlayFailed(int errorCode);

    void onPlayCompleted();
}
