/*
 * Robolectric tests for the screen that records one measurement. Each test starts the test server,
 * signs in with a phone number and builds the measurement list screen. It then opens the add
 * screen with "name" and "unit" extras and drives its views. Saved entries are read back from the
 * server's "surveys" list, which tearDown empties again.
 */
package com.sydetia.project_android.health.app.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.sydetia.project_android.health.R;
import com.sydetia.project_android.health.TestServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class MeasureAddActyTest {
    private Store store;
    /**
     * Assigned only in open(), so every test must call open() before tearDown destroys it.
     */
    private ActivityController<MeasureAddActy> controller;
    /**
     * Built before the add screen so the blood pressure test can check that this list shows the
     * new entry after saving.
     */
    private ActivityController<MeasureListActy> list;

    @Before
    public void setUp() throws Exception {
        store = TestServer.start().store;
        TestServer.signIn("13800000000");
        list = Robolectric.buildActivity(MeasureListActy.class).setup();
    }

    @After
    public void tearDown() {
        list.destroy();
        controller.destroy();
        // Puts an empty array under "surveys" so entries saved by one test are not counted by the
        // next.
        store.db.add("surveys", new JsonArray());
    }

    /**
     * The "name" extra selects the measure the screen edits; for 血压 a second value row is shown,
     * which the first test checks.
     */
    private MeasureAddActy open(String name, String unit) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeasureAddActy.class)
                .putExtra("name", name).putExtra("unit", unit);
        controller = Robolectric.buildActivity(MeasureAddActy.class, intent).setup();
        return controller.get();
    }

    @Test
    public void bloodPressureSavesBothValues() throws Exception {
        MeasureAddActy activity = open("血压", "mmHg");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ma_rl_value2).getVisibility());
        // Formatted to the minute, the same pattern as the date the screen shows by default and
        // stores as createTime.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        assertEquals(now, ((TextView) activity.findViewById(R.id.it_tv_date)).getText().toString());
        ((EditText) activity.findViewById(R.id.it_et_value1)).setText("135");
        ((EditText) activity.findViewById(R.id.it_et_value2)).setText("85");
        activity.findViewById(R.id.bt_confirm).performClick();
        // Saving goes through the server off the main thread, so the test polls until the screen
        // finishes itself.
        TestServer.waitFor(activity::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        ListView rows = list.get().findViewById(R.id.listView);
        // The list row for 血压 must now show the time just saved, which proves the list was
        // refreshed.
        TestServer.waitFor(() -> TestServer.texts(rows).startsWith("血压\n" + now + "\n"));
        JsonArray surveys = store.list("surveys");
        // One blood pressure entry is stored as two survey records: systolic first with 135, then
        // diastolic with 85, matching the two fields typed above.
        assertEquals(2, surveys.size());
        JsonObject systolic = surveys.get(0).getAsJsonObject(), diastolic = surveys.get(1).getAsJsonObject();
        assertEquals("收缩压", systolic.get("name").getAsString());
        assertEquals("135", systolic.get("value").getAsString());
        assertEquals("舒张压", diastolic.get("name").getAsString());
        assertEquals("85", diastolic.get("value").getAsString());
        assertEquals(now, diastolic.get("createTime").getAsString());
        // "u-1001" is the customer id this test expects for the account signed in with
        // 13800000000.
        assertEquals("u-1001", diastolic.get("customerId").getAsString());
    }

    @Test
    public void emptyValueIsRefused() {
        MeasureAddActy activity = open("体重", "kg");
        // With no value typed the check fails before any request, so the toast is read at once and
        // "surveys" stays empty.
        activity.findViewById(R.id.bt_confirm).performClick();
        assertEquals("请填写测量的数值", ShadowToast.getTextOfLatestToast());
        assertTrue(store.list("surveys").isEmpty());
    }
}
