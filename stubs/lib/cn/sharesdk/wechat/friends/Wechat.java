/*
 * Stand-in for ShareSDK's WeChat platform (see cn/sharesdk/framework/ShareSDK.java).
 */
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
