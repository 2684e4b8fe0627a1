// Stand-in for the YouMi ad SDK: ad services are not rebuilt here; it always answers "no ad".
package net.youmi.android.listener;

import android.content.Context;

public interface Interface_ActivityListener {
    void onActivityDestroy(Context context);
}
