/*
 * Checks the InBody report list: the rows for a user with reports and the detail intent a row
 * starts, a load-more that retries after a failure, and the empty view for a user with none. Each
 * test builds its own activity, which tearDown destroys.
 */
package com.sydetia.project_android.health.app.record;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.sydetia.project_android.health.R;
import com.sydetia.project_android.health.TestServer;
import com.sydetia.project_android.health.ViewFinder;
import com.sydetia.project_android.health.app.record.entity.InBodyDO;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InBodyListActyTest {
    private ActivityController<InBodyListActy> controller;

    @After
    public void tearDown() {
        controller.destroy();
    }

    @Test
    public void listShowsReportsAndOpensDetail() throws Exception {
        TestServer.signIn("13800000000");
        controller = Robolectric.buildActivity(InBodyListActy.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.recyclerView);
        // This user has two reports, and the rows are read once both child views exist.
        TestServer.waitFor(() -> list.getChildCount() == 2);
        // Each row shows the title, the test date and the upload date as separate lines, newest
        // report first.
        assertEquals("InBody人体成分分析报告\n测试时间：2026-11-03\n上传时间：2026-11-03\n", TestServer.texts(list.getChildAt(0)));
        assertEquals("InBody人体成分分析报告\n测试时间：2026-10-06\n上传时间：2026-10-06\n", TestServer.texts(list.getChildAt(1)));

        // The second row is ib-2, an image report, and the click target is the row's it_view.
        list.getChildAt(1).findViewById(R.id.it_view).performClick();
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(InBodyDetailActivity.class.getName(), next.getComponent().getClassName());
        InBodyDO record = (InBodyDO) next.getSerializableExtra("inBodyDO");
        assertEquals("ib-2", record.getId());
        assertEquals("image/jpeg", record.getFileType());
    }

    /** A load-more that failed is asked for again by the next one: no page is skipped. */
    @Test
    public void loadMoreAfterFailureShowsNextPage() throws Exception {
        TestServer.signIn("13800000000");
        JsonArray reports = TestServer.server.store.list("inBodies");
        JsonArray seeded = reports.deepCopy();
        // Ten copies of the first report bring this user to 12 reports: a full page of 10 plus 2
        // on the next.
        for (int i = 0; i < 10; i++) {
            reports.add(reports.get(0).deepCopy());
        }
        try {
            controller = Robolectric.buildActivity(InBodyListActy.class).setup();
            RecyclerView list = controller.get().findViewById(R.id.recyclerView);
            TestServer.waitFor(() -> list.getAdapter().getItemCount() == 10);
            // The load-more runs while the server is offline, so its page request fails with the
            // busy toast.
            TestServer.offline(() -> ViewFinder.loadMore(controller.get()));
            TestServer.waitFor(() -> "服务器繁忙请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
            // This load-more must ask for page two again; if the failed page had been counted, it
            // would ask for page three and the count would stay at 10.
            ViewFinder.loadMore(controller.get());
            TestServer.waitFor(() -> list.getAdapter().getItemCount() == 12);
        } finally {
            // Restores the seeded reports even when an assertion failed.
            TestServer.server.store.db.add("inBodies", seeded);
        }
    }

    @Test
    public void userWithoutReportsSeesEmptyView() throws Exception {
        // 13800000001 has no reports, so the list comes back empty and the empty view is shown.
        TestServer.signIn("13800000001");
        controller = Robolectric.buildActivity(InBodyListActy.class).setup();
        TestServer.waitFor(() -> controller.get().findViewById(R.id.emptyView).getVisibility() == android.view.View.VISIBLE);
    }
}
