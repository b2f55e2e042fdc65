/*
 * Checks that MedicationPlanActy groups a user's seeded medications by part of the day, with a
 * count per part, and that it shows the empty view for a user with none. resetPlans restores the
 * seeded medications before each test. Each test signs in before it builds screen, which tearDown
 * then destroys, so each test must set it.
 */
package com.sydetia.project_android.health.app.medication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.sydetia.project_android.health.R;
import com.sydetia.project_android.health.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class MedicationPlanActyTest {
    private ActivityController<MedicationPlanActy> screen;

    @Before
    public void resetPlans() throws Exception {
        Store seed = Store.seeded();
        TestServer.start().store.db.add("medications", seed.db.get("medications"));
    }

    @After
    public void tearDown() {
        screen.destroy();
    }

    private String shown() {
        return TestServer.texts(screen.get().findViewById(R.id.recyclerView));
    }

    @Test
    public void planShowsPartsWithCountsAndNotes() throws Exception {
        TestServer.signIn("13800000000");
        screen = Robolectric.buildActivity(MedicationPlanActy.class).setup();
        // The notes text is awaited as the sign that the whole list has been bound.
        TestServer.waitFor(() -> shown().contains("用药说明"));
        String text = shown();
        // Each part's title is followed by its dose count on the next line.
        assertTrue(text, text.contains("上午服药\n2\n"));
        assertTrue(text, text.contains("晚上服药\n1\n"));
        // A part with no doses is left out rather than shown with zero.
        assertFalse(text.contains("中午服药"));
        assertTrue(text.contains("您服用的药物：阿司匹林肠溶片、硝苯地平缓释片"));
        assertTrue(text.contains("用药说明：饭后服用，服药期间忌酒"));
    }

    @Test
    public void emptyPlanShowsEmptyView() throws Exception {
        TestServer.signIn("13800000001");
        screen = Robolectric.buildActivity(MedicationPlanActy.class).setup();
        View empty = screen.get().findViewById(R.id.emptyView);
        TestServer.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        // With no plan, the list shows no text at all.
        assertEquals("", shown());
    }
}
