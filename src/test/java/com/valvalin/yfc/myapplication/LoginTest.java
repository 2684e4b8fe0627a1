package com.valvalin.yfc.myapplication;

import android.widget.TextView;

import com.valvalin.yfc.myapplication.fragment.FragmentMain;
import com.valvalin.yfc.myapplication.myapp.SharedPreferencesUtils;
import com.valvalin.yfc.myapplication.user.UserLogin;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class LoginTest extends AppTest {

    @Test
    public void launchGoesToLoginWhenLoggedOutAndToMainWhenLoggedIn() {
        Robolectric.buildActivity(MainActivity.class).setup();
        idle(100);
        next(UserLogin.class);

        SharedPreferencesUtils.setParam(app, "islogin", "1");
        Robolectric.buildActivity(MainActivity.class).setup();
        idle(100);
        started(FragmentMain.class);
    }

    @Test
    public void demoAccountLogsIn() {
        FragmentMain main = login();
        assertEquals("1", pref("islogin"));
        assertEquals(PHONE, pref("phone"));
        assertEquals("50.00", pref("balance"));
        assertFalse(main.isFinishing());
    }

    @Test
    public void wrongPasswordUnknownPhoneAndEmptyFieldsToast() {
        UserLogin login = Robolectric.buildActivity(UserLogin.class).setup().get();
        TextView phone = login.findViewById(R.id.userlogin_getphone);
        TextView pass = login.findViewById(R.id.userlogin_getpass);
        click(login, R.id.userlogin_but);
        awaitToast("请输入帐号");
        phone.setText(PHONE);
        click(login, R.id.userlogin_but);
        awaitToast("请输入密码");
        pass.setText("wrong");
        click(login, R.id.userlogin_but);
        awaitToast("密码错误");
        phone.setText("13900000000");
        click(login, R.id.userlogin_but);
        awaitToast("请注册账户");
    }
}
