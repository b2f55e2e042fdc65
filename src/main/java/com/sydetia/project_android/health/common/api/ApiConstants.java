package com.sydetia.project_android.health.common.api;

/**
 * Base URLs of the hosts. The server is named by the system property "health.api" (set by the
 * start command and the tests); by default the one on this machine.
 */
public class ApiConstants {
    // app API
    public static final int APP_HOST = 3;
    // file upload
    public static final int FILE_HOST = 4;

    public static String getHost(int hostType) {
        String host = System.getProperty("health.api", "http://localhost:8080/");
        return host.endsWith("/") ? host : host + "/";
    }
}
