/*
 * Tests the nutrition plan screen in its different states, chosen by the signed-in phone and by
 * the state of order o-1001 in the server store. open signs in, builds the activity and waits
 * until the view for the expected state becomes visible. tearDown sets the order back to
 * Customized and tears the controller down, so every test must call open. The tests cover a
 * customized plan and its file, an Assigned order that offers the services instead, a screen that
 * reloads after the order turns Customized, and a second user for whom the basic survey is
 * offered.
 */
package com.sydetia.project_android.health.app.plan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sydetia.project_android.health.R;
import com.sydetia.project_android.health.TestServer;
import com.sydetia.project_android.health.app.BrowserActivity;
import com.sydetia.project_android.health.app.ReaderViewActivity;
import com.sydetia.project_android.health.app.preferred.PreferServiceActy;
import com.sydetia.project_android.health.common.views.ReaderView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class NutritionPlanActyTest {
    private Store store;
    private ActivityController<NutritionPlanActy> controller;

    @Before
    public void setUp() throws Exception {
        // The store is shared with the app, so changing an order's state here changes what the
        // screen loads.
        store = TestServer.start().store;
    }

    @After
    public void tearDown() {
        // Resetting the state here keeps the shared store at Customized for later tests, even when
        // a test fails after changing it.
        store.find("orders", "id", "o-1001").addProperty("orderState", "Customized");
        controller.pause().stop().destroy();
    }

    private NutritionPlanActy open(String phone, int shownId) throws Exception {
        TestServer.signIn(phone);
        controller = Robolectric.buildActivity(NutritionPlanActy.class).setup();
        View shown = controller.get().findViewById(shownId);
        // The state-specific view becomes visible only after loading, so waiting on it both syncs
        // with the load and tells the states apart.
        TestServer.waitFor(() -> shown.getVisibility() == View.VISIBLE);
        return controller.get();
    }

    private static String text(NutritionPlanActy screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private Intent next() {
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    @Test
    public void customizedPlanShowsAllRowsAndOpensItsFile() throws Exception {
        NutritionPlanActy screen = open("13800000000", R.id.ll_data);
        // With a Customized order, the rows must be filled from the plan data.
        assertEquals("超重", text(screen, R.id.tv_tgfx));
        assertEquals("-3.5kg", text(screen, R.id.tv_zfkz));
        assertEquals(View.GONE, screen.findViewById(R.id.in_go_buy).getVisibility());
        // The file icon must start ReaderViewActivity, which is then built from that intent to
        // check that the PDF loads.
        screen.findViewById(R.id.iv_jsyc).performClick();
        Intent file = next();
        assertEquals(ReaderViewActivity.class.getName(), file.getComponent().getClassName());
        // the plan's PDF comes from the server and shows its two pages
        ReaderView reader = Robolectric.buildActivity(ReaderViewActivity.class, file).setup().get().findViewById(R.id.mReaderView);
        TestServer.waitFor(() -> reader.getAdapter() != null && reader.getAdapter().getItemCount() == 2);
    }

    @Test
    public void otherOrderStateHidesControlsAndOffersTheServices() throws Exception {
        // The state is changed before open, so the screen's first load must show the buy prompt
        // and hide the weight-control row.
        store.find("orders", "id", "o-1001").addProperty("orderState", "Assigned");
        NutritionPlanActy screen = open("13800000000", R.id.in_go_buy);
        assertEquals(View.GONE, screen.findViewById(R.id.rl_tzkz).getVisibility());
        screen.findViewById(R.id.index_tv_gobuy2).performClick();
        assertEquals(PreferServiceActy.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void afterBuyingTheResumedPlanShowsTheControls() throws Exception {
        store.find("orders", "id", "o-1001").addProperty("orderState", "Assigned");
        NutritionPlanActy screen = open("13800000000", R.id.in_go_buy);
        // The state changes while the screen is open. A pause and resume makes the screen load
        // again and pick up the new state.
        store.find("orders", "id", "o-1001").addProperty("orderState", "Customized");
        controller.pause().resume();
        // Text appearing in tv_zfkz marks that the reload has finished; the controls must then be
        // visible and the buy prompt hidden.
        TestServer.waitFor(() -> text(screen, R.id.tv_zfkz).length() > 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_zfkz).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.in_go_buy).getVisibility());
    }

    @Test
    public void withoutBasicSurveyItOpensTheSurvey() throws Exception {
        // With the other user signed in, the screen must show in_no_purchased, whose error text
        // opens the browser titled 基本信息调查.
        NutritionPlanActy screen = open("13800000001", R.id.in_no_purchased);
        screen.findViewById(R.id.error_text).performClick();
        Intent survey = next();
        assertEquals(BrowserActivity.class.getName(), survey.getComponent().getClassName());
        assertEquals("基本信息调查", survey.getStringExtra("title"));
    }
}
