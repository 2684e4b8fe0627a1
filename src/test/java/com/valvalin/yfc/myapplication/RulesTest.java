/*
 * Checks small app rules: the Tools string helpers, the typed preference round trip and the
 * pull-up load trigger of RefreshLayout on a NewsList screen. The string tests pin exact outputs.
 * The pull-up test sends made-up touch gestures into the layout through the pullUp helpers and
 * counts calls to the load listener. It shows that a load fires once, is ignored while loading,
 * and fires again after setLoading(false).
 */
package com.valvalin.yfc.myapplication;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.valvalin.yfc.myapplication.base.RefreshLayout;
import com.valvalin.yfc.myapplication.myapp.SharedPreferencesUtils;
import com.valvalin.yfc.myapplication.myapp.Tools;
import com.valvalin.yfc.myapplication.news.NewsList;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class RulesTest extends AppTest {

    @Test
    public void deleteDianDropsTheFraction() {
        // deleteDian keeps the part before the dot: "1234.5" gives "1234" and "0.0" gives "0"; a
        // string with no dot comes back unchanged.
        assertEquals("1234", Tools.deleteDian("1234.5"));
        assertEquals("0", Tools.deleteDian("0.0"));
        assertEquals("12", Tools.deleteDian("12"));
    }

    @Test
    public void encryptStringKeepsFirstAndLast() {
        // encryptString keeps the first and last characters and puts one '*' for each character
        // between them: 11 characters give 1 + 9 stars + 1, "abc" gives "a*c", and the empty
        // string gives empty without throwing.
        assertEquals("1*********0", Tools.encryptString("13800000000"));
        assertEquals("a*c", Tools.encryptString("abc"));
        assertEquals("", Tools.encryptString(""));
    }

    @Test
    public void md5IsLowercaseHex() {
        // Digests are 32 lowercase hex digits; the second is for empty input.
        assertEquals("e10adc3949ba59abbe56e057f20f883e", Tools.md5("123456"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Tools.md5(""));
    }

    @Test
    public void preferencesRoundTripByType() {
        // Each row holds a key, the value to store and a default of the same type. The first read
        // must return the default because nothing is stored yet; the second must return the stored
        // value. assertEquals compares boxed objects, so type matters too: Integer 7 and Long 7
        // are not equal.
        Object[][] cases = {{"s", "x", ""}, {"i", 7, 0}, {"b", true, false}, {"f", 1.5f, 0f}, {"l", 9L, 0L}};
        for (Object[] c : cases) {
            assertEquals(c[2], SharedPreferencesUtils.getParam(app, (String) c[0], c[2]));
            SharedPreferencesUtils.setParam(app, (String) c[0], c[1]);
            assertEquals(c[1], SharedPreferencesUtils.getParam(app, (String) c[0], c[2]));
        }
    }

    private static void pullUp(RefreshLayout refresh) {
        // The default extra of 10 px puts the move clearly past the touch slop.
        pullUp(refresh, 10);
    }

    /** Down, a move up by the touch slop plus extra, up: a pull-up gesture when extra > 0. */
    private static void pullUp(RefreshLayout refresh, int extra) {
        // The touch slop is scaled for the context's density; a finger must travel past it before
        // the move counts as a drag.
        int slop = ViewConfiguration.get(refresh.getContext()).getScaledTouchSlop();
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            // All three events are at x=100. Down is at y=400; move and up are at 400 - slop -
            // extra, so the finger goes upward. With a slop of 8 and extra 10 the move lands at
            // 382, 18 px up; with extra -2 it lands at 394, only 6 px, which is under the slop.
            // The times t, t+1 and t+2 keep the events in order.
            MotionEvent e = MotionEvent.obtain(t, t + i, actions[i], 100, i == 0 ? 400 : 400 - slop - extra, 0);
            refresh.dispatchTouchEvent(e);
            // Dispatch is synchronous, so the obtained event can go back to the pool right after
            // it.
            e.recycle();
        }
    }

    @Test
    public void pullUpAtTheLastRowLoadsOnceUntilLoadingEnds() {
        NewsList list = Robolectric.buildActivity(NewsList.class,
                new Intent(app, NewsList.class).putExtra("type", "1")).setup().get();
        ListView listView = list.findViewById(R.id.newslist_listview);
        RefreshLayout refresh = list.findViewById(R.id.refresh);
        // The list must hold exactly three rows, all visible, so the last row is on screen; a
        // pull-up load needs that.
        await(() -> listView.getCount() == 3 && listView.getLastVisiblePosition() == 2);
        int[] loads = {0};
        // The counter is a one-element array so the lambda can increment it.
        refresh.setOnLoadListener(() -> loads[0]++);
        pullUp(refresh, -2); // short of the slop
        assertEquals(0, loads[0]);

        pullUp(refresh);
        assertEquals(1, loads[0]);
        // Starting a load adds one footer row.
        assertEquals(1, listView.getFooterViewsCount());
        listView.setSelection(3); // the footer row is the last one now
        // idle lets layout run so the selection takes effect; position 3 is the footer after rows
        // 0 to 2.
        idle(100);
        assertEquals(3, listView.getLastVisiblePosition());
        pullUp(refresh); // still loading
        // Still 1: a pull during a load is ignored even at the last row.
        assertEquals(1, loads[0]);

        // Ending the load removes the footer once layout has run, and makes the trigger work
        // again.
        refresh.setLoading(false);
        idle(100);
        assertEquals(0, listView.getFooterViewsCount());
        pullUp(refresh);
        assertEquals(2, loads[0]);
    }
}
