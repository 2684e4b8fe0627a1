// Stand-in for the AdView (kuaiyou) video ad SDK: ad services are not rebuilt here; it always answers "no ad".
package com.kuaiyou.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AdViewVideoManager {
    private final AdViewVideoInterface listener;

    public AdViewVideoManager(Context context, String appId, String posId, AdViewVideoInterface listener,
                              boolean flag) {
        this.listener = listener;
    }

    public void playVideo(Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFailedReceivedVideo("no ad");
                }
            }
        });
    }
}
