/*
 * Receives the result of a WeChat payment. The WeChat SDK starts this activity with an intent,
 * handleIntent decodes it and calls onResp. onResp turns a pay response into a BusEventSuccess
 * code on the default EventBus and closes the activity. A result arriving while the activity is
 * still open goes through the same path via onNewIntent.
 */
package com.sydetia.project_android.health.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sydetia.project_android.health.common.base.BusEventSuccess;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果回调：微信支付完成后启动本页，结果经 EventBus 交给支付页
 * (10000 查询订单状态，10017 支付失败或取消)。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String APP_ID = "WX_APP_ID_PLACEHOLDER";
    private IWXAPI api;

    /** 微信已安装且其版本支持支付 */
    public static boolean isWxAppInstalledAndSupported(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        // Both checks must hold: WeChat is installed and its API level is at least the SDK's pay
        // level.
        return api.isWXAppInstalled() && api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        // An intent the SDK cannot handle closes the page at once, since no onResp will follow.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent rather than the one that started the
        // activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Any error code other than ERR_OK, a cancel by the user included, gives the failure
            // code.
            EventBus.getDefault().post(new BusEventSuccess(resp.errCode == BaseResp.ErrCode.ERR_OK ? 10000 : 10017));
        }
        // The page closes for every response, pay or not.
        finish();
    }
}
