/*
 * WeChat stand-in: WeChat is another app on the phone, and it cannot be had here. The device installs this as the
 * package com.tencent.mm, signed with the certificate that the served WeChat open SDK checks WeChat by (the SDK's
 * own copy of it) and declaring the SDK version and pay entry that the SDK looks up, so the app finds WeChat
 * installed. Each pay request that reaches it is answered as not paid (the user backs out in WeChat): the answer
 * goes to the app's <package>.wxapi.WXPayEntryActivity through the SDK's message channel, as WeChat sends it.
 * It never pays: no order becomes paid through it.
 */
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.lang.reflect.Field;

final class WeChat {
    static final String PACKAGE = "com.tencent.mm";

    private WeChat() {
    }

    /** Puts WeChat on the phone. */
    static void install(Application app) throws ReflectiveOperationException {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", Build.SDK_INT);
        info.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", WeChat.class.getName());
        Field certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        certificate.setAccessible(true);
        info.signatures = new Signature[]{new Signature((String) certificate.get(null))};
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** WeChat opens on a request the app sent: the user backs out of the payment, and WeChat says so to the app. */
    static void open(Application app, Intent request) {
        if (request.getIntExtra("_wxapi_command_type", 0) != ConstantsAPI.COMMAND_PAY_BY_WX) {
            System.out.println("wechat: opened");
            return;
        }
        PayReq req = new PayReq();
        req.fromBundle(request.getExtras());
        System.out.println("wechat: pay " + req.prepayId + ": the user backs out, not paid");
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        resp.transaction = req.transaction;
        resp.prepayId = req.prepayId;
        resp.extData = req.extData;
        MMessageActV2.Args answer = new MMessageActV2.Args();
        answer.targetPkgName = request.getStringExtra("_mmessage_appPackage");
        answer.targetClassName = answer.targetPkgName + ".wxapi.WXPayEntryActivity";
        answer.bundle = new Bundle();
        resp.toBundle(answer.bundle);
        answer.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return PACKAGE;
            }
        }, answer);
    }
}
