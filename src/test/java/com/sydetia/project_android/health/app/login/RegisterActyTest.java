/*
 * Tests the profile steps of registration for a freshly signed-in phone held in
 * HeaderConfig.localUser. tap clicks and then idles the main looper, so page changes and dialogs
 * have settled before any assertion. The tests cover refusal of an empty name and birthday, saving
 * a filled profile to both the server and preferences before the questionnaire opens in the
 * browser screen, and skipping straight to main.
 */
package com.sydetia.project_android.health.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sydetia.project_android.health.R;
import com.sydetia.project_android.health.TestServer;
import com.sydetia.project_android.health.app.BrowserActivity;
import com.sydetia.project_android.health.app.login.entity.UserDO;
import com.sydetia.project_android.health.app.main.MainActivity;
import com.sydetia.project_android.health.common.api.ApiConstants;
import com.sydetia.project_android.health.common.api.HeaderConfig;
import com.sydetia.project_android.health.common.config.ConfigSPF;
import com.sydetia.project_android.health.common.utils.GsonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActyTest {
    private RegisterActy activity;

    @Before
    public void setUp() throws Exception {
        // signIn's returned user goes into localUser, which the screen reads when it starts.
        HeaderConfig.localUser = TestServer.signIn("13800000001");
        activity = Robolectric.buildActivity(RegisterActy.class).setup().get();
    }

    private void tap(int id) {
        // Posted work from the click runs in the idle that follows, so page changes are visible at
        // once.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void emptyNameAndBirthdayAreRefused() {
        tap(R.id.al_tv_createInfo);
        tap(R.id.reg_tv_next);
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_name)).setText("王五");
        tap(R.id.reg_tv_next);
        // The first tap passes the name and moves to page 2; the second is refused for the missing
        // birthday, so the page counter stays at 2/4.
        tap(R.id.reg_tv_next);
        assertEquals("出生日期不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("2/4", ((TextView) activity.findViewById(R.id.reg_tv_page)).getText().toString());
    }

    @Test
    public void filledProfileIsSavedThenQuestionnaireOpens() throws Exception {
        tap(R.id.al_tv_createInfo);
        ((EditText) activity.findViewById(R.id.et_name)).setText("王五");
        tap(R.id.reg_tv_next);
        tap(R.id.rb_female);
        tap(R.id.tv_date);
        Dialog picker = ShadowDialog.getLatestDialog();
        // Accepts the date picker's default date, which is why the birthday is compared with the
        // store's value rather than a fixed date.
        TestServer.find(picker.getWindow().getDecorView(), "确定").performClick();
        tap(R.id.reg_tv_next);
        // These pages are passed without input, so the saved height of "170" checked below comes
        // from the screen itself.
        tap(R.id.reg_tv_next);
        tap(R.id.rb_yes);
        tap(R.id.reg_tv_next);
        View question = activity.findViewById(R.id.reg_rl_question);
        // The question panel shows once the save has finished, so the store reads below see the
        // new profile.
        TestServer.waitFor(() -> question.getVisibility() == View.VISIBLE);

        JsonObject user = TestServer.server.store.find("users", "phone", "13800000001");
        assertEquals("王五", user.get("name").getAsString());
        assertEquals("女", user.get("sex").getAsString());
        assertEquals("170", user.get("height").getAsString());
        assertTrue(user.get("isHeartSecurity").getAsBoolean());
        UserDO saved = GsonUtil.getInstance().fromJson(ConfigSPF.getInstance().getConfigSPF(ConfigSPF.USER_INFO)
                .getString(ConfigSPF.USER_INFO, ""), UserDO.class);
        assertTrue(saved.isHasInfo());
        // The birthday kept in preferences must match the one the server stored.
        assertEquals(user.get("birthday").getAsString(), saved.getBirthday());

        tap(R.id.reg_tv_question);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ApiConstants.WEB_HOST, next.getStringExtra("url"));
        assertEquals(1, next.getIntExtra("flag", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void skipOpensMainWithoutSaving() {
        // Skipping must open main without any server call being awaited.
        tap(R.id.reg_tv_skip);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
