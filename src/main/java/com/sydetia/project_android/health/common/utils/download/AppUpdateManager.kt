/*
 * Shows a full-screen popup announcing a new app version, then downloads and installs the APK when
 * the user confirms. showUpdateDialog must run first, because it sets the shared filePath and
 * popWnd that downloadApk, isDownloaded and destroy read later. Confirming either installs an APK
 * already on disk under the version's file name, or starts an HTTP download whose progress drives
 * the popup's ProgressBar. Success dismisses the popup and opens the package installer; cancel or
 * failure clears HeaderConfig.isUpdateApp.
 */
package com.sydetia.project_android.health.common.utils.download

import android.app.ActionBar
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.FileProvider

import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.MyApplication
import com.sydetia.project_android.health.app.main.entity.VersionBean
import com.sydetia.project_android.health.common.api.Api
import com.sydetia.project_android.health.common.api.HeaderConfig
import com.sydetia.project_android.health.common.utils.FileUtils
import com.ljd.retrofit.progress.DownloadProgressHandler

import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

/**
 * @class describe 应用更新管理器,用于获取新版本
 */
object AppUpdateManager {

    /**
     * Null until showUpdateDialog sets it to the app's "download" directory; the !! in downloadApk
     * depends on that order.
     */
    private var filePath: String? = null
    /**
     * Prefix of the APK file name, which is this prefix plus versionNumber plus ".apk"; a
     * versionNumber of 12 gives health_12.apk.
     */
    private const val apkName: String = "health_"
    /**
     * Replaced on every showUpdateDialog call; as a lateinit, reading it in destroy before the
     * first call throws UninitializedPropertyAccessException.
     */
    internal lateinit var popWnd: PopupWindow


    fun showUpdateDialog(context: Context, versionBean: VersionBean) {
        filePath = MyApplication.getFilePath(context, "download")
        val view = LayoutInflater.from(context).inflate(R.layout.popup_download_alert, null)//获取布局
        popWnd = PopupWindow(context)
        popWnd.contentView = view//设置布局到PopuWindow
        popWnd.setBackgroundDrawable(context.resources.getDrawable(R.drawable.bg_rect))
        //设置宽高为全屏
        popWnd.width = ActionBar.LayoutParams.MATCH_PARENT
        popWnd.height = ActionBar.LayoutParams.MATCH_PARENT
        popWnd.isOutsideTouchable = false
        //如果是强制更新则显示在主界面
        if (versionBean.isReplace == "是") {
            popWnd.showAtLocation(View.inflate(context, R.layout.fragment_index, null), Gravity.CENTER, 0, 0)
        }
        val downProgress = view.findViewById<ProgressBar>(R.id.progressBar)
        val btConfirm = view.findViewById<TextView>(R.id.it_tv_confirm)
        val btCancel = view.findViewById<TextView>(R.id.it_tv_cancel)
        val tvVersion = view.findViewById<TextView>(R.id.tv_version)
        tvVersion.text = "发现新版本 V" + versionBean.appVersionInfo.version
        //点击取消，取消更新
        btCancel.setOnClickListener {
            // Cancelling clears the shared update flag before closing the popup.
            HeaderConfig.isUpdateApp = false
            popWnd.dismiss()

        }
        //点击立即更新，开始下载更新
        btConfirm.setOnClickListener {
            // Disabled at once so a second tap cannot start another download or install.
            btConfirm.isEnabled = false

            downloadApk(context, versionBean, downProgress)
        }
    }

    /**
     * @describe 检查是否下载
     */
    private fun isDownloaded(versionBean: VersionBean): Boolean {
        // Only checks for a file with the expected name, so any existing file at that path counts
        // as downloaded.
        return FileUtils.isFileExist("$filePath${File.separator}$apkName${versionBean.appVersionInfo.versionNumber}.apk")
    }

    /**
     * @describe 下载方法
     */
    private fun downloadApk(mContext: Context, versionBean: VersionBean, view: ProgressBar) {
        // A matching file skips the network and goes straight to the installer.
        if (isDownloaded(versionBean)) {
            popWnd.dismiss()
            val download = "${filePath!!}${File.separator}$apkName${versionBean.appVersionInfo.versionNumber}.apk"
            installApk(mContext, download)
        } else {
            view.visibility = View.VISIBLE
            var download: String? = null
            try {
                // The directory is URL-decoded as UTF-8 (for example, %20 becomes a space), and
                // the decoded form is used both as the download target and as the base of the
                // install path.
                download = URLDecoder.decode(filePath, "UTF-8")
                Api.setProgressHandler(object : DownloadProgressHandler() {
                    override fun onProgress(bytesRead: Long, contentLength: Long, done: Boolean) {
                        // contentLength is 0 or negative when the size is unknown, and skipping
                        // that case also avoids dividing by zero; 512 of 2048 bytes gives
                        // 512*100/2048 = 25.
                        if (contentLength > 0) {
                            val progress = (bytesRead * 100 / contentLength).toInt()
                            view.progress = progress
                        }
                    }
                })
                DownloadManager.httpDownload(versionBean.appVersionInfo.downloadUrl, download!!, "$apkName${versionBean.appVersionInfo.versionNumber}.apk"
                        , object : FileDownLoadObserver<File>() {
                    override fun onDownLoadSuccess(o: File) {

                        popWnd.dismiss()
                        // Set to 100 because the last handler callback may not reach it.
                        view.progress = 100
                        // The install path is rebuilt from the same directory and name passed to
                        // httpDownload, not taken from the returned File.
                        val pathString = "$download${File.separator}$apkName${versionBean.appVersionInfo.versionNumber}.apk"
                        installApk(mContext, pathString)
                        Log.d("downloadFile {", "file is download success!!")
                    }

                    override fun onDownLoadFail(throwable: Throwable) {
                        popWnd.dismiss()
                        // Failure clears the update flag as cancel does, so the user is not held
                        // in the update flow.
                        HeaderConfig.isUpdateApp = false
                        Toast.makeText(mContext, "文件下载失败，请稍后重试", Toast.LENGTH_SHORT).show()
                        Log.d("downloadFile {", "file is download fail!!")
                    }

                    // Left empty because progress reaches the bar through the handler registered
                    // on Api above.
                    override fun onProgress(p: Int, total: Long) {

                    }
                })
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }

        }
    }

    /**
     * @describe 隐藏窗口
     */
    fun destroy() {
        if (popWnd.isShowing) {
            popWnd.dismiss()
        }
    }

    /**
     * @describe 启动安装流程
     */
    fun installApk(context: Context, path: String) {
        val file = File(path)
        val intent = Intent(Intent.ACTION_VIEW)
        // NEW_TASK lets startActivity work when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
//判断是否是AndroidN以及更高的版本
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(FileProvider.getUriForFile(context, "com.sydetia.project_android.health.fileProvider", file),
                    "application/vnd.android.package-archive")
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
        }
        context.startActivity(intent)
    }


}
