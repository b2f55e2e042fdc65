/*
 * Screen for adding a medication plan. It first asks the presenter for dictionary entries in the
 * medMode, period and dosageUnit groups, and getDictSuccess fills the lists that the pickers show.
 * Picker dialogs fill the mode, unit and cycle fields. Picked times become rows in the reminder
 * list, and repeat days come back from MedicationRepeatActy. On submit, the fields are checked,
 * display values are turned back into dictionary keys, and the form goes to the presenter as a
 * map. On success, the screen posts an EventBus event and closes.
 */
package com.sydetia.project_android.health.app.medication

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.main.entity.DictDO
import com.sydetia.project_android.health.app.medication.adapter.NoticeAdapter
import com.sydetia.project_android.health.app.medication.entity.NoticeDO
import com.sydetia.project_android.health.app.medication.net.MedicationAddContract
import com.sydetia.project_android.health.app.medication.net.MedicationAddModel
import com.sydetia.project_android.health.app.medication.net.MedicationAddPresenter
import com.sydetia.project_android.health.common.adapter.FullyLinearLayoutManager
import com.sydetia.project_android.health.common.api.HeaderConfig
import com.sydetia.project_android.health.common.base.BaseActivity
import com.sydetia.project_android.health.common.base.BusEventSuccess
import com.sydetia.project_android.health.common.utils.BluetoothUtil
import com.sydetia.project_android.health.common.utils.DigitalLowerToUpper
import com.sydetia.project_android.health.common.utils.GsonUtil
import com.sydetia.project_android.health.common.utils.TextUtil
import com.sydetia.project_android.health.common.utils.Util
import com.sydetia.project_android.health.common.utils.isFastDoubleClick
import com.sydetia.project_android.health.common.widget.CommonItemDecoration
import com.sydetia.project_android.health.common.widget.TitleBar
import com.example.liangmutian.mypicker.DataPickerDialog
import com.example.liangmutian.mypicker.TimePickerDialog
import com.google.gson.reflect.TypeToken
import dialog.LoadIngDialog
import kotlinx.android.synthetic.main.acty_medication_add.*
import org.greenrobot.eventbus.EventBus

/**
 * Description:新增用药方案
 */
