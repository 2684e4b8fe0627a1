// Stand-in for the YouMi ad SDK: ad services are not rebuilt here; it always answers "no ad".
package net.youmi.android.os;

import android.content.Context;

import net.youmi.android.listener.Interface_ActivityListener;

public class OffersManager {
    private static OffersManager instance;

    public static synchronized OffersManager getInstance(Context context) {
        if (instance == null) {
            instance = new OffersManager();
        }
        return instance;
    }

    /** There is no offers wall: nothing is opened and the listener is never called. */
    public void showOffersWall(Interface_ActivityListener listener) {
    }

    public void onAppExit() {
    }
}
