/*
 * Checks withdrawals through Recharge against the server's balance and withdrawal list. From the
 * withdraw tab the user tops up a phone, then withdraws to wx and to alipay. withdraw() taps send
 * twice before the answer to show that only one request counts. The second test shows the local
 * check lets the whole balance go, and a server refusal is shown as a toast when the local balance
 * is out of date.
 */
package com.valvalin.yfc.myapplication;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.valvalin.yfc.myapplication.fragment.FragmentMain;
import com.valvalin.yfc.myapplication.myapp.SharedPreferencesUtils;
import com.valvalin.yfc.myapplication.user.Recharge;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class WithdrawTest extends AppTest {

    /** Picks the tile, taps send twice before the answer (the second sends nothing), and waits for the screen to close on success. */
    private static void withdraw(Recharge r, int tile) {
        // The tile picks the amount.
        click(r, tile);
        for (int i = 0; i < 2; i++) {
            long t = SystemClock.uptimeMillis();
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                // Raw DOWN/UP touches go through the button's touch handling; the idle after each
                // pair runs the queued click.
                r.findViewById(R.id.recharge_but).dispatchTouchEvent(MotionEvent.obtain(t, t, action, 1, 1, 0));
            }
            idle(0);
        }
        await(r::isFinishing);
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withdrawTabTopsUpThePhoneAndWithdrawsToWxAndAlipay() {
        FragmentMain main = login();
        shadowOf(app).clearNextStartedActivities();
        click(main, R.id.butonfragment_withdrawlin);
        // The balance from the login data is 50.0.
        assertEquals("50.0", text(main.getWindow().getDecorView(), R.id.withdraw_money));

        click(main, R.id.withdraw_phone);
        Recharge r = next(Recharge.class);
        // With no phone number entered, send only shows a toast.
        click(r, R.id.recharge_but);
        assertEquals("请输入充值号码", ShadowToast.getTextOfLatestToast());
        ((TextView) r.findViewById(R.id.recharge_phone)).setText("13900000000");
        click(r, R.id.recharge_100_icon);
        // The 100 tile is over the 50 balance, so the toast appears at once and nothing is sent.
        r.findViewById(R.id.recharge_but).performClick();
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast()); // at once: refused before any request
        // 30 goes through: 50 - 30 leaves 20, and the wx and alipay withdrawals of 10 each bring
        // it to 0.00.
        withdraw(r, R.id.recharge_30_icon);

        click(main, R.id.withdraw_wx);
        withdraw(next(Recharge.class), R.id.recharge_10_icon);
        click(main, R.id.withdraw_alipay);
        withdraw(next(Recharge.class), R.id.recharge_10_icon);

        assertEquals("0.00", server.userByPhone(PHONE).get("balance"));
        List<Map<String, String>> w = server.withdrawals("1");
        // The list is newest first: alipay, wx, then the phone top-up, which also keeps the
        // number.
        assertEquals("alipay 10.00,wx 10.00,phone 30.00", w.get(0).get("w_type") + " " + w.get(0).get("w_txje") + ","
                + w.get(1).get("w_type") + " " + w.get(1).get("w_txje") + "," + w.get(2).get("w_type") + " " + w.get(2).get("w_txje"));
        assertEquals("13900000000", w.get(2).get("phone"));
    }

    @Test
    public void balanceCheckLetsTheWholeBalanceGoAndToastsTheServersRefusal() {
        SharedPreferencesUtils.setParam(app, "id", "1");
        // The local balance equals the 50 tile, and a withdrawal of exactly the balance must pass.
        SharedPreferencesUtils.setParam(app, "balance", "50.00");
        Intent wx = new Intent(app, Recharge.class).putExtra("type", "1");
        withdraw(Robolectric.buildActivity(Recharge.class, wx).setup().get(), R.id.recharge_50_icon);
        assertEquals("0.00", server.userByPhone(PHONE).get("balance"));

        await(() -> "1".equals(pref("islogin"))); // the user data the screen refreshed has come back
        // The server holds 0.00 but the preference says 10.00, so the local check passes and the
        // server refuses. A toast shows, the screen stays open, and the list still has one
        // withdrawal.
        SharedPreferencesUtils.setParam(app, "balance", "10.00"); // stale
        Recharge r = Robolectric.buildActivity(Recharge.class, wx).setup().get();
        click(r, R.id.recharge_10_icon);
        click(r, R.id.recharge_but);
        awaitToast("余额不足");
        assertFalse(r.isFinishing());
        assertEquals(1, server.withdrawals("1").size());
    }
}
