package com.sydetia.project_android.health.app.diet;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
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

import java.io.File;
import java.nio.file.Files;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class DietReportActyTest {
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 13};
    private Store store;
    private ActivityController<DietReportActy> screen;

    @Before
    public void setUp() throws Exception {
        store = TestServer.start().store;
        store.db.add("meals", Store.seeded().db.get("meals"));
        TestServer.signIn("13800000000");
        HeaderConfig.nutritionSolutionId = "ns-1001";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        screen = Robolectric.buildActivity(DietReportActy.class, new Intent().putExtra("action", 1)).setup();
    }

    @After
    public void tearDown() {
        screen.destroy();
    }

    /** Adds a photo file with these bytes through the sheet's album, as the system picker answers. */
    private void addPhoto(byte[] bytes) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "meal.png");
        Files.write(file.toPath(), bytes);
        shadowOf(getMainLooper()).idle();
        ((RecyclerView) screen.get().findViewById(R.id.aer_gridview)).getChildAt(0).performClick();
        ViewFinder.tapInDialog("相册");
        shadowOf(getMainLooper()).idle();
        Intent pick = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        shadowOf(screen.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void lunchWithPhotoIsSavedAndListReloads() throws Exception {
        ActivityController<DietListActy> list = Robolectric.buildActivity(DietListActy.class).setup();
        screen.get().findViewById(R.id.tv_way).performClick();
        ViewFinder.pick(1);
        assertEquals("午餐", ((TextView) screen.get().findViewById(R.id.tv_way)).getText().toString());
        ((EditText) screen.get().findViewById(R.id.it_et_explain)).setText("米饭一碗，豆腐");
        addPhoto(PNG);
        screen.get().findViewById(R.id.tv_record).performClick();
        TestServer.waitFor(() -> screen.get().isFinishing());

        JsonArray meals = store.list("meals");
        JsonObject meal = meals.get(meals.size() - 1).getAsJsonObject();
        assertEquals("Lunch", meal.get("type").getAsString());
        assertEquals("米饭一碗，豆腐", meal.get("content").getAsString());
        assertEquals("ns-1001", meal.get("nutritionSolutionId").getAsString());
        String photo = meal.getAsJsonArray("nutritionMealPhotos").get(0).getAsJsonObject().get("filePath").getAsString();
        assertTrue(store.files.containsKey(photo));
        // 10005 reloads the list: the new meal comes first
        DietListAdapter rows = (DietListAdapter) ((RecyclerView) list.get().findViewById(R.id.recyclerView)).getAdapter();
        TestServer.waitFor(() -> "米饭一碗，豆腐".equals(rows.getList().get(0).getContent()));
        list.destroy();
    }

    @Test
    public void failedUploadEndsLoadingWithMessage() throws Exception {
        int before = store.list("meals").size();
        addPhoto("not an image".getBytes());
        screen.get().findViewById(R.id.tv_record).performClick();
        TestServer.waitFor(() -> "图片上传失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.get().isFinishing());
        assertEquals(before, store.list("meals").size());
    }
}
