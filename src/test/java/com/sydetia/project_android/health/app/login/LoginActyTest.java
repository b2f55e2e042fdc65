/*
 * Tests the login screen against the test server: phone checks, sign-in by SMS code, registration
 * of a new phone, WeChat sign-in with phone binding, refusal while an account cancellation is
 * pending, and the privacy dialog. smsCode types a phone, asks for a code and returns it once the
 * store holds it and the sent toast shows. next waits for a started screen and, on timeout,
 * reports the latest toast instead. The cancellation object is shared state: cancelAccount adds it
 * to the store's "logoutApplies" list and withdrawCancellation removes it after each test, so a
 * pending request never carries over to later tests on the same store.
 */
package com.sydetia.project_android.health.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.sydetia.project_android.health.R;
import com.sydetia.project_android.health.TestServer;
import com.sydetia.project_android.health.app.login.entity.UserDO;
import com.sydetia.project_android.health.app.main.MainActivity;
import com.sydetia.project_android.health.common.api.HeaderConfig;
import com.sydetia.project_android.health.common.config.ConfigSPF;
import com.sydetia.project_android.health.common.utils.GsonUtil;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class LoginActyTest {
    /**
     * Toast expected whenever a sign-in is refused because a cancellation request is pending.
     */
    private static final String CANCELLING = "您已申请注销账号，处理期间无法正常登录";
    private Store store;
    private LoginActy activity;
    /** 张三's account cancellation request, pending while the server keeps it */
    private final JsonObject cancellation = new JsonObject();

    @Before
    public void setUp() throws Exception {
        store = TestServer.start().store;
        activity = Robolectric.buildActivity(LoginActy.class).setup().get();
    }

    @After
    public void withdrawCancellation() {
        // Gson's JsonArray.remove just returns false when the object was never added, so this runs
        // harmlessly after tests that did not cancel.
        store.list("logoutApplies").remove(cancellation);
    }

    private void cancelAccount() {
        // "u-1001" is the id the code sign-in saves, so the request applies to the account these
        // tests sign in with.
        cancellation.addProperty("customerId", "u-1001");
        store.list("logoutApplies").add(cancellation);
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
    }

    /** Asks the server for a code for phone and returns it, as the SMS brings it. */
    private String smsCode(String phone) throws Exception {
        type(R.id.lg_et_phone, phone);
        tap(R.id.lg_tv_code);
        // Waits for the stored code and the sent toast together, so the screen has handled the
        // reply before the code is typed.
        TestServer.waitFor(() -> store.codes.containsKey(phone) && "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        return store.codes.get(phone);
    }

    private Intent next() throws Exception {
        // On timeout the latest toast becomes the failure message, as it usually says why no
        // screen opened.
        try { TestServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null); } catch (AssertionError e) { throw new AssertionError("toast " + ShadowToast.getTextOfLatestToast()); }
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void codeIsRefusedForEmptyOrMalformedPhone() {
        // Nothing typed yet, so the empty-phone toast is expected.
        tap(R.id.lg_tv_code);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // Five digits are too short to pass as a phone, giving the malformed-phone toast.
        type(R.id.lg_et_phone, "12345");
        tap(R.id.lg_tv_code);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongCodeIsRefusedByServer() throws Exception {
        String code = smsCode("13800000000");
        // Types a code sure to differ from the real one: "000000", or "111111" when the real code
        // happens to be "000000".
        type(R.id.lg_et_code, code.equals("000000") ? "111111" : "000000");
        tap(R.id.lg_tv_login);
        TestServer.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loginWithCodeSavesUserAndOpensMain() throws Exception {
        type(R.id.lg_et_code, smsCode("13800000000"));
        tap(R.id.lg_tv_login);
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        UserDO saved = GsonUtil.getInstance().fromJson(ConfigSPF.getInstance().getConfigSPF(ConfigSPF.USER_INFO)
                .getString(ConfigSPF.USER_INFO, ""), UserDO.class);
        assertEquals("u-1001", saved.getId());
        // The saved token must also be the one in HeaderConfig and one the store resolves to a
        // user.
        assertEquals(saved.getAccessToken(), HeaderConfig.token);
        assertNotNull(store.userByToken(HeaderConfig.token));
    }

    @Test
    public void pendingCancellationRefusesSignInByCode() throws Exception {
        cancelAccount();
        type(R.id.lg_et_code, smsCode("13800000000"));
        tap(R.id.lg_tv_login);
        TestServer.waitFor(() -> CANCELLING.equals(ShadowToast.getTextOfLatestToast()));
        // Null means the refused sign-in opened no screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void registerNewPhoneOpensProfileStep() throws Exception {
        type(R.id.lg_et_code, smsCode("13700000001"));
        tap(R.id.lg_tv_register);
        assertEquals(RegisterActy.class.getName(), next().getComponent().getClassName());
        // A new phone is kept in localUser without profile info, which is what sends it to the
        // profile step.
        assertEquals("13700000001", HeaderConfig.localUser.getPhone());
        assertTrue(!HeaderConfig.localUser.isHasInfo());
    }

    @Test
    public void weChatSignInBindsAPhoneOnceThenEntersUntilCancelled() throws Exception {
        tap(R.id.lg_tv_wx);
        Intent bind = next();
        assertEquals(BindPhoneActy.class.getName(), bind.getComponent().getClassName());
        String openId = bind.getStringExtra("openId");

        // The bind screen is built from the very intent the login screen started, so it gets the
        // same openId.
        BindPhoneActy binding = Robolectric.buildActivity(BindPhoneActy.class, bind).setup().get();
        ((EditText) binding.findViewById(R.id.bp_et_phone)).setText("13800000000");
        binding.findViewById(R.id.bp_tv_code).performClick();
        TestServer.waitFor(() -> store.codes.containsKey("13800000000"));
        ((EditText) binding.findViewById(R.id.bp_et_code)).setText(store.codes.get("13800000000"));
        binding.findViewById(R.id.bp_tv_bind).performClick();
        TestServer.waitFor(() -> shadowOf(binding).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(binding).getNextStartedActivity().getComponent().getClassName());
        // After binding, the store's user for that phone carries the WeChat openId.
        assertEquals(openId, store.find("users", "phone", "13800000000").get("openId").getAsString());

        tap(R.id.lg_tv_wx);
        // A second WeChat sign-in goes straight to main because the openId is now bound.
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());

        cancelAccount();
        tap(R.id.lg_tv_wx);
        TestServer.waitFor(() -> CANCELLING.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void privacyTextShowsInDialog() throws Exception {
        tap(R.id.lg_tv_privacy);
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's visible text must include the privacy text held in the store.
        assertTrue(TestServer.texts(dialog.getWindow().getDecorView()).contains(store.db.get("privacy").getAsString()));
    }
}
