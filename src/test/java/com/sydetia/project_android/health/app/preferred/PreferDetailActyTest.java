/*
 * Checks the package detail screen against TestServer: the package's details, the informed-consent
 * popup that gates the pay screen, the retry answer while details are missing, and the dialog for
 * a user who already has a package. openAndBuy signs in and turns the store's package JSON into
 * the PackageDO passed as the packageDO extra. It then waits until the service duration is filled
 * in, and keeps tapping buy until a tap raises no toast, because a buy before the pay check has
 * answered only toasts a retry message. Each test builds its own activity, which tearDown
 * destroys.
 */
package com.sydetia.project_android.health.app.preferred;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sydetia.project_android.health.R;
import com.sydetia.project_android.health.TestServer;
import com.sydetia.project_android.health.app.preferred.entity.ConsentDO;
import com.sydetia.project_android.health.app.preferred.entity.PackageDO;
import com.sydetia.project_android.health.app.preferred.entity.PackageDetailDO;
import com.sydetia.project_android.health.common.utils.GsonUtil;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PreferDetailActyTest {
    private ActivityController<PreferDetailActy> controller;
    private PreferDetailActy activity;

    @After
    public void tearDown() {
        controller.destroy();
    }

    /** Opens the package's detail as the signed-in user and taps buy once the pay check has answered. */
    private void openAndBuy(String phone, String packageId) throws Exception {
        TestServer.signIn(phone);
        // The extra is built from the same record the server serves, so the screen asks for a
        // package that exists.
        PackageDO pack = GsonUtil.getInstance().fromJson(TestServer.start().store.find("packages", "id", packageId), PackageDO.class);
        controller = Robolectric.buildActivity(PreferDetailActy.class,
                new Intent().putExtra("packageDO", pack)).setup();
        activity = controller.get();
        // The duration text is filled from the details response, so an empty view means the
        // details have not arrived yet.
        TestServer.waitFor(() -> ((TextView) activity.findViewById(R.id.de_tv_serviceDuration)).length() > 0);
        TestServer.waitFor(() -> {
            // Clearing the last toast first means that a null afterwards shows this tap raised
            // none.
            ShadowToast.reset();
            activity.findViewById(R.id.al_tv_buy).performClick();
            return ShadowToast.getLatestToast() == null; // not "正在查询套餐状态，请稍后重试"
        });
    }

    @Test
    public void consentMustBeTickedBeforeThePayScreenOpens() throws Exception {
        openAndBuy("13800000001", "pk-2");
        assertEquals("糖尿病健康管理服务包", ((TextView) activity.findViewById(R.id.pd_tv_name)).getText().toString());
        assertEquals("服务期限：6个月", ((TextView) activity.findViewById(R.id.de_tv_serviceDuration)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.aedd_banner).getVisibility());
        // The consent popup appears asynchronously after the buy tap, so the test waits for it
        // before reading its views.
        TestServer.waitFor(() -> shadowOf(activity.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        assertEquals("健康管理服务知情同意书", ((TextView) content.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((TextView) content.findViewById(R.id.tv_text)).getText().toString().contains("不能代替医院的诊断和治疗"));

        // Confirming before check_view is ticked only toasts, and the popup stays open.
        content.findViewById(R.id.it_tv_confirm).performClick();
        assertEquals("请详细阅读并同意以上内容", ShadowToast.getTextOfLatestToast());
        assertTrue(popup.isShowing());
        // Once ticked, the same confirm starts the pay screen with the consent and the details as
        // serializable extras.
        content.findViewById(R.id.check_view).performClick();
        content.findViewById(R.id.it_tv_confirm).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreferServicePayActy.class.getName(), next.getComponent().getClassName());
        // Duration 6 is the same value shown above as 服务期限：6个月.
        assertEquals("ic-1", ((ConsentDO) next.getSerializableExtra("consentDO")).getId());
        assertEquals(6, ((PackageDetailDO) next.getSerializableExtra("detail")).getServiceDuration());
        assertFalse(popup.isShowing());
    }

    @Test
    public void withoutTheDetailsBuyingWaits() throws Exception {
        TestServer.signIn("13800000001");
        PackageDO gone = GsonUtil.getInstance().fromJson(TestServer.start().store.find("packages", "id", "pk-2"), PackageDO.class);
        gone.setId("pk-gone"); // withdrawn from the server since the list showed it
        controller = Robolectric.buildActivity(PreferDetailActy.class, new Intent().putExtra("packageDO", gone)).setup();
        activity = controller.get();
        // The details request for an unknown id is answered with 套餐不存在, and the screen toasts it.
        TestServer.waitFor(() -> "套餐不存在".equals(ShadowToast.getTextOfLatestToast()));
        // buy, also once the pay check has answered
        for (int i = 0; i < 20 && shadowOf(activity.getApplication()).getLatestPopupWindow() == null; i++) {
            // Each pass taps buy, sleeps so network threads can run and idles the main looper for
            // 50 ms. There are at most 20 passes, about 1 s, and the loop ends early if a popup
            // opens.
            activity.findViewById(R.id.al_tv_buy).performClick();
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // After all the tries, the latest toast is still the retry message and no consent popup
        // has opened.
        assertEquals("正在查询套餐状态，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void userWithAPackageInForceIsToldNotToBuyAgain() throws Exception {
        // Per this test, 13800000000 holds a package in force, so buying raises the dialog saying
        // there is no need to buy again.
        openAndBuy("13800000000", "pk-1");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(TestServer.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("已有生效套餐，无需重复购买。"));
    }
}
