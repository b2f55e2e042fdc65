/*
 * Keeps one shared helper that connects the app to the wristband BLE SDK and relays every SDK
 * event as an in-process broadcast. init(context) stores the context, binds BleService, registers
 * a BluetoothDataParseReceiver for the actions in BaseActionUtils' filter, sets SDK type 4 and
 * installs a listener. Each listener callback packs its arguments into an Intent and sends it
 * through LocalBroadcastManager. When the bind completes, mService and mBle are filled in and
 * threads waiting on getObject() are woken. init must run before initMob, getIBle or getmService
 * can give useful results.
 */
package com.sydetia.project_android.health.app;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sydetia.project_android.health.app.receiver.BluetoothDataParseReceiver;
import com.sydetia.project_android.health.common.utils.BaseActionUtils;
import com.sydetia.project_android.health.common.utils.BluetoothUtil;
import com.sydetia.project_android.health.common.utils.LogUtils;
import com.sydetia.project_android.health.common.utils.PrefUtil;
import com.mob.MobSDK;
import com.zeroner.blemidautumn.bean.WristBand;
import com.zeroner.blemidautumn.bluetooth.IBle;
import com.zeroner.blemidautumn.bluetooth.IDataReceiveHandler;
import com.zeroner.blemidautumn.bluetooth.SuperBleSDK;
import com.zeroner.blemidautumn.bluetooth.impl.AbsBle;
import com.zeroner.blemidautumn.bluetooth.impl.BleService;
import com.zeroner.blemidautumn.library.KLog;
import com.zeroner.blemidautumn.utils.SingleThreadUtil;

public class MyHelper {

    private static final String TAG = MyHelper.class.getSimpleName();
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected, so it is null until the
     * asynchronous bind completes.
     */
    private BleService mService;
    /**
     * Assigned only in onServiceConnected, from the bound service's getBle();
     * onServiceDisconnected leaves it as it was.
     */
    private IBle mBle;
    /**
     * Context from init; every broadcast, bind and SDK call here uses it, so it is null until init
     * runs.
     */
    private Context mianContext;
    /**
     * Shared monitor: code that must wait for the service bind can wait on getObject(), and
     * onServiceConnected calls notifyAll on it.
     */
    private static final Object sObject = new Object();
    private BluetoothDataParseReceiver bluetoothDataParseReceiver;
    private static MyHelper mInstance;

    private MyHelper() {}

