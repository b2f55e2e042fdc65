/*
 * Tests the order manager's four state tabs against the test server's order store. setUp starts
 * the server and signs in; each test builds the activity into controller, which tearDown destroys,
 * so every test must assign it. The tests check which tabs list the existing order and which show
 * their empty views, that the tabs still load after the activity is recreated, and that deleting
 * succeeds for an added unpaid order but fails for the existing one.
 */
package com.sydetia.project_android.health.app.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sydetia.project_android.health.R;
import com.sydetia.project_android.health.TestServer;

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
public class OrderManagerActyTest {
    private Store store;
    private ActivityController<OrderManagerActy> controller;

    @Before
    public void setUp() throws Exception {
        // start() returns the server whose store the tests read and edit directly. An order added
        // to it before the activity is built appears in the list.
        store = TestServer.start().store;
        TestServer.signIn("13800000000");
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    /** The tab's page: 0 全部, 1 制定中, 2 执行中, 3 已结束. */
    private View page(int tab) {
        // The fragments are looked up by index, so tab numbers 0 to 3 must match the order in
        // which the fragment manager holds them.
        Fragment f = controller.get().getSupportFragmentManager().getFragments().get(tab);
        return f.getView();
    }

    private RecyclerView rows(int tab) {
        return page(tab).findViewById(R.id.recyclerView);
    }

    /**
     * Unlike MineTests.tap, this compares the text as a String with equals. It walks children only
     * of ViewGroups and stops at the first match whose click reaches a listener.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private void delete(int row, String toast) throws Exception {
        // findViewHolderForAdapterPosition finds only rows that are laid out, so callers wait for
        // bound rows before deleting.
        rows(0).findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.it_bt_delete).performClick();
        // The delete button opens a confirmation dialog whose 删除 button must accept the click.
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除"));
        // The outcome of the delete is read only from the latest toast, so the wait ends when that
        // exact text shows.
        TestServer.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void ordersAreListedByState() throws Exception {
        controller = Robolectric.buildActivity(OrderManagerActy.class).setup();
        // getChildCount counts laid-out rows, not adapter items. The existing order must show
        // under tab 0 and tab 2, while tabs 1 and 3 show their empty views.
        TestServer.waitFor(() -> rows(0).getChildCount() == 1 && rows(2).getChildCount() == 1
                && page(1).findViewById(R.id.emptyView).getVisibility() == View.VISIBLE
                && page(3).findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        // texts puts a newline after each label, so this matches the package name followed by its
        // price with the ￥ sign.
        assertTrue(TestServer.texts(rows(0)).contains("心血管健康管理服务包\n￥1999\n"));
        assertTrue(TestServer.texts(rows(2)).contains("心血管健康管理服务包"));
    }

    @Test
    public void rebuiltTabsKeepTheirStates() throws Exception {
        // recreate() destroys and rebuilds the activity, and the rebuilt tabs must load the same
        // rows and empty views as a fresh start.
        controller = Robolectric.buildActivity(OrderManagerActy.class).setup().recreate();
        TestServer.waitFor(() -> rows(0).getChildCount() == 1 && rows(2).getChildCount() == 1
                && page(1).findViewById(R.id.emptyView).getVisibility() == View.VISIBLE
                && page(3).findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
    }

    @Test
    public void onlyAnUnpaidOrderCanBeDeleted() throws Exception {
        JsonObject unpaid = new JsonObject();
        unpaid.addProperty("id", "o-test");
        unpaid.addProperty("customerId", "u-1001");
        unpaid.addProperty("orderState", "Unpaid");
        unpaid.addProperty("packageId", "pk-2");
        unpaid.addProperty("packageName", "糖尿病健康管理服务包");
        unpaid.addProperty("packagePrice", "699.5");
        // The new order must come first in tab 0, as the startsWith check below requires, which
        // leaves the existing order at row 1.
        unpaid.addProperty("createTime", "2099-01-01 00:00:00");
        store.list("orders").add(unpaid);
        controller = Robolectric.buildActivity(OrderManagerActy.class).setup();
        TestServer.waitFor(() -> rows(0).getChildCount() == 2);
        // The string price "699.5" must show as "￥699.5".
        assertTrue(TestServer.texts(rows(0)).startsWith("糖尿病健康管理服务包\n￥699.5\n"));

        // Row 1 is the existing order, whose state is not Unpaid; the delete must fail and leave
        // o-1001 in the store.
        delete(1, "操作失败");
        assertNotNull(store.find("orders", "id", "o-1001"));
        delete(0, "操作成功");
        assertNull(store.find("orders", "id", "o-test"));
        // After the successful delete the adapter drops to one item. The empty view must stay
        // hidden because one order remains.
        TestServer.waitFor(() -> rows(0).getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, page(0).findViewById(R.id.emptyView).getVisibility());
    }
}
