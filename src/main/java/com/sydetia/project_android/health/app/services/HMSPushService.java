/*
 * Forwards each new push token delivered through HmsMessageService to EMClient for sending to its
 * server, and logs an error instead when the token is null or empty.
 */
package com.sydetia.project_android.health.app.services;

import com.huawei.hms.push.HmsMessageService;
import com.hyphenate.chat.EMClient;
import com.hyphenate.util.EMLog;

public class HMSPushService extends HmsMessageService {

    @Override
    public void onNewToken(String token) {

        if(token != null && !token.equals("")) {
            EMLog.d("HWHMSPush", "service register huawei hms push token success token:" + token);
            EMClient.getInstance().sendHMSPushTokenToServer(token);

        } else {
            EMLog.e("HWHMSPush", "service register huawei hms push token fail!");

        }

    }

}
