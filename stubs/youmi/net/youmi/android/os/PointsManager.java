// Stand-in for the YouMi ad SDK: ad services are not rebuilt here; it always answers "no ad".
package net.youmi.android.os;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PointsManager {
    private static PointsManager instance;
    private final List<PointsEarnNotify> earnNotifies = new ArrayList<PointsEarnNotify>();
    private float points = 0f;

    public static synchronized PointsManager getInstance(Context context) {
        if (instance == null) {
            instance = new PointsManager();
        }
        return instance;
    }

    /** The points held: none are ever earned here, so 0. */
    public synchronized float queryPoints() {
        return points;
    }

    public synchronized void registerPointsEarnNotify(PointsEarnNotify notify) {
        if (notify != null && !earnNotifies.contains(notify)) {
            earnNotifies.add(notify);
        }
    }

    public synchronized void unRegisterPointsEarnNotify(PointsEarnNotify notify) {
        earnNotifies.remove(notify);
    }
}
