package com.valvalin.yfc.myapplication;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalin.yfc.myapplication.base.RefreshLayout;
import com.valvalin.yfc.myapplication.fragment.FragmentMain;
import com.valvalin.yfc.myapplication.myapp.SharedPreferencesUtils;
import com.valvalin.yfc.myapplication.withdraw.Income;
import com.valvalin.yfc.myapplication.withdraw.WithdrawRecording;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class IncomeTest extends AppTest {

    /** A form post to the server, as the app sends it. */
    static void post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }

    @Test
    public void incomeTabShowsStoredFiguresAndRowsOpenTheirScreens() throws Exception {
        post("/news/read", "userid=1&articleid=1"); // earns 0.10
        post("/withdraw/wx", "id=1&amount=30");
        FragmentMain main = login();
        shadowOf(app).clearNextStartedActivities();
        click(main, R.id.butonfragment_incomelin);
        View v = main.getWindow().getDecorView();
        assertEquals("20.1", text(v, R.id.income_money));
        assertEquals("今日收益: ¥ 0.10", text(v, R.id.today_income));
        assertEquals("总共收益: ¥ 50", text(v, R.id.all_income));
        click(main, R.id.fragmentincome_recording);
        started(WithdrawRecording.class);
        click(main, R.id.fragmentincome_income);
        started(Income.class);
        click(main, R.id.fragmentincome_withdraw);
        assertNull(main.findViewById(R.id.income_money));
        assertNotNull(main.findViewById(R.id.withdraw_money));
        assertEquals(main.getResources().getColor(R.color.colorDarkGreen),
                ((TextView) main.findViewById(R.id.butonfragment_withdrawtext)).getCurrentTextColor());
    }

    @Test
    public void incomeDetailsListNewestFirstLoadMoreAndRefresh() throws Exception {
        for (int i = 1; i <= 8; i++) post("/news/read", "userid=1&articleid=" + i);
        for (int i = 1; i <= 3; i++) post("/points/report", "order=o" + i + "&app=p" + i + "&user=1&points=1");
        checkList(Income.class, R.id.income_listview, R.id.incomeitem_title, "积分墙 p3",
                server.earnings("1").get(10).get("title"),
                "/points/report", "order=o4&app=p4&user=1&points=1", "积分墙 p4");
    }

    @Test
    public void withdrawRecordsNewestFirstLoadMoreAndRefresh() throws Exception {
        for (int i = 11; i <= 21; i++) post("/withdraw/alipay", "id=1&amount=0." + i);
        checkList(WithdrawRecording.class, R.id.withdrawa_listview, R.id.withdrawitem_money, "0.21元", "0.11元",
                "/withdraw/alipay", "id=1&amount=0.22", "0.22元");
    }

    /**
     * Opens the screen on 11 server records: it lists the newest 10; pulling up at the end shows the 11th
     * after 1000 ms; a record added meanwhile shows first after a refresh, which keeps all 12.
     */
    private void checkList(Class<? extends Activity> screen, int listId, int rowId, String newest, String eleventh,
                           String path, String form, String added) throws Exception {
        SharedPreferencesUtils.setParam(app, "id", "1");
        Activity s = Robolectric.buildActivity(screen).setup().get();
        ListView list = s.findViewById(listId);
        RefreshLayout refresh = s.findViewById(R.id.refresh);
        await(() -> list.getAdapter().getCount() == 10);
        assertEquals(newest, row(list, 0, rowId));

        list.setSelection(9);
        idle(100);
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 100, 0));
        idle(1000);
        await(() -> list.getAdapter().getCount() == 11);
        assertEquals(eleventh, row(list, 10, rowId));

        post(path, form);
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(refresh)).onRefresh();
        idle(1000);
        await(() -> added.equals(row(list, 0, rowId)));
        assertEquals(12, list.getAdapter().getCount());
    }

    private static String row(ListView list, int i, int id) {
        return text(list.getAdapter().getView(i, null, list), id);
    }
}
