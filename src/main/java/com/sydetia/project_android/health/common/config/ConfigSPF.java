/*
 * Supplies SharedPreferences objects by file tag through a singleton. Each tag is opened once in
 * private mode with the application context. It is cached in spfMap so later calls for the same
 * tag return the same object. The public string constants are the tags and keys that callers pass
 * in.
 */
package com.sydetia.project_android.health.common.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.sydetia.project_android.health.app.MyApplication;

import java.util.HashMap;
import java.util.Map;

public class ConfigSPF {
    private static ConfigSPF configSPF;
    // 登录信息
    public static final String USER_INFO = "USER_INFO";

    // 隐私协议
    public static final String AGREE_PRIVACY = "agree_privacy";

    // 语言
    public static final String LANGUAGE = "language";
    // 聊天免打扰
    public static final String CHAT_NOT_DISTURB = "chat_not_disturb";
    // 未发送成功的消息
    public static final String UN_SEND_MESSAGE = "un_send_message";
    // 表情信息缓存
    public static final String GIF_FILE_NAME = "GIF_FILE_NAME";

    // 全局context
    private Context ctx;

    // 用每个spf的tag作为标识，保存当前tag对应的spf对象
    private Map<String, SharedPreferences> spfMap = new HashMap<>();

    public static ConfigSPF getInstance() {
        if (null == configSPF) {
            synchronized (ConfigSPF.class) {
                // Creation is lazy; the instance is built on the first getInstance() call.
                configSPF = new ConfigSPF();
            }
        }
        return configSPF;
    }

    /**
     * 获取保存数据spf
     *
     * @param tag 标记
     * @return 保存数据spf
     */
    public SharedPreferences getConfigSPF(String tag) {
        // 查找是否已存在此对象
        if (spfMap.containsKey(tag)) {
            // A cached tag returns without touching the application context.
            return spfMap.get(tag);
        }
        // 获取全局context
        ctx = MyApplication.getAppContext();
        // 保存数据
        SharedPreferences sp = ctx.getSharedPreferences(tag, Context.MODE_PRIVATE);
        spfMap.put(tag, sp);
        return sp;
    }

}
