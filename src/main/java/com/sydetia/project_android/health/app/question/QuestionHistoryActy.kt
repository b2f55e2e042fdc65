/*
 * Shows a paged history of questionnaire results for one questionType, with pull-to-refresh,
 * load-more, tap-to-open and a bottom button that starts a new assessment. initView wires the
 * views and the adapter, and onResume then reloads page 1 each time the screen comes to the front.
 * initData builds the request map and passes the refresh layout, adapter and empty view to the
 * presenter, which fills them. The page counter is shared state: refresh and resume reset it to 1,
 * and load-more pre-increments it. The adapter picks one row layout from questionType and binds
 * each row according to that record's type.
 */
package com.sydetia.project_android.health.app.question

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.question.entity.QuestionHisDO
import com.sydetia.project_android.health.app.question.entity.ResultSAQ
import com.sydetia.project_android.health.app.question.entity.ResultSF36
import com.sydetia.project_android.health.app.question.net.QuestionHisContract
import com.sydetia.project_android.health.app.question.net.QuestionHisModel
import com.sydetia.project_android.health.app.question.net.QuestionHisPresenter
import com.sydetia.project_android.health.common.adapter.FullyLinearLayoutManager
import com.sydetia.project_android.health.common.base.BaseActivity
import com.sydetia.project_android.health.common.utils.BluetoothUtil
import com.sydetia.project_android.health.common.utils.GsonUtil
import com.sydetia.project_android.health.common.utils.Util
import com.sydetia.project_android.health.common.utils.questionIntent
import com.sydetia.project_android.health.common.widget.CommonItemDecoration
import com.sydetia.project_android.health.common.widget.TitleBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import com.lcodecore.tkrefreshlayout.footer.BallPulseView
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout
import dialog.LoadIngDialog
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.HashMap

class QuestionHistoryActy : BaseActivity<QuestionHisPresenter, QuestionHisModel>(), QuestionHisContract.View {
    /**
     * Stays -1 when the intent has no "questionType" extra, which sends the adapter to its default
     * layout.
     */
    private var questionType = -1//问卷量表类型
    /**
     * Reset to 1 by refresh and resume and pre-incremented by load-more, so after a refresh the
     * first load-more requests page "2".
     */
    var page = 1 // 首页
    private var pageSize = 10
    /**
     * This same list instance is handed to the adapter as its data, so adapter changes show up
     * here.
     */
    private var list = ArrayList<QuestionHisDO>()
    private lateinit var adapter: QuestionHisListAdapter
    /**
     * Created in initView; stopLoading must not run before initView, or this lateinit is unset.
     */
    private lateinit var loading: LoadIngDialog

    override fun getLayoutId(): Int {
        return R.layout.acty_list
    }

    override fun initPresenter() {
        mPresenter.setVM(this, mModel)
    }

