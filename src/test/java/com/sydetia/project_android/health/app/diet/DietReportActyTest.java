/*
 * Drives the diet record screen under Robolectric against the in-process test server. Each test
 * starts the server, copies the seeded meals into its store, signs in, grants camera and storage
 * permission and builds the screen with the "action" extra set to 1. A photo enters through the
 * grid's first cell, the dialog's album entry and an answered picker result that carries a file
 * URI written to the cache folder. The tests then check what the store holds, whether a separately
 * built list screen reloads with the new meal and its downloaded photo, how a bad upload is
 * reported, and that the album works without camera permission.
 */
package com.sydetia.project_android.health.app.diet;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sydetia.project_android.health.R;
import com.sydetia.project_android.health.TestServer;
import com.sydetia.project_android.health.ViewFinder;
import com.sydetia.project_android.health.app.diet.adapter.DietListAdapter;
import com.sydetia.project_android.health.common.api.HeaderConfig;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class DietReportActyTest {
    /**
     * The server's live store, read after the screen posts, so it has to be the instance the
     * started server serves.
     */
    private Store store;
    private ActivityController<DietReportActy> screen;

    @Before
    public void setUp() throws Exception {
        store = TestServer.start().store;
        // Copies the seeded meals into the fresh store, so the list screen built in the first test
        // already has rows before the new meal arrives.
        store.db.add("meals", Store.seeded().db.get("meals"));
        TestServer.signIn("13800000000");
        // Set before the screen is built; the saved meal is expected to carry exactly this value
        // as nutritionSolutionId.
        HeaderConfig.nutritionSolutionId = "ns-1001";
        // Granting both up front keeps the photo flow from stopping at a permission prompt; the
        // album test revokes the camera one afterwards.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // setup() runs create, start and resume, so the views exist before any test taps them.
        screen = Robolectric.buildActivity(DietReportActy.class, new Intent().putExtra("action", 1)).setup();
    }

    @After
    public void tearDown() {
        screen.destroy();
    }

    /** A small picture, as the phone's album holds. */
    private static byte[] png() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Encodes a blank 32 by 24 RGB image as PNG, so the upload carries bytes that decode as an
        // image; the failure test passes plain text instead.
        ImageIO.write(new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** Adds a photo file with these bytes through the sheet's album, as the system picker answers. */
    private void addPhoto(byte[] bytes) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "meal.png");
        // The file goes in the app's cache folder, and Uri.fromFile then gives the screen a file
        // URI it can open.
        Files.write(file.toPath(), bytes);
        // Idling the main looper lets pending layout run, so the grid has a first child to click.
        shadowOf(getMainLooper()).idle();
        ((RecyclerView) screen.get().findViewById(R.id.aer_gridview)).getChildAt(0).performClick();
        ViewFinder.tapInDialog("相册");
        shadowOf(getMainLooper()).idle();
        // The album launch is read back as the next activity-for-result intent, and answering that
        // same intent with RESULT_OK and the file URI reaches the screen's result handler as the
        // picker would.
        Intent pick = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        shadowOf(screen.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void lunchWithPhotoIsSavedAndListReloads() throws Exception {
        // Built before recording so it is already alive when the save triggers its reload; it is
        // destroyed at the end of the test.
        ActivityController<DietListActy> list = Robolectric.buildActivity(DietListActy.class).setup();
        screen.get().findViewById(R.id.tv_way).performClick();
        // Picks entry 1 of the picker; the next assertion expects it to read 午餐, and the store
        // check below expects it saved as "Lunch".
        ViewFinder.pick(1);
        assertEquals("午餐", ((TextView) screen.get().findViewById(R.id.tv_way)).getText().toString());
        ((EditText) screen.get().findViewById(R.id.it_et_explain)).setText("米饭一碗，豆腐");
        addPhoto(png());
        screen.get().findViewById(R.id.tv_record).performClick();
        // The screen finishes once the save is done, so after this wait the store reads below see
        // the new meal.
        TestServer.waitFor(() -> screen.get().isFinishing());

        JsonArray meals = store.list("meals");
        // The newest meal is the last element of the store's list.
        JsonObject meal = meals.get(meals.size() - 1).getAsJsonObject();
        assertEquals("Lunch", meal.get("type").getAsString());
        assertEquals("米饭一碗，豆腐", meal.get("content").getAsString());
        assertEquals("ns-1001", meal.get("nutritionSolutionId").getAsString());
        // 10005 reloads the list: the new meal comes first, its photo loaded from the server (not the placeholder)
        RecyclerView rows = list.get().findViewById(R.id.recyclerView);
        // Waits until row 0 of the list adapter holds the text typed above, which shows the reload
        // put the new meal first.
        TestServer.waitFor(() -> "米饭一碗，豆腐".equals(((DietListAdapter) rows.getAdapter()).getList().get(0).getContent()));
        // Row 0's first grid image must show a drawable not created from the placeholder resource;
        // a row or photo not yet laid out keeps the wait going.
        TestServer.waitFor(() -> {
            View row = rows.getLayoutManager().findViewByPosition(0);
            ImageView photo = row == null ? null : ((RecyclerView) row.findViewById(R.id.grid_view)).getChildAt(0).findViewById(R.id.sdv_image);
            return photo != null && shadowOf(photo.getDrawable()).getCreatedFromResId() != R.mipmap.image_holder;
        });
        list.destroy();
    }

    @Test
    public void failedUploadEndsLoadingWithMessage() throws Exception {
        // Counted before the attempt, so the last assertion can show a failed upload adds no meal.
        int before = store.list("meals").size();
        // Text bytes in place of an image make the upload fail.
        addPhoto("not an image".getBytes());
        screen.get().findViewById(R.id.tv_record).performClick();
        TestServer.waitFor(() -> "图片上传失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // The loading dialog must be closed, not left spinning after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.get().isFinishing());
        assertEquals(before, store.list("meals").size());
    }

    /** The album asks to read pictures, not for the camera. */
    @Test
    public void albumOpensWithoutCameraPermission() throws Exception {
        // Revokes only the camera permission granted in setUp, leaving storage granted.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        addPhoto(png());
        shadowOf(getMainLooper()).idle();
        // Two children in the grid once the photo is in show the album result was taken with the
        // camera denied.
        assertEquals(2, ((RecyclerView) screen.get().findViewById(R.id.aer_gridview)).getChildCount());
    }
}
