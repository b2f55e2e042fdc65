/*
 * Checks where the splash screen sends the app, depending on the user JSON saved in the user-info
 * preferences, which each test clears first. start builds the screen, checks that it finished
 * itself and returns the intent it started. A saved user with a profile also sets the token and
 * customer id used in request headers.
 */
package com.sydetia.project_android.health.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sydetia.project_android.health.app.login.LoginActy;
import com.sydetia.project_android.health.app.main.MainActivity;
import com.sydetia.project_android.health.common.api.HeaderConfig;
import com.sydetia.project_android.health.common.config.ConfigSPF;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void clearUser() {
        ConfigSPF.getInstance().getConfigSPF(ConfigSPF.USER_INFO).edit().clear().commit();
    }

    private Intent start() {
        // setup runs the whole routing; the splash finishes during it, so nothing needs to wait.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(splash.get().isFinishing());
        return shadowOf(splash.get()).getNextStartedActivity();
    }

    private void saveUser(String json) {
        // The JSON is stored under a key equal to the preferences name.
        ConfigSPF.getInstance().getConfigSPF(ConfigSPF.USER_INFO).edit().putString(ConfigSPF.USER_INFO, json).commit();
    }

    @Test
    public void withoutSavedUserOpensLogin() {
        assertEquals(LoginActy.class.getName(), start().getComponent().getClassName());
    }

    @Test
    public void savedUserWithProfileOpensMainWithToken() {
        saveUser("{\"id\":\"u-9\",\"accessToken\":\"t-9\",\"hasInfo\":true}");
        assertEquals(MainActivity.class.getName(), start().getComponent().getClassName());
        assertEquals("t-9", HeaderConfig.token);
        assertEquals("u-9", HeaderConfig.customerId);
    }

    @Test
    public void savedUserWithoutProfileOpensLogin() {
        // hasInfo false means no profile yet, so login opens even though a token is saved.
        saveUser("{\"id\":\"u-9\",\"accessToken\":\"t-9\",\"hasInfo\":false}");
        assertEquals(LoginActy.class.getName(), start().getComponent().getClassName());
    }
}
