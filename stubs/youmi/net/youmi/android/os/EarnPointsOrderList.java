// Stand-in for the YouMi ad SDK: ad services are not rebuilt here; it always answers "no ad".
package net.youmi.android.os;

import java.util.ArrayList;
import java.util.List;

/** Plain holder for a list of earned-points orders. */
public class EarnPointsOrderList {
    private final List<EarnPointsOrderInfo> orders;

    public EarnPointsOrderList(List<EarnPointsOrderInfo> orders) {
        this.orders = orders == null
                ? new ArrayList<EarnPointsOrderInfo>() : new ArrayList<EarnPointsOrderInfo>(orders);
    }

    public boolean isEmpty() {
        return orders.isEmpty();
    }

    public int size() {
        return orders.size();
    }

    public EarnPointsOrderInfo get(int index) {
        return orders.get(index);
    }
}
