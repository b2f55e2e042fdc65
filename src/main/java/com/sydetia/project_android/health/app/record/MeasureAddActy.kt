/*
 * Screen for entering one new measurement. The caller passes a measurement name and unit in the
 * intent; initView labels the form from them, and the blood-pressure name reveals a second input.
 * The date field starts at the current minute and can be replaced through a picker dialog, and
 * both paths use the same SimpleDateFormat pattern. On confirm, measureAdd turns each input into a
 * map via getMap, wraps the list under a "params" key and hands it to the presenter, which answers
 * through addMeasureSuccess or showErrorTip and stopLoading. Success posts event 10004 so a
 * listening list screen reloads, then closes this screen.
 */
package com.sydetia.project_android.health.app.record

import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.record.net.MeasureAddContract
import com.sydetia.project_android.health.app.record.net.MeasureAddModel
import com.sydetia.project_android.health.app.record.net.MeasureAddPresenter
import com.sydetia.project_android.health.common.api.HeaderConfig
import com.sydetia.project_android.health.common.base.BaseActivity
import com.sydetia.project_android.health.common.base.BusEventSuccess
import com.sydetia.project_android.health.common.utils.TimeUtils
import com.sydetia.project_android.health.common.utils.isFastDoubleClick
import com.sydetia.project_android.health.common.widget.TitleBar
import com.example.liangmutian.mypicker.DatePickerDialog
import com.example.liangmutian.mypicker.DateUtil

import dialog.LoadIngDialog

import java.text.SimpleDateFormat
import java.util.Calendar

import kotlinx.android.synthetic.main.acty_measure_add.*

import org.greenrobot.eventbus.EventBus

/**
 * 新建测量
 */
