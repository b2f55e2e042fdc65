/*
 * Drives the review and referral manager screen and its detail screen under Robolectric against
 * the in-process TestServer, checking what confirming an entry writes to the backend store. setUp
 * signs in, puts HeaderConfig on a purchased ("Customized") order and sets the seeded entries rv-1
 * and rf-1 back to status 0, so each test starts from unexecuted entries. openRow builds the
 * manager, switches tab, waits for the row, taps it and returns the detail intent it started.
 * confirm drives that intent through a fresh ReviewDetailActy, and tearDown winds the manager down
 * when a test built one.
 */
package com.sydetia.project_android.health.app.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.sydetia.project_android.health.R;
import com.sydetia.project_android.health.TestServer;
import com.sydetia.project_android.health.ViewFinder;
import com.sydetia.project_android.health.common.api.HeaderConfig;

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
public class ReviewManagerActyTest {
    private Store store;
    /**
     * Set by openRow or directly by a test; JUnit makes a new instance per test, so it is null
     * until then.
     */
    private ActivityController<ReviewManagerActy> manager;

    @Before
    public void setUp() throws Exception {
        store = TestServer.start().store;
        TestServer.signIn("13800000000");
        HeaderConfig.orderId = "o-1001";
        HeaderConfig.state = "Customized";
        // Status 0 makes rv-1 and rf-1 unexecuted again, whatever an earlier test in the run
        // confirmed; otherwise a second confirm would find its entry already read-only.
        store.find("reviewDetails", "id", "rv-1").addProperty("status", 0);
        store.find("referralDetails", "id", "rf-1").addProperty("status", 0);
    }

    @After
    public void tearDown() {
        // Null when the test failed before any manager was built.
        if (manager != null) {
            manager.pause().stop().destroy();
        }
    }

    private View screen() {
        // The window's decor view holds both the tabs and the fragment lists, so ViewFinder can
        // search them in one go.
        return manager.get().getWindow().getDecorView();
    }

    private Intent openRow(String tab, String place) throws Exception {
        manager = Robolectric.buildActivity(ReviewManagerActy.class).setup();
        ViewFinder.tap(screen(), tab);
        // Rows come from the server asynchronously; tapping before the place text shows would
        // start nothing, and getNextStartedActivity would return null.
        TestServer.waitFor(() -> ViewFinder.withText(screen(), place) != null);
        ViewFinder.tap(screen(), place);
        // Robolectric records started activities instead of launching them, so the caller has to
        // build the detail screen from this intent.
        Intent detail = shadowOf(manager.get()).getNextStartedActivity();
        assertEquals(ReviewDetailActy.class.getName(), detail.getComponent().getClassName());
        return detail;
    }

    /** Confirms the entry in its detail screen with a remark; the screen closes. */
    private void confirm(Intent detail) throws Exception {
        // The detail screen is built from the captured intent, the same way the system would start
        // it.
        ActivityController<ReviewDetailActy> screen = Robolectric.buildActivity(ReviewDetailActy.class, detail).setup();
        ((EditText) screen.get().findViewById(R.id.etDesc)).setText("已按时复查");
        View submit = screen.get().findViewById(R.id.bottom_tv_submit);
        // Submit is only visible for an unexecuted entry; executedEntryIsReadOnly checks the GONE
        // case.
        assertEquals(View.VISIBLE, submit.getVisibility());
        submit.performClick();
        // Submitting asks for confirmation in a dialog, and tapping 是 sends the update.
        ViewFinder.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是");
        // The screen finishes only after the server has answered, so this wait also covers the
        // store write that the caller checks.
        TestServer.waitFor(() -> screen.get().isFinishing());
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        screen.pause().stop().destroy();
    }

    @Test
    public void confirmedReviewIsStoredAndListShowsItExecuted() throws Exception {
        Intent detail = openRow("复查", "社区医院检验科");
        assertEquals("review", detail.getStringExtra("from"));
        confirm(detail);
        // Status 1 marks the entry executed, and the remark typed in confirm is stored with it.
        assertEquals(1, store.find("reviewDetails", "id", "rv-1").get("status").getAsInt());
        assertEquals("已按时复查", store.find("reviewDetails", "id", "rv-1").get("remark").getAsString());
        // the list reloads on the detail's event: no entry is left to execute
        View reviews = manager.get().getSupportFragmentManager().getFragments().get(0).getView();
        TestServer.waitFor(() -> ViewFinder.withText(reviews, "未执行") == null);
    }

    @Test
    public void confirmedReferralGoesToReferralUpdate() throws Exception {
        Intent detail = openRow("复诊", "市人民医院心内科");
        assertEquals("referral", detail.getStringExtra("from"));
        confirm(detail);
        assertEquals(1, store.find("referralDetails", "id", "rf-1").get("status").getAsInt());
        // rv-1 stays at 0, so confirming from the 复诊 tab wrote only to referralDetails.
        assertEquals(0, store.find("reviewDetails", "id", "rv-1").get("status").getAsInt());
    }

    @Test
    public void executedEntryIsReadOnly() throws Exception {
        // 社区医院门诊 is an entry the store already holds as executed, with the remark 血压平稳.
        Intent detail = openRow("复查", "社区医院门诊");
        ReviewDetailActy screen = Robolectric.buildActivity(ReviewDetailActy.class, detail).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.bottom_tv_submit).getVisibility());
        assertEquals("血压平稳", ((EditText) screen.findViewById(R.id.etDesc)).getText().toString());
        assertFalse(screen.findViewById(R.id.etDesc).isEnabled());
    }

    @Test
    public void withoutPurchaseTheTabsShowTheTip() {
        // With state Free the tabs show the not-purchased tip, and the text is looked up at once
        // without waiting on the server.
        HeaderConfig.state = "Free";
        manager = Robolectric.buildActivity(ReviewManagerActy.class).setup();
        assertTrue(ViewFinder.withText(screen(), "您尚未购买此服务") != null);
    }
}
