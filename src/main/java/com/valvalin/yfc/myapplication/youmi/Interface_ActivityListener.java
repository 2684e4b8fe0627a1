/*
 * Declares a single onActivityDestroy callback that receives a Context.
 */
package com.valvalin.yfc.myapplication.youmi;

import android.content.Context;

public interface Interface_ActivityListener
{
    void onActivityDestroy(Context context);
}
