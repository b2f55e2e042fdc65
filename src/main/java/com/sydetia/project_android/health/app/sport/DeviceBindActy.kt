/*
 * Lets the user find a wristband over Bluetooth, bind to it, unbind it and, when opened with flag
 * 1, go on to the sport screen. Scan results arrive through a local broadcast receiver, are
 * filtered by name into a shared set and pushed through a subject that, after a two second delay,
 * replaces the shown list on the main thread while no band is connected. A handler message repeats
 * every second to refresh the list view until binding clears the handler. curState, curDevice and
 * isBind are shared by the receiver, the dialogs and the adapter, and the connect callback uses
 * isBind to tell a finished bind from an unbind. The loading dialog, adapter and subject are set
 * up in initView and must exist before onResume or any broadcast uses them.
 */
package com.sydetia.project_android.health.app.sport

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.receiver.BluetoothCallbackReceiver
import com.sydetia.project_android.health.app.record.net.MeasureListContract
import com.sydetia.project_android.health.app.record.net.MeasureListModel
import com.sydetia.project_android.health.app.record.net.MeasureListPresenter
import com.sydetia.project_android.health.common.adapter.CommonAdapter
import com.sydetia.project_android.health.common.adapter.FullyLinearLayoutManager
import com.sydetia.project_android.health.common.adapter.mult.base.ViewHolder
import com.sydetia.project_android.health.common.base.BaseActivity
import com.sydetia.project_android.health.common.utils.BaseActionUtils
import com.sydetia.project_android.health.common.utils.BluetoothUtil
import com.sydetia.project_android.health.common.utils.PrefUtil
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import com.lcodecore.tkrefreshlayout.footer.BallPulseView
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zeroner.blemidautumn.bean.WristBand

import dialog.GeneralDialog
import dialog.LoadIngDialog

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.acty_device_list.*

class DeviceBindActy : BaseActivity<MeasureListPresenter, MeasureListModel>(), MeasureListContract.View {

    override fun initPresenter() {
        mPresenter.setVM(this, mModel)
    }

    // Carries the whole matching set from each scan result to the delayed list update set up in
    // initView.
    private lateinit var subject: PublishSubject<Set<WristBand>>
    // Rows backing the adapter: either the sorted scan results or, while connected, only
    // curDevice.
    private val list = mutableListOf<WristBand>()
    // Collects every band that passed the name filter; nothing in this class clears it, so a band
    // once found stays in it, and equal bands fold into one entry.
    private val set = hashSetOf<WristBand>()
    // True while a band is connected; it flips the row's labels and button action and stops scan
    // results from replacing the list.
    private var curState = false
    private lateinit var rxPermissions: RxPermissions
    private lateinit var curDevice: WristBand
    private lateinit var adapter: CommonAdapter<WristBand>
    private lateinit var loading: LoadIngDialog
    // Set by bind and cleared by unBind, so the connect callback can tell a requested bind from an
    // unbind.
    private var isBind = false
    // 1 means a bundle extra is required and a successful bind leads on to the sport screen.
    private var flag = 0
    // Only assigned when flag is 1, and goSport, which reads it, is only reached in that case.
    private lateinit var bundle: Bundle


    private val searchConnectReceiver: BroadcastReceiver = object : BluetoothCallbackReceiver() {

        override fun onScanResult(device: WristBand) {
            super.onScanResult(device)
            // Each result passes the whole set, not just the new device, so the list update sees
            // every band found so far.
            subject.onNext(addBleList(device))
        }

        override fun onBluetoothInit() {
            super.onBluetoothInit()

        }

        override fun connectStatue(isConnect: Boolean) {
            super.connectStatue(isConnect)
            // Any status change ends the wait that the bind dialog or initData started.
            loading.dismiss()
            when {
                // Counts as a bind only when bind() started the connection; the saved name and
                // address are what onResume later uses to rebuild curDevice. Clearing the handler
                // stops the one-second refresh loop so the list stays on the single bound band.
                isConnect && isBind -> {
                    PrefUtil.save(mContext, "com.zeroner.app.ACTION_DEVICE_NAME", curDevice.getName())
                    PrefUtil.save(mContext, "com.zeroner.app.ACTION_DEVICE_ADDRESS", curDevice.getAddress())
                    curState = true
                    BluetoothUtil.stopScan()
                    mHandler.removeCallbacksAndMessages(null)
                    updateView()
                    showBindSuccess()
                }
                // A disconnect before this screen showed a band (curDevice unset) is no unbind and
                // is ignored.
                !isConnect && !isBind && ::curDevice.isInitialized -> {
                    curState = false
                    updateView()
                    // Restarts scanning so other bands can be found again.
                    initData()
                    showToast("解绑成功")
                }
            }
        }
    }


    // Reads the live connection state and stores it in curState as a side effect, so every caller
    // also updates what the adapter shows.
    private fun getDeviceState(): Boolean {
        return BluetoothUtil.isConnected().also { curState = it }
    }


