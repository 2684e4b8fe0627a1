package com.valvalin.yfc.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.valvalin.yfc.myapplication.user.RegisteredOne;
import com.valvalin.yfc.myapplication.user.RetrieveOne;
import com.valvalin.yfc.myapplication.user.RetrieveTwo;
import com.valvalin.yfc.myapplication.user.UserLogin;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTest {
    private static final String NEW_PHONE = "13911112222";

    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    private static void logsIn(UserLogin login, String phone, String pass) {
        type(login, R.id.userlogin_getphone, phone);
        type(login, R.id.userlogin_getpass, pass);
        click(login, R.id.userlogin_but);
        await(login::isFinishing);
        assertEquals(phone, pref("phone"));
    }

    @Test
    public void registrationMakesAnAccountThatLogsIn() {
        UserLogin login = Robolectric.buildActivity(UserLogin.class).setup().get();
        click(login, R.id.userlogin_registered);
        RegisteredOne reg = next(RegisteredOne.class);
        type(reg, R.id.registeredone_phone, NEW_PHONE);
        type(reg, R.id.registeredone_pass, "abc123");
        type(reg, R.id.registeredone_passagain, "abc124");
        click(reg, R.id.registeredone_but);
        awaitToast("两次密码输入不一致");
        assertFalse(reg.isFinishing());

        type(reg, R.id.registeredone_passagain, "abc123");
        click(reg, R.id.registeredone_but);
        await(reg::isFinishing);
        assertNotNull(server.userByPhone(NEW_PHONE));
        logsIn(login, NEW_PHONE, "abc123");
    }

    @Test
    public void passwordResetLetsTheNewPasswordLogIn() {
        UserLogin login = Robolectric.buildActivity(UserLogin.class).setup().get();
        click(login, R.id.userlogin_retrieve);
        RetrieveOne one = next(RetrieveOne.class);
        type(one, R.id.retrieveone_phone, PHONE);
        click(one, R.id.retrieveone_but);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(RetrieveTwo.class.getName(), started.getComponent().getClassName());
        RetrieveTwo two = Robolectric.buildActivity(RetrieveTwo.class, started).setup().get();

        type(two, R.id.retrievetwo_getoldpass, "newpass");
        type(two, R.id.retrievetwo_getnewpass, "newpasz");
        click(two, R.id.retrievetwo_but);
        awaitToast("两次密码输入不一致");
        type(two, R.id.retrievetwo_getnewpass, "newpass");
        click(two, R.id.retrievetwo_but);
        await(two::isFinishing);
        assertEquals(0x0000d, shadowOf(two).getResultCode());

        shadowOf(one).receiveResult(started, shadowOf(two).getResultCode(), shadowOf(two).getResultIntent());
        idle(0);
        assertTrue(one.isFinishing());
        logsIn(login, PHONE, "newpass");
    }
}
