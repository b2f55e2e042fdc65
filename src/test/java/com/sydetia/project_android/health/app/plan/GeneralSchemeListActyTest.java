/*
 * Tests the general-scheme list. The first page loads ten rows; after scrolling to the end, a
 * pull-up on the refresh layout must append the next page for twelve in all. Tapping a row must
 * start GeneralSchemeActy with that scheme's numeric id. setUp builds the activity, and tearDown
 * takes it through pause, stop and destroy.
 */
package com.sydetia.project_android.health.app.plan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.sydetia.project_android.health.R;
import com.sydetia.project_android.health.TestServer;
import com.sydetia.project_android.health.ViewFinder;
import com.sydetia.project_android.health.app.plan.entity.GeneralSchemeData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GeneralSchemeListActyTest {
    private ActivityController<GeneralSchemeListActy> controller;

    @Before
    public void setUp() throws Exception {
        TestServer.signIn("13800000000");
        controller = Robolectric.buildActivity(GeneralSchemeListActy.class).setup();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @Test
    public void loadMoreAppendsTheNextPageAndARowOpensItsPlan() throws Exception {
        RecyclerView list = controller.get().findViewById(R.id.recyclerView);
        // The first page must hold exactly ten items before the pull.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 10);
        // scrolled to the end, the list is pulled up: the next page comes below the first
        list.scrollToPosition(9);
        // Runs the scroll's posted work on the main looper before the pull starts.
        shadowOf(Looper.getMainLooper()).idle();
        ViewFinder.pullUp(controller.get().findViewById(R.id.refreshLayout), 600);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 12);
        // The adapter's data is read directly to check order across both pages: index 0 comes from
        // the first page and index 11, the last, from the appended one.
        List<GeneralSchemeData> rows = ((GeneralSchemeListActy.ListAdapter) list.getAdapter()).getData();
        assertEquals("2026年12月健康管理方案", rows.get(0).getSolutionName());
        assertEquals("2026年1月健康管理方案", rows.get(11).getSolutionName());

        // Scrolls back and idles first, because the tap searches the list's laid-out children for
        // the row's text.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        ViewFinder.tap(list, "2026年12月健康管理方案");
        Intent detail = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(GeneralSchemeActy.class.getName(), detail.getComponent().getClassName());
        // The row must pass its scheme id as the int 12, the same extra GeneralSchemeActyTest
        // builds its intent with.
        assertEquals(12, detail.getIntExtra("id", 0));
    }
}
