// Stand-in for the YouMi ad SDK: ad services are not rebuilt here; it always answers "no ad".
package net.youmi.android.nm.sp;

import android.view.ViewGroup;

public class SplashViewSettings {
    private boolean autoJump;
    private Class<?> targetClass;
    private ViewGroup container;

    public void setAutoJumpToTargetWhenShowFailed(boolean autoJump) {
        this.autoJump = autoJump;
    }

    boolean isAutoJumpToTargetWhenShowFailed() {
        return autoJump;
    }

    public void setTargetClass(Class<?> targetClass) {
        this.targetClass = targetClass;
    }

    Class<?> getTargetClass() {
        return targetClass;
    }

    public void setSplashViewContainer(ViewGroup container) {
        this.container = container;
    }
}
