/*
 * Stand-in for the Hyphenate (Easemob) chat SDK, an outside messaging service that no registry here serves:
 * picks the push channel: OPPO's where the Heytap push SDK supports push and the client was started with it
 * enabled, else NORMAL.
 */
package com.hyphenate.push;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.heytap.msp.push.HeytapPushManager;

public class EMPushHelper {
    private static final EMPushHelper instance = new EMPushHelper();

    public static EMPushHelper getInstance() {
        return instance;
    }

    public EMPushType getPushType() {
        EMOptions options = EMClient.getInstance().getOptions();
        boolean oppo = options != null && options.getPushConfig() != null && options.getPushConfig().isEnabled("oppo");
        return oppo && HeytapPushManager.isSupportPush() ? EMPushType.OPPOPUSH : EMPushType.NORMAL;
    }
}
