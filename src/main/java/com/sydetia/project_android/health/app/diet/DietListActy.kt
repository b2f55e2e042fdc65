/*
 * Shows a paged list of diet records that can be filtered by date, and opens the diet report
 * screen to add an extra meal or to view a report. initView builds the title bar, the
 * pull-to-refresh layout and the RecyclerView, then calls initData. initData builds the query map
 * from page, pageSize and the date label, and hands it to the presenter together with the refresh
 * layout, the adapter and the empty view. page is shared state: every refresh path resets it to 1,
 * and load-more advances it. An EventBus subscription, registered in onCreate and released in
 * onDestroy, reloads the first page when event 10005 arrives.
 */
package com.sydetia.project_android.health.app.diet

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.diet.adapter.DietListAdapter
import com.sydetia.project_android.health.app.diet.entity.DietDO
import com.sydetia.project_android.health.app.diet.net.DietListContract
import com.sydetia.project_android.health.app.diet.net.DietListModel
import com.sydetia.project_android.health.app.diet.net.DietListPresenter
import com.sydetia.project_android.health.common.adapter.FullyLinearLayoutManager
import com.sydetia.project_android.health.common.base.BaseActivity
import com.sydetia.project_android.health.common.base.BusEventSuccess
import com.sydetia.project_android.health.common.utils.BluetoothUtil
import com.sydetia.project_android.health.common.utils.TextUtil
import com.sydetia.project_android.health.common.utils.Util
import com.sydetia.project_android.health.common.utils.isFastDoubleClick
import com.sydetia.project_android.health.common.utils.showDatePicker
import com.sydetia.project_android.health.common.widget.CommonItemDecoration
import com.sydetia.project_android.health.common.widget.TitleBar
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import com.lcodecore.tkrefreshlayout.footer.BallPulseView
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout

