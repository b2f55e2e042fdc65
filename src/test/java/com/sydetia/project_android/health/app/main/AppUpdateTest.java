/*
 * Tests the forced update prompt on the main screen. setUp publishes a forced version 1.1.0
 * through the staff endpoint, sets HeaderConfig.isUpdateApp, clears FileProvider's static root
 * cache, signs in, builds MainActivity and waits for its popup. The tests cover confirming, which
 * downloads the published file and opens the installer on a content URI; cancelling; and a
 * download that fails because the file is missing. tearDown removes the published version, so
 * later tests see only the seeded one.
 */
package com.sydetia.project_android.health.app.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.gson.JsonObject;
import com.sydetia.project_android.health.R;
import com.sydetia.project_android.health.TestServer;
import com.sydetia.project_android.health.common.api.HeaderConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

import backend.Store;

/** The forced update the home tab offers when the server has a newer version. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    private Store store;
    /**
     * Kept so tearDown can take this exact entry out of the store's "appVersions" list.
     */
    private JsonObject version;
    private ActivityController<MainActivity> controller;
    private PopupWindow popup;

    @Before
    public void setUp() throws Exception {
        store = TestServer.start().store;
        // the staff publish a forced 1.1.0, numbered after the seeded 1.0.9 (109)
        assertTrue(TestServer.post("api/Staff/publishAppVersion", "{\"version\":\"1.1.0\",\"isReplace\":\"是\"}")
                .contains("\"file\":\"apk/health_110.apk\""));
        version = store.find("appVersions", "version", "1.1.0");
        // Must be set before MainActivity is built; the cancel and failure tests expect it
        // cleared.
        HeaderConfig.isUpdateApp = true;
        // FileProvider keeps its roots in a static cache: drop those of earlier tests' data folders
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        TestServer.signIn("13800000000");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The prompt is read back as the application's latest popup window once it has been shown.
        TestServer.waitFor(() -> shadowOf(controller.get().getApplication()).getLatestPopupWindow() != null);
        popup = shadowOf(controller.get().getApplication()).getLatestPopupWindow();
    }

    @After
    public void tearDown() {
        store.list("appVersions").remove(version);
        controller.pause().stop().destroy();
    }

    @Test
    public void confirmDownloadsTheNewVersionAndOpensTheInstaller() throws Exception {
        assertEquals("发现新版本 V1.1.0", ((TextView) popup.getContentView().findViewById(R.id.tv_version)).getText().toString());
        popup.getContentView().findViewById(R.id.it_tv_confirm).performClick();
        // The popup closes when the download ends, so the installer intent is there by then.
        TestServer.waitFor(() -> !popup.isShowing());
        Intent install = shadowOf(controller.get().getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file is shared through the app's FileProvider authority, not as a raw file URI.
        assertTrue(install.getData().toString().startsWith("content://com.sydetia.project_android.health.fileProvider/"));
        // Reading back through the content resolver must give exactly the bytes the server holds
        // for the published file.
        assertArrayEquals(store.files.get("apk/health_110.apk"),
                controller.get().getContentResolver().openInputStream(install.getData()).readAllBytes());
    }

    @Test
    public void cancelClosesThePromptForThisRun() {
        popup.getContentView().findViewById(R.id.it_tv_cancel).performClick();
        assertFalse(popup.isShowing());
        assertFalse(HeaderConfig.isUpdateApp);
    }

    @Test
    public void failedDownloadClosesThePromptWithAToast() throws Exception {
        // Taking the file out of the store makes the download fail while the version entry stays.
        store.files.remove("apk/health_110.apk");
        popup.getContentView().findViewById(R.id.it_tv_confirm).performClick();
        TestServer.waitFor(() -> !popup.isShowing());
        assertEquals("文件下载失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(HeaderConfig.isUpdateApp);
    }
}
