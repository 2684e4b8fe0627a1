package com.valvalin.yfc.myapplication;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.valvalin.yfc.myapplication.fragment.FragmentMain;
import com.valvalin.yfc.myapplication.user.UserLogin;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import backend.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared start for the tests: one backend replacement per JVM, on a free port that MyConfig reads
 * through "yfc.server"; its state goes back to the seed before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final String PHONE = "13800000000";
    public static final String PASSWORD = "123456";
    protected static final AppServer server = startServer();

    private static AppServer startServer() {
        AppServer s = AppServer.start(Integer.getInteger("yfc.port", 0));
        System.setProperty("yfc.server", "http://localhost:" + s.port());
        return s;
    }

    protected Application app;

    @Before
    public void resetServer() {
        server.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /** Runs what the main looper holds, delayed messages up to the given time included. */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits (bounded) for answers that come on other threads, running the main looper meanwhile. */
    protected static void await(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 500; i++) {
                idle(10);
                if (condition.call()) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not reached");
    }

    protected static void awaitToast(final String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The intent of the activity started next, which must be of the given class. */
    protected static Intent started(Class<?> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The activity the given one started next, built from the recorded intent and set up. */
    protected <T extends Activity> T next(Class<T> expected) {
        return Robolectric.buildActivity(expected, started(expected)).setup().get();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(0);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String pref(String key) {
        return String.valueOf(com.valvalin.yfc.myapplication.myapp.SharedPreferencesUtils
                .getParam(RuntimeEnvironment.getApplication(), key, ""));
    }

    /** Logs the demo account in through the login screen and returns the main screen it opens. */
    protected FragmentMain login() {
        UserLogin login = Robolectric.buildActivity(UserLogin.class).setup().get();
        ((TextView) login.findViewById(R.id.userlogin_getphone)).setText(PHONE);
        ((TextView) login.findViewById(R.id.userlogin_getpass)).setText(PASSWORD);
        click(login, R.id.userlogin_but);
        await(login::isFinishing);
        return next(FragmentMain.class);
    }
}
