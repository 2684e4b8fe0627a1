package com.valvalin.yfc.myapplication;

import android.view.KeyEvent;
import android.widget.TextView;

import com.valvalin.yfc.myapplication.fragment.FragmentHome1;
import com.valvalin.yfc.myapplication.fragment.FragmentIncome;
import com.valvalin.yfc.myapplication.fragment.FragmentMain;
import com.valvalin.yfc.myapplication.fragment.FragmentUser;
import com.valvalin.yfc.myapplication.fragment.FragmentVideo;
import com.valvalin.yfc.myapplication.fragment.FragmentWithdraw;
import com.valvalin.yfc.myapplication.myapp.SharedPreferencesUtils;
import com.valvalin.yfc.myapplication.youmi.TestYouMi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTest {
    private static final int[] TABS = {R.id.butonfragment_homelin, R.id.butonfragment_sharelin,
            R.id.butonfragment_incomelin, R.id.butonfragment_withdrawlin, R.id.butonfragment_userlin};
    private static final int[] TEXTS = {R.id.butonfragment_hometext, R.id.butonfragemnt_sharetext,
            R.id.butonfragment_incometext, R.id.butonfragment_withdrawtext, R.id.butonfragment_usertext};
    private static final Class<?>[] FRAGMENTS = {FragmentHome1.class, FragmentVideo.class,
            FragmentIncome.class, FragmentWithdraw.class, FragmentUser.class};

    private FragmentMain openMain() {
        SharedPreferencesUtils.setParam(app, "islogin", "1");
        SharedPreferencesUtils.setParam(app, "id", "1");
        return Robolectric.buildActivity(FragmentMain.class).setup().get();
    }

    @Test
    public void eachTabShowsItsFragmentAndIsMarked() {
        FragmentMain main = openMain();
        int green = app.getResources().getColor(R.color.colorDarkGreen);
        for (int tab : new int[]{1, 2, 3, 0, 4}) {
            click(main, TABS[tab]);
            idle(100);
            assertEquals(FRAGMENTS[tab], main.getSupportFragmentManager()
                    .findFragmentById(R.id.fragmentmain_framgent).getClass());
            for (int i = 0; i < 5; i++) {
                int color = ((TextView) main.findViewById(TEXTS[i])).getCurrentTextColor();
                assertEquals("tab " + tab + " text " + i, i == tab, color == green);
            }
        }
    }

    @Test
    public void firstStartOpensTestYouMiOnlyOnce() {
        openMain();
        TestYouMi ad = next(TestYouMi.class);
        assertEquals(true, SharedPreferencesUtils.getParam(app, "youmi", false));
        idle(100);
        assertTrue(ad.isFinishing());
        next(FragmentMain.class);
        idle(100);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void secondBackPressWithinThreeSecondsClosesTheApp() {
        FragmentMain first = openMain();
        FragmentMain main = Robolectric.buildActivity(FragmentMain.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing() || first.isFinishing());
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing() && first.isFinishing());
    }
}
