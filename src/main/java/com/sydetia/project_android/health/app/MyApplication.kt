/*
 * Sets up app-wide services when the process starts: it publishes itself through the companion's
 * `instance` and `context`, then hands itself to the Bluetooth utility, `MyHelper`, the toast
 * library, `NotificationHelper` and `ChatHelper`. It also registers an activity lifecycle tracker
 * and stops screen-size adaptation from following the system font scale. The companion resolves a
 * per-directory storage path that prefers external app storage, and configures Bugly crash
 * reporting. `instance` and `context` stay null until `onCreate` has run.
 */
package com.sydetia.project_android.health.app

import android.content.Context
import android.os.Environment
import android.view.Gravity

import com.sydetia.project_android.health.app.chat.ChatHelper
import com.sydetia.project_android.health.common.base.BaseApplication
import com.sydetia.project_android.health.common.utils.BluetoothUtil
import com.sydetia.project_android.health.common.utils.MyLifecycleHandler
import com.sydetia.project_android.health.common.utils.Util
import com.hjq.toast.ToastUtils
import com.lcodecore.tkrefreshlayout.utils.LogUtil
import com.tencent.bugly.Bugly
import com.tencent.bugly.crashreport.CrashReport

import java.io.File

import me.jessyan.autosize.AutoSizeConfig

class MyApplication : BaseApplication(){
    /**
     * Created and registered in `onCreate`, then read by other code through
     * `getmMyLifecycleHandler`; it is null before that.
     */
    private var mMyLifecycleHandler: MyLifecycleHandler? = null
    private var noti: NotificationHelper? = null

    companion object {
        var instance: MyApplication? = null
        var context: Context? = null

        @JvmStatic
        fun getFilePath(context: Context, dir:String):String{
            val filePath: String
            if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()){
                filePath = context.getExternalFilesDir(dir)!!.absolutePath
            }else{
                filePath = context.filesDir.toString() +File.separator + dir
            }
            val files=File(filePath)
            // Creates the directory and any missing parents, so callers can write straight into
            // the returned path.
            if (!files.exists()){
                files.mkdirs()
            }
            LogUtil.i("filePath====>$filePath")
            return filePath;
        }

        fun initBugly() {
            // The strategy and both init calls all use `Bugly.applicationContext` rather than this
            // application's context.
            val strategy = CrashReport.UserStrategy(Bugly.applicationContext)
            strategy.appVersion = "1.0.9"
            strategy.appPackageName = "com.sydetia.project_android.health"
            strategy.appReportDelay = 20000
            CrashReport.initCrashReport(Bugly.applicationContext, "YOUR_BUGLY_APP_ID", false, strategy)
            Bugly.init(Bugly.applicationContext, "YOUR_BUGLY_APP_ID", false)
        }
    }

    fun getmMyLifecycleHandler(): MyLifecycleHandler? {
        return mMyLifecycleHandler
    }

    override fun onCreate() {
        super.onCreate()
        // These static references are assigned first, so helpers initialised below can already
        // reach them through the companion.
        instance = this
        context = this
        BluetoothUtil.context = this
        MyHelper.getInstance().init(this)
        ToastUtils.init(this)
        // The toast offset is 100 dp, converted to pixels for this device.
        ToastUtils.setGravity(Gravity.BOTTOM, 0, Util.dp2px(this, 100))

        // The instance is kept in a field so the getter returns the same handler that is
        // registered.
        val lifecycleHandler = MyLifecycleHandler()
        mMyLifecycleHandler = lifecycleHandler
        //注册生命周期回调函数
        registerActivityLifecycleCallbacks(lifecycleHandler)
        //此处配置全局字体不随系统字体大小改变
        AutoSizeConfig.getInstance().isExcludeFontScale= true
        noti = NotificationHelper(this)
        ChatHelper.getInstance().init(this)
    }

}