    override fun initView() {
        loading = LoadIngDialog(this).create()
        val title = intent.getStringExtra("title")
        findViewById<TitleBar>(R.id.title_bar).titleTV.text = title
        findViewById<TitleBar>(R.id.title_bar).addActionBarToLeft(R.mipmap.btn_back) { finish() }
        questionType = intent.getIntExtra("questionType", -1)
        // 设置下拉刷新样式
        findViewById<TwinklingRefreshLayout>(R.id.refreshLayout).setHeaderView(ProgressLayout(this))
        // 设置上拉加载样式
        val bottomView = BallPulseView(this)
        bottomView.setAnimatingColor(Color.parseColor("#aaaaaa"))
        findViewById<TwinklingRefreshLayout>(R.id.refreshLayout).setBottomView(bottomView)
        // 设置刷新时是否悬浮在head上
        findViewById<TwinklingRefreshLayout>(R.id.refreshLayout).setFloatRefresh(true)

        // 下拉刷新监听
        findViewById<TwinklingRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
        // Neither callback changes the page directly for load-more; initData does the increment.
        findViewById<TwinklingRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : RefreshListenerAdapter() {
            override fun onLoadMore(refreshLayout: TwinklingRefreshLayout) {
                initData(false)
            }

            override fun onRefresh(refreshLayout: TwinklingRefreshLayout) {
                // initData(true) sends "1" without touching page, so the reset here keeps the
                // counter in step for the next load-more.
                page = 1
                initData(true)
            }
        })
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = FullyLinearLayoutManager(this)
        // The three 10 dp spacings are converted to pixels through BluetoothUtil.context rather
        // than this activity.
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(CommonItemDecoration(Util.dp2px(BluetoothUtil.context, 10), Util.dp2px(BluetoothUtil.context, 10), Util.dp2px(BluetoothUtil.context, 10)))
        adapter = QuestionHisListAdapter(questionType, list)
        // The lambda's adapter parameter shadows the field; the tapped record is passed to
        // questionIntent as data with 0 as the second argument.
        adapter.setOnItemClickListener { adapter, _, position ->
            val result = adapter.data[position] as QuestionHisDO
            questionIntent(mContext, 0, data = result)
        }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // The bottom bar starts as a start-assessment button; reMeasure later only changes its
        // label.
        findViewById<LinearLayout>(R.id.bottom_ll_button).visibility = View.VISIBLE
        findViewById<TextView>(R.id.bottom_tv_submit).text = "开始评测"
        findViewById<TextView>(R.id.bottom_tv_submit).setOnClickListener {
            questionIntent(mContext, type = questionType)
        }
    }

    /**
     * Runs on the first start as well as on every return, so the list is always reloaded from page
     * 1 here.
     */
    override fun onResume() {
        super.onResume()
        page = 1
        initData(true)
        findViewById<TwinklingRefreshLayout>(R.id.refreshLayout).setFloatRefresh(true)
        // 启用下拉刷新
        findViewById<TwinklingRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
    }

    fun initData(isRefresh: Boolean) {
        val map = HashMap<String, Any>()
        map["type"] = questionType
        map["pageSize"] = pageSize
        // Refresh always requests "1"; load-more increments first, so page 3 becomes 4 and "4" is
        // sent.
        map["pageIndex"] = if (isRefresh) "1" else (++page).toString()
        mPresenter.questionHisList(isRefresh, map, findViewById(R.id.refreshLayout), adapter, findViewById(R.id.emptyView))
    }

    /**
     * The layout is fixed once from questionType, but convert switches on each item's own type
     * string, so both must agree for the view IDs to exist.
     */
    class QuestionHisListAdapter(var questionType: Int, var list: MutableList<QuestionHisDO>) : BaseQuickAdapter<QuestionHisDO, BaseViewHolder>(list) {

        init {
            // Set in init, after the base constructor has run, so it overrides the base layout
            // before any row is created.
            mLayoutResId = when (questionType) {
                9 -> { // SF36量表，根据不同展示样式
                    R.layout.item_question_his_table2
                }
                7 -> { // 西雅图心绞痛量表，根据不同展示样式
                    R.layout.item_question_his_table1
                }
                else -> {
                    R.layout.item_question_his
                }
            }
        }

        /**
         * Pattern "#" with HALF_UP rounds to a whole number: "72.5" becomes "73" and "72.49"
         * becomes "72"; a non-numeric string makes BigDecimal throw NumberFormatException.
         */
        private fun formatNum(num: String): String {
            val df = DecimalFormat("#")
            df.roundingMode = RoundingMode.HALF_UP
            return df.format(BigDecimal(num))
        }

        override fun convert(helper: BaseViewHolder, item: QuestionHisDO) {
            when (item.type) {
                "7" -> {
                    // The raw result is turned into text with toString and parsed by Gson, so its
                    // string form must be JSON matching ResultSAQ.
                    val saq = GsonUtil.getInstance().fromJson<ResultSAQ>(item.result.toString(), ResultSAQ::class.java)
                    helper.setText(R.id.tv_date, item.createTime)
                            .setText(R.id.tv_value1, formatNum(saq.bodyScore))
                            .setText(R.id.tv_value2, formatNum(saq.stableScore))
                            .setText(R.id.tv_value3, formatNum(saq.attackScore))
                            .setText(R.id.tv_value4, formatNum(saq.treatmentScore))
                            .setText(R.id.tv_value5, formatNum(saq.cognitionScore))
                }
                "9" -> {
                    // The order of these setText calls decides which of the nine scores appears in
                    // each tv_value column of the table layout.
                    val sf36 = GsonUtil.getInstance().fromJson<ResultSF36>(item.result.toString(), ResultSF36::class.java)
                    helper.setText(R.id.tv_date, item.createTime)
                            .setText(R.id.tv_value1, formatNum(sf36.vtScore))
                            .setText(R.id.tv_value2, formatNum(sf36.pfScore))
                            .setText(R.id.tv_value3, formatNum(sf36.bpScore))
                            .setText(R.id.tv_value4, formatNum(sf36.sfScore))
                            .setText(R.id.tv_value5, formatNum(sf36.reScore))
                            .setText(R.id.tv_value6, formatNum(sf36.mhScore))
                            .setText(R.id.tv_value7, formatNum(sf36.htScore))
                            .setText(R.id.tv_value8, formatNum(sf36.ghScore))
                            .setText(R.id.tv_value9, formatNum(sf36.rpScore))
                }
                else -> {
                    // For all other types the result must already be a String; the cast throws
                    // otherwise.
                    helper.setText(R.id.tv_date, item.createTime).setText(R.id.tv_result, item.result as String)
                }
            }
        }
    }

    /**
     * Closes the dialog created in initView; the presenter calls this when a request finishes.
     */
    override fun stopLoading() {
        loading.dismiss()
    }

    override fun showLoading(title: String) {
    }

    override fun showErrorTip(msg: String) {
        showToast(msg)
    }

    override fun basicQtHisLast(result: QuestionHisDO) {
        TODO("Not yet implemented")
    }

    /**
     * Relabels the bottom button set in initView; its click still starts an assessment of
     * questionType.
     */
    override fun reMeasure() {
        findViewById<TextView>(R.id.bottom_tv_submit).text = "重新评测"
    }
}
