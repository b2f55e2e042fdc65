/*
 * Checks MainActivity's four bottom tabs against TestServer. start signs a user in, builds the
 * activity and waits until the home tab has bound the user's name. Tab fragments share
 * main_container and are shown and hidden rather than replaced, so shown() finds the one fragment
 * in that container that is not hidden. Each tab test then taps rows and reads the started
 * screen's class through next(), which takes one Intent off the queue per call.
 */
package com.sydetia.project_android.health.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sydetia.project_android.health.R;
import com.sydetia.project_android.health.TestServer;
import com.sydetia.project_android.health.app.medication.MedicationPlanActy;
import com.sydetia.project_android.health.app.mine.UserInfoActy;
import com.sydetia.project_android.health.app.order.OrderManagerActy;
import com.sydetia.project_android.health.app.plan.GeneralSchemeListActy;
import com.sydetia.project_android.health.app.record.MeasureListActy;
import com.sydetia.project_android.health.app.record.ReportListActy;
import com.sydetia.project_android.health.app.record.SymptomListActy;
import com.sydetia.project_android.health.common.api.HeaderConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        HeaderConfig.isUpdateApp = false;
        HeaderConfig.nutritionSolutionId = "";
    }

    @After
    public void tearDown() {
        // Every test must call start, which sets controller.
        controller.pause().stop().destroy();
    }

    /** Opens the main screen as the user with this phone and waits for the home tab's data. */
    private void start(String phone) throws Exception {
        TestServer.signIn(phone);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The null check covers the time before the home fragment's view exists, when findViewById
        // has nothing to cast.
        TestServer.waitFor(() -> activity.findViewById(R.id.userNameTV) != null
                && ((TextView) activity.findViewById(R.id.userNameTV)).length() > 0);
    }

    /**
     * Returns null when no fragment in main_container is visible, such as while a tab switch is
     * still pending.
     */
    private Fragment shown() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.main_container && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void tabsShowTheirFragments() throws Exception {
        start("13800000000");
        // The home tab is the one shown first after setup.
        assertTrue(shown() instanceof IndexFragment);
        activity.findViewById(R.id.nav_item_health).performClick();
        TestServer.waitFor(() -> shown() instanceof PlanFragment);
        // The plan tab binds the user's name once its own load returns, which is why waitFor comes
        // first.
        assertEquals("张三", ((TextView) activity.findViewById(R.id.pl_tv_name)).getText().toString());
        activity.findViewById(R.id.nav_item_record).performClick();
        TestServer.waitFor(() -> shown() instanceof RecordFragment);
        activity.findViewById(R.id.nav_item_me).performClick();
        TestServer.waitFor(() -> shown() instanceof MineFragment);
        // The selected tab's nav item is marked selected.
        assertTrue(activity.findViewById(R.id.nav_item_me).isSelected());
        activity.findViewById(R.id.nav_item_home).performClick();
        TestServer.waitFor(() -> shown() instanceof IndexFragment);
        // Coming back to home shows the same loaded drug card, with no new wait for data.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fag_include_drug).getVisibility());
    }

    private String next() {
        // Throws a NullPointerException if no screen was started since the last call.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void healthTabShowsProfileAndOpensPlans() throws Exception {
        start("13800000000");
        activity.findViewById(R.id.nav_item_health).performClick();
        TestServer.waitFor(() -> shown() instanceof PlanFragment);
        // The five profile fields are joined with spaces so that one assertion shows all of them
        // when any one differs.
        assertEquals("男 70kg 172cm 1970-05-01 高血压", text(R.id.pl_tv_gender) + " " + text(R.id.pl_tv_weight) + " "
                + text(R.id.pl_tv_height) + " " + text(R.id.pl_tv_birth) + " " + text(R.id.pl_tv_health));
        activity.findViewById(R.id.pl_tv_medication_plan).performClick();
        assertEquals(MedicationPlanActy.class.getName(), next());
        // the title bar's more button: the popup of all schemes
        shown().getView().findViewById(R.id.it_ibn_right).performClick();
        // The more button shows a PopupWindow, which is read from the application shadow.
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_all).performClick();
        // Choosing an item dismisses the popup before the list screen starts.
        assertFalse(popup.isShowing());
        assertEquals(GeneralSchemeListActy.class.getName(), next());
    }

    @Test
    public void recordTabRowsOpenTheLists() throws Exception {
        start("13800000000");
        activity.findViewById(R.id.nav_item_record).performClick();
        // Waiting for the last row's text ensures every row is bound before the loop taps them.
        TestServer.waitFor(() -> shown() instanceof RecordFragment && TestServer.find(shown().getView(), "检查报告") != null);
        String[] lists = {MeasureListActy.class.getName(), SymptomListActy.class.getName(), ReportListActy.class.getName()};
        String[] rows = {"健康测量", "症状记录", "检查报告"};
        // rows and lists are parallel, so the row at i must open the screen at i.
        for (int i = 0; i < 3; i++) {
            ((View) TestServer.find(shown().getView(), rows[i]).getParent()).performClick();
            assertEquals(lists[i], next());
        }
        // The start-measure button opens the same list as the first row.
        TestServer.find(shown().getView(), "开始测量").performClick();
        assertEquals(lists[0], next());
    }

    @Test
    public void mineTabShowsUserAndOpensRows() throws Exception {
        start("13800000001");
        activity.findViewById(R.id.nav_item_me).performClick();
        TestServer.waitFor(() -> shown() instanceof MineFragment);
        // The expected name is read from the server's store, so the test follows the seed rather
        // than a fixed string.
        assertEquals(TestServer.server.store.find("users", "phone", "13800000001").get("name").getAsString(), text(R.id.fag_tv_name));
        activity.findViewById(R.id.fag_tv_base_info).performClick();
        assertEquals(UserInfoActy.class.getName(), next());
        activity.findViewById(R.id.fag_tv_order_info).performClick();
        assertEquals(OrderManagerActy.class.getName(), next());
        // without a service there is no nutrition plan yet
        activity.findViewById(R.id.fag_tv_healthy_diet).performClick();
        // This user has no service, so the healthy-diet row shows a toast and starts no screen.
        assertEquals("尚未生成营养方案", ShadowToast.getTextOfLatestToast());
    }
}
