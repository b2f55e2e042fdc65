/*
 * Checks the intervention record screen for the signed-in user. Its list must fill with two
 * entries from the test server, the first row must contain the expected text, and the empty view
 * must be hidden.
 */
package com.sydetia.project_android.health.app.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sydetia.project_android.health.R;
import com.sydetia.project_android.health.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterventionRecordActyTest {
    @Test
    public void listsTheUsersInterventionsNewestFirst() throws Exception {
        TestServer.signIn("13800000000");
        InterventionRecordActy activity = Robolectric.buildActivity(InterventionRecordActy.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The list fills after the request returns, so the test waits until the adapter reports
        // two items before touching any rows.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The explicit measure and layout into a 1000×2000 box make the RecyclerView bind rows as
        // child views for getChildAt(0) to read; without them it would have no children.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertTrue(TestServer.texts(list.getChildAt(0)).contains("运动后心率过快"));
        assertEquals(View.GONE, activity.findViewById(R.id.emptyView).getVisibility());
    }
}
