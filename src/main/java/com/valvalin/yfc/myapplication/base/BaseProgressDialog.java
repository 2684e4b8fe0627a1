/*
 * Shows a title-less dialog built from the baseprogressdialog layout. Once startAnim is called, it
 * spins that layout's icon about its centre without end.
 */
package com.valvalin.yfc.myapplication.base;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.valvalin.yfc.myapplication.R;

//加载中对话框
public class BaseProgressDialog extends Dialog {
    private ImageView icon;

    public BaseProgressDialog(Context context) {
        super(context);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.baseprogressdialog);
        icon = (ImageView) findViewById(R.id.baseprogressdialog_icon);
    }

    //旋转图片
    public void startAnim() {
        // Pivots at half the icon's own width and height, so it turns in place rather than around
        // a corner.
        RotateAnimation anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(1000);
        // INFINITE with a linear interpolator gives one steady turn per second and no easing at
        // the seam; nothing here stops it, so it runs until the dialog's view goes away.
        anim.setRepeatCount(Animation.INFINITE);
        anim.setInterpolator(new LinearInterpolator());
        icon.startAnimation(anim);
    }
}
