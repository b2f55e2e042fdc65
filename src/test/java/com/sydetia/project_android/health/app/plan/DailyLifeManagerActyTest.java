/*
 * Tests the daily-life management screen, whose ViewPager pages each show one part of the solution
 * for the order set in HeaderConfig. setUp signs in, sets the order id and builds the activity;
 * tearDown pauses, stops and destroys it. The test waits for the first page's title, then switches
 * tabs by tapping the 睡眠 label in the indicator. It checks that page's title and suggestion, and
 * that its survey button opens the browser on the sleep-quality page.
 */
package com.sydetia.project_android.health.app.plan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.sydetia.project_android.health.R;
import com.sydetia.project_android.health.TestServer;
import com.sydetia.project_android.health.ViewFinder;
import com.sydetia.project_android.health.app.BrowserActivity;
import com.sydetia.project_android.health.app.plan.adapter.FragmentViewPagerAdapter;
import com.sydetia.project_android.health.common.api.ApiConstants;
import com.sydetia.project_android.health.common.api.HeaderConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DailyLifeManagerActyTest {
    private ActivityController<DailyLifeManagerActy> controller;

    @Before
    public void setUp() throws Exception {
        TestServer.signIn("13800000000");
        // The activity is built without extras and reads the order from this static field, so the
        // id must be set before building.
        HeaderConfig.orderId = "o-1001";
        controller = Robolectric.buildActivity(DailyLifeManagerActy.class).setup();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /** The page shown. */
    private View page() {
        ViewPager pager = controller.get().findViewById(R.id.aem_view_pager);
        // Looks up the fragment for the pager's current index through the adapter and returns its
        // view, so each call follows the current page.
        return ((FragmentViewPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    private String shown(int id) {
        return ((TextView) page().findViewById(id)).getText().toString();
    }

    @Test
    public void tabsShowTheirPartOfTheOrdersSolutionAndOpenTheirSurvey() throws Exception {
        // Each poll reads a freshly looked-up page, so the wait holds until the current page has
        // been loaded with its title.
        TestServer.waitFor(() -> "戒烟计划".equals(shown(R.id.fs_tv_title)));
        // The tab is switched by tapping its label inside the indicator, not by setting the
        // pager's index.
        ViewFinder.tap(controller.get().findViewById(R.id.aem_magic_indicator), "睡眠");
        TestServer.waitFor(() -> "睡眠改善".equals(shown(R.id.fs_tv_title)));
        assertEquals("每晚11点前入睡，睡前一小时不看手机。", shown(R.id.fs_tv_suggest));

        page().findViewById(R.id.tv_go_test).performClick();
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        // The survey opens BrowserActivity on the web host's sleepQuality route.
        assertEquals(ApiConstants.WEB_HOST + "#/sleepQuality", next.getStringExtra("url"));
    }
}
