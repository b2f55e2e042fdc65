/*
 * Checks the preferred-service list screen: the packages loaded from TestServer, the detail intent
 * a row starts, and the customer-service dialog placing a call. One test walks the whole flow on a
 * single activity, which tearDown destroys.
 */
package com.sydetia.project_android.health.app.preferred;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.sydetia.project_android.health.R;
import com.sydetia.project_android.health.TestServer;
import com.sydetia.project_android.health.app.preferred.entity.PackageDO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PreferServiceActyTest {
    private ActivityController<PreferServiceActy> controller;

    @After
    public void tearDown() {
        controller.destroy();
    }

    @Test
    public void packagesAreListedAndOneOpensItsDetail() throws Exception {
        TestServer.signIn("13800000001");
        controller = Robolectric.buildActivity(PreferServiceActy.class).setup();
        PreferServiceActy activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The test waits on both counts because the adapter gets the 3 packages before layout
        // creates the child views, and texts reads the children.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3);
        String shown = TestServer.texts(list);
        // texts gives one line per text, as the \n in the expected string shows, so name and price
        // sit on consecutive lines; on failure the whole text is printed.
        assertTrue(shown, shown.contains("心血管健康管理服务包\n￥1999\n") && shown.contains("￥699.5"));

        // Adapter position 1 is the second package, pk-2, and the click target is the row's
        // it_ll_prefer layout.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.it_ll_prefer).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreferDetailActy.class.getName(), next.getComponent().getClassName());
        assertEquals("pk-2", ((PackageDO) next.getSerializableExtra("packageDO")).getId());

        // customer service: the popup's number is called once CALL_PHONE is granted
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        activity.findViewById(R.id.iv_customer_service).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tipView).performClick();
        // Idling the main looper lets work posted by the click run before the started activity is
        // read.
        shadowOf(getMainLooper()).idle();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
        assertFalse(dialog.isShowing());
    }
}
