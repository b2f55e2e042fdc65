package com.sydetia.project_android.health.common.api;

import com.sydetia.project_android.health.app.login.entity.UserDO;

/**
 * The signed-in user's request state: token and ids that the screens send, and the order state.
 */
public class HeaderConfig {
    public static String token = "";
    public static String customerId = "";
    public static String orderId = "";
    public static String state = "";
    public static String medicationSolutionId = "";
    public static String nutritionSolutionId = "";
    public static boolean sportSolutionIsOk = false;
    // An update prompt may show once per start, until the user cancels it.
    public static boolean isUpdateApp = true;
    public static UserDO localUser;
}
