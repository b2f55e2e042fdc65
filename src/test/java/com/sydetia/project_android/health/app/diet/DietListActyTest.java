/*
 * Tests the meal list screen against the test server, with the seeded meals copied into a fresh
 * store before sign-in. The first page shows ten rows and a pull past the end loads the two that
 * are left. The date picker filters one day, and its empty view covers the rows. Also checked: a
 * failed load-more is retried with the same page, and the extra meal sheet and the hint open the
 * report screen with their action codes.
 */
package com.sydetia.project_android.health.app.diet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sydetia.project_android.health.R;
import com.sydetia.project_android.health.TestServer;
import com.sydetia.project_android.health.ViewFinder;
import com.example.liangmutian.mypicker.DateUtil;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class DietListActyTest {
    private Store store;
    private ActivityController<DietListActy> screen;

    @Before
    public void setUp() throws Exception {
        store = TestServer.start().store;
        // Copies only the meals table from the seeded data into this test's store.
        store.db.add("meals", Store.seeded().db.get("meals"));
        TestServer.signIn("13800000000");
        // setup sends the first page request, so tests wait on the adapter count.
        screen = Robolectric.buildActivity(DietListActy.class).setup();
    }

    @After
    public void tearDown() {
        screen.destroy();
    }

    private RecyclerView list() {
        return screen.get().findViewById(R.id.recyclerView);
    }

    /** Drags the list up past its end, as a finger does for "load more". */
    private void pullUp() {
        // Scrolls to the last row first, so the refresh layout treats the drag as a pull past the
        // end.
        list().scrollToPosition(list().getAdapter().getItemCount() - 1);
        // Idling lets the scroll lay out before the drag starts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ViewFinder.pullUp(screen.get().findViewById(R.id.refreshLayout), 400);
    }

    @Test
    public void pagesOpensPhotoAndFiltersOneDay() throws Exception {
        // The first page holds ten meals.
        TestServer.waitFor(() -> list().getAdapter().getItemCount() == 10);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View row = list().getLayoutManager().findViewByPosition(0);
        assertEquals("午餐", ((TextView) row.findViewById(R.id.name_tv)).getText().toString());
        ((RecyclerView) row.findViewById(R.id.grid_view)).getChildAt(0).performClick();
        // Tapping the first photo in a row's grid shows it in a dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        pullUp();
        // 12 rows means the second page added the two remaining seeded meals.
        TestServer.waitFor(() -> list().getAdapter().getItemCount() == 12);

        // no meal today (the picker opens on today): the empty view hides the rows listed before
        screen.get().findViewById(R.id.diet_tv_date).performClick();
        ViewFinder.tapInDialog("确定");
        View empty = screen.get().findViewById(R.id.emptyView);
        TestServer.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        // Opaque, so the rows listed behind it do not show through.
        assertTrue(empty.isOpaque());

        // one meal today (a second tap on the date within a second is dropped)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // A copy of a seeded meal dated today at 07:00 makes the day filter return exactly one
        // row.
        JsonObject today = store.list("meals").get(0).getAsJsonObject().deepCopy();
        today.addProperty("createTime", DateUtil.getToday() + " 07:00:00");
        store.list("meals").add(today);
        screen.get().findViewById(R.id.diet_tv_date).performClick();
        ViewFinder.tapInDialog("确定");
        // Confirming the picker writes the chosen day, today, into the date field.
        assertEquals(DateUtil.getToday(), ((TextView) screen.get().findViewById(R.id.diet_tv_date)).getText().toString());
        TestServer.waitFor(() -> list().getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, empty.getVisibility());
    }

    /** A load-more that failed is asked for again by the next one: no page is skipped. */
    @Test
    public void loadMoreAfterFailureShowsNextPage() throws Exception {
        TestServer.waitFor(() -> list().getAdapter().getItemCount() == 10);
        // Load more runs while the server is unreachable, and the screen shows its busy toast.
        TestServer.offline(this::pullUp);
        TestServer.waitFor(() -> "服务器繁忙请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        // The next pull asks for page two again, so 12 rows means no page was skipped.
        pullUp();
        TestServer.waitFor(() -> list().getAdapter().getItemCount() == 12);
    }

    @Test
    public void extraMealSheetAndHintOpenReport() {
        // The right title button opens a sheet of extra meals.
        screen.get().findViewById(R.id.it_bn_right).performClick();
        ViewFinder.tapInDialog("下午加餐");
        Intent extra = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(DietReportActy.class.getName(), extra.getComponent().getClassName());
        // The afternoon extra meal opens the report with action 2 and type NoonExtraMeal.
        assertEquals(2, extra.getIntExtra("action", 0));
        assertEquals("NoonExtraMeal", extra.getStringExtra("type"));

        screen.get().findViewById(R.id.diet_tv_news_hint).performClick();
        // The hint opens the same report screen with action 1.
        assertEquals(1, shadowOf(screen.get()).getNextStartedActivity().getIntExtra("action", 0));
    }
}
