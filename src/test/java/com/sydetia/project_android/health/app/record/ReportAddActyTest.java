/*
 * Drives the screen that adds a check report. Images are added from a sheet that offers the album
 * or the camera, then a label and a date are picked and an explanation is typed. Saving uploads
 * the images and stores a report under "checkReports". setUp starts the server, signs in, grants
 * camera and storage permissions and builds the activity. Every test that needs an image gets to
 * the picker through addVia.
 */
package com.sydetia.project_android.health.app.record;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.sydetia.project_android.health.R;
import com.sydetia.project_android.health.TestServer;
import com.sydetia.project_android.health.ViewFinder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class ReportAddActyTest {
    private Store store;
    private ActivityController<ReportAddActy> controller;
    private ReportAddActy activity;

    @Before
    public void setUp() throws Exception {
        store = TestServer.start().store;
        TestServer.signIn("13800000000");
        // Granted up front so neither sheet item is held up by a permission request;
        // albumOpensWithoutCameraPermission later revokes the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        controller = Robolectric.buildActivity(ReportAddActy.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    /** Taps the grid's "add" cell and the sheet item; returns the intent the screen started. */
    private Intent addVia(String sheetItem) {
        RecyclerView grid = activity.findViewById(R.id.aer_gridview);
        // The last grid child is the "add" cell, which comes after any images already added;
        // tapping its inner view opens the sheet.
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.ll).performClick();
        ViewFinder.tapInDialog(sheetItem);
        // peek leaves the intent in the queue, and the tests then pass that same intent to
        // receiveResult as the request being answered.
        return shadowOf(activity).peekNextStartedActivityForResult().intent;
    }

    @Test
    public void albumImageIsUploadedAndReportSaved() throws Exception {
        File image = new File(activity.getCacheDir(), "ecg.jpg");
        // A few fixed bytes, later compared byte for byte with what the server serves back for the
        // uploaded image.
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4};
        Files.write(image.toPath(), bytes);
        Intent album = addVia("相册");
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // Runs the work posted to the main looper so the grid redraws with the new image.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Two children: the picked image followed by the add cell.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.aer_gridview)).getChildCount());

        // Choosing the 影像报告 label sets the dictionaryDataId checked after saving.
        ViewFinder.tap(activity.findViewById(R.id.ra_lv_labels), "影像报告");
        activity.findViewById(R.id.ra_tv_date).performClick();
        // Confirming the date dialog without changing it selects today, hence the expected
        // photoTime.
        ViewFinder.tapInDialog("确定");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        ((EditText) activity.findViewById(R.id.explainET)).setText("胸部CT");
        // Taken before saving because the list may already hold reports; the new one is found as
        // the last entry.
        int before = store.list("checkReports").size();
        activity.findViewById(R.id.bottom_bt_report).performClick();
        TestServer.waitFor(activity::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());

        JsonArray reports = store.list("checkReports");
        assertEquals(before + 1, reports.size());
        JsonObject saved = reports.get(reports.size() - 1).getAsJsonObject();
        // The saved report is removed so "checkReports" is back to its earlier size.
        reports.remove(reports.size() - 1);
        assertEquals("5cd95d29-3cac-e552-2054-5564154850ad", saved.get("dictionaryDataId").getAsString());
        assertEquals(today, saved.get("photoTime").getAsString());
        assertEquals("胸部CT", saved.get("explain").getAsString());
        JsonObject img = saved.getAsJsonArray("checkReportImgs").get(0).getAsJsonObject();
        assertEquals("ecg.jpg", img.get("name").getAsString());
        String url = img.get("url").getAsString();
        // The stored url is a path; prefixing the server base from the "health.api" property and
        // reading it back proves the bytes were uploaded.
        try (java.io.InputStream served = new java.net.URL(System.getProperty("health.api") + url).openStream()) {
            assertArrayEquals(bytes, served.readAllBytes());
        }
    }

    /** The album asks to read pictures, not for the camera. */
    @Test
    public void albumOpensWithoutCameraPermission() {
        // With the camera denied, the album item must still start the content picker.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        assertEquals(Intent.ACTION_GET_CONTENT, addVia("相册").getAction());
    }

    @Test
    public void cameraPhotoGoesThroughFileProviderAndDateIsRequired() throws Exception {
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Intent camera = addVia("拍照");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo target is a content Uri whose authority is the package name plus
        // ".fileProvider".
        assertEquals(activity.getPackageName() + ".fileProvider", output.getAuthority());
        // The result carries no data, since the camera writes the photo to the output Uri given in
        // the request.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.aer_gridview)).getChildCount());

        activity.findViewById(R.id.bottom_bt_report).performClick();
        // An image is present but no date was picked, so the date check refuses the save.
        assertEquals("请选择拍摄日期", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveWithoutImageIsRefused() {
        activity.findViewById(R.id.bottom_bt_report).performClick();
        // With no image at all, this is the first check to refuse.
        assertEquals("请至少上传一张图片", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverRefusesReportWithoutType() throws Exception {
        HashMap<String, Object> report = new HashMap<>();
        report.put("photoTime", "2026-12-01");
        // Calls the presenter directly with only photoTime, so the refusal comes from the server;
        // the toast is awaited because the request runs off the main thread.
        activity.mPresenter.addReport(report);
        TestServer.waitFor(() -> "请选择报告类型".equals(ShadowToast.getTextOfLatestToast()));
    }
}