    /**
     * Creates the instance lazily, checking again inside the class lock so two threads that both
     * see null still build only one helper.
     */
    public static MyHelper getInstance() {
        if (mInstance == null) {
            synchronized (MyHelper.class) {
                if (mInstance == null) {
                    mInstance = new MyHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * Each call registers another receiver and listener, so it should run once, before any other
     * method that reads mianContext.
     */
    public void init(Context context) {
        mianContext = context;
        initIwown();
    }

    /**
     * Reads mianContext, so init must have run first or the SDK receives a null context; it passes
     * true as the policy grant result.
     */
    public void initMob() {
        MobSDK.init(mianContext);
        MobSDK.submitPolicyGrantResult(true, null);
    }

    private void initIwown() {
        // Any running instance of BleService is stopped first; the bind with BIND_AUTO_CREATE then
        // creates it again, and the binder arrives later in mServiceConnection.
        Intent intent = new Intent(mianContext, BleService.class);
        mianContext.stopService(intent);
        mianContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);

        IntentFilter intentFilter = BaseActionUtils.getIntentFilter();
        // A new receiver instance on every call; it is registered only with LocalBroadcastManager,
        // so it sees broadcasts from this process alone.
        bluetoothDataParseReceiver = new BluetoothDataParseReceiver();
        //注册广播接收器，接收并处理搜索结果
        LocalBroadcastManager.getInstance(mianContext).registerReceiver(bluetoothDataParseReceiver, intentFilter);

        // Applied to the SDK now; the same type 4 is set on the service once the delayed check
        // below finds it bound.
        SuperBleSDK.switchSDKTYpe(mianContext, 4);

        // Runs on the main thread 3000 ms later to give the bind time to deliver mService. If
        // onServiceConnected has not fired by then, getmService() still returns null here and the
        // type set above stays.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (getmService() != null) getmService().setSDKType(mianContext, 4);
        },3000);

        // All callbacks broadcast through LocalBroadcastManager with mianContext, so listeners
        // must register with that manager, not with the system, to receive them.
        SuperBleSDK.addBleListener(mianContext, new IDataReceiveHandler() {


            @Override
            public void onDataArrived(int sdkType, int funType, String data) {
                KLog.e(data);
                // The SDK type, function type and data string travel as three extras, so receivers
                // can branch on funType before parsing data.
                Intent intent = new Intent(BaseActionUtils.ON_DATA_ARRIVED);
                intent.putExtra("com.zeroner.app.BLE_SDK_TYPE",sdkType);
                intent.putExtra(BaseActionUtils.BLE_DATA_TYPE,funType);
                intent.putExtra(BaseActionUtils.BLE_ARRIVED_DATA,data);
                LocalBroadcastManager.getInstance(mianContext).sendBroadcast(intent);
            }

            @Override
            public void onScanResult(WristBand wristBand) {
                Intent intent = new Intent(BaseActionUtils.ON_SCAN_RESULT);
                intent.putExtra(BaseActionUtils.BLE_SCAN_RESULT_DEVICE,wristBand);
                LocalBroadcastManager.getInstance(mianContext).sendBroadcast(intent);
            }

            @Override
            public void onBluetoothInit() {
                KLog.i("===onBluetoothInit===true");
                Intent intent = new Intent(BaseActionUtils.ON_BLUETOOTH_INIT);
                LocalBroadcastManager.getInstance(mianContext).sendBroadcast(intent);
            }

            @Override
            public void connectStatue(boolean success) {
                KLog.i("连接状态："+success);
                Intent intent = new Intent(BaseActionUtils.ON_CONNECT_STATUE);
                intent.putExtra(BaseActionUtils.BLE_CONNECT_STAUE,success);
                LocalBroadcastManager.getInstance(mianContext).sendBroadcast(intent);
            }

            @Override
            public void onDiscoverService(String ServiceUUID) {
                Intent intent = new Intent("com.zeroner.app.ON_DISCOVER_SERVICE");
                intent.putExtra("com.zeroner.app.BLE_SERVICE_UUID",ServiceUUID);
                LocalBroadcastManager.getInstance(mianContext).sendBroadcast(intent);
            }

            @Override
            public void onDiscoverCharacter(String CharacterUUID) {
                Intent intent = new Intent("com.zeroner.app.ON_DISCOVER_CHARACTER");
                intent.putExtra("com.zeroner.app.CHARACTER_UUID",CharacterUUID);
                LocalBroadcastManager.getInstance(mianContext).sendBroadcast(intent);
            }

            @Override
            public void onCommonSend(byte[] bytes) {
                // Carries the raw bytes of a command being sent; the matching receive callback
                // below uses the same pattern with its own action.
                Intent intent = new Intent("com.zeroner.app.ON_COMMON_SEND");
                intent.putExtra("com.zeroner.app.BLE_COMMON_SEND", bytes);
                LocalBroadcastManager.getInstance(mianContext).sendBroadcast(intent);

                SingleThreadUtil.getExecutorService().execute(()->{
                });
            }

            @Override
            public void onCmdReceive(byte[] bytes) {
                Intent intent = new Intent("com.zeroner.app.ON_COMMON_RECEIVER");
                intent.putExtra("com.zeroner.app.ON_COMMON_RECEIVER", bytes);
                LocalBroadcastManager.getInstance(mianContext).sendBroadcast(intent);

                SingleThreadUtil.getExecutorService().execute(()->{
                });
            }

            @Override
            public void onCharacteristicChange(String MtuValue) {
                Intent intent = new Intent("com.zeroner.app.ON_CHARACTERISTIC_CHANGE");
                // The string passed to this callback is stored under the BLE_BLUETOOTH_ADDRESS
                // extra key.
                intent.putExtra("com.zeroner.app.BLE_BLUETOOTH_ADDRESS",MtuValue);
                LocalBroadcastManager.getInstance(mianContext).sendBroadcast(intent);
            }
            // These three callbacks send an action with no extras, so receivers learn only that
            // the event happened.
            public void onBluetoothError() {
                Intent intent = new Intent("com.zeroner.app.ON_BLUETOOTH_ERROR");
                LocalBroadcastManager.getInstance(mianContext).sendBroadcast(intent);
            }
            public void onPreConnect() {
                Intent intent = new Intent("com.zeroner.app.BLE_PRE_CONEECT");
                LocalBroadcastManager.getInstance(mianContext).sendBroadcast(intent);
            }
            public void noCallback() {
                Intent intent = new Intent("com.zeroner.app.BLE_NO_CALLBACK");
                LocalBroadcastManager.getInstance(mianContext).sendBroadcast(intent);
            }

            // These two callbacks only write a log line; no broadcast is sent for raw state
            // changes or auto-reconnect time-outs.
            @Override
            public void onConnectionStateChanged(int status, int newState) {
                KLog.e("licl", "state/newState: " + status + "/" + newState);
            }

            @Override
            public void onSdkAutoReconnectTimesOut() {
                KLog.e("licl", "onSdkAutoReconnectTimesOut");
            }
        });

    }


    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            try {
                // Expects the binder to be a BleService.LocalBinder; any other binder throws
                // ClassCastException, which the catch below logs, leaving mService unset.
                mService = ((BleService.LocalBinder) iBinder).getService();
                //获取mBle。
                mBle = mService.getBle();
                KLog.e("蓝牙进行重连" + " : 绑定服务成功");
                // Restores the last device only when both saved name and saved address are
                // non-empty, reading through BluetoothUtil.context rather than mianContext, and
                // casts mBle to AbsBle to attach it.
                if (!TextUtils.isEmpty(PrefUtil.getString(BluetoothUtil.context, "com.zeroner.app.ACTION_DEVICE_NAME"))
                        && !TextUtils.isEmpty(PrefUtil.getString(BluetoothUtil.context, "com.zeroner.app.ACTION_DEVICE_ADDRESS"))) {
                    ((AbsBle) mBle).setWristBand(new WristBand(PrefUtil.getString(BluetoothUtil.context, "com.zeroner.app.ACTION_DEVICE_NAME"),
                            PrefUtil.getString(BluetoothUtil.context, "com.zeroner.app.ACTION_DEVICE_ADDRESS")));
                }
                // notifyAll must be called while holding the same monitor, or it throws
                // IllegalMonitorStateException; it runs after mService and mBle are set so woken
                // threads see both.
                synchronized (getObject()) {
                    getObject().notifyAll();
                }

            } catch (Exception e) {
                // If any step above throws, notifyAll is skipped, so threads waiting on the
                // monitor are not woken by this callback.
                KLog.e("初始化异常" + " : " + e.toString());
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            LogUtils.e("onServiceDisconnected");
            mService = null;
        }
    };

    /**
     * Null until onServiceConnected has run.
     */
    public IBle getIBle(){
        return mBle;
    }

    public BleService getmService() {
        return mService;
    }

    public static Object getObject() {
        return sObject;
    }

    /**
     * Static, so it works without init; the three values go unchanged to the command
     * implementation the SDK returns for the given context.
     */
    public static void setHeartAlarm(Context context, int Status,int Interval,int count){
        SuperBleSDK.getSDKSendBluetoothCmdImpl(context).setHeartAlarm(context,Status,Interval,count);
    }
}
