package com.valvalin.yfc.myapplication;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.valvalin.yfc.myapplication.fragment.FragmentMain;
import com.valvalin.yfc.myapplication.news.NewsList;
import com.valvalin.yfc.myapplication.news.NewsWeb;
import com.valvalin.yfc.myapplication.youmi.Integral;
import com.valvalin.yfc.myapplication.youmi.TestYouMiVideo;
import com.valvalin.yfc.myapplication.youmi.VideoAd;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {

    private ListView list;

    private ListView home() {
        FragmentMain main = login();
        shadowOf(app).clearNextStartedActivities();
        list = main.findViewById(R.id.fragmenthome_listview);
        await(() -> list.getCount() == 6);
        return list;
    }

    private View row(int position) {
        return row(list, position);
    }

    /** The row shown at the list position, scrolled into view. */
    static View row(ListView list, int position) {
        list.setSelection(position);
        idle(100);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** A pull-up gesture on the RefreshLayout around the list. */
    static void pullUp(ListView list) {
        View refresh = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 100}}) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
    }

    @Test
    public void homeListsItemsUnderBalanceLoadsMoreAndOpensScreens() {
        home();
        View head = row(0);
        assertEquals("50.0", text(head, R.id.fragmenthome_money));
        head.findViewById(R.id.fragmenthome_text).performClick();
        assertEquals("1", started(NewsList.class).getStringExtra("type"));
        head.findViewById(R.id.fragmenthome_image).performClick();
        assertEquals("3", started(NewsList.class).getStringExtra("type"));
        head.findViewById(R.id.fragmenthome_avi).performClick();
        started(VideoAd.class);
        head.findViewById(R.id.fragmenthome_download).performClick();
        started(Integral.class);

        assertEquals("每天阅读十分钟，轻松赚零花钱", text(row(1), R.id.homenewsitem_title));
        list.performItemClick(row(1), 1, 1);
        Intent web = started(NewsWeb.class);
        assertEquals(server.baseUrl() + "/page/1.html", web.getStringExtra("url"));
        assertEquals("1", web.getStringExtra("newsid"));
        list.performItemClick(row(2), 2, 2);
        started(TestYouMiVideo.class);

        assertEquals("家常菜做法视频合集", text(row(5), R.id.homenewsitem_title));
        pullUp(list);
        await(() -> list.getCount() == 9);
        assertEquals("五分钟健身操跟练视频", text(row(8), R.id.homenewsitem_title));
    }

    @Test
    public void signInAddsBonusOncePerDay() {
        FragmentMain main = (FragmentMain) home().getContext();
        row(0).findViewById(R.id.fragmenthome_sing).performClick();
        awaitToast("签到成功，奖励0.50元");
        assertEquals("50.50", server.userByPhone(PHONE).get("balance"));
        click(main, R.id.butonfragment_incomelin);
        await(() -> pref("balance").equals("50.50"));
        click(main, R.id.butonfragment_homelin);
        list = main.findViewById(R.id.fragmenthome_listview);
        await(() -> list.getCount() == 6);
        assertEquals("50.5", text(row(0), R.id.fragmenthome_money));

        row(0).findViewById(R.id.fragmenthome_sing).performClick();
        awaitToast("今天已经签到过了");
        assertEquals("50.50", server.userByPhone(PHONE).get("balance"));
    }
}
