/*
 * Context and View extensions for screen size, dp/pixel conversion and HTML parsing, plus helpers
 * that branch on null, check the secure accessibility setting, attach one click handler to many
 * views and show a status placeholder. Each function keeps no state and reads only its arguments
 * and the device's display metrics or settings.
 */
package com.sydetia.project_android.health.common.utils

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import android.widget.TextView

/**
 * 屏幕信息
 */

val Context.screenWidth: Int get() = resources.displayMetrics.widthPixels

val Context.screenHeight: Int get() = resources.displayMetrics.heightPixels

/**
 * Is null or else.
 */
fun <T> T?.notNull(notNullAction: ((notNullValue: T) -> Unit), nullAction: (() -> Unit) = {}) {
    // Exactly one of the two lambdas runs, and the non-null branch receives the value smart-cast
    // to T.
    if (null != this) {
        notNullAction.invoke(this)
    } else {
        nullAction.invoke()
    }
}

/**
 * dp转像素
 */
fun Context.dp2px(dp: Int) = (dp * resources.displayMetrics.density + 0.5f).toInt()

/**
 *  像素转dp
 */
fun Context.px2dp(px: Int) = (px / resources.displayMetrics.density + 0.5f).toInt()


/**
 * dp转像素
 */
fun View.dp2px(dp: Int) = (dp * resources.displayMetrics.density + 0.5f).toInt()

/**
 *  像素转dp
 */
fun View.px2dp(px: Int) = (px / resources.displayMetrics.density + 0.5f).toInt()

//此context就是你的上下文
fun Context.checkAccessibilityServiceEnabled(serviceName: String): Boolean {
    // The setting is a colon-separated list of enabled service names, so serviceName must equal
    // one whole entry, ignoring case; a null setting leaves the splitter without a string.
    val settingValue = Settings.Secure.getString(
        applicationContext.contentResolver,
        Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES
    )
    val mStringColonSplitter = TextUtils.SimpleStringSplitter(':')
    if (settingValue != null) {
        mStringColonSplitter.setString(settingValue)
    }
    while (mStringColonSplitter.hasNext()) {
        val accessibilityService = mStringColonSplitter.next()
        if (accessibilityService.equals(serviceName, ignoreCase = true)) {
            return true
        }
    }
    return false
}

/**
 * 设置OnClickListener
 */
fun setOnclick(views: Array<View?>, onClick: ((v: View) -> Unit)) {
    for (view in views) {
        // Null entries are skipped, and every view gets the same handler, which receives the
        // clicked view.
        view?.setOnClickListener { onClick.invoke(it) }
    }
}

fun String.toHtml(flag: Int = Html.FROM_HTML_MODE_LEGACY): Spanned {
    // Below Android N the flag argument is ignored and the legacy one-argument parse is used.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        return Html.fromHtml(this, flag)
    } else {
        return Html.fromHtml(this)
    }
}

fun setDefaultPage(textView: TextView, view: View, state: String, function: () -> Unit) {
    // Only "Customized" hides the placeholder and runs function; the other three listed states
    // show it with a status text, and unlisted states leave both view and text unchanged.
    when (state) {
        "Assigned" -> {
            view.visibility = View.VISIBLE
            textView.text = "健康方案制定中"
        }
        "Pai" -> {
            view.visibility = View.VISIBLE
            textView.text = "正在分配健康管理师"
        }
        "Free" -> {
            view.visibility = View.VISIBLE
            textView.text = "您尚未购买此服务"
        }
        "Customized" -> {
            view.visibility = View.GONE
            function()
        }
    }
}
