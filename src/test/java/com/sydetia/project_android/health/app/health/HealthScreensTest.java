/*
 * Exercises the health analysis, target and physique screens against the test server while signed
 * in, with HeaderConfig set to a customized plan and an order id before each screen is built. open
 * keeps the controller so tearDown can take it through pause, stop and destroy. rows waits until
 * the list adapter holds an exact count and has at least one child laid out, then returns the
 * rows' texts. Two cases go beyond plain loading: a load-more that fails while offline followed by
 * a retry, and an order state that shows a tip instead of a list.
 */
package com.sydetia.project_android.health.app.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HealthScreensTest {
    /**
     * Set by open; tearDown uses it, so every test calls open first.
     */
    private ActivityController<? extends Activity> controller;

    @Before
    public void setUp() throws Exception {
        TestServer.signIn("13800000000");
        // "Customized" is the state under which the screens load their lists; the last test
        // overrides it before opening.
        HeaderConfig.state = "Customized";
        HeaderConfig.orderId = "o-1001";
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private Activity open(Class<? extends Activity> type) {
        controller = Robolectric.buildActivity(type).setup();
        return controller.get();
    }

    private String rows(int count) throws Exception {
        RecyclerView list = controller.get().findViewById(R.id.recyclerView);
        // The count alone can be reached before layout, so a child count above zero is also needed
        // before texts reads the views.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == count && list.getChildCount() > 0);
        return TestServer.texts(list);
    }

    @Test
    public void analysisShowsFirstPageOfUsersAnalyses() throws Exception {
        open(HealthAnalysisActy.class);
        assertTrue(rows(10).startsWith("头晕\n近两周晨起血压偏高"));
    }

    /** A load-more that failed is asked for again by the next one: no page is skipped. */
    @Test
    public void analysisLoadMoreAfterFailureShowsNextPage() throws Exception {
        Activity activity = open(HealthAnalysisActy.class);
        rows(10);
        // Only this load-more runs offline, so just that request fails and shows the busy toast.
        TestServer.offline(() -> ViewFinder.loadMore(activity));
        TestServer.waitFor(() -> "服务器繁忙请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        ViewFinder.loadMore(activity);
        // 12 rows means the retried request brought the 2 rows that follow the first 10, rather
        // than a later page.
        rows(12);
    }

    @Test
    public void targetsOfCurrentOrder() throws Exception {
        open(HealthTargetActy.class);
        assertTrue(rows(4).contains("运动目标\n每周中等强度有氧运动5次"));
    }

    @Test
    public void physiqueValuesWithUnits() throws Exception {
        Activity activity = open(PhysiqueStatusActy.class);
        TextView bmi = activity.findViewById(R.id.tv_tzlzs);
        TestServer.waitFor(() -> bmi.getText().length() > 0);
        // Values come back with units appended, for example 23.7 followed by kg/m2.
        assertEquals("23.7kg/m2", bmi.getText().toString());
        assertEquals("172cm", ((TextView) activity.findViewById(R.id.tv_sg)).getText().toString());
        assertEquals("隐性肥胖型", ((TextView) activity.findViewById(R.id.tv_tglx)).getText().toString());
    }

    /** Without a customized plan the screen shows the tip for the order's state and asks nothing. */
    @Test
    public void unplannedOrderShowsTipInsteadOfList() {
        // Set after setUp and before open, so the screen sees this state and not "Customized".
        HeaderConfig.state = "Pai";
        Activity activity = open(HealthAnalysisActy.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.in_no_purchased).getVisibility());
        assertEquals("正在分配健康管理师", ((TextView) activity.findViewById(R.id.it_tv_tip)).getText().toString());
        // No adapter means the screen never set up the list.
        assertNull(((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter());
    }
}
