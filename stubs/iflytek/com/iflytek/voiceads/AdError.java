// Stand-in for the iFlytek voiceads SDK: ad services are not rebuilt here; it always answers "no ad".
package com.iflytek.voiceads;

import android.os.Handler;
import android.os.Looper;

public class AdError {
    private final int errorCode;
    private final String message;

    public AdError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    /** Tells the listener, on the main thread, that there is no ad. */
    static void postNoAd(final IFLYAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailed(new AdError(1, "no ad"));
                }
            }
        });
    }

    public String getMessage() {
        return message;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