    override fun onResume() {
        super.onResume()
        // When connected, the list shows only the band saved at bind time, and if either saved
        // value is empty the list is left as it is. When not connected, scanning starts only if
        // Bluetooth is on; otherwise the user is asked to turn it on.
        if (getDeviceState()) {
            if (!TextUtils.isEmpty(PrefUtil.getString(mContext, "com.zeroner.app.ACTION_DEVICE_NAME")) &&
                    !TextUtils.isEmpty(PrefUtil.getString(mContext, "com.zeroner.app.ACTION_DEVICE_ADDRESS"))) {
                curDevice = WristBand(PrefUtil.getString(mContext, "com.zeroner.app.ACTION_DEVICE_NAME"),
                        PrefUtil.getString(mContext, "com.zeroner.app.ACTION_DEVICE_ADDRESS"))
                updateView()
            }
        } else {
            if (BluetoothUtil.isEnabledBluetooth()) {
                initData()
            } else {
                showBLTDialog()
            }
        }

    }

    // Handles every message the same way, whatever its what, and queues the next one a second
    // later, so once started the refresh repeats until removeCallbacksAndMessages(null) clears the
    // queue. This loop is what makes list changes from the subject visible.
    override fun handleMessaged(msg: Message) {
        super.handleMessaged(msg)
        if (list.isEmpty()) {
            findViewById<TextView>(R.id.emptyView).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.emptyView).visibility = View.GONE
        }
        adapter.notifyDataSetChanged()
        mHandler.sendEmptyMessageDelayed(1, 1000)
    }


    // Needs curDevice set; it becomes the only row.
    private fun updateView() {
        list.clear()
        list.add(curDevice)
        findViewById<TextView>(R.id.emptyView).visibility = View.GONE
        adapter.notifyDataSetChanged()
    }

    // pos must be a valid index into list. The delayed task clears all pending handler work one
    // second later, ending the refresh loop and any loading dismissal still queued by initData.
    private fun bind(pos: Int) {
        isBind = true
        BluetoothUtil.stopScan()
        // The outcome arrives later through connectStatue.
        BluetoothUtil.connect(list[pos])
        curDevice = list[pos]
        mHandler.postDelayed({
            mHandler.removeCallbacksAndMessages(null)
        }, 1000)
    }

    // Only starts the disconnect; list and state are reset in connectStatue once the disconnect is
    // reported with isBind false. The empty saved values make onResume skip rebuilding curDevice.
    private fun unBind() {
        isBind = false
        BluetoothUtil.disconnect(false)
        PrefUtil.save(mContext, "com.zeroner.app.ACTION_DEVICE_NAME", "")
        PrefUtil.save(mContext, "com.zeroner.app.ACTION_DEVICE_ADDRESS", "")
    }

    // Scanning starts only after both permissions are granted. A grant stops any running scan
    // before starting a new one, starts the one-second refresh loop and closes the loading dialog
    // after five seconds even if nothing is found.
    private fun initData() {
        rxPermissions.request(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN)
                .subscribe(object : Observer<Boolean> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(aBoolean: Boolean) {
                        if (aBoolean) {
                            loading.show()
                            BluetoothUtil.stopScan()
                            BluetoothUtil.startScan()
                            mHandler.sendEmptyMessageDelayed(1,1000)
                            mHandler.postDelayed({
                                loading.dismiss()
                            }, 5000)
                        } else {
                            showToast("权限被拒绝,需要相应的权限")
                        }
                    }

                    override fun onError(e: Throwable) {

                    }
                })
    }

    private fun showBLTDialog() {
        GeneralDialog(mContext).create().setTitle("提示")
                .setContent("请先开启蓝牙")
                .setGradientRadius(20F)
                .setPositive(object : GeneralDialog.OnPositiveListener {
                    override fun onPositive(dialog: GeneralDialog) {
                        dialog.dismiss()
                    }
                }).show()
    }

    // Passes on the bundle received with flag 1, tells the sport screen the band is connected,
    // then closes this screen so back does not return here.
    private fun goSport() {
        val intent = Intent(this, SportPlayerActy::class.java)
        intent.putExtra("bundle", bundle)
        intent.putExtra("isConn", true)
        startActivity(intent)
        finish()
    }

    // Names containing XXX are dropped; of the rest only names containing le W1 or le B1 are kept.
    // For example, a name with le B1 is added, while one with both XXX and le W1 is not. The same
    // set instance is returned each time.
    private fun addBleList(device: WristBand): Set<WristBand> {

        if (!device.name.contains("XXX"))
            if (device.name.contains("le W1")) {
                set.add(device)
            } else if (device.name.contains("le B1")) {
                set.add(device)
            }
        return set
    }

    override fun initView() {
        title_bar.titleTV.text = "智能设备"
        title_bar.addActionBarToLeft(R.mipmap.btn_back) { finish() }
        rxPermissions = RxPermissions(this)
        loading = LoadIngDialog(this@DeviceBindActy).create()
        flag = intent.getIntExtra("flag", 0)
        // With flag 1 the bundle extra must be present, since the !! throws if it is missing.
        if (flag == 1) {
            bundle = intent.getBundleExtra("bundle")!!
        }
        refreshLayout.setHeaderView(ProgressLayout(this@DeviceBindActy))
        val mBottomView = BallPulseView(this@DeviceBindActy)
        mBottomView.setAnimatingColor(Color.parseColor("#aaaaaa"))
        refreshLayout.setBottomView(mBottomView)
        refreshLayout.setFloatRefresh(true)
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnableLoadmore(false)
        refreshLayout.setOnRefreshListener(object : RefreshListenerAdapter() {
            // A pull restarts a scan only when no band is connected and none is running; the
            // spinner stops after two seconds either way.
            override fun onRefresh(refreshLayout: TwinklingRefreshLayout) {
                if (!getDeviceState()) {
                    if (!BluetoothUtil.isScanning()) {
                        BluetoothUtil.startScan()
                    }
                }
                mHandler.postDelayed(Runnable {
                    refreshLayout.finishRefreshing()
                }, 2000)
            }
        })
        recyclerView.layoutManager = FullyLinearLayoutManager(this@DeviceBindActy)
        adapter = object : CommonAdapter<WristBand>(this@DeviceBindActy, R.layout.item_device, list) {
            override fun convert(holder: ViewHolder, t: WristBand, position: Int) {
                if (curState) {
                    holder.setText(R.id.item_device_state, "已连接")
                } else {
                    holder.setText(R.id.item_device_state, "未连接")
                }

                holder.setText(R.id.item_device_name, t.name)

                holder.setText(R.id.item_device_bind, if (curState) "解绑" else "绑定")
                // The same button unbinds when connected and binds otherwise.
                holder.setOnClickListener(R.id.item_device_bind) {
                    if (curState) {
                        showUnBindDialog()
                    } else {
                        showBindDialog(t, position)
                    }
                }
            }
        }
        recyclerView.adapter = adapter
        // Registered here and unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this@DeviceBindActy).registerReceiver(searchConnectReceiver, BaseActionUtils.getIntentFilter())
        subject = PublishSubject.create<Set<WristBand>>()
        // The two second delay runs on the computation scheduler and results come back on the main
        // thread. While connected, results are ignored so the list keeps only the bound band, and
        // an empty set leaves the list unchanged. The adapter is not notified here; the next
        // handler tick does it, so a band reported at 0 s enters the list near 2 s and shows by
        // about 3 s. sort() relies on WristBand being Comparable.
        subject.delay(2000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (!curState) {
                        if (!it.isEmpty()) {
                            list.clear()
                            list.addAll(it)
                            list.sort()
                            loading.dismiss()
                        }
                    }
                })
    }


    // pos is shown in the dialog text only; the bind itself looks the band up again.
    fun showBindDialog(item: WristBand, pos: Int) {
        GeneralDialog(mContext).create().setTitle("提示")
                .setContent("设备${item.getName()}${pos}尝试与您的蓝牙进行连接")
                .setGradientRadius(20F)
                .setPositive("配对", object : GeneralDialog.OnPositiveListener {
                    override fun onPositive(dialog: GeneralDialog) {
                        dialog.dismiss()
                        loading.show()
                        // Scan results may have re-sorted the list since the dialog opened, so
                        // the band it shows is looked up again.
                        bind(list.indexOf(item))
                    }
                })
                .setNegative(object : GeneralDialog.OnNegativeListener {
                    override fun onNegative(dialog: GeneralDialog) {
                        dialog.dismiss()
                    }
                })
                .show()

    }

    fun showUnBindDialog() {
        GeneralDialog(mContext).create().setTitle("提示")
                .setContent("是否解绑设备")
                .setGradientRadius(20F)
                .setPositive(object : GeneralDialog.OnPositiveListener {
                    override fun onPositive(dialog: GeneralDialog) {
                        dialog.dismiss()
                        unBind()
                    }
                })
                .setNegative(object : GeneralDialog.OnNegativeListener {
                    override fun onNegative(dialog: GeneralDialog) {
                        dialog.dismiss()
                    }
                })
                .show()
    }

    // With flag 1 the button leads to the sport screen half a second after the dialog closes;
    // otherwise it only closes the dialog.
    private fun showBindSuccess() {
        val p = if (flag == 1) "去运动" else "确定"
        GeneralDialog(mContext).create().setTitle("提示")
                .setContent("连接成功")
                .setGradientRadius(20F)
                .setPositive(p, object : GeneralDialog.OnPositiveListener {
                    override fun onPositive(dialog: GeneralDialog) {
                        dialog.dismiss()
                        if (flag==1){
                            mHandler.postDelayed({
                                goSport()
                            },500)
                        }
                    }
                })
                .show()
    }

    // Stops scan and connect broadcasts once the screen is gone.
    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this@DeviceBindActy).unregisterReceiver(searchConnectReceiver)
    }

    override fun getLayoutId(): Int {
        return R.layout.acty_device_list
    }

    override fun showLoading(title: String?) {

    }

    // Closes the same loading dialog used while scanning and binding.
    override fun stopLoading() {
        loading.dismiss()
    }

    override fun showErrorTip(msg: String?) {
        showToast(msg)
    }

    override fun measureListSuccess(result: String) {

    }

}
