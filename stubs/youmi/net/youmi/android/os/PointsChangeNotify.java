// Stand-in for the YouMi ad SDK: ad services are not rebuilt here; it always answers "no ad".
package net.youmi.android.os;

public interface PointsChangeNotify {
    void onPointBalanceChange(float points);
}
