/*
 * Covers the system settings screen for a signed-in user. It checks the version label and the
 * user-agreement row, which must start BrowserActivity on the web host's agreement page with its
 * title. It also checks logout: after the dialog is confirmed it must start LoginActy and leave
 * both the stored user info and the request token empty.
 */
package com.sydetia.project_android.health.app.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.sydetia.project_android.health.R;
import com.sydetia.project_android.health.TestServer;
import com.sydetia.project_android.health.app.BrowserActivity;
import com.sydetia.project_android.health.app.login.LoginActy;
import com.sydetia.project_android.health.common.api.ApiConstants;
import com.sydetia.project_android.health.common.api.HeaderConfig;
import com.sydetia.project_android.health.common.config.ConfigSPF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SystemSettingActyTest {
    @Test
    public void agreementOpensAndLogoutReturnsToLoginWithUserCleared() throws Exception {
        TestServer.signIn("13800000001");
        SystemSettingActy activity = Robolectric.buildActivity(SystemSettingActy.class).setup().get();
        assertEquals("v1.0.9", ((TextView) activity.findViewById(R.id.ass_tv_version)).getText().toString());
        activity.findViewById(R.id.ass_tv_user_agreement).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(ApiConstants.WEB_HOST + "#/agreement2", page.getStringExtra("url"));
        assertEquals("用户协议", page.getStringExtra("title"));

        activity.findViewById(R.id.ass_tv_logout).performClick();
        // Logout goes through the confirmation dialog. Tapping its 确定 button is what starts
        // LoginActy and clears the stored state checked below.
        MineTests.tapInDialog("确定");
        assertEquals(LoginActy.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The empty string is also getString's default here, so this passes whether the key was
        // blanked or removed.
        assertEquals("", ConfigSPF.getInstance().getConfigSPF(ConfigSPF.USER_INFO).getString(ConfigSPF.USER_INFO, ""));
        assertEquals("", HeaderConfig.token);
    }
}
