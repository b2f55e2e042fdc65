/*
 * Tests the band binding screen against the band SDK as prepared by SportSteps.setUp. A scan lists
 * bands, and binding one saves its name under NAME and marks its row connected. Unbinding a band
 * that was connected on entry clears that name. open() builds the activity and keeps its list for
 * row().
 */
package com.sydetia.project_android.health.app.sport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sydetia.project_android.health.R;
import com.sydetia.project_android.health.TestServer;
import com.sydetia.project_android.health.common.utils.PrefUtil;
import com.zeroner.blemidautumn.bean.WristBand;
import com.zeroner.blemidautumn.bluetooth.SuperBleSDK;
import com.zeroner.blemidautumn.bluetooth.impl.AbsBle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeviceBindActyTest {
    /**
     * Preference key for the bound band's name; the address uses the key saved alongside it at
     * 621.
     */
    private static final String NAME = "com.zeroner.app.ACTION_DEVICE_NAME";
    private final Context app = RuntimeEnvironment.getApplication();
    private ActivityController<DeviceBindActy> controller;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        SportSteps.setUp();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    private void open() {
        controller = Robolectric.buildActivity(DeviceBindActy.class).setup();
        list = controller.get().findViewById(R.id.recyclerView);
    }

    /**
     * Reads a text view of the first row only, which is the row each test acts on.
     */
    private String row(int id) {
        return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }

    @Test
    public void scanListsBandsAndBindsOne() throws Exception {
        open();
        // The scan finds two bands; the test waits until both rows are laid out.
        TestServer.waitFor(() -> list.getChildCount() == 2);
        assertEquals("Sample B1 B2", row(R.id.item_device_name));
        assertEquals("未连接", row(R.id.item_device_state));
        list.getChildAt(0).findViewById(R.id.item_device_bind).performClick();
        // Two dialogs follow the bind click: a pairing prompt and then a confirmation.
        SportSteps.tap("配对");
        SportSteps.tap("确定");
        assertEquals("Sample B1 B2", PrefUtil.getString(app, NAME));
        assertEquals("已连接", row(R.id.item_device_state));
        assertEquals("解绑", row(R.id.item_device_bind));
    }

    @Test
    public void bandFoundWhileTheDialogIsOpenIsNotTheOneBound() throws Exception {
        open();
        TestServer.waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(0).findViewById(R.id.item_device_bind).performClick(); // Sample B1 B2
        SportSteps.dialog("配对");
        // the scan finds a band that sorts first
        SuperBleSDK.listener().onScanResult(new WristBand("Sample B1 A0", "C0:00:00:00:00:A0"));
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 3);
        SportSteps.tap("配对");
        SportSteps.tap("确定");
        // The band tapped before the new one arrived is still the one saved.
        assertEquals("Sample B1 B2", PrefUtil.getString(app, NAME));
    }

    @Test
    public void bandLostBeforeAnyWasShownKeepsTheScreen() throws Exception {
        open();
        TestServer.waitFor(() -> list.getChildCount() == 2);
        // A disconnect reported before any band was shown as connected must leave both scanned
        // rows in place.
        SuperBleSDK.listener().connectStatue(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void connectedBandShowsOnEntryAndUnbinds() throws Exception {
        // Connecting a band and saving its name and address makes the screen open with that band
        // bound, so the list holds only that row.
        SportSteps.connectBand();
        PrefUtil.save(app, NAME, AbsBle.NEARBY.get(0).getName());
        PrefUtil.save(app, "com.zeroner.app.ACTION_DEVICE_ADDRESS", AbsBle.NEARBY.get(0).getAddress());
        open();
        TestServer.waitFor(() -> list.getChildCount() == 1);
        assertEquals("Sample W1 A1", row(R.id.item_device_name));
        assertEquals("已连接", row(R.id.item_device_state));
        list.getChildAt(0).findViewById(R.id.item_device_bind).performClick();
        SportSteps.tap("确定");
        TestServer.waitFor(() -> "解绑成功".equals(ShadowToast.getTextOfLatestToast()));
        // After unbinding, the saved name reads back as an empty string.
        assertEquals("", PrefUtil.getString(app, NAME));
        assertEquals("未连接", row(R.id.item_device_state));
    }
}
