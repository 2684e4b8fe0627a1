/*
 * Drives the user screens against the test server. The user tab shows masked wx and alipay
 * accounts, totals and a fallback icon, and its rows start screens with a given "type" extra.
 * SettingInfo saves each field both on the server and in the preferences. UserInfo opens its
 * screens, and SettingsIcon takes a picked or camera picture through a crop and uploads it.
 * NewSchool's WebView steps back through its history before closing. The Media provider answers
 * calls to the MediaStore authority, and back() sends a back key press.
 */
package com.valvalin.yfc.myapplication;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalin.yfc.myapplication.fragment.FragmentMain;
import com.valvalin.yfc.myapplication.myapp.SharedPreferencesUtils;
import com.valvalin.yfc.myapplication.myapp.Tools;
import com.valvalin.yfc.myapplication.user.NewSchool;
import com.valvalin.yfc.myapplication.user.SettingInfo;
import com.valvalin.yfc.myapplication.user.SettingsIcon;
import com.valvalin.yfc.myapplication.user.UserInfo;
import com.valvalin.yfc.myapplication.youmi.ADViewVideo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserTest extends AppTest {

    /** The activity started next is of the class, with the "type" extra given (or none). */
    private void started(Activity from, int row, Class<?> c, String type) {
        // getStringExtra returns null for a missing extra, so passing null asserts that no "type"
        // was sent.
        click(from, row);
        assertEquals(type, started(c).getStringExtra("type"));
    }

    @Test
    public void userTabShowsStoredDataFallsBackToTheDefaultIconAndRowsOpenScreens() throws Exception {
        // Before login the server gets a wx account, an alipay account and a withdrawal of 20, so
        // the tab has data to show.
        IncomeTest.post("/user/set/weixin", "id=1&weixin=wx12345");
        IncomeTest.post("/user/set/zhifu", "id=1&zhifu=ali98765");
        IncomeTest.post("/withdraw/wx", "id=1&amount=20");
        FragmentMain main = login();
        shadowOf(app).clearNextStartedActivities();
        click(main, R.id.butonfragment_userlin);
        View v = main.getWindow().getDecorView();
        // Masked as encryptString masks: "wx12345" (7 characters) becomes w, 5 stars, 5;
        // "ali98765" (8 characters) becomes a, 6 stars, 5.
        assertEquals("w*****5", text(v, R.id.fragmentuser_wx_text));
        assertEquals("a******5", text(v, R.id.fragmentuser_alipay_text));
        // The total withdrawn is shown with two decimals, the total money with one.
        assertEquals("总提现20.00 ¥", text(v, R.id.fragmentuser_allwithdraw));
        assertEquals("总金额:30.0 ¥", text(v, R.id.fragmentuser_allmoney));

        // No avatar stored: the placeholder gives way to user_icon_main.
        ImageView icon = main.findViewById(R.id.fragmentuser_usericon);
        // The await below compares with ==, so the icon must end up holding this very bitmap
        // object.
        Bitmap fallback = ((BitmapDrawable) main.getResources().getDrawable(R.drawable.user_icon_main)).getBitmap();
        await(() -> ((BitmapDrawable) icon.getDrawable()).getBitmap() == fallback);

        started(main, R.id.fragmentuser_usericon, UserInfo.class, null);
        started(main, R.id.fragmentuser_userinfo_relin, SettingInfo.class, "0");
        started(main, R.id.fragmentuser_user_wx, SettingInfo.class, "1");
        started(main, R.id.fragmentuser_usershare_alipy, SettingInfo.class, "2");
        started(main, R.id.fragmentuser_userschool_relin, NewSchool.class, null);
        started(main, R.id.fragmentuser_yaocode_text, ADViewVideo.class, null);

        // The tab is left before the icon's error arrives: the fallback still lands, with no crash.
        click(main, R.id.butonfragment_homelin);
        // The user tab is opened and left at once. executePendingTransactions commits each switch
        // before the next, and left keeps the ImageView of the tab that was left.
        main.findViewById(R.id.butonfragment_userlin).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        ImageView left = main.findViewById(R.id.fragmentuser_usericon);
        main.findViewById(R.id.butonfragment_homelin).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        // The fallback still reaches the view of the tab that was left.
        await(() -> ((BitmapDrawable) left.getDrawable()).getBitmap() == fallback);
    }

    @Test
    public void settingInfoStoresEachFieldOnTheServerAndInThePreferences() {
        SharedPreferencesUtils.setParam(app, "id", "1");
        // Each row holds the SettingInfo type and the field name, used both in the server's user
        // record and as the preference key.
        String[][] cases = {{"0", "username"}, {"1", "weixin"}, {"2", "pay"}, {"3", "sex"}, {"4", "xinqu"}, {"5", "ziwu"}};
        for (String[] c : cases) {
            SettingInfo s = Robolectric.buildActivity(SettingInfo.class,
                    new Intent(app, SettingInfo.class).putExtra("type", c[0])).setup().get();
            String v = "new" + c[0];
            // Type "3" takes no text: the settingsinfo_sex_gril option gives the value "2". The
            // other types first check that a send with empty text shows a toast, and only then
            // type the new value.
            if (c[0].equals("3")) {
                v = "2";
                click(s, R.id.settingsinfo_sex_gril);
            } else {
                click(s, R.id.settings_but);
                assertEquals("请输入修改内容", ShadowToast.getTextOfLatestToast());
                ((TextView) s.findViewById(R.id.settings_edittext)).setText(v);
            }
            // islogin is set to "0" just before saving, so the await below sees "1" only once the
            // refreshed user data has come back.
            SharedPreferencesUtils.setParam(app, "islogin", "0");
            click(s, R.id.settings_but);
            await(s::isFinishing);
            await(() -> "1".equals(pref("islogin"))); // the user data refreshed meanwhile has come back too
            // The new value must be in both the server record and the preferences.
            assertEquals(v, server.userByPhone(PHONE).get(c[1]));
            assertEquals(v, pref(c[1]));
        }
    }

    @Test
    public void userInfoOpensItsScreensAndSettingsIconUploadsACameraPicture() throws Exception {
        SharedPreferencesUtils.setParam(app, "id", "1");
        UserInfo u = Robolectric.buildActivity(UserInfo.class).setup().get();
        started(u, R.id.userinfo_name_relin, SettingInfo.class, "0");
        started(u, R.id.userinfo_sex_relin, SettingInfo.class, "3");
        started(u, R.id.userinfo_xinqu_relin, SettingInfo.class, "4");
        started(u, R.id.userinfo_ziwu_relin, SettingInfo.class, "5");
        // The provider is registered before the picture flow, so calls to the MediaStore authority
        // reach Media.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        click(u, R.id.userinfo_icon_relin);
        SettingsIcon s = next(SettingsIcon.class);

        // A picked picture whose provider gives no cursor: no path to copy, the crop still opens.
        click(s, R.id.settingsicon_icon);
        // The popup's popselect_phone entry starts a pick; its result is a content Uri under the
        // media authority.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.popselect_phone).performClick();
        Intent pick = shadowOf(s).getNextStartedActivityForResult().intent;
        shadowOf(s).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://" + MediaStore.AUTHORITY + "/external/images/media/1")));
        Intent picked = shadowOf(s).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", picked.getAction());
        // Cancelling the crop must leave the screen usable for the camera path.
        shadowOf(s).receiveResult(picked, Activity.RESULT_CANCELED, null);

        click(s, R.id.settingsicon_icon);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pop_playphone).performClick();
        Intent camera = shadowOf(s).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera writes to the file at Tools.phonePath().
        assertEquals(Uri.fromFile(new File(Tools.phonePath())), out);
        // The capture result comes back with null data, so the screen has to read the picture from
        // the output file; an 8x8 JPEG is written there.
        try (FileOutputStream f = new FileOutputStream(out.getPath())) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, f);
        }
        shadowOf(s).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(s).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop works on the same file the camera wrote.
        assertEquals(out, crop.getData());
        shadowOf(s).receiveResult(crop, Activity.RESULT_OK, null);
        ImageView icon = s.findViewById(R.id.settingsicon_icon);
        // An 8 px wide icon shows the picture was read from that file.
        assertEquals(8, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());

        // The upload stores an avatar URL starting with /uploads/avatar_1_ (1 is the user id), and
        // the same URL goes into the "icon" preference.
        click(s, R.id.settingsicon_but);
        await(s::isFinishing);
        String url = server.userByPhone(PHONE).get("avatar");
        assertTrue(url, url.startsWith(server.baseUrl() + "/uploads/avatar_1_"));
        assertEquals(url, pref("icon"));
    }

    @Test
    public void newSchoolLoadsItsPageAndBackStepsItsHistoryBeforeClosing() {
        NewSchool n = Robolectric.buildActivity(NewSchool.class).setup().get();
        WebView web = n.findViewById(R.id.newschool_web);
        ShadowWebView w = shadowOf(web);
        // pushEntryToHistory builds the back stack by hand: the start page, then the server page.
        assertEquals("http://www.bing.com", w.getLastLoadedUrl());
        w.pushEntryToHistory("http://www.bing.com");
        String page = server.baseUrl() + "/page/1.html";
        web.loadUrl(page);
        w.pushEntryToHistory(page);
        // The first back goes back a page and keeps the screen; the second, with one entry left,
        // finishes it.
        back(n);
        assertFalse(n.isFinishing());
        assertEquals("http://www.bing.com", web.getOriginalUrl());
        back(n);
        assertTrue(n.isFinishing());

        // A server redirect is followed, not answered by reloading the start page.
        WebResourceRequest redirect = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (p, m, a) -> m.getName().equals("isRedirect") ? Boolean.TRUE : null);
        String shown = w.getLastLoadedUrl();
        // The request is a dynamic proxy that answers true to isRedirect and null to every other
        // method. false lets the WebView follow the redirect, and the unchanged last URL shows the
        // start page was not reloaded.
        assertFalse(w.getWebViewClient().shouldOverrideUrlLoading(web, redirect));
        assertEquals(shown, w.getLastLoadedUrl());
    }

    /** The system's media provider as far as Intent asks it (targetSdk 23: a file:// output is scanned): it hands the file's uri back. */
    public static class Media extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * Whatever the method, the reply holds EXTRA_STREAM set to the file Uri of arg.
         */
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle b = new Bundle();
            b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return b;
        }
        /**
         * A null cursor gives the picked image in the test above no path to copy.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * A down and an up key event make a full back press; idle(0) then runs posted work such as
     * finishing.
     */
    private static void back(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(0);
    }
}
