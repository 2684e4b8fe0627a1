// Stand-in for the iFlytek voiceads SDK: ad services are not rebuilt here; it always answers "no ad".
package com.iflytek.voiceads;

public interface IFLYVideoAdListener extends IFLYAdListener {
    void onAdStartPlay();

    void onAdPlayComplete();

    void onAdPlayProgress(int position, int duration);
}
