// Stand-in for the iFlytek voiceads SDK: ad services are not rebuilt here; it always answers "no ad".
package com.iflytek.voiceads;

import android.content.Context;
import android.view.View;

/** An empty view the activity can add to its layout; loading it always fails. */
public class IFLYVideoAd extends View {
    private final IFLYVideoAdListener listener;

    private IFLYVideoAd(Context context, IFLYVideoAdListener listener) {
        super(context);
        this.listener = listener;
    }

    public static IFLYVideoAd createVideoAd(Context context, String adUnitId, IFLYVideoAdListener listener,
                                            boolean flag) {
        return new IFLYVideoAd(context, listener);
    }

    public void setAdSize(int width, int height) {
    }

    public void loadAd() {
        AdError.postNoAd(listener);
    }

    public void showAd() {
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
