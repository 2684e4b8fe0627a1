// Stand-in for the iFlytek voiceads SDK: ad services are not rebuilt here; it always answers "no ad".
package com.iflytek.voiceads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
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

    public void onPause() {
    }

    public void onResume() {
    }
}
