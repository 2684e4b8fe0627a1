/*
 * Checks the video and ad screens. drive() checks today's money from the "todaymoney" preference,
 * taps the ad button against a pattern of expected IFYVideo starts, and opens three entry screens
 * with type "1". It runs on the main screen's tab and on VideoAd. The ad screens stay open on a
 * "no ad" answer, and the TestYouMi splash sets the youmi flag and opens the main screen. The
 * points wall's listener sends points to the server and is removed when the wall closes.
 */
package com.valvalin.yfc.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;

import com.valvalin.yfc.myapplication.fragment.FragmentMain;
import com.valvalin.yfc.myapplication.myapp.SharedPreferencesUtils;
import com.valvalin.yfc.myapplication.news.NewsList;
import com.valvalin.yfc.myapplication.user.Recharge;
import com.valvalin.yfc.myapplication.youmi.ADViewVideo;
import com.valvalin.yfc.myapplication.youmi.IFYVideo;
import com.valvalin.yfc.myapplication.youmi.Integral;
import com.valvalin.yfc.myapplication.youmi.TestYouMi;
import com.valvalin.yfc.myapplication.youmi.TestYouMiVideo;
import com.valvalin.yfc.myapplication.youmi.VideoAd;

import net.youmi.android.os.EarnPointsOrderInfo;
import net.youmi.android.os.EarnPointsOrderList;
import net.youmi.android.os.PointsEarnNotify;
import net.youmi.android.os.PointsManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoTest extends AppTest {

    /** Today's money, the ad button's taps (V: opens IFYVideo, '.': no ad, nothing opens) and the entries. */
    private void drive(Activity a, String taps) {
        // Each caller sets "todaymoney" to "1.23" before the screen reads it.
        assertEquals("1.23", text(a.getWindow().getDecorView(), R.id.videoad_todaymoney));
        shadowOf(app).clearNextStartedActivities();
        for (char t : taps.toCharArray()) {
            click(a, R.id.videoad_onclick);
            // idle lets work posted to the main looper run, such as an ad answer, before the
            // check.
            idle(100);
            Intent i = shadowOf(app).getNextStartedActivity();
            // For 'V' the next started activity must be IFYVideo; for '.' nothing may have
            // started.
            assertEquals(t == 'V' ? IFYVideo.class.getName() : null, i == null ? null : i.getComponent().getClassName());
        }
        int[] ids = {R.id.videoad_news, R.id.videoad_tixian, R.id.videoad_download};
        Class<?>[] screens = {NewsList.class, Recharge.class, Integral.class};
        for (int k = 0; k < 3; k++) {
            click(a, ids[k]);
            // Each entry opens its screen with the "type" extra "1".
            assertEquals("1", started(screens[k]).getStringExtra("type"));
        }
    }

    @Test
    public void videoTabShowsTodayMoneyRotatesAdsAndOpensEntries() {
        FragmentMain main = login();
        // Lets the login's answers land first, so none overwrites the value set here.
        await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> "FinalHttp".equals(t.getName())));
        idle(10);
        // Set only after the login's answers have landed, so the tab reads 1.23.
        SharedPreferencesUtils.setParam(app, "todaymoney", "1.23");
        click(main, R.id.butonfragment_sharelin);
        // The tab's pattern: the first tap opens a video, the next four do not, the sixth does.
        drive(main, "V....V");
    }

    @Test
    public void videoAdShowsTodayMoneyRotatesAdsAndOpensEntries() {
        SharedPreferencesUtils.setParam(app, "todaymoney", "1.23");
        VideoAd ad = Robolectric.buildActivity(VideoAd.class).setup().get();
        idle(0);
        // The "no ad" banner takes no room: the ad button and the entries lie in the window.
        for (int id : new int[]{R.id.videoad_onclick, R.id.videoad_news, R.id.videoad_tixian, R.id.videoad_download}) {
            Rect r = new Rect();
            // getGlobalVisibleRect returns false for a view outside the window, and the height
            // check rules out an empty rect.
            assertTrue(ad.findViewById(id).getGlobalVisibleRect(r) && r.height() > 0);
        }
        // VideoAd's pattern starts with two taps that open nothing.
        drive(ad, "..VVV..V");
        click(ad, R.id.videoad_left);
        assertTrue(ad.isFinishing());
    }

    @Test
    public void adScreensAnswerNoAdAndStayUsable() {
        // Both screens stay open after setup, and after 100 ms nothing has been started.
        assertFalse(Robolectric.buildActivity(IFYVideo.class).setup().get().isFinishing());
        assertFalse(Robolectric.buildActivity(ADViewVideo.class).setup().get().isFinishing());
        idle(100);
        assertNull(shadowOf(app).getNextStartedActivity());

        TestYouMi splash = Robolectric.buildActivity(TestYouMi.class).setup().get();
        idle(100);
        assertTrue(splash.isFinishing());
        // The splash finishes after setting youmi to true and starting FragmentMain.
        assertEquals(true, SharedPreferencesUtils.getParam(app, "youmi", false));
        started(FragmentMain.class);

        ActivityController<TestYouMiVideo> video = Robolectric.buildActivity(TestYouMiVideo.class).setup();
        idle(100);
        assertFalse(video.get().isFinishing());
        // The video screen stays open until a restart, which finishes it.
        video.pause().stop().restart();
        assertTrue(video.get().isFinishing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pointsFromTheWallReachTheServer() throws Exception {
        ActivityController<Integral> wall = Robolectric.buildActivity(Integral.class).setup();
        assertFalse(wall.get().isFinishing()); // stays while the wall is open, its listener registered
        // The stand-in keeps its listeners in a private list and offers no getter.
        Field f = PointsManager.class.getDeclaredField("earnNotifies");
        f.setAccessible(true);
        // The listener Integral registered is taken as the last one in the list.
        List<PointsEarnNotify> notifies = (List<PointsEarnNotify>) f.get(PointsManager.getInstance(app));
        PointsEarnNotify notify = notifies.get(notifies.size() - 1);
        // One order of 10 points is delivered as if the wall had earned it.
        notify.onPointEarn(app, new EarnPointsOrderList(Collections.singletonList(
                new EarnPointsOrderInfo("order-1", "SomeApp", "1", 10f, 1500000000L, 1, "ok"))));
        // The screen sends the points to the server: the balance of 50.00, as in the withdraw
        // tests, becomes 60.00, and one earning of 10.00 is recorded.
        await(() -> "60.00".equals(server.userByPhone(PHONE).get("balance")));
        assertEquals(1, server.earnings("1").size());
        assertEquals("10.00", server.earnings("1").get(0).get("e_money"));
        wall.destroy();
        // Destroying the wall removes its listener from the list.
        assertFalse(notifies.contains(notify));
    }
}
