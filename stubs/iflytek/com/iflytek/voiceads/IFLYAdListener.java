// Stand-in for the iFlytek voiceads SDK: ad services are not rebuilt here; it always answers "no ad".
package com.iflytek.voiceads;

public interface IFLYAdListener {
    void onAdReceive();

    void onAdFailed(AdError error);

    void onAdClick();

    void onAdClose();

    void onAdExposure();

    void onConfirm();

    void onCancel();
}
