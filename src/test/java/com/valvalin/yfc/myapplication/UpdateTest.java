/*
 * Checks the in-app update path against the test server. The main screen asks for the latest
 * version and shows a "download" dialog fragment with the apk URL when it is newer. FileDownloader
 * then fetches the file to Tools.apkPath(), a toast marks the end, and an install intent for the
 * file is started. The test connects FileDownloader's separate-process service by hand, stores
 * login preferences, and calls settle() after each step so HTTP answers have landed. A second,
 * newer version shows the same path being overwritten.
 */
package com.valvalin.yfc.myapplication;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.valvalin.yfc.myapplication.fragment.FragmentMain;
import com.valvalin.yfc.myapplication.myapp.SharedPreferencesUtils;
import com.valvalin.yfc.myapplication.myapp.Tools;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateTest extends AppTest {

    /** Waits until the app's HTTP threads are done and their answers have run. */
    private static void settle() {
        // await polls until no "FinalHttp" thread is left; the short idle then lets the main
        // looper run the callbacks those threads posted.
        await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> "FinalHttp".equals(t.getName())));
        idle(10);
    }

    @Test
    public void newerVersionDownloadsAndInstallsTheUpdate() throws Exception {
        // The host's part of binding FileDownloader's service.
        Class<?> service = FileDownloadService.SeparateProcessService.class;
        // The same intent creates the service and asks it for its binder. Registering that binder
        // under the component name means a bindService call for it from the app connects to this
        // binder.
        Intent bind = new Intent(app, service);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, service),
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class, bind).create().get().onBind(bind));
        // The main screen is built with a logged-in user with id "1" and the youmi flag set.
        SharedPreferencesUtils.setParam(app, "islogin", "1");
        SharedPreferencesUtils.setParam(app, "id", "1");
        SharedPreferencesUtils.setParam(app, "youmi", true);

        ActivityController<FragmentMain> c = Robolectric.buildActivity(FragmentMain.class).setup();
        settle();
        // At the server's default version no update dialog appears.
        assertNull(c.get().getFragmentManager().findFragmentByTag("download"));

        // The dialog only appears after this pause/stop/restart, so the version check runs again
        // on the screen's restart path.
        server.setLatestVersion("2.0");
        c.pause().stop().restart();
        settle();
        Fragment dialog = c.get().getFragmentManager().findFragmentByTag("download");
        // The dialog gets the download URL, built on the server's base URL, in its arguments.
        assertEquals(server.baseUrl() + "/download/update.apk", dialog.getArguments().getString("url"));

        // The install intent is only looked for after the toast that ends the download.
        awaitToast("下载完成");
        Intent install = shadowOf(app).getNextStartedActivity();
        File apk = new File(Tools.apkPath());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The served apk is 4096 bytes and its first line names the version, so the file's content
        // shows which download landed.
        assertEquals(4096, apk.length());
        assertTrue(new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8).startsWith("update to 2.0\n"));
        // Once the download has ended, the dialog is gone or is being removed.
        assertTrue(dialog.isRemoving() || !dialog.isAdded());

        // A later update replaces the file the first one left on the storage.
        ShadowToast.reset();
        // Toasts were reset just before, so the awaitToast below can only match the second
        // download's toast.
        server.setLatestVersion("3.0");
        c.pause().stop().restart();
        settle();
        awaitToast("下载完成");
        // The install Uri is the same path as before, and the content checked next now names 3.0.
        assertEquals(Uri.fromFile(apk), shadowOf(app).getNextStartedActivity().getData());
        assertTrue(new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8).startsWith("update to 3.0\n"));
    }
}
