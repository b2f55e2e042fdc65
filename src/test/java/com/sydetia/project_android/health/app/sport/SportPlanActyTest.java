/*
 * Robolectric tests of the sport plan screen, run against the test server's seeded store. Each
 * test first calls SportSteps.setUp, which signs in and sets a Customized order, may then change
 * HeaderConfig, and opens the screen through open(). open() waits until the data layout is shown,
 * which means the server reply has been bound to the views. The controller field is shared with
 * tearDown, which destroys the activity after each test. The tests check the text fields, the
 * action grid and which screen a button starts.
 */
package com.sydetia.project_android.health.app.sport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sydetia.project_android.health.R;
import com.sydetia.project_android.health.TestServer;
import com.sydetia.project_android.health.app.preferred.PreferServiceActy;
import com.sydetia.project_android.health.common.api.HeaderConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SportPlanActyTest {
    /**
     * Only open() sets this, and tearDown destroys it after each test.
     */
    private ActivityController<SportPlanActy> controller;

    @Before
    public void setUp() throws Exception {
        SportSteps.setUp();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    private SportPlanActy open() throws Exception {
        controller = Robolectric.buildActivity(SportPlanActy.class).setup();
        SportPlanActy activity = controller.get();
        // setup() returns before the plan arrives from the server, so the test waits for ll_data
        // to become visible instead of reading views that are not yet filled.
        TestServer.waitFor(() -> activity.findViewById(R.id.ll_data).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static String text(SportPlanActy activity, int id) {
        // Reads any TextView by its id; an id that names another kind of view fails with
        // ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void videoPlanShowsRangesAndActionsAndOpensReport() throws Exception {
        SportPlanActy activity = open();
        assertEquals("10分钟", text(activity, R.id.tv_ydzsj));
        assertEquals("100~130次/分", text(activity, R.id.tv_ydbxl));
        assertEquals("10~20次", text(activity, R.id.tv_mzydpc));
        // The seeded prescription holds two actions, so the grid shows two items.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        activity.findViewById(R.id.rl_next).performClick();
        // Robolectric records a started intent instead of launching it, and the component's class
        // name identifies the target screen.
        assertEquals(SportReportActy.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reloadOnResumeKeepsTheGridSpacing() throws Exception {
        HeaderConfig.state = "Assigned"; // not Customized: the plan reloads on each resume
        SportPlanActy activity = open();
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        RecyclerView.Adapter<?> first = grid.getAdapter();
        // Pausing and resuming reloads the plan, which installs a new adapter; waiting for a
        // different adapter instance shows that the reload has finished.
        controller.pause().resume();
        TestServer.waitFor(() -> grid.getAdapter() != first);
        // A single decoration after the reload shows that the spacing was not added a second time.
        assertEquals(1, grid.getItemDecorationCount());
    }

    @Test
    public void adviceOnlyPlanOffersTheBuyBox() throws Exception {
        // Signs in as a different seeded user and clears the order and state that setUp set, so
        // the plan loads with no order.
        TestServer.signIn("13800000001");
        HeaderConfig.orderId = "";
        HeaderConfig.state = "";
        SportPlanActy activity = open();
        assertEquals("建议每周进行3-5次中等强度有氧运动，每次30分钟。\n心肺耐力一般，下肢力量偏弱。", text(activity, R.id.tv_mf_ydpgbg));
        // With no order the buy box is shown, and its button opens the preferred service screen.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.in_go_buy).getVisibility());
        activity.findViewById(R.id.index_tv_gobuy2).performClick();
        assertEquals(PreferServiceActy.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
