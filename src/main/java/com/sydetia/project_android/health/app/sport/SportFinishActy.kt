/*
 * Closes a finished workout: on open it reports the sport as complete, starts a wristband sync if
 * Bluetooth is connected, and then waits for bus events. The heart alarm bounds come from the
 * launching intent in initView. Later, a BusEventSuccess with what 10015 and obj1 equal to 100
 * makes the screen count the heart samples in realHeartDatas that fall between those bounds.
 * EventBus registration follows the Activity lifecycle, so events are only received between
 * onCreate and onDestroy.
 */
package com.sydetia.project_android.health.app.sport

import android.os.Bundle
import android.view.View

import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.MyApplication
import com.sydetia.project_android.health.app.sport.net.SportFinishContract
import com.sydetia.project_android.health.app.sport.net.SportFinishModel
import com.sydetia.project_android.health.app.sport.net.SportFinishPresenter
import com.sydetia.project_android.health.common.base.BaseActivity
import com.sydetia.project_android.health.common.base.BusEventSuccess
import com.sydetia.project_android.health.common.utils.BluetoothUtil
import com.sydetia.project_android.health.common.utils.LogUtils
import com.sydetia.project_android.health.common.utils.parse.ProtoBufSync
import com.sydetia.project_android.health.common.utils.parse.ProtoBuf_80_data
import com.zeroner.blemidautumn.bluetooth.SuperBleSDK
import com.zeroner.blemidautumn.task.BackgroundThreadManager

import dialog.LoadIngDialog

import java.math.RoundingMode
import java.text.DecimalFormat

import kotlinx.android.synthetic.main.acty_sport_finish.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SportFinishActy : BaseActivity<SportFinishPresenter, SportFinishModel>(), SportFinishContract.View,
    View.OnClickListener {
    /**
     * Created in initView and dismissed by stopLoading and showErrorTip, so those callbacks must
     * not run before initView.
     */
    private lateinit var loading: LoadIngDialog


    /**
     * Inclusive heart rate bounds read from the intent; both stay 0 when the extras are absent.
     */
    private var heartHighAlarm:Int = 0;
    private var heartLowAlarm:Int = 0;

    override fun onClick(v: View?) {
        when (v?.id) {
        }
    }

    companion object{
        /**
         * Kept in the companion, so one list is shared by every instance; it must be assigned
         * before computeEffectiveDuration runs, or reading it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var realHeartDatas : List<ProtoBuf_80_data>;
    }

    //设置布局
    override fun getLayoutId(): Int {
        return R.layout.acty_sport_finish
    }

    override fun initPresenter() {
        mPresenter.setVM(this, mModel)
    }

    override fun initView() {
        heartHighAlarm = intent.getIntExtra("heartHighAlarm",0)
        heartLowAlarm = intent.getIntExtra("heartLowAlarm",0)

        title_bar.titleTV.text = "运动完成"
        title_bar.addActionBarToLeft(R.mipmap.btn_back) {
            finish()
        }
        loading = LoadIngDialog(this@SportFinishActy).create()
        // getStringExtra returns null when "sportId" is absent, and the !! below then throws
        // NullPointerException.
        val id = intent.getStringExtra("sportId")

        val param = HashMap<String, String>()
        param["id"] = id!!
        // The completion ratio sent is always the fixed string "1", whatever was actually done.
        param["completeRatio"] = "1"
        mPresenter.updateSportRate(param)

        //这里先执行同步手环数据命令
        if (BluetoothUtil.isConnected()) {

            syncData();
        }
    }

    private fun syncData() {

        // Queues the battery query first and then the time-set command on the background writer,
        // so they go out in that order, before the ProtoBufSync call.
        var command = SuperBleSDK.getSDKSendBluetoothCmdImpl(MyApplication.context).getBattery();
        BackgroundThreadManager.getInstance().addWriteData(MyApplication.context, command);

        command = SuperBleSDK.getSDKSendBluetoothCmdImpl(MyApplication.context).setTime();

        BackgroundThreadManager.getInstance().addWriteData(MyApplication.context, command);
        //这里同步自己的
        ProtoBufSync.getInstance().syncData()
    }

    /**
     * 四舍五入保留整数
     */
    private fun getRoundInt(double: Double): String {
        // Pattern "0" keeps no decimals; with HALF_UP, 2.5 gives "3", 2.4 gives "2", and -2.5
        // gives "-3".
        val df = DecimalFormat("0")
        df.roundingMode = RoundingMode.HALF_UP
        return df.format(double)
    }

    override fun stopLoading() {
        loading.dismiss()
    }

    /**
     * Only dismisses the dialog; no message is shown to the user.
     */
    override fun showErrorTip(msg: String) {
        stopLoading()
    }

    override fun showLoading(title: String) {
    }

    override fun updateSportRate() {
        // Contract success callback that broadcasts event code 10012 to every registered
        // subscriber.
        EventBus.getDefault().post(BusEventSuccess(10012))
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered after super.onCreate and unregistered in onDestroy, so a destroyed screen
        // gets no more events.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread; obj1 is cast to Int, which throws if a 10015 event carries
     * another type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun eventAddSuccessPost(event: BusEventSuccess) {

        when (event.what) {
            10015 -> {
                val obj1 = event.obj1 as Int;
                if(obj1==100){
                    computeEffectiveDuration();
                }
            }
        }
    }

    //计算有效时长（实时心跳中在报警值之间的次数）
    private fun computeEffectiveDuration(){

        var totalTime=0;
        for (heartData  in realHeartDatas){
            // Both bounds count: with low 60 and high 140, samples of 60 and 140 count, 59 and 141
            // do not.
            if (heartLowAlarm <= heartData.avg_bpm && heartData.avg_bpm <= heartHighAlarm){
                totalTime++;
            }
            // Logs every sample with the running count, so the last line shows the final total.
            LogUtils.d("computeEffectiveDuration ==== avg_bpm:"+heartData.avg_bpm+"--"+heartData.day+"-"+heartData.hour+"-"+heartData.minute+"-"+heartData.second)
            LogUtils.d("computeEffectiveDuration totalTime" + totalTime)
        }
    }

}
