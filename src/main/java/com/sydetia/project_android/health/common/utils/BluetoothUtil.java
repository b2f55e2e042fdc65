package com.sydetia.project_android.health.common.utils;

import android.content.Context;

/**
 * 手环蓝牙
 */
public class BluetoothUtil {
    // 应用 Context（MyApplication 启动时设置）
    public static Context context;
}
