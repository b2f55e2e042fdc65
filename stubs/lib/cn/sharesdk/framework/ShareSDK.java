/*
 * Stand-in for ShareSDK (cn.sharesdk, MobTech's sign-in and share service, which no registry here serves and whose
 * WeChat sign-in needs the WeChat app and servers): the platforms the app signs in with.
 */
package cn.sharesdk.framework;

public class ShareSDK {
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
