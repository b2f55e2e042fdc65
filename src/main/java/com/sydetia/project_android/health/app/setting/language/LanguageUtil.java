/*
 * Applies a chosen Locale to the application's Resources, optionally saves it, and reads the saved
 * locale back with a fallback to the device locale. changeAppLanguage changes the shared
 * application configuration and refreshes the static appContext. getAppLocale returns what
 * changeAppLanguage saved when called with isApp true.
 */
package com.sydetia.project_android.health.app.setting.language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import com.sydetia.project_android.health.app.MyApplication;
import com.sydetia.project_android.health.common.config.Constant;

import java.util.Locale;

/**
 * 多语言转换工具类
 */
public class LanguageUtil {

    /**
     * Set from MyApplication when the class loads and replaced on each changeAppLanguage; only on
     * API 25 and up does it become a configuration context carrying the new locale.
     */
    public static Context appContext = MyApplication.getAppContext();

    /**
     *
     * @param locale  目标语言
     * @param isApp  是否为全局转换
     */
    public static void changeAppLanguage(Locale locale, boolean isApp) {
        // The configuration is taken from the app Resources, changed, and pushed back with
        // updateConfiguration, so later lookups through the app context use the new locale.
        Resources resources = MyApplication.getAppContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        // Below API 17 only the public field exists; API 17 to 24 uses setLocale; API 25 and up
        // also sets a one-entry LocaleList.
        if (android.os.Build.VERSION.SDK_INT < 17) {
            configuration.locale = locale;
            appContext = MyApplication.getAppContext();
        } else if (android.os.Build.VERSION.SDK_INT < 25) {
            configuration.setLocale(locale);
            appContext = MyApplication.getAppContext();
        } else {
            // 7.0 增加方法
            configuration.setLocale(locale);
            LocaleList localeList = new LocaleList(locale);
            configuration.setLocales(localeList);
            appContext = MyApplication.getAppContext().createConfigurationContext(configuration);
        }
        resources.updateConfiguration(configuration, metrics);
        if (isApp) {
            // The Locale is saved as an object under the file and key constants; with isApp false
            // the change lasts only for the current process.
            SharePreferencesTools.saveObjectToSharePreferences(MyApplication.getAppContext(), Constant.LANGUA_SWITCH_FILE_NAME, Constant.LANGUA_SWITCH_SELECTED_KEY, locale);
        }
    }

    public static Locale getAppLocale() {
        Object object = SharePreferencesTools.readObjectFromSharePreferences(MyApplication.getAppContext(), Constant.LANGUA_SWITCH_FILE_NAME, Constant.LANGUA_SWITCH_SELECTED_KEY);
        // With nothing saved the system locale is used; a saved object is cast back to Locale.
        return object == null ? getSystemLocale() : (Locale) object;
    }


    public static Locale getSystemLocale() {
        // Resources.getSystem reflects the device setting, not the override above, so the fallback
        // follows the device; on API 24 and up the first entry of its locale list is used.
        return Build.VERSION.SDK_INT >= 24 ? Resources.getSystem().getConfiguration().getLocales().get(0)
                : Resources.getSystem().getConfiguration().locale;
    }
}
