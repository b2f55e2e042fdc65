/*
 * Stand-in for ShareSDK's PlatformDb (see ShareSDK.java): the signed-in account of a platform.
 */
package cn.sharesdk.framework;

public class PlatformDb {
    private final String userId;

    PlatformDb(String userId) {
        this.userId = userId;
    }

    /** The account's id on the platform (WeChat: the openId). */
    public String getUserId() {
        return userId;
    }
}
