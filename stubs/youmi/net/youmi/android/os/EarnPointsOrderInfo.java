// Stand-in for the YouMi ad SDK: ad services are not rebuilt here; it always answers "no ad".
package net.youmi.android.os;

/** Plain holder for one earned-points order. */
public class EarnPointsOrderInfo {
    private final String orderId;
    private final String appName;
    private final String customUserId;
    private final float points;
    private final long settlingTime;
    private final int status;
    private final String message;

    public EarnPointsOrderInfo(String orderId, String appName, String customUserId, float points,
                               long settlingTime, int status, String message) {
        this.orderId = orderId;
        this.appName = appName;
        this.customUserId = customUserId;
        this.points = points;
        this.settlingTime = settlingTime;
        this.status = status;
        this.message = message;
    }

    public String getOrderID() {
        return orderId;
    }

    public String getAppName() {
        return appName;
    }

    public String getCustomUserID() {
        return customUserId;
    }

    public float getPoints() {
        return points;
    }

    public long getSettlingTime() {
        return settlingTime;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
