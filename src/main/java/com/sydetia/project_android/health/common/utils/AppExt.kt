/*
 * Top-level helpers used across the app: a date picker capped at today, a launcher that turns a
 * survey type or a saved survey record into an activity Intent with a page url and title, a reader
 * for a process name from /proc, null-or-empty checks for lists, and a click debouncer. The
 * debouncer keeps its last click time and button id in file-level state, so every caller in the
 * process shares one window.
 */
package com.sydetia.project_android.health.common.utils

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import com.sydetia.project_android.health.app.BrowserActivity
import com.sydetia.project_android.health.app.question.QuestionHistoryActy
import com.sydetia.project_android.health.app.question.entity.QuestionHisDO
import com.sydetia.project_android.health.common.api.ApiConstants
import com.example.liangmutian.mypicker.DatePickerDialog
import com.example.liangmutian.mypicker.DateUtil
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException

/**
 * 日期选择，最大可选日期为今天
 *
 */
fun showDatePicker(
    context: Context,
    selectionAction: ((date: IntArray) -> Unit) = {},
    cancelAction: (() -> Unit) = {}
) {
    // The year limit comes from getYear, and the month and day limits come from elements 1 and 2
    // of the parsed today string, so later dates can't be picked; both callbacks default to doing
    // nothing.
    DatePickerDialog.Builder(context)
        .setOnDateSelectedListener(object : DatePickerDialog.OnDateSelectedListener {
            override fun onDateSelected(dates: IntArray) {
                selectionAction.invoke(dates)
            }

            override fun onCancel() {
                cancelAction.invoke()
            }
        }).setMaxYear(DateUtil.getYear())
        .setMaxMonth(DateUtil.getDateForString(DateUtil.getToday())[1])
        .setMaxDay(DateUtil.getDateForString(DateUtil.getToday())[2])
        .create().show()
}

fun questionIntent(context: Context, from: Int = 0, type: Int = 0, data: QuestionHisDO? = null){
    var acyName: Class<*> = QuestionHistoryActy::class.java
    // The activity is chosen from the parameters alone, before a record can override the type:
    // from 0 or type 1 opens BrowserActivity, and any other combination opens QuestionHistoryActy.
    if (from == 0 || type == 1) {
        acyName = BrowserActivity::class.java
    }
    val intent = Intent(context, acyName)
    // The "type" extra is always 1 and is separate from the "questionType" extra set below.
    intent.putExtra("type",1)
    var questionType = type
    // A saved record replaces the type parameter with its own type converted by toInt() and adds
    // its id and content, so from 1, type 2 and a record whose type converts to 5 opens
    // QuestionHistoryActy with the depression page.
    data?.let {
        questionType = it.type.toInt()
        intent.putExtra("surveyId",it.id)
        intent.putExtra("surveyData",it.content)
    }
    // Types 1 to 10 each map to a hash route on WEB_HOST plus a title; any other value still
    // starts the activity, but with no url, title or questionType extras.
    when (questionType) {
        1 -> {
            intent.putExtra("url",ApiConstants.WEB_HOST)
            intent.putExtra("title","基本信息调查")
            intent.putExtra("questionType",1)
        }
        2 -> {
            intent.putExtra("url","${ApiConstants.WEB_HOST}#/sleepQuality")
            intent.putExtra("title","睡眠调查")
            intent.putExtra("questionType",2)
        }
        3 -> {
            intent.putExtra("url","${ApiConstants.WEB_HOST}#/nicotine")
            intent.putExtra("title","吸烟调查")
            intent.putExtra("questionType",3)
        }
        4 -> {
            intent.putExtra("url","${ApiConstants.WEB_HOST}#/anxious")
            intent.putExtra("title","焦虑调查")
            intent.putExtra("questionType",4)
        }
        5 -> {
            intent.putExtra("url","${ApiConstants.WEB_HOST}#/depression")
            intent.putExtra("title","抑郁调查")
            intent.putExtra("questionType",5)
        }
        6 -> {
            intent.putExtra("url","${ApiConstants.WEB_HOST}#/functionMedicine")
            intent.putExtra("title","功能医学问卷")
            intent.putExtra("questionType",6)
        }
        7 -> {
            intent.putExtra("url","${ApiConstants.WEB_HOST}#/SAQ")
            intent.putExtra("title","西雅图心绞痛量表")
            intent.putExtra("questionType",7)
        }
        8 -> {
            intent.putExtra("url","${ApiConstants.WEB_HOST}#/bodySymptom")
            intent.putExtra("title","躯体化症状自评")
            intent.putExtra("questionType",8)
        }
        9 -> {
            intent.putExtra("url","${ApiConstants.WEB_HOST}#/lifeQuality")
            intent.putExtra("title","生活质量调查")
            intent.putExtra("questionType",9)
        }
        10 -> {
            intent.putExtra("url","${ApiConstants.WEB_HOST}#/IPAQ")
            intent.putExtra("title","体力活动状态（IPAQ）评估")
            intent.putExtra("questionType",10)
        }
    }
    context.startActivity(intent)
}

/**
 * 获取进程号对应的进程名
 *
 * @param pid 进程号
 * @return 进程名
 */
fun getProcessName(pid: Int): String? {
    var reader: BufferedReader? = null
    try {
        // cmdline holds NUL-separated arguments and has no newline, so readLine returns the whole
        // content, or null for an empty file; trimming every char up to ' ' strips leading and
        // trailing NULs and whitespace, so "com.app" followed by NULs gives "com.app".
        reader = BufferedReader(FileReader("/proc/$pid/cmdline"))
        var processName = reader.readLine()
        if (!TextUtils.isEmpty(processName)) {
            processName = processName.trim { it <= ' ' }
        }
        return processName
    } catch (throwable: Throwable) {
        throwable.printStackTrace()
    } finally {
        try {
            // This runs on both paths; reader is still null if opening the file failed.
            reader?.close()
        } catch (exception: IOException) {
            exception.printStackTrace()
        }
    }
    return null
}

/**
 * Null and empty lists count the same.
 */
fun List<Any>?.isNull() = this == null || this.isEmpty()

fun List<Any>?.isNotNull() = this != null && this.isNotEmpty()

private var lastClickTime = 0L
private const val DIFF = 1000L
private var lastButtonId = -1

/**
 * 判断两次点击的时间间隔（默认1秒）
 * @param diff  时间间隔
 */
fun isFastDoubleClick(buttonId: Int, diff: Long = DIFF): Boolean {
    val curClickTime = System.currentTimeMillis()
    val timeInterval = curClickTime - lastClickTime
    // The check lastClickTime > 0 lets the first call through. With diff 1000, button 5 at t=1000
    // passes, at t=1500 is rejected, and at t=2100 passes, because rejected clicks don't update
    // the stored time, so the window counts from the last accepted click. A different button id
    // always passes.
    if (lastButtonId == buttonId && lastClickTime > 0 && timeInterval < diff) {
        Log.v("isFastDoubleClick", "短时间内按钮多次触发")
        return true
    }
    // Only accepted clicks reach this point and become the new reference for the next check.
    lastClickTime = curClickTime
    lastButtonId = buttonId
    return false
}
