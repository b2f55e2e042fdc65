/*
 * One test walks MedicationFinishActy's neighbour, CancelAccountActy, through both a refused and a
 * confirmed request. The "other" reason (rb_4) reveals the text field and is refused while the
 * field is empty. Switching to rb_1 and confirming the dialog stores the apply in the server's
 * logoutApplies. After 500 ms of main looper time the login screen is started and the stored user
 * info is cleared.
 */
package com.sydetia.project_android.health.app.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;

import com.google.gson.JsonArray;
import com.sydetia.project_android.health.R;
import com.sydetia.project_android.health.TestServer;
import com.sydetia.project_android.health.app.login.LoginActy;
import com.sydetia.project_android.health.common.config.ConfigSPF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CancelAccountActyTest {
    @Test
    public void otherReasonNeedsTextAndConfirmedApplyLogsOut() throws Exception {
        TestServer.signIn("13800000001");
        CancelAccountActy activity = Robolectric.buildActivity(CancelAccountActy.class).setup().get();
        ((RadioButton) activity.findViewById(R.id.rb_4)).setChecked(true);
        // Choosing rb_4 reveals the reason field.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.et_reason).getVisibility());
        activity.findViewById(R.id.al_tv_submit).performClick();
        assertEquals("请填写原因", ShadowToast.getTextOfLatestToast());

        ((RadioButton) activity.findViewById(R.id.rb_1)).setChecked(true);
        activity.findViewById(R.id.al_tv_submit).performClick();
        // Submitting with a fixed reason first asks for confirmation.
        MineTests.tapInDialog("确定");
        TestServer.waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonArray applies = TestServer.server.store.list("logoutApplies");
        // The newest entry is the last one, and it stores the reason's text rather than the
        // button.
        assertEquals("不再需要健康管理服务", applies.get(applies.size() - 1).getAsJsonObject().get("logoutReason").getAsString());
        // Advances the main looper clock so the navigation after the success toast runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(LoginActy.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The stored user info reads back as the default, so it was cleared on logout.
        assertEquals("", ConfigSPF.getInstance().getConfigSPF(ConfigSPF.USER_INFO).getString(ConfigSPF.USER_INFO, ""));
    }
}
