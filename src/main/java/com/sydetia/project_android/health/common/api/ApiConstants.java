package com.sydetia.project_android.health.common.api;

/**
 * Base URLs of the hosts. The server is named by the system property "health.api" (set by the
 * start command and the tests); by default the one on this machine.
 */
public class ApiConstants {
    // app API
    public static final int APP_HOST = 3;
    // file upload; a file's address is this host plus the path the server gives for it
    public static final int FILE_HOST = 4;
    // the web pages (H5 front-end, not served by the app's server); BrowserActivity compares its start url with it
    public static final String WEB_HOST = "https://heart-app.example:9020/";

    public static String getHost(int hostType) {
        String host = System.getProperty("health.api", "http://localhost:8080/");
        return host.endsWith("/") ? host : host + "/";
    }
}
