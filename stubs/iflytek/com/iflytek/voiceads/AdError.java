// Stand-in for the iFlytek voiceads SDK: ad services are not rebuilt here; it always answers "no ad".
package com.iflytek.voiceads;

public class AdError {
    private final int errorCode;
    private final String message;

    public AdError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    static AdError noAd() {
        return new AdError(1, "no ad");
    }

    public String getMessage() {
        return message;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
