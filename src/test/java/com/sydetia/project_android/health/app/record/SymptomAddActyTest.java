/*
 * Tests the symptom entry screen. A symptom path is picked through the picker activity and saved
 * with a remark, an empty pick is refused and closing the picker cancels. pick() replays how the
 * screen starts the picker. It clicks the symptom row, takes the started intent, builds the picker
 * from it and taps nodes by their shown names.
 */
package com.sydetia.project_android.health.app.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.sydetia.project_android.health.R;
import com.sydetia.project_android.health.TestServer;
import com.sydetia.project_android.health.ViewFinder;
import com.sydetia.project_android.health.common.widget.symptomPicker.model.TreeNode;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class SymptomAddActyTest {
    private Store store;
    private ActivityController<SymptomAddActy> controller;
    private SymptomAddActy activity;

    @Before
    public void setUp() throws Exception {
        store = TestServer.start().store;
        TestServer.signIn("13800000000");
        controller = Robolectric.buildActivity(SymptomAddActy.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    /** Opens the picker as the screen starts it and taps the nodes by name. */
    private ActivityController<SymptomsPickerSimpleActivity> pick(String... names) throws Exception {
        activity.findViewById(R.id.sa_ll_symptom).performClick();
        // get removes the intent from the queue, so each pick() call sees the picker request from
        // its own click.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        ActivityController<SymptomsPickerSimpleActivity> picker =
                Robolectric.buildActivity(SymptomsPickerSimpleActivity.class, started).setup();
        for (String name : names) {
            ViewFinder.tap(picker.get().findViewById(R.id.pickerView), name);
        }
        return picker;
    }

    @Test
    public void pickedSymptomIsSaved() throws Exception {
        int before = store.list("symptoms").size();
        // mData is private; it is read by reflection so the row is only clicked once the symptom
        // tree loaded from the server is non-empty.
        java.lang.reflect.Field tree = SymptomAddActy.class.getDeclaredField("mData");
        tree.setAccessible(true);
        TestServer.waitFor(() -> { try { return !((java.util.List<?>) tree.get(activity)).isEmpty(); } catch (IllegalAccessException e) { throw new AssertionError(e); } });
        // Three taps pick one node on each of three levels; the third tap closes the picker.
        ActivityController<SymptomsPickerSimpleActivity> picker = pick("心血管", "胸痛", "压榨性胸痛");
        ShadowActivity shadow = shadowOf(picker.get());
        assertTrue(picker.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        // Three taps give level 2, so levels count from 0; no fourth node was picked, so "nodeLv4"
        // is null.
        assertEquals(2, result.getIntExtra("level", -1));
        assertNull(result.getParcelableExtra("nodeLv4"));
        // The picker was built by its own controller, so its result is handed to the add screen by
        // hand.
        shadowOf(activity).receiveResult(shadowOf(activity).peekNextStartedActivity(), Activity.RESULT_OK, result);
        picker.destroy();
        // The screen shows the picked path without a leading slash; the saved name at 447 has one.
        assertEquals("心血管/胸痛/压榨性胸痛", ((TextView) activity.findViewById(R.id.sa_tv_symptom)).getText().toString());

        ((EditText) activity.findViewById(R.id.sa_et_explain)).setText("活动后出现");
        activity.findViewById(R.id.bt_next).performClick();
        TestServer.waitFor(activity::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        JsonArray symptoms = store.list("symptoms");
        JsonObject saved = symptoms.get(symptoms.size() - 1).getAsJsonObject();
        assertEquals(before + 1, symptoms.size());
        assertEquals("/心血管/胸痛/压榨性胸痛", saved.get("name").getAsString());
        assertEquals("活动后出现", saved.get("remark").getAsString());
        assertEquals("u-1001", saved.get("customerId").getAsString());
        // Removes the saved symptom so "symptoms" keeps its earlier size.
        symptoms.remove(symptoms.size() - 1);
    }

    @Test
    public void nothingPickedIsRefused() {
        activity.findViewById(R.id.bt_next).performClick();
        // Refused before any request, so the toast can be read at once.
        assertEquals("请先选择症状", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closingPickerCancels() throws Exception {
        ActivityController<SymptomsPickerSimpleActivity> picker = pick();
        // it_tv_right closes the picker without a choice, which finishes it with RESULT_CANCELED.
        picker.get().findViewById(R.id.it_tv_right).performClick();
        assertTrue(picker.get().isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker.get()).getResultCode());
        picker.destroy();
    }
}
