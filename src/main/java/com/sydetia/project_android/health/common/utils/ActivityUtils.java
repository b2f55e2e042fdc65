/*
 * Groups the app-level navigation steps for logging out, exiting and restarting. Each step uses
 * the AppManager activity stack. logout() clears stored user data and the static header fields. It
 * then calls the chat helper's logout, starts the login screen from the current activity and
 * finishes the tracked activities. reStart() follows the same pattern with the splash screen.
 */
package com.sydetia.project_android.health.common.utils;

import android.app.Activity;
import android.content.Intent;

import com.sydetia.project_android.health.app.SplashActivity;
import com.sydetia.project_android.health.app.chat.ChatHelper;
import com.sydetia.project_android.health.app.login.LoginActy;
import com.sydetia.project_android.health.common.api.HeaderConfig;
import com.sydetia.project_android.health.common.base.AppManager;
import com.sydetia.project_android.health.common.config.ConfigSPF;

public class ActivityUtils {

    /**
     * 退出登录
     */
    public static void logout() {
        // Clearing data before navigation means the login screen opens with no stored user or
        // token.
        clearData();
        ChatHelper.getInstance().imLogout();
        Activity act = AppManager.getAppManager().currentActivity();
        // currentActivity() is used as the launch context, so this must run while a tracked
        // activity exists.
        act.startActivity(new Intent(act, LoginActy.class));

        AppManager.getAppManager().finishAllActivity();
        // clearIM() runs last, after the activities have been asked to finish.
        ChatHelper.getInstance().clearIM();
    }

    /**
     * 应用退出
     */
    public static void exitApp(Activity activity) {
        // Errors from finishing the tracked activities are printed and swallowed, so the passed
        // activity is still finished.
        try {
            AppManager.getAppManager().finishAllActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.finish();
    }

    /**
     * 清空相关缓存数据
     */
    private static void clearData() {
        // 清空用户信息
        ConfigSPF.getInstance().getConfigSPF(ConfigSPF.USER_INFO).edit().clear().apply();
        // 清空表情信息
        ConfigSPF.getInstance().getConfigSPF(ConfigSPF.GIF_FILE_NAME).edit().clear().apply();
        // 清空token
        HeaderConfig.token = "";
        // The fields are reset to empty strings rather than null, and the flag is reset to false.
        HeaderConfig.customerId = "";
        HeaderConfig.orderId = "";
        HeaderConfig.state = "";
        HeaderConfig.medicationSolutionId = "";
        HeaderConfig.nutritionSolutionId = "";
        HeaderConfig.sportSolutionIsOk = false;
    }

    /**
     * 重启应用
     */
    public static void reStart() {
        Activity act = AppManager.getAppManager().currentActivity();
        act.startActivity(new Intent(act, SplashActivity.class));
        AppManager.getAppManager().finishAllActivity();
    }

}
