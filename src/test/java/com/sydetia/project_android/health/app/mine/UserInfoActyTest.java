/*
 * Tests the profile screen and its edit screen against the test server's record for the signed-in
 * phone. setUp keeps a deep copy of that record, and restore() writes its fields back afterwards,
 * so a saved profile does not carry into later tests. The main test edits the name through the
 * modify screen's result and the gender and birth date through dialogs, then saves. It then checks
 * the server record, the locally stored user JSON and a sticky event. The other tests check that
 * the rows do nothing without a stored user and that the height field refuses bad input.
 */
package com.sydetia.project_android.health.app.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sydetia.project_android.health.R;
import com.sydetia.project_android.health.TestServer;
import com.sydetia.project_android.health.common.base.BusEventSuccess;
import com.sydetia.project_android.health.common.config.ConfigSPF;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActyTest {
    /**
     * user is the live record inside the server store, so the app's saves land in it; before is
     * the snapshot that restore() copies back from.
     */
    private JsonObject user, before;

    @Before
    public void setUp() throws Exception {
        TestServer.signIn("13800000001");
        user = TestServer.server.store.find("users", "phone", "13800000001");
        before = user.deepCopy();
        // Clears sticky events left over from earlier tests, so the sticky BusEventSuccess read at
        // the end can only come from this save.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @After
    public void restore() {
        // Writes each saved field back onto the same object, so the store keeps its reference.
        // Fields added during the test and absent from before stay in place.
        before.entrySet().forEach(e -> user.add(e.getKey(), e.getValue()));
    }

    @Test
    public void editedProfileIsSavedOnServerAndLocally() throws Exception {
        UserInfoActy activity = Robolectric.buildActivity(UserInfoActy.class).setup().get();
        assertEquals("李四", ((TextView) activity.findViewById(R.id.if_tv_name)).getText().toString());
        assertEquals("160.0cm", ((TextView) activity.findViewById(R.id.if_tv_height)).getText().toString());

        activity.findViewById(R.id.ui_rl_name).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserInfoModifyActy.class.getName(), edit.getComponent().getClassName());
        // The name row must open the modify screen with action 1.
        assertEquals(1, edit.getIntExtra("action", 0));
        // Feeds back a result as if the modify screen had returned, using result code 1 (matching
        // the action) and the new name in the data extra.
        shadowOf(activity).receiveResult(edit, 1, new Intent().putExtra("data", "王五"));
        activity.findViewById(R.id.ui_rl_gender).performClick();
        MineTests.tapInDialog("男");
        activity.findViewById(R.id.ui_rl_birth).performClick();
        // Confirming the date dialog without picking a date must leave the birthday label at
        // 1985-03-12.
        MineTests.tapInDialog("确定");
        assertEquals("1985-03-12", ((TextView) activity.findViewById(R.id.if_tv_birthday)).getText().toString());
        assertEquals("王五", ((TextView) activity.findViewById(R.id.if_tv_name)).getText().toString());

        activity.findViewById(R.id.if_btn_save).performClick();
        // The save goes through the server, so the test waits for the activity to finish before
        // checking the toast and the stored values.
        TestServer.waitFor(activity::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals("王五", user.get("name").getAsString());
        assertEquals("男", user.get("sex").getAsString());
        assertTrue(ConfigSPF.getInstance().getConfigSPF("USER_INFO").getString("USER_INFO", "").contains("王五"));
        // After a save the sticky BusEventSuccess must carry 10007 as its what.
        assertEquals(10007, EventBus.getDefault().getStickyEvent(BusEventSuccess.class).getWhat());
    }

    @Test
    public void withoutAStoredUserTheRowsDoNothing() {
        // commit() writes synchronously, so the activity built next finds no stored user.
        ConfigSPF.getInstance().getConfigSPF("USER_INFO").edit().remove("USER_INFO").commit();
        UserInfoActy activity = Robolectric.buildActivity(UserInfoActy.class).setup().get();
        activity.findViewById(R.id.ui_rl_birth).performClick();
        activity.findViewById(R.id.if_btn_save).performClick();
        // With no stored user, neither the birth row nor save may finish the activity.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void modifyRefusesTooTallAndReturnsValidHeight() {
        // With action 3 the field takes a height, as the refusal toasts below show.
        UserInfoModifyActy activity = Robolectric.buildActivity(UserInfoModifyActy.class,
                new Intent().putExtra("action", 3)).setup().get();
        EditText field = activity.findViewById(R.id.ma_et_data);
        // 260 must be refused with the height toast.
        field.setText("260");
        activity.findViewById(R.id.bottom_tv_submit).performClick();
        assertEquals("请输入正确的身高", ShadowToast.getTextOfLatestToast());
        // Setting "1." and deleting its first character leaves ".", which has no digits and must
        // be refused just like 260.
        field.setText("1.");
        field.getText().delete(0, 1);
        activity.findViewById(R.id.bottom_tv_submit).performClick();
        assertEquals("请输入正确的身高", ShadowToast.getTextOfLatestToast());
        field.setText("175");
        activity.findViewById(R.id.bottom_tv_submit).performClick();
        // A valid height comes back as result code 3, equal to the action, with the entered text
        // unchanged in the data extra.
        assertEquals(3, shadowOf(activity).getResultCode());
        assertEquals("175", shadowOf(activity).getResultIntent().getStringExtra("data"));
    }
}