import dialog.LoadIngDialog
import dialog.OnSheetItemClickListener
import dialog.SheetDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DietListActy: BaseActivity<DietListPresenter, DietListModel>(), DietListContract.View, View.OnClickListener {

    override fun getLayoutId(): Int {
        return R.layout.acty_diet_list
    }

    override fun initPresenter() {
        // Binds this view and the model into the presenter; this must happen before initData sends
        // any request through mPresenter.
        mPresenter.setVM(this, mModel)
    }

    /**
     * Created in initView and used only by stopLoading, so stopLoading must not run before
     * initView.
     */
    private lateinit var loading: LoadIngDialog
    override fun initView() {
        loading=LoadIngDialog(this).create()
        findViewById<TitleBar>(R.id.title_bar).titleTV.text =
            resources.getString(R.string.tv_healthy_diet)
        findViewById<TitleBar>(R.id.title_bar).addActionBarToLeft(
            R.mipmap.btn_back
        ) { finish() }
        findViewById<TitleBar>(R.id.title_bar).addActionBarToRight(
            "加餐"
        ) { showDialog() }

        findViewById<TwinklingRefreshLayout>(R.id.refreshLayout).setHeaderView(
            ProgressLayout(
                this
            )
        )
        // Pull-down shows a progress header; pull-up shows a grey ball-pulse footer while the next
        // page loads.
        val view = BallPulseView(this);
        view.setAnimatingColor(Color.parseColor("#aaaaaa"));
        findViewById<TwinklingRefreshLayout>(R.id.refreshLayout).setBottomView(
            view
        )
        findViewById<TwinklingRefreshLayout>(R.id.refreshLayout).setFloatRefresh(
            true
        )
        findViewById<TwinklingRefreshLayout>(R.id.refreshLayout).setEnableRefresh(
            true
        )
        findViewById<TwinklingRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(
            object : RefreshListenerAdapter() {
                // Pull-down restarts at the first page, so the presenter gets pageIndex 1 with
                // isRefresh true.
                override fun onRefresh(refreshLayout: TwinklingRefreshLayout?) {
                    page = 1
                    initData(true)
                }

                // page is not touched here; initData(false) pre-increments it, so page 1 becomes 2
                // and pageIndex "2" is sent.
                override fun onLoadMore(refreshLayout: TwinklingRefreshLayout?) {
                    initData(false)
                }

            }
        )
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = FullyLinearLayoutManager(this)
        // All three spacing values given to the decoration are 10 dp, converted to pixels.
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            CommonItemDecoration(
                Util.dp2px(BluetoothUtil.context, 10),
                Util.dp2px(BluetoothUtil.context, 10),
                Util.dp2px(BluetoothUtil.context, 10)
            )
        )
        // listAdapter is lateinit and initData reads it, so it must be assigned here before the
        // first initData call on the next lines.
        listAdapter = DietListAdapter(mContext, list)
        findViewById<RecyclerView>(R.id.recyclerView).setAdapter(
            listAdapter
        )
        initData(true)
    }

    private lateinit var listAdapter: DietListAdapter
    private val list = ArrayList<DietDO>()
    /**
     * Current pageIndex for requests; it starts at 1 and is reset to 1 by pull-down, by a date
     * change and by event 10005.
     */
    var page = 1
    private var pageSize = 10

    /**
     * On refresh the request uses the current page. Load-more advances page before sending; a
     * failed load-more gives it back (DietListPresenter).
     */
    fun initData(isRefresh: Boolean) {

        val map = HashMap<String, String>()
        map.put("pageIndex", if (isRefresh) page.toString() else (++page).toString())
        map.put("pageSize", pageSize.toString())
        // The date label doubles as the filter. An empty label sends no time range. A label such
        // as "Y-03-07" sends startTime "Y-03-07 00:00:00" and endTime "Y-03-07 23:59:59", covering
        // that whole day.
        val dateTime= findViewById<TextView>(R.id.diet_tv_date).text.toString()

        if(!TextUtil.isEmpty(dateTime)){
            map.put("startTime","$dateTime 00:00:00")
            map.put("endTime","$dateTime 23:59:59")
        }
        // isRefresh tells the presenter whether this is a first-page reload or a next-page load.
        mPresenter.getDietList(isRefresh, map,findViewById<TwinklingRefreshLayout>(R.id.refreshLayout),listAdapter,findViewById(R.id.emptyView))

    }



    override fun showLoading(title: String) {

    }

    override fun stopLoading() {
        loading.dismiss()
    }

    override fun showErrorTip(msg: String) {
        showToast(msg)
    }

    private fun showDateDialog() {
        // The picker returns year, month and day in data[0..2]. Values below 10 get a leading
        // zero, so {Y, 3, 7} becomes "Y-03-07" and {Y, 11, 7} becomes "Y-11-07".
        showDatePicker(this, { data: IntArray ->
            findViewById<TextView>(R.id.diet_tv_date).text =
                data[0].toString() + '-' + (if (data[1] > 9) data[1].toString() else "0" + data[1]) + '-' + (if (
                    data[2] > 9) data[2].toString() else "0" + data[2]
                )
            // Changing the date reloads from the first page.
            page = 1
            initData(true)
        })
    }

    private fun showDialog(){
        // One intent is shared by all three sheet items. Each item sets its own type extra just
        // before starting the activity, overwriting any earlier value, so the started screen gets
        // the type of the tapped item.
        val intent=Intent(this,DietReportActy::class.java)
        intent.putExtra("action",DietReportActy.ACTION_ADD)
        SheetDialog(this)
            .create()
            .showLine(false)
            .addSheetItem("上午加餐", object : OnSheetItemClickListener() {
                override fun onSheetItemClick() {
                    intent.putExtra("type","MorningExtraMeal")
                    startActivity(intent)
                }
            })
            .addSheetItem("下午加餐", object : OnSheetItemClickListener() {
                override fun onSheetItemClick() {

                    intent.putExtra("type","NoonExtraMeal")
                    startActivity(intent)
                }
            })
            .addSheetItem("晚上加餐", object : OnSheetItemClickListener() {
                override fun onSheetItemClick() {
                    intent.putExtra("type","NightExtraMeal")
                    startActivity(intent)
                }
            })
            .setCancelTvMsg("取消")
            .show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Matched by unregister in onDestroy, so events stop reaching this activity once it is
        // destroyed.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, so initData can read and update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventAddSuccessPost(event: BusEventSuccess) {
        when (event.what) {
            // Only what == 10005 is handled; any other event code is ignored.
            10005 -> {
                page=1
                initData(true)
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.diet_tv_date -> {
                // When isFastDoubleClick flags a repeat tap on the date label within its 1000 ms
                // window, nothing happens; otherwise the date picker opens.
                if (isFastDoubleClick(R.id.diet_tv_date, 1000L)) {

                } else {
                   showDateDialog()
                }
            }

            R.id.diet_tv_news_hint -> {
                val intent=Intent(this,DietReportActy::class.java)
                // Opens the report screen in report mode with no type extra, unlike the add-meal
                // sheet items.
                intent.putExtra("action",DietReportActy.ACTION_REPORT)
                startActivity(intent)
            }
        }
    }
}
