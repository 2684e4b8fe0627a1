// Stand-in for the YouMi ad SDK: ad services are not rebuilt here; it always answers "no ad".
package net.youmi.android.nm.vdo;

public class VideoAdSettings {
    public void setDarkLoadingLogo(String logo) {
    }

    public void setLightLoadingLogo(String logo) {
    }

    public void setInterruptTips(String tips) {
    }
}
