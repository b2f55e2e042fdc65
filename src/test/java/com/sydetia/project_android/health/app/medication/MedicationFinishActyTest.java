/*
 * Checks MedicationFinishActy, the screen that marks doses taken or deletes reminders, against
 * TestServer's store. setUp restores the seeded medications and history and signs in as
 * 13800000000. morning() fetches the plan's morning doses straight from the API, so a test can
 * build the screen's Intent with the same data the app would get and then check the result. The
 * screen is opened with action 1 from a home slot or with action 2 from the plan screen, and the
 * tests cover both.
 */
package com.sydetia.project_android.health.app.medication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sydetia.project_android.health.R;
import com.sydetia.project_android.health.TestServer;
import com.sydetia.project_android.health.ViewFinder;
import com.sydetia.project_android.health.app.medication.entity.MedicationDO;
import com.sydetia.project_android.health.app.medication.entity.MedicationPartDO;
import com.sydetia.project_android.health.common.api.Api;
import com.sydetia.project_android.health.common.utils.GsonUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class MedicationFinishActyTest {
    private Store store;

    @Before
    public void setUp() throws Exception {
        store = TestServer.start().store;
        Store seed = Store.seeded();
        // Both medications and their history are restored, since one test checks which doses are
        // finished.
        store.db.add("medications", seed.db.get("medications"));
        store.db.add("medicationHistory", seed.db.get("medicationHistory"));
        TestServer.signIn("13800000000");
    }

    /** The morning doses of the plan, as the server sends them. */
    private List<MedicationDO> morning() throws Exception {
        // blockingFirst runs the request on the test thread. fastjson takes "data" out of the
        // reply, and Gson then turns its "morning" array into a typed list.
        JSONObject data = JSON.parseObject(Api.getDefault(3).medicationSolution().blockingFirst().string()).getJSONObject("data");
        // The anonymous TypeToken subclass keeps the List's element type, which a plain class
        // literal would lose.
        return GsonUtil.getInstance().fromJson(data.getJSONArray("morning").toString(), new TypeToken<List<MedicationDO>>() {}.getType());
    }

    private static String shown(ActivityController<?> screen) {
        return TestServer.texts(screen.get().findViewById(R.id.recyclerView));
    }

    @Test
    public void homeCardSlotIsMarkedTaken() throws Exception {
        // action 1 is how the home card opens the screen, with the slot's doses in "info".
        Intent intent = new Intent().putExtra("action", 1).putExtra("info", new MedicationPartDO("上午服药", false, morning()));
        ActivityController<MedicationFinishActy> screen = Robolectric.buildActivity(MedicationFinishActy.class, intent).setup();
        RecyclerView rows = screen.get().findViewById(R.id.recyclerView);
        // Ticks the first dose only.
        rows.getChildAt(0).performClick();
        screen.get().findViewById(R.id.bottom_tv_submit).performClick();
        TestServer.waitFor(() -> screen.get().isFinishing());

        JsonObject taken = store.list("medicationHistory").get(0).getAsJsonObject();
        assertEquals("Morning", taken.get("dayPart").getAsString());
        // medTime is today's date in ISO form, as LocalDate prints it.
        assertEquals(LocalDate.now().toString(), taken.get("medTime").getAsString());
        List<MedicationDO> after = morning();
        // The XOR requires exactly one of the two morning doses to be finished after the save.
        assertTrue(after.get(0).getFinished() ^ after.get(1).getFinished());
        screen.destroy();
    }

    /** Rows handed to other doses on scrolling keep the ticks apart: only the ticked dose is taken. */
    @Test
    public void onlyTickedDoseIsTakenAfterScrolling() throws Exception {
        // A Gson round trip gives each of the 20 doses its own object, so setName and setFinished
        // change only one.
        String dose = GsonUtil.getInstance().toJson(morning().get(0));
        List<MedicationDO> doses = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            doses.add(GsonUtil.getInstance().fromJson(dose, MedicationDO.class));
            doses.get(i).setName("药" + i);
            // Doses 0 to 9 are not yet taken and 10 to 19 are, so the list is long enough to
            // scroll and mixed.
            doses.get(i).setFinished(i >= 10);
        }
        Intent intent = new Intent().putExtra("action", 1).putExtra("info", new MedicationPartDO("上午服药", false, doses));
        ActivityController<MedicationFinishActy> screen = Robolectric.buildActivity(MedicationFinishActy.class, intent).setup();
        RecyclerView rows = screen.get().findViewById(R.id.recyclerView);
        rows.getChildAt(0).performClick();
        // Scrolling to 9, then 19, then back to 0 hands the row views to other doses. The tick on
        // dose 0 must come back with it and not move to a reused row.
        for (int position : new int[]{9, 19, 0}) {
            rows.scrollToPosition(position);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertTrue(((CheckBox) rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.check_view_del)).isChecked());
        // The count is taken before the save so the test can require exactly one new entry.
        int before = store.list("medicationHistory").size();
        screen.get().findViewById(R.id.bottom_tv_submit).performClick();
        TestServer.waitFor(() -> screen.get().isFinishing());
        JsonArray history = store.list("medicationHistory");
        assertEquals(before + 1, history.size());
        // The new entry is appended, so it sits at the old size.
        assertEquals("药0", history.get(before).getAsJsonObject().get("name").getAsString());
        screen.destroy();
    }

    @Test
    public void checkedReminderIsDeletedFromPlan() throws Exception {
        ActivityController<MedicationPlanActy> plan = Robolectric.buildActivity(MedicationPlanActy.class).setup();
        // The plan shows the title followed by its count, here two morning doses.
        TestServer.waitFor(() -> shown(plan).contains("上午服药\n2\n"));
        ViewFinder.tap(plan.get().findViewById(R.id.recyclerView), "上午服药");
        Intent open = shadowOf(plan.get()).getNextStartedActivity();
        // From the plan screen the slot opens with action 2.
        assertEquals(2, open.getIntExtra("action", 0));
        ActivityController<MedicationFinishActy> screen = Robolectric.buildActivity(MedicationFinishActy.class, open).setup();
        // the unit as the user chose it, not its dictionary key
        assertTrue(shown(screen), shown(screen).contains("阿司匹林肠溶片,1片\n"));

        // The first tap on the right button turns on the delete checkboxes.
        screen.get().findViewById(R.id.it_bn_right).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View first = ((RecyclerView) screen.get().findViewById(R.id.recyclerView)).getChildAt(0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.check_view_del).getVisibility());
        first.performClick();
        // A second tap with a row ticked asks for confirmation before deleting.
        screen.get().findViewById(R.id.it_bn_right).performClick();
        ViewFinder.tapInDialog("确定");
        TestServer.waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        // One of the two reminders is left on the screen.
        assertEquals(1, ((RecyclerView) screen.get().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // md-1 is gone from the server's store as well.
        assertNull(store.find("medications", "id", "md-1"));
        // 10010 reloads the plan
        TestServer.waitFor(() -> shown(plan).contains("上午服药\n1\n"));
        screen.destroy();
        plan.destroy();
    }
}
