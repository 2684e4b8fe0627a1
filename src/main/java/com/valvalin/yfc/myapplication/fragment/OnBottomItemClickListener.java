/*
 * A single callback that receives the position of a tapped bottom item as an int.
 */
package com.valvalin.yfc.myapplication.fragment;

/**
 * 切换fragment接口
 */

public interface OnBottomItemClickListener {
    public void onBottomItemClick(int position);
}
