/*
 * Tests the package pay screen's WeChat pay flow against TestServer: without WeChat no order is
 * made, and with WeChat an order created on the server is not bought until the store's order state
 * is changed. setUp signs in and builds the screen with package pk-1, its details and consent
 * ic-1, all read from the store, as extras. weChatAnswers plays WeChat's side by handing a PayResp
 * to the app's WXPayEntryActivity. order() reads customer u-1002's order, and tearDown removes it
 * so later tests see that customer with none.
 */
package com.sydetia.project_android.health.app.preferred;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sydetia.project_android.health.R;
import com.sydetia.project_android.health.TestServer;
import com.sydetia.project_android.health.app.preferred.entity.ConsentDO;
import com.sydetia.project_android.health.app.preferred.entity.PackageDO;
import com.sydetia.project_android.health.app.preferred.entity.PackageDetailDO;
import com.sydetia.project_android.health.common.api.HeaderConfig;
import com.sydetia.project_android.health.common.utils.GsonUtil;
import com.sydetia.project_android.health.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class PreferServicePayActyTest {
    /** WeChat's signing certificate, which the open SDK checks an installed WeChat against */
    private static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";
    private Store store;
    private ActivityController<PreferServicePayActy> controller;
    private PreferServicePayActy activity;
    private View pay;

    @Before
    public void setUp() throws Exception {
        store = TestServer.start().store;
        TestServer.signIn("13800000001");
        Intent intent = new Intent()
                .putExtra("packageDO", entity("packages", "pk-1", PackageDO.class))
                .putExtra("detail", entity("packages", "pk-1", PackageDetailDO.class))
                .putExtra("consentDO", entity("informedConsents", "ic-1", ConsentDO.class));
        controller = Robolectric.buildActivity(PreferServicePayActy.class, intent).setup();
        activity = controller.get();
        // The pay button: the test checks that it is disabled from the tap until a cancel answer
        // comes back.
        pay = activity.findViewById(R.id.mp_tv_submit);
    }

    @After
    public void tearDown() {
        controller.destroy();
        store.list("orders").remove(order()); // this test's order, when it made one
    }

    private <T> T entity(String list, String id, Class<T> type) {
        // Gson maps one store record to any entity type, so pk-1's record serves both PackageDO
        // and PackageDetailDO.
        return GsonUtil.getInstance().fromJson(store.find(list, "id", id), type);
    }

    /** u-1002's order (seeded without any), or null. */
    private JsonObject order() {
        // filter runs twice, once to check for an empty result and again to take the first match;
        // if there were several orders, only the first would be returned.
        JsonElement e = store.filter("orders", "customerId", "u-1002").size() == 0 ? null
                : store.filter("orders", "customerId", "u-1002").get(0);
        return e == null ? null : e.getAsJsonObject();
    }

    /** WeChat hands its pay result to the app's entry activity. */
    private void weChatAnswers(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // Only create runs; the test calls onResp on the instance directly instead of delivering
        // an intent.
        ActivityController<WXPayEntryActivity> entry = Robolectric.buildActivity(WXPayEntryActivity.class).create();
        entry.get().onResp(resp);
        // The entry activity finishes after each result, so repeated calls leave no screens
        // behind.
        assertTrue(entry.get().isFinishing());
        entry.destroy();
    }

    @Test
    public void withoutWeChatNoOrderIsMade() {
        // No com.tencent.mm package is installed here, so the tap only toasts and the button stays
        // enabled.
        pay.performClick();
        assertEquals("支付失败,请先安装微信", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isEnabled());
        assertEquals(null, order());
    }

    @Test
    public void orderStaysUnpaidUntilTheServerSaysPaid() throws Exception {
        // A fake WeChat install: the signature and the OPEN_SDK_VERSION meta-data are set so the
        // open SDK accepts this package as an installed WeChat.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature(WECHAT_CERT)};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        weChat.applicationInfo.metaData = new Bundle();
        weChat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION",
                com.tencent.mm.opensdk.constants.Build.SDK_INT);
        shadowOf(activity.getPackageManager()).installPackage(weChat);

        pay.performClick();
        assertFalse(pay.isEnabled());
        // the app registers with WeChat as it hands over the order's prepay parameters
        TestServer.waitFor(() -> shadowOf(activity.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER".equals(i.getAction())));
        // The order is created Unpaid at pk-1's price, and the number 1999 reads back as the
        // string 1999.0.
        assertEquals("Unpaid", order().get("orderState").getAsString());
        assertEquals("1999.0", order().get("packagePrice").getAsString());

        // WeChat says paid, the server does not: nothing is bought
        weChatAnswers(BaseResp.ErrCode.ERR_OK);
        // 25 rounds of 20 ms, half a second of both real and looper time, let any server answer
        // arrive before the test checks that nothing was bought.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertNotEquals("购买成功", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // A cancel from WeChat gives the button back, as the next assertion checks.
        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertTrue(pay.isEnabled());

        // only test code may mark the order paid
        order().addProperty("orderState", "Pai");
        // With the stored state changed, the same ERR_OK now finishes the screen with the success
        // toast.
        weChatAnswers(BaseResp.ErrCode.ERR_OK);
        TestServer.waitFor(activity::isFinishing);
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        String orderId = order().get("id").getAsString();
        // The paid order's id is kept in HeaderConfig.orderId.
        assertEquals(orderId, HeaderConfig.orderId);
        // The consent agreement for the order may be stored after the screen finishes, so the test
        // waits for it and then removes it to leave the store as seeded.
        TestServer.waitFor(() -> store.find("consentAgreements", "orderId", orderId) != null);
        store.list("consentAgreements").remove(store.find("consentAgreements", "orderId", orderId));
    }
}
