/*
 * Checks that the report list shows the report held for the signed-in account together with its
 * images. It also checks that tapping an image opens a browsing dialog and that the header's add
 * button starts ReportAddActy. setUp signs in and builds the list screen.
 */
package com.sydetia.project_android.health.app.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sydetia.project_android.health.R;
import com.sydetia.project_android.health.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ReportListActyTest {
    private ActivityController<ReportListActy> controller;

    @Before
    public void setUp() throws Exception {
        TestServer.signIn("13800000000");
        controller = Robolectric.buildActivity(ReportListActy.class).setup();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    @Test
    public void reportShowsWithImagesThatOpenInBrowser() throws Exception {
        RecyclerView list = controller.get().findViewById(R.id.recyclerView);
        // The list fills in after loading, so the test waits for its single card.
        TestServer.waitFor(() -> list.getChildCount() == 1);
        View card = list.getChildAt(0);
        // The card text in order: type, date, report date and explanation.
        assertTrue(TestServer.texts(card).startsWith("检查报告\n2026-11-08\n报告日期：2026-11-09\n复查血脂\n"));
        RecyclerView grid = card.findViewById(R.id.it_grid);
        assertEquals(2, grid.getChildCount());

        // Tapping the second of the two images opens the browser on it, so its counter reads
        // "2/2".
        grid.getChildAt(1).findViewById(R.id.ll).performClick();
        Dialog browser = ShadowDialog.getLatestDialog();
        assertTrue(browser.isShowing());
        assertTrue(TestServer.texts(browser.getWindow().getDecorView()).contains("2/2"));
    }

    @Test
    public void addOpensReportAdd() {
        // it_bn_right is the header button that opens the add screen.
        controller.get().findViewById(R.id.it_bn_right).performClick();
        assertEquals(ReportAddActy.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