class MeasureAddActy : BaseActivity<MeasureAddPresenter, MeasureAddModel>(),
    MeasureAddContract.View, View.OnClickListener {

    /**
     * Created once in initView and shown by measureAdd before the request; in this class only
     * stopLoading dismisses it.
     */
    private lateinit var loading: LoadIngDialog
    /**
     * Rebuilt on each submit and cleared first, so a retry after an error does not resend entries
     * from the earlier attempt.
     */
    private val list = ArrayList<Map<String, String>>()
    /**
     * Shared by the initial date text and the picker callback, so createTime keeps one
     * minute-precision pattern, yyyy-MM-dd HH:mm, which getMap copies as text.
     */
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
    private lateinit var unit: String
    private lateinit var name: String

    override fun initPresenter() {
        mPresenter.setVM(this, mModel)
    }

    override fun getLayoutId(): Int {
        return R.layout.acty_measure_add
    }

    override fun initView() {
        loading = LoadIngDialog(this).create()
        // Both extras are required: the !! throws if the starting intent lacks name or unit. name
        // later picks the module id branch in measureAdd and decides whether the second input is
        // shown.
        name = intent.getStringExtra("name")!!
        unit = intent.getStringExtra("unit")!!

        //键盘顶起底部
        addBottomLayoutChangeListener(rootView1, bottom_ll_button1)

        val mTitleBar = findViewById<TitleBar>(R.id.title_bar)
        val mTitleTV = mTitleBar.titleTV
        mTitleTV.text="新增$name"

        val unitTV = findViewById<TextView>(R.id.it_tv_unit)
        unitTV.text = unit

        val nowTime = TimeUtils.getNowString(sdf)
        it_tv_date.text = nowTime
        it_tv_date.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16F)

        it_et_value1.hint = "$name" + "数值"

        val mBaseTitleBar = findViewById<TitleBar>(R.id.title_bar)
        mBaseTitleBar.addActionBarToLeft(R.mipmap.btn_back) {
            this@MeasureAddActy.finish()
        }

        // Blood pressure needs two readings, so the second row is made visible and both hints
        // replace the generic hint set above.
        if (name == "血压") {
            ma_rl_value2.visibility = View.VISIBLE
            it_et_value1.hint = "收缩压数值"
            it_et_value2.hint = "舒张压数值"
        }
    }

    override fun addMeasureSuccess(result: String) {
        showToast("操作成功")
        // 增加测量记录 通知 MeasureListActy 刷新信息
        EventBus.getDefault().post(BusEventSuccess(10004))
        this.finish()
    }

    override fun stopLoading() {
        loading.dismiss()
    }

    override fun showLoading(title: String) {
    }

    override fun showErrorTip(msg: String) {
        showToast(msg)
    }

    /**
     * 点击事件
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.bt_confirm -> {
                // The fast-double-click check keeps repeated taps from submitting the same reading
                // more than once; the date field uses its own id and passes 1000 to its own check.
                if (!isFastDoubleClick(R.id.bt_confirm)) measureAdd()
            }
            R.id.it_tv_date -> {
                if (!isFastDoubleClick(R.id.it_tv_date, 1000)) showDateDialog()
            }
        }
    }

    /**
     * 返回具体表结构
     */
    private fun getMap(edView: EditText, moduleId: String): HashMap<String, String> {
        // Every entry shares the shown date text, the unit extra and the customer id; only value
        // and the module id differ, so the two blood-pressure maps differ in just those two keys.
        val map = HashMap<String, String>()
        map["value"] = edView.text.toString()
        map["createTime"] = it_tv_date.text.toString()
        map["unit"] = unit
        map["surveyParasModuleId"] = moduleId
        map["customerId"] = HeaderConfig.customerId
        return map
    }

    private fun measureAdd() {
        // Only the first input is checked here; the second blood-pressure input is checked inside
        // its own branch.
        if (it_et_value1.text.isEmpty()) {
            showToast("请填写测量的数值")
            return
        }
        list.clear()
        when (name) {
            "血压" -> {
                // Each measurement name maps to a fixed module id string, and blood pressure sends
                // two maps with separate ids, one for each reading.
                list.add(getMap(it_et_value1, "f1b7e75f-7691-990f-fcf8-8417e5205f6f"))
                list.add(getMap(it_et_value2, "7a9eaf4a-0518-6c4c-e07a-2325b8f9d26c"))
                if (it_et_value2.text.isEmpty()){
                    showToast("请填写测量的数值")
                    return
                }
            }
            "体重" -> {
                list.add(getMap(it_et_value1, "f7e5603c-7016-716c-9b29-085c62f47ee6"))
            }
            "脉率" -> {
                list.add(getMap(it_et_value1, "93668667-bb4a-b447-e1dc-70c4f06e0a99"))
            }
            "空腹血糖" -> {
                list.add(getMap(it_et_value1, "a005db8c-6722-4969-87ec-6a334dbaf9e8"))
            }
            "睡前血糖" -> {
                list.add(getMap(it_et_value1, "74f1c00a-ae26-68af-7a31-7932251c9494"))
            }
            "早餐后血糖" -> {
                list.add(getMap(it_et_value1, "130c72e7-bd0d-5bae-fbf2-82e92252a90d"))
            }
            "中餐后血糖" -> {
                list.add(getMap(it_et_value1, "0c7f4613-e0ad-5dd9-9933-46fb1982fe68"))
            }
            "晚餐后血糖" -> {
                list.add(getMap(it_et_value1, "d3d20a8d-6b78-9b37-772e-40b880599613"))
            }
        }
        // The list is sent under the single key "params"; the dialog opened here is closed when
        // the presenter calls stopLoading.
        loading.show()
        val params = HashMap<String, Any>()
        params["params"] = list
        mPresenter.addMeasure(params)
    }

    /**
     * 日期选择
     */

    private fun showDateDialog() {
        //选中的日期
        val calendar = Calendar.getInstance()

        // The maximum year, month and day are taken from today, which caps the picker at the
        // current day; setShowHour enables the time part that onDateSelected reads as dates[3] and
        // dates[4].
        val dialog = DatePickerDialog.Builder(this)
            //是否显示小时控件
            .setShowHour(true)
            //设置最大年份
            .setMaxYear(DateUtil.getYear())
            //设置最大月份
            .setMaxMonth(DateUtil.getDateForString(DateUtil.getToday())[1])
            //设置最大天
            .setMaxDay(DateUtil.getDateForString(DateUtil.getToday())[2])
            //添加回调
            .setOnDateSelectedListener(object : DatePickerDialog.OnDateSelectedListener {
                override fun onCancel() {
                }

                /*
                 * 选中日期
                 * @param dates 年月日时分的先后顺序返回
                 */
                override fun onDateSelected(dates: IntArray) {
                    // dates arrive as year, month, day, hour, minute with a 1-based month, while
                    // Calendar months start at 0, hence the minus one: a picked month 3 becomes
                    // index 2, March. Seconds are set to 0 because the format drops them.
                    calendar.set(dates[0], dates[1] - 1, dates[2], dates[3], dates[4], 0)
                    it_tv_date.text = sdf.format(calendar.time)
                }
            }).create()

        dialog.show()

    }
}
