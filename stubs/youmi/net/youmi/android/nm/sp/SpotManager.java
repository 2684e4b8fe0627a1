// Stand-in for the YouMi ad SDK: ad services are not rebuilt here; it always answers "no ad".
package net.youmi.android.nm.sp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class SpotManager {
    /** Error code reported for every request: no ad available. */
    private static final int NO_AD = 1;
    private static SpotManager instance;

    public static synchronized SpotManager getInstance(Context context) {
        if (instance == null) {
            instance = new SpotManager();
        }
        return instance;
    }

    /** The splash never shows: reports failure, then jumps to the target when asked to. */
    public void showSplash(final Context context, final SplashViewSettings settings, final SpotListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onShowFailed(NO_AD);
                }
                if (settings != null && settings.isAutoJumpToTargetWhenShowFailed()
                        && settings.getTargetClass() != null) {
                    context.startActivity(new Intent(context, settings.getTargetClass()));
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            }
        });
    }

    public void showSpot(Context context, final SpotListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onShowFailed(NO_AD);
                }
            }
        });
    }

    public void setImageType(int type) {
    }

    public boolean isSpotShowing() {
        return false;
    }

    public void hideSpot() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