class MedicationAddActy : BaseActivity<MedicationAddPresenter, MedicationAddModel>(), MedicationAddContract.View,
    View.OnClickListener, TimePickerDialog.OnTimeSelectedListener {
    private lateinit var loading: LoadIngDialog
    private lateinit var adapter: NoticeAdapter
    /**
     * Both stay null until getDictSuccess runs; onClick opens no picker for them while they are
     * null.
     */
    private var wayList: ArrayList<String>? = null
    private var unitList: ArrayList<String>? = null
    /**
     * Assigned only in getDictSuccess, from the cycle string-array resource.
     */
    private lateinit var cycleList: ArrayList<String>
    /**
     * Repeat mode: 1 for weekly, 2 for monthly. It is sent to the repeat screen as the "cycle"
     * extra and decides how the returned day numbers are shown. Choosing the daily cycle leaves it
     * unchanged.
     */
    private var chooseCycle = 1
    /**
     * Repeat day numbers returned by the repeat screen. They are passed back as the "result" extra
     * so the earlier choice can be restored. The list is cleared whenever a picker changes its
     * field's value.
     */
    var result = arrayListOf<Int>()
    /**
     * Holds entries from all three groups together; medicationAdd uses it to map a shown value
     * back to its key.
     */
    private var dictList = arrayListOf<DictDO>()
    /**
     * Backing list of the reminder adapter; picked times are appended through adapter.addData.
     */
    private lateinit var notice: ArrayList<NoticeDO>
    override fun initPresenter() {
        mPresenter.setVM(this, mModel)
    }

    override fun initView() {
        loading = LoadIngDialog(this).create()
        title_bar.titleTV.text = resources.getString(R.string.add_medication)
        title_bar.addActionBarToLeft(R.mipmap.btn_back) {
            //退出
            finish()
        }
        initData()
        addBottomLayoutChangeListener(
            rootView,
            bottonView
        )
    }

    fun initData() {
        // One request covers all three groups; the reply is parsed in getDictSuccess.
        mPresenter.getDict("/api/Dictionary/getDictionaries?groups=medMode&groups=period&groups=dosageUnit")
        notice = ArrayList()
        recycleView.layoutManager = FullyLinearLayoutManager(this)
        //设置间距
        recycleView.addItemDecoration(
            CommonItemDecoration(
                Util.dp2px(
                    BluetoothUtil.context,
                    15
                ), Util.dp2px(BluetoothUtil.context, 15)
            )
        )
        adapter = NoticeAdapter(notice)
        recycleView.adapter = adapter

    }


    /**
     * Checks run in this order: name, mode, dosage, unit, cycle, repeat days for weekly or
     * monthly, then at least one reminder time. The first failure shows a toast and returns before
     * any request is sent.
     */
    private fun medicationAdd() {
        val data = hashMapOf<String, Any>()
        val name = ma_et_name.text.toString()
        val dosage = ma_et_limit.text.toString()
        if (name.isEmpty()) {
            showToast("请输入药物名称")
            return
        }
        var medMode = ma_tv_way.text.toString()
        if (medMode.isNotEmpty()) {
            // Matches the shown text against values across every group and takes the first match's
            // key. A value that appears in two groups resolves to whichever entry comes first.
            medMode = dictList.filter { it.value == medMode }[0].key!!
        } else {
            showToast("请选择服药方式")
            return
        }
        if (dosage.isEmpty()) {
            showToast("请输入药物剂量")
            return
        }
        var dosageUnit = ma_tv_unit.text.toString()
        if (dosageUnit.isNotEmpty()) {
            dosageUnit = dictList.filter { it.value == dosageUnit }[0].key!!
        } else {
            showToast("请选择剂量单位")
            return
        }
        val period = ma_tv_cycle.text.toString()
        if (period.isEmpty()) {
            showToast("请选择药物周期")
            return
        }
        // The weekly and monthly cycles require repeat days here.
        when (ma_tv_cycle.text) {
            "每周", "每月" -> {
                if (ma_tv_notice.text.isEmpty()) {
                    showToast("请选择提醒时间")
                    return
                }
            }
        }
        // Each entry is an "HH:mm" string built in onTimeSelected.
        val medTimeSpans = adapter.data.map {
            it.time
        }
        if (medTimeSpans.isEmpty()) {
            showToast("请选择提醒时间")
            return
        }
        // The daily cycle sends a fixed one-element medTimes. Weekly and monthly split the
        // comma-joined label, so a monthly "1,15" becomes ["1","15"]. For weekly, the parts are
        // the weekday labels, not numbers.
        when (ma_tv_cycle.text.toString()) {
            "每天" -> {
                data["medTimes"] = arrayOf("每天")
                data["period"] = "day"
            }
            "每周" -> {
                data["medTimes"] = ma_tv_notice.text.toString().split(",")
                data["period"] = "week"
            }
            "每月" -> {
                data["medTimes"] = ma_tv_notice.text.toString().split(",")
                data["period"] = "month"
            }
        }
        data["name"] = name
        data["dosage"] = dosage
        data["dosageUnit"] = dosageUnit
        data["medTimeSpans"] = medTimeSpans
        data["medMode"] = medMode
        // The plan id is read from the shared HeaderConfig value, not from this form.
        data.put( "medicationSolutionId",HeaderConfig.medicationSolutionId)
        mPresenter.medicationAdd(data)
        // The dialog is shown after the request is dispatched; stopLoading dismisses it.
        loading.show()
    }

    override fun getDictSuccess(result: String) {
        val data = GsonUtil.getInstance().fromJson<List<DictDO>>(result, object : TypeToken<List<DictDO>>() {}.type)
        dictList = data as ArrayList<DictDO>
        // Keeps only the display values of each group, in the order the dictionary returned them.
        wayList = ArrayList(dictList.filter { "medMode" == it.group }.map { it.value })
        unitList = ArrayList(dictList.filter { "dosageUnit" == it.group }.map { it.value })
        cycleList = ArrayList(resources.getStringArray(R.array.cycle).toList())
    }

    override fun medicationAddSuccess(result: String) {
        showToast("操作成功")
        // Posts BusEventSuccess with code 10008 before the screen closes.
        EventBus.getDefault().post(BusEventSuccess(10008))
        finish()
    }


    override fun stopLoading() {
        loading.dismiss()
    }

    /**
     * Left empty because medicationAdd shows the loading dialog directly.
     */
    override fun showLoading(title: String?) {
    }

    override fun showErrorTip(msg: String?) {
        showToast(msg)
    }

    override fun getLayoutId() = R.layout.acty_medication_add


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ma_tv_way -> {
                if (wayList != null) {
                    showChooseDialog(0, ma_tv_way, wayList!!)
                }
            }
            R.id.ma_tv_unit -> {
                if (unitList != null) {
                    showChooseDialog(1, ma_tv_unit, unitList!!)
                }
            }
            R.id.ma_tv_cycle -> {
                if (unitList != null) {
                    showChooseDialog(2, ma_tv_cycle, cycleList)
                }
            }
            // The repeat screen opens only once a cycle has been chosen, using request code 10001.
            R.id.ma_tv_notice -> {
                if (TextUtil.isEmpty(ma_tv_cycle.text.toString())) {
                    showToast("请先选择用药周期！")
                } else {
                    var intent = Intent(this, MedicationRepeatActy::class.java)
                    intent.putExtra("cycle", chooseCycle)
                    intent.putExtra("result", result)
                    startActivityForResult(intent, 10001)
                }
            }

            R.id.mp_iv_add_notice -> {
                showTimePick()
            }

            R.id.mp_tv_add_medication -> {
                if (!isFastDoubleClick(R.id.mp_tv_add_medication)) {
                    medicationAdd()
                }
            }
        }
    }

    /**
     * type 0 is mode, 1 is unit and 2 is cycle; setRepeatType reacts only to 2.
     */
    private fun showChooseDialog(type: Int, view: TextView, mlist: List<String>) {
        DataPickerDialog.Builder(this)
            .setData(mlist)
            .setSelection(0)
            .setTitle("取消")
            .setOnDataSelectedListener(object : DataPickerDialog.OnDataSelectedListener {
                override fun onDataSelected(itemValue: String, position: Int) {
                    // Choosing a value different from the current one clears the repeat label and
                    // result. This applies to all three pickers, not only the cycle picker.
                    if (view.text.toString() != itemValue) {
                        ma_tv_notice.text = ""
                        result.clear()
                    }
                    view.text = itemValue
                    setRepeatType(type, itemValue)
                }

                override fun onCancel() {
                }
            }).create().show()
    }

    private fun showTimePick() {
        TimePickerDialog.Builder(this)
            .setOnTimeSelectedListener(this)
            .create().show()
    }

    /**
     * times[0] is the hour and times[1] the minute. Hours 6–10, 11–12 and 13–18 get their own
     * label, and every other hour (0–5, 19–23) falls to the else branch. For example, 9:05 gives
     * the first label and "09:05".
     */
    override fun onTimeSelected(times: IntArray?) {
        val hour = times!![0]
        val minute = times[1]
        val text = when (hour) {
            in 6..10 -> "上午"
            in 11..12 -> "中午"
            in 13..18 -> "下午"
            else -> "晚上"
        }
        var markHour = hour.toString()
        var markMinute = minute.toString()
        if (hour < 10) markHour = "0" + hour
        if (minute < 10) markMinute = "0" + minute
        adapter.addData(NoticeDO(text, "$markHour:$markMinute"))
    }


    /**
     * Monthly shows the repeat row and sets chooseCycle to 2, and weekly shows it and sets
     * chooseCycle to 1. Daily hides the row.
     */
    fun setRepeatType(type: Int, value: String) {
        when (type) {
            2 -> {
                when (value) {
                    "每月" -> {
                        ma_rl_repeat.visibility = View.VISIBLE
                        chooseCycle = 2
                    }
                    "每天" -> {
                        ma_rl_repeat.visibility = View.GONE
                    }
                    "每周" -> {
                        ma_rl_repeat.visibility = View.VISIBLE
                        chooseCycle = 1
                    }
                }

            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Branches on the result code; a canceled return leaves result and the label untouched.
        when (resultCode) {
            RESULT_CANCELED -> {
                return
            }
            10001 -> {
                result = data!!.getIntegerArrayListExtra("result") as ArrayList<Int>
                // Sorting puts the label in ascending order. Weekly adds a weekday prefix to each
                // converted number, and monthly keeps plain numbers, so [15, 1] becomes "1,15".
                result.sort()
                var value = StringBuilder()
                result.forEach {
                    if (chooseCycle == 1) {
                        var str = it
                        //星期日特殊处理
                        if (it == 7) str = 99
                        value.append("星期${DigitalLowerToUpper.upper(str)}")
                        value.append(",")
                    } else {
                        value.append(it.toString())
                        value.append(",")
                    }
                }
                // Drops the trailing comma left by the loop.
                value = StringBuilder(value.substring(0, value.toString().length - 1))
                ma_tv_notice.text = value
            }
        }
    }
}
