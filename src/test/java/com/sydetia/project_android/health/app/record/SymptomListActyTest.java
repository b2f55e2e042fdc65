/*
 * Checks that the symptom list shows the two symptoms held for the signed-in account, newest
 * first. Remark and comment views are hidden where a symptom has none and shown where it has them.
 * The header's add button must start SymptomAddActy.
 */
package com.sydetia.project_android.health.app.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

@RunWith(RobolectricTestRunner.class)
public class SymptomListActyTest {
    private ActivityController<SymptomListActy> controller;

    @Before
    public void setUp() throws Exception {
        TestServer.signIn("13800000000");
        controller = Robolectric.buildActivity(SymptomListActy.class).setup();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    @Test
    public void listShowsSymptomsNewestFirstWithComments() throws Exception {
        RecyclerView list = controller.get().findViewById(R.id.recyclerView);
        // The list fills in after loading, so the test waits for both cards.
        TestServer.waitFor(() -> list.getChildCount() == 2);
        View newest = list.getChildAt(0), older = list.getChildAt(1);
        assertTrue(TestServer.texts(newest).startsWith("全身/头晕\n2026-11-12 19:05:00\n"));
        // The newest symptom has neither a remark nor a comment, so both views are GONE.
        assertEquals(View.GONE, newest.findViewById(R.id.symptom_remark_tv).getVisibility());
        assertEquals(View.GONE, newest.findViewById(R.id.comments_ll).getVisibility());
        assertEquals(View.VISIBLE, older.findViewById(R.id.comments_ll).getVisibility());
        // The older card text in order: name, time, remark, comment text and comment time.
        assertEquals("心血管/心悸\n2026-11-10 08:20:00\n夜间偶有心慌，持续几分钟\n注意休息，少喝浓茶和咖啡；如持续不适请及时就医\n2026-11-10 15:00:00\n",
                TestServer.texts(older));
    }

    @Test
    public void addOpensSymptomAdd() {
        controller.get().findViewById(R.id.it_bn_right).performClick();
        assertEquals(SymptomAddActy.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
