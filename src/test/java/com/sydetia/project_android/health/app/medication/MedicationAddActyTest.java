/*
 * Fills in MedicationAddActy against TestServer and checks what reaches the server's store and the
 * plan screen. setUp puts the seeded medications back, signs in as 13800000001 and builds the
 * screen, so every test starts from the same empty form. fillIn sets the text fields and then
 * works the pickers in order, way, unit and cycle, through ViewFinder. The reminder days come from
 * MedicationRepeatActy, which the test drives and whose result it hands back by hand.
 */
package com.sydetia.project_android.health.app.medication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sydetia.project_android.health.R;
import com.sydetia.project_android.health.TestServer;
import com.sydetia.project_android.health.ViewFinder;
import com.sydetia.project_android.health.common.api.HeaderConfig;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class MedicationAddActyTest {
    private Store store;
    private ActivityController<MedicationAddActy> screen;

    @Before
    public void setUp() throws Exception {
        store = TestServer.start().store;
        // Puts the seeded medications back, so rows added by earlier tests do not count here.
        store.db.add("medications", Store.seeded().db.get("medications"));
        TestServer.signIn("13800000001");
        HeaderConfig.medicationSolutionId = "";
        screen = Robolectric.buildActivity(MedicationAddActy.class).setup();
    }

    @After
    public void tearDown() {
        // Destroys the screen built in setUp, including in tests that never finish it.
        screen.destroy();
    }

    private void tap(int id) {
        screen.get().findViewById(id).performClick();
    }

    /** Name, dose, the way, the unit, and the cycle at that row of its picker (1 weekly, 2 monthly). */
    private void fillIn(int cycle) throws Exception {
        ((EditText) screen.get().findViewById(R.id.ma_et_name)).setText("二甲双胍");
        ((EditText) screen.get().findViewById(R.id.ma_et_limit)).setText("0.5");
        // the way picker opens once the dictionary has come
        TestServer.waitFor(() -> {
            // waitFor reruns the lambda, so the tap repeats until a dialog is open.
            tap(R.id.ma_tv_way);
            return ShadowDialog.getLatestDialog() != null;
        });
        // Row 0 of the way picker is shown as "口服" and saved as Oral.
        ViewFinder.pick(0);
        tap(R.id.ma_tv_unit);
        // Row 0 of the unit picker is saved as Tablet.
        ViewFinder.pick(0);
        tap(R.id.ma_tv_cycle);
        ViewFinder.pick(cycle);
    }

    @Test
    public void weeklyMedicationWithReminderIsAddedToPlan() throws Exception {
        // The plan screen is opened first so the test can later see it reload after the save
        // without being rebuilt.
        ActivityController<MedicationPlanActy> plan = Robolectric.buildActivity(MedicationPlanActy.class).setup();
        fillIn(1);
        assertEquals("口服", ((TextView) screen.get().findViewById(R.id.ma_tv_way)).getText().toString());

        tap(R.id.ma_tv_notice);
        // The notice row starts the repeat screen for a result, and the test builds that screen
        // from the same Intent.
        ShadowActivity.IntentForResult toRepeat = shadowOf(screen.get()).getNextStartedActivityForResult();
        ActivityController<MedicationRepeatActy> repeat = Robolectric.buildActivity(MedicationRepeatActy.class, toRepeat.intent).setup();
        RecyclerView days = repeat.get().findViewById(R.id.recyclerView);
        // Children 2 and then 0 are tapped, yet the row shows "星期一,星期三": the days come back in
        // week order, not tap order.
        days.getChildAt(2).performClick();
        days.getChildAt(0).performClick();
        repeat.get().findViewById(R.id.mp_tv_confirm_medication).performClick();
        assertTrue(repeat.get().isFinishing());
        // Robolectric does not send a finished activity's result back, so it is passed to the add
        // screen here.
        shadowOf(screen.get()).receiveResult(toRepeat.intent, shadowOf(repeat.get()).getResultCode(), shadowOf(repeat.get()).getResultIntent());
        assertEquals("星期一,星期三", ((TextView) screen.get().findViewById(R.id.ma_tv_notice)).getText().toString());

        tap(R.id.mp_iv_add_notice);
        // 7:30 is shown as "上午\n07:30", morning with the time.
        ViewFinder.pick(7, 30);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(TestServer.texts(screen.get().findViewById(R.id.recycleView)).contains("上午\n07:30"));
        tap(R.id.mp_tv_add_medication);
        // The screen finishes only once the save has been answered.
        TestServer.waitFor(() -> screen.get().isFinishing());

        // get(0) holds only because u-1002 has no medication in the seed.
        JsonObject added = store.filter("medications", "customerId", "u-1002").get(0).getAsJsonObject();
        // The store keeps keys (Tablet, Oral, week) while the screen shows labels, and the days
        // and times are kept as JSON arrays.
        assertEquals("二甲双胍 0.5 Tablet Oral week [\"星期一\",\"星期三\"] [\"07:30\"]", added.get("name").getAsString() + " "
                + added.get("dosage").getAsString() + " " + added.get("dosageUnit").getAsString() + " " + added.get("medMode").getAsString()
                + " " + added.get("period").getAsString() + " " + added.get("medTimes") + " " + added.get("medTimeSpans"));
        // 10008 reloads the plan
        TestServer.waitFor(() -> TestServer.texts(plan.get().findViewById(R.id.recyclerView)).contains("上午服药\n1\n"));
        repeat.destroy();
        plan.destroy();
    }

    @Test
    public void missingNameIsRefused() {
        // With an empty form the name is checked first.
        tap(R.id.mp_tv_add_medication);
        assertEquals("请输入药物名称", ShadowToast.getTextOfLatestToast());
    }

    /** A monthly plan needs its days, as a weekly one does. */
    @Test
    public void monthlyWithoutDaysIsRefused() throws Exception {
        // Row 2 of the cycle picker is monthly, and no days are chosen.
        fillIn(2);
        tap(R.id.mp_iv_add_notice);
        ViewFinder.pick(7, 30);
        tap(R.id.mp_tv_add_medication);
        // A time alone is not enough: without days the save is refused and the screen stays open.
        assertEquals("请选择提醒时间", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.get().isFinishing());
    }
}
