/*
 * Shows the current customer's measurement records in a list and reloads them when another screen
 * reports a new record. initView fixes portrait orientation, sets up the title and adapter, and
 * requests data; the presenter answers through measureListSuccess, which parses the JSON and feeds
 * the adapter. The activity stays registered on the default event bus from onCreate to onDestroy,
 * and event code 10004, posted by MeasureAddActy after a save, runs the same request again.
 */
package com.sydetia.project_android.health.app.record

import android.content.pm.ActivityInfo
import android.os.Bundle

import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.record.adapter.MeasureListAdapter
import com.sydetia.project_android.health.app.record.entity.MeasureDO
import com.sydetia.project_android.health.app.record.net.MeasureListContract
import com.sydetia.project_android.health.app.record.net.MeasureListModel
import com.sydetia.project_android.health.app.record.net.MeasureListPresenter
import com.sydetia.project_android.health.common.api.HeaderConfig
import com.sydetia.project_android.health.common.base.BaseActivity
import com.sydetia.project_android.health.common.base.BusEventSuccess
import com.sydetia.project_android.health.common.utils.GsonUtil
import com.sydetia.project_android.health.common.widget.TitleBar

import dialog.LoadIngDialog

import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

import kotlinx.android.synthetic.main.acty_list2.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MeasureListActy : BaseActivity<MeasureListPresenter, MeasureListModel>(), MeasureListContract.View {

    private lateinit var loading: LoadIngDialog
    private lateinit var listAdapter: MeasureListAdapter

    override fun initPresenter() {
        mPresenter.setVM(this, mModel)
    }

    override fun getLayoutId(): Int {
        return R.layout.acty_list2
    }

    override fun initView() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        loading = LoadIngDialog(this).create()

        val mTitleBar = findViewById<TitleBar>(R.id.title_bar)
        val mTitleTV = mTitleBar.titleTV
        mTitleTV.text = resources.getString(R.string.btn_measure)

        val mBaseTitleBar = findViewById<TitleBar>(R.id.title_bar)
        mBaseTitleBar.addActionBarToLeft(R.mipmap.btn_back) {
            this@MeasureListActy.finish()
        }

        // The adapter is assigned before initData because measureListSuccess writes into
        // listAdapter, a lateinit that would throw if it were still unset.
        listAdapter = MeasureListAdapter(this)
        listView.adapter = listAdapter
        initData()
    }

    override fun showLoading(title: String) {
    }

    override fun stopLoading() {
        loading.dismiss()
    }

    override fun showErrorTip(msg: String) {
        showToast(msg)
    }

    fun initData() {
        val params = HashMap<String, String>()
        params["customerId"] = HeaderConfig.customerId
        // emptyView is handed to the presenter along with the customer id; the same request serves
        // both the first load and every refresh.
        mPresenter.getMeasureList(emptyView, params)
    }

    override fun measureListSuccess(result: String) {
        // TypeToken keeps the generic List<MeasureDO> type that Gson needs so it builds MeasureDO
        // elements instead of untyped maps.
        val type: Type = object : TypeToken<List<MeasureDO>>() {}.type
        val sourceList: List<MeasureDO> = GsonUtil.getInstance().fromJson<List<MeasureDO>>(result, type)

        val mDataList = ArrayList<MeasureDO>()
        // Blood pressure comes back as two records: the systolic one is skipped and the diastolic
        // one is renamed in place to the single name 血压, the name MeasureAddActy checks before
        // showing two inputs. Example: weight, systolic, diastolic yields weight and blood
        // pressure.
        for (i in 0 until sourceList.size) {
            if (sourceList[i].name == "收缩压") continue
            if (sourceList[i].name == "舒张压") sourceList[i].name = "血压"

            mDataList.add(sourceList[i])
        }
        // 更新 ListView
        listAdapter.setData(mDataList)
    }


    /**
     * 初始化事件总线
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here and unregistering in onDestroy keeps the subscriber active for the
        // activity's whole life, including while MeasureAddActy is on top.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 注册接收新增测量记录的成功事件
     * 其它 Activity 完成了测量增加数据，
     * 通知本页进行刷新信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventAddSuccessPost(event: BusEventSuccess) {
        // Other event codes are ignored; ThreadMode.MAIN delivers on the main thread, so initData
        // may pass views to the presenter.
        when (event.what) {
            10004 -> {
                initData()
            }
        }
    }
}
