// Stand-in for the iFlytek voiceads SDK: ad services are not rebuilt here; it always answers "no ad".
package com.iflytek.voiceads;

public enum IFLYAdSize {
    INTERSTITIAL
}
