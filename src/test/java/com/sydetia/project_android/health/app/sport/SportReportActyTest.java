/*
 * Robolectric test of the sport report screen. It dates the seeded report for order o-1001 in the
 * current year and opens the screen. It waits for the expandable list to hold five groups, then
 * expands the second group and checks the heart rate rows it shows.
 */
package com.sydetia.project_android.health.app.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListView;

import com.sydetia.project_android.health.R;
import com.sydetia.project_android.health.TestServer;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SportReportActyTest {
    @Test
    public void showsReportAndExpandsARow() throws Exception {
        // the report of this year
        SportSteps.setUp().find("sportReports", "orderId", "o-1001").addProperty("testDate",
                Calendar.getInstance().get(Calendar.YEAR) + "-06-18");
        ActivityController<SportReportActy> controller = Robolectric.buildActivity(SportReportActy.class).setup();
        ExpandableListView list = controller.get().findViewById(R.id.listView);
        // The groups come from the server reply; waiting on the count keeps the test from reading
        // the list before it is filled.
        TestServer.waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 5);
        assertTrue(TestServer.texts(list).contains("心肺耐力\n"));
        // Clicking the row at position 1 expands group 1, and measure and layout then give the new
        // child rows views that TestServer.texts can read.
        list.performItemClick(list.getChildAt(1), 1, 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        String texts = TestServer.texts(list);
        assertTrue(texts, texts.contains("静息心率\n72次/分\n峰值心率\n152次/分\n"));
        // Group 1 holds two child rows.
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(1));
        controller.destroy();
    }
}
