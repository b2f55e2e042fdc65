/*
 * Receives chat messages as the presenter EaseUI calls, posting an EventBus event for each message
 * and passing it to the notifier. It is a singleton built on the application's main looper, where
 * a handler shows toasts. Toast strings queued before the handler existed are replayed once the
 * handler is created. isInit turns true 100 ms after construction, and vibration and tone are
 * skipped before then.
 */
package com.sydetia.project_android.health.app.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.sydetia.project_android.health.app.MyApplication;
import com.sydetia.project_android.health.common.base.AppManager;
import com.sydetia.project_android.health.common.base.BusEventSuccess;
import com.sydetia.project_android.health.common.utils.BaseActionUtils;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.manager.EaseChatPresenter;
import com.hyphenate.util.EMLog;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.eventbus.EventBus;

/**
 * 聊天会话、消息监听者
 */
public class ChatPresenter extends EaseChatPresenter {
    private static final String TAG = ChatPresenter.class.getSimpleName();
    private static boolean isInit = false;
    private static ChatPresenter instance;

    private static final int HANDLER_SHOW_TOAST = 0;
    protected Handler handler;

    private Context appContext;

    private boolean isGroupsSyncedWithServer = false;
    private boolean isContactsSyncedWithServer = false;
    private boolean isBlackListSyncedWithServer = false;
    private boolean isPushConfigsWithServer = false;

    /**
     * Holds toast texts sent while handler is still null; initHandler drains it.
     */
    Queue<String> msgQueue = new ConcurrentLinkedQueue<String>();

    private ChatPresenter(){
        appContext = MyApplication.getInstance();
        initHandler(appContext.getMainLooper());
        // Until this delayed task runs on the main looper, messages get a notification but no
        // vibration or tone.
        handler.postDelayed(() -> isInit = true, 100);
    }

    public static ChatPresenter getInstance(){
        if (instance == null) {
            synchronized (ChatPresenter.class){
                if (instance == null) {
                    instance = new ChatPresenter();
                }
            }
        }

        return instance;
    }

    public void init(){

    }

    /**
     * handler must be assigned before the drain loop. showToast only queues when handler is null,
     * so draining first would re-queue each message forever.
     */
    public void initHandler(Looper looper) {
        handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                Object obj = msg.obj;
                // Only HANDLER_SHOW_TOAST messages carrying a String produce a toast; anything
                // else is ignored.
                if (msg.what == HANDLER_SHOW_TOAST && obj instanceof String) {
                    Toast.makeText(appContext, (String) obj, Toast.LENGTH_SHORT).show();
                }
            }
        };

        // in case the show toast requests happened before call {@link #initHandler(Looper)}
        while (!msgQueue.isEmpty()) {
            showToast(msgQueue.remove());
        }
    }

    void showToast(int resId) {
        showToast(context.getString(resId));
    }

    void showToast(String message) {
        Log.d(TAG, "receive invitation to join the group：" + message);
        // Messages are sent to the main-looper handler, or queued if it does not exist yet.
        if (handler != null) {
            Message msg = Message.obtain(handler, HANDLER_SHOW_TOAST, message);
            handler.sendMessage(msg);
        } else {
            msgQueue.add(message);
        }
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        super.onMessageReceived(messages);
        // Each message is announced on EventBus, may vibrate and play a tone, and is always passed
        // to notify.
        for (EMMessage message : messages) {
            EMLog.d(TAG, "onMessageReceived id : " + message.getMsgId());
            EMLog.d(TAG, "onMessageReceived: " + message.getType());
            EventBus.getDefault().post(new BusEventSuccess(10018));

            // While ChatOnlineActy is the current activity, vibration and tone are skipped. They
            // are also skipped while the app is in the background or before isInit is true.
            if(!(AppManager.getAppManager().currentActivity() instanceof ChatOnlineActy)) {
                //消息发送震动
                if (isInit && !BaseActionUtils.isBackground) {
                    getNotifier().vibrateAndPlayTone(message);
                }
            }

            getNotifier().notify(message);
        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
        super.onCmdMessageReceived(messages);
    }
}
