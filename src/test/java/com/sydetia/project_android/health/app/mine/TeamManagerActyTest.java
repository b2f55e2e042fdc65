/*
 * Checks the team manager screen for the signed-in user's order. Its first fragment must list one
 * health manager and its second two doctors, and the first doctor's row must hide its call button.
 * Tapping call on the health manager opens a dialog; confirming it must start ACTION_CALL with the
 * number shown in the dialog.
 */
package com.sydetia.project_android.health.app.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sydetia.project_android.health.R;
import com.sydetia.project_android.health.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TeamManagerActyTest {
    /**
     * Lays the fragment's list out into a 1000×2000 box so its rows exist as children. Each poll
     * calls this again, so rows bound by a later load show up.
     */
    private static RecyclerView list(Fragment fragment) {
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    @Test
    public void teamOfTheOrderIsListedAndHealthManagerIsCalled() throws Exception {
        TestServer.signIn("13800000000");
        TeamManagerActy activity = Robolectric.buildActivity(TeamManagerActy.class).setup().get();
        // The fragments are taken by index from the fragment manager, so index 0 must be the
        // health manager page and index 1 the doctors page.
        Fragment health = activity.getSupportFragmentManager().getFragments().get(0);
        Fragment doctors = activity.getSupportFragmentManager().getFragments().get(1);
        TestServer.waitFor(() -> list(health).getAdapter().getItemCount() == 1 && list(doctors).getAdapter().getItemCount() == 2);
        // texts puts a newline after each TextView's text, so this is the first doctor row's three
        // labels in order.
        assertEquals("刘建国\n主任医师\n拨打\n", TestServer.texts(list(doctors).getChildAt(0)));
        assertEquals(View.GONE, list(doctors).getChildAt(0).findViewById(R.id.tv_call).getVisibility());

        // ACTION_CALL needs the CALL_PHONE permission, so it is granted before the tap that leads
        // to the call intent.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        list(health).getChildAt(0).findViewById(R.id.tv_call).performClick();
        MineTests.tapInDialog("拨打：13900000001");
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000001", call.getDataString());
    }
}
