// Stand-in for the YouMi ad SDK: ad services are not rebuilt here; it always answers "no ad".
package net.youmi.android.os;

import android.content.Context;

public class OffersBrowserConfig {
    private static OffersBrowserConfig instance;

    public static synchronized OffersBrowserConfig getInstance(Context context) {
        if (instance == null) {
            instance = new OffersBrowserConfig();
        }
        return instance;
    }

    public void setBrowserTitleText(String text) {
    }

    public void setPointsLayoutVisibility(boolean visible) {
    }

    public void setBrowserTitleBackgroundColor(int color) {
    }
}
