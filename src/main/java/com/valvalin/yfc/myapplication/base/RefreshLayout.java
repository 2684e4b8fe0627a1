/*
 * Listens for a pull-up at the end of the list. dispatchTouchEvent records the raw Y of each press
 * and of the latest move, then passes the event on. On release, and on every scroll of the list it
 * found, canLoad checks that the last row is shown, no load is running and the finger moved up by
 * at least the touch slop. loadData sets the loading state and calls the listener. The owner must
 * then call setLoading(false), which removes the footer and clears the stored positions, before
 * another load can start. Scroll callbacks are also forwarded to the scroll-start listener.
 */
package com.valvalin.yfc.myapplication.base;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import com.valvalin.yfc.myapplication.R;

/**
 * 下拉刷新、上拉加载布局
 * Wraps a ListView (or, for pull-to-refresh only, any other view). Pulling up while the last row
 * is shown and no load is running shows the footer and calls onLoad.
 */
public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

    private ListView mListView;
    private View mListViewFooter;
    private OnLoadListener mOnLoadListener;
    private OnScrollStartListener mOnScrollStartListener;
    private int mTouchSlop;
    /**
     * Raw screen Y of the latest press.
     */
    private int mYDown;
    /**
     * Raw screen Y of the latest move; it equals mYDown until the finger moves.
     */
    private int mLastY;
    private boolean isLoading = false;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The smallest movement the platform treats as a drag, used as the minimum pull distance.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Inflated once without a parent and reused for every load.
        mListViewFooter = LayoutInflater.from(context).inflate(R.layout.refreshlayout_footer, null, false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first ListView child is used. With none, mListView stays null, loads never
        // start and setLoading does nothing.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ListView) {
                mListView = (ListView) getChildAt(i);
                mListView.setOnScrollListener(this);
                break;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // getAction is not masked, so secondary-pointer events match no case and change nothing.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mYDown = (int) event.getRawY();
                mLastY = mYDown;
                break;
            case MotionEvent.ACTION_MOVE:
                mLastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                if (canLoad()) {
                    loadData();
                }
                break;
        }
        // Every event still reaches SwipeRefreshLayout, so pull-to-refresh keeps working alongside
        // load-more.
        return super.dispatchTouchEvent(event);
    }

    private boolean canLoad() {
        // A positive difference means the finger moved up. E.g. down at 800, last at 760 and slop
        // 24 give 40 >= 24, so a load starts if the list is at its end and idle.
        return isBottom() && !isLoading && mYDown - mLastY >= mTouchSlop;
    }

    //列表是否滑到了最后一行
    private boolean isBottom() {
        // The last visible position must equal the adapter's last index, e.g. position 19 of 20
        // rows. An empty list never counts as the bottom.
        return mListView != null && mListView.getAdapter() != null && mListView.getCount() > 0
                && mListView.getLastVisiblePosition() == mListView.getAdapter().getCount() - 1;
    }

    private void loadData() {
        // With no listener nothing happens and isLoading stays false.
        if (mOnLoadListener != null) {
            // The flag is set before onLoad, so the scroll callbacks that onLoad or the new footer
            // trigger cannot start a second load.
            setLoading(true);
            mOnLoadListener.onLoad();
        }
    }

    /**
     * The listener's owner must call this with false when loading ends, or canLoad stays false for
     * good.
     */
    public void setLoading(boolean loading) {
        if (mListView == null) {
            return;
        }
        isLoading = loading;
        if (loading) {
            mListView.addFooterView(mListViewFooter);
        } else {
            mListView.removeFooterView(mListViewFooter);
            // Zeroing both positions makes the stored pull 0, below the slop, so a scroll right
            // after the footer goes cannot restart loading from an old drag.
            mYDown = 0;
            mLastY = 0;
        }
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        mOnLoadListener = loadListener;
    }

    public void setOnScrollStartListener(OnScrollStartListener listener) {
        mOnScrollStartListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mOnScrollStartListener != null) {
            // Forwarded on every scroll callback, before the load check.
            mOnScrollStartListener.scrollStart(firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // A fling that reaches the end after a long enough upward drag starts loading here without
        // a new release.
        if (canLoad()) {
            loadData();
        }
    }

    //加载更多的监听
    public interface OnLoadListener {
        void onLoad();
    }
}
