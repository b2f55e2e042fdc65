/*
 * Mirrors chat messages from the Hyphenate SDK to the app's own server. uploadMessageFile takes
 * the local file path from the message body, compresses images and uploads the file to the file
 * host. It then passes the returned filename to updateChatMessage, which posts the message id,
 * time, type and content to the app host. Both methods read the body by parsing its toString
 * output with getStringToMap, and both run requests on the io scheduler and handle results on the
 * main thread.
 */
package com.sydetia.project_android.health.app.chat

import com.alibaba.fastjson.JSON
import com.sydetia.project_android.health.app.MyApplication
import com.sydetia.project_android.health.common.api.Api
import com.sydetia.project_android.health.common.api.ApiConstants
import com.sydetia.project_android.health.common.utils.LogUtils
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.ArrayList
import java.util.HashMap

import kotlin.io.extension

import okhttp3.MultipartBody
import okhttp3.RequestBody

import top.zibin.luban.Luban

class UploadMessageChatHelper private constructor() {

    companion object {
        private val TAG = UploadMessageChatHelper::class.java.simpleName
        private var mInstance: UploadMessageChatHelper? = null

        /**
         * Double-checked locking: the lock is taken only while no instance exists, and the inner
         * null check stops two threads that both saw null from creating two instances.
         */
        fun getInstance(): UploadMessageChatHelper {
            if (mInstance == null) {
                synchronized(UploadMessageChatHelper::class.java) {
                    if (mInstance == null) {
                        mInstance = UploadMessageChatHelper()
                    }
                }
            }
            return mInstance!!
        }
    }

    /**
     * 更新聊天消息
     */
    fun updateChatMessage(conversationId: String, message: EMMessage, data: String) {
        // The body's toString is parsed into key/value pairs; if that yields nothing, no request
        // is sent, even for a text message.
        val map = getStringToMap(message.body.toString())
        if (null == map || map.isEmpty()) return

        val mapUpdateChatMessage: MutableMap<String, String> = HashMap()
        mapUpdateChatMessage["GroupId"] = conversationId
        mapUpdateChatMessage["MessageId"] = message.msgId
        mapUpdateChatMessage["Time"] = message.msgTime.toString()
        // Text sends its own content as Data; image and voice send the server filename passed in
        // as data; other types send only GroupId, MessageId and Time.
        when (message.type) {
            EMMessage.Type.TXT -> {
                mapUpdateChatMessage["DataType"] = "TEXT"
                mapUpdateChatMessage["Data"] = (message.body as EMTextMessageBody).message
            }
            EMMessage.Type.IMAGE -> {
                mapUpdateChatMessage["DataType"] = "IMAGE"
                mapUpdateChatMessage["Filename"] = data
            }
            EMMessage.Type.VOICE -> {
                mapUpdateChatMessage["DataType"] = "VOICE"
                mapUpdateChatMessage["Filename"] = data
                // If the body string had no length key, this sends the text "null".
                mapUpdateChatMessage["Length"] = map["length"].toString()
            }
            else -> {

            }
        }
        // The response is read to a string on the io thread and only logged on the main thread;
        // errors are printed and not retried.
        Api.getDefault(ApiConstants.APP_HOST).updateChatMessage(mapUpdateChatMessage)
            .map {
                it.string()
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                LogUtils.e(TAG, "updateChatMessage$it")

            }, {
                it.printStackTrace()
            })

    }

    /**
     * 上传文件
     */
    fun uploadMessageFile(conversationId: String, message: EMMessage) {
        val map = getStringToMap(message.body.toString())
        if (null == map || map.isEmpty()) return

        // A missing localurl key becomes the string "null", which fails the exists check below.
        val localUrl = map["localurl"].toString()
        val file = File(localUrl)
        if (file.exists()) {
            val partList: MutableList<MultipartBody.Part> = ArrayList()
            // Only images are compressed with Luban, and get() runs synchronously on the calling
            // thread before the request is built.
            val resultFile = if (message.type == EMMessage.Type.IMAGE) {
                Luban.with(MyApplication.context).load(file).get()
            } else {
                file
            }
            // The uploaded name keeps the original file's extension, e.g. /x/a.amr becomes
            // file_android.amr, even when resultFile is the compressed copy.
            partList.add(
                MultipartBody.Part.createFormData(
                    "file",
                    "file_android." + file.extension,
                    RequestBody.create(MultipartBody.FORM, resultFile)
                )
            )
            Api.getDefault(ApiConstants.FILE_HOST).uploadChatFile(partList)
                .map { it.string() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    LogUtils.e(TAG, "uploadChatFile$it")
                    // 更新聊天消息
                    updateChatMessage(
                        conversationId, message,
                        JSON.parseObject(it).get("data").toString()
                    )
                }, { it.printStackTrace() })
        } else {
            LogUtils.e(TAG, "文件不存在")
        }
    }

    /**
     * Splits on commas, then colons, and strips spaces and quotes, e.g. `txt:"a b", length:5`
     * gives {txt=ab, length=5}. A segment without a colon is skipped; text after a second colon is
     * dropped, and a repeated key keeps its last value.
     */
    private fun getStringToMap(str: String?): Map<String, String>? {
        val map: MutableMap<String, String>
        if (str == null || "" == str) {
            return null
        } else {
            val arrayStr = str.split(",").toTypedArray()
            map = HashMap(arrayStr.size)
            for (s in arrayStr) {
                val strArray = s.split(":").toTypedArray()
                if (strArray.size < 2) continue
                map[strArray[0].replace(" ", "")] =
                    strArray[1].replace("\"", "").replace(" ", "")
            }
        }
        return map
    }
}
