/*
 * Callback for the start of a scroll, given the last visible position and the item counts.
 */
package com.valvalin.yfc.myapplication.base;

//监听滑动状态
public interface OnScrollStartListener {
    void scrollStart(int lastInItem, int visibleItemCount, int totalItemCount);//滑动时候调用
}
