// Stand-in for the YouMi ad SDK: ad services are not rebuilt here; it always answers "no ad".
package net.youmi.android.nm.vdo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class VideoAdManager {
    /** Error code reported for every request: no ad available. */
    private static final int NO_AD = 1;
    private static VideoAdManager instance;

    public static synchronized VideoAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new VideoAdManager();
        }
        return instance;
    }

    public void requestVideoAd(Context context) {
    }

    public void setUserId(String userId) {
    }

    public void showVideoAd(Context context, VideoAdSettings settings, final VideoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPlayFailed(NO_AD);
                }
            }
        });
    }
}
