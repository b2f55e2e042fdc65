/*
 * Checks that the measurement list shows, for each measure, the latest time among its stored
 * surveys. setUp signs in and adds three surveys for customer "u-1001": one for one module id and
 * two for another at different times. The test then reads the row texts and the row count.
 */
package com.sydetia.project_android.health.app.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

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

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class MeasureListActyTest {
    private Store store;
    private ActivityController<MeasureListActy> controller;

    @Before
    public void setUp() throws Exception {
        store = TestServer.start().store;
        TestServer.signIn("13800000000");
        store.list("surveys").add(survey("f1b7e75f-7691-990f-fcf8-8417e5205f6f", "2026-12-01 08:00"));
        // This module id gets two surveys; 2026-12-01 08:00 is the later one and is the time
        // expected on screen.
        store.list("surveys").add(survey("7a9eaf4a-0518-6c4c-e07a-2325b8f9d26c", "2026-12-01 08:00"));
        store.list("surveys").add(survey("7a9eaf4a-0518-6c4c-e07a-2325b8f9d26c", "2026-11-20 07:30"));
    }

    @After
    public void tearDown() {
        controller.destroy();
        // Empties "surveys" again so the three seeded records don't reach other tests.
        store.db.add("surveys", new JsonArray());
    }

    /**
     * Customer and value are fixed; only module id and time vary between the seeded records.
     */
    private JsonObject survey(String moduleId, String time) {
        JsonObject s = new JsonObject();
        s.addProperty("customerId", "u-1001");
        s.addProperty("surveyParasModuleId", moduleId);
        s.addProperty("value", "80");
        s.addProperty("createTime", time);
        return s;
    }

    @Test
    public void listShowsLatestTimeOfEachMeasure() throws Exception {
        controller = Robolectric.buildActivity(MeasureListActy.class).setup();
        ListView list = controller.get().findViewById(R.id.listView);
        TestServer.waitFor(() -> list.getAdapter().getCount() > 0);
        String texts = TestServer.texts(list);
        // The first row, 血压, shows the seeded time. The second, 体重, has no survey and shows "--".
        assertTrue(texts, texts.startsWith("血压\n2026-12-01 08:00\n体重\n--\n"));
        // Component names such as 收缩压 do not appear as rows of their own.
        assertFalse(texts.contains("收缩压"));
        // One row per measure shown on this screen: eight in all.
        assertEquals(8, list.getAdapter().getCount());
    }
}
