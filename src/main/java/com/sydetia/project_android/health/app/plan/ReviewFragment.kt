/*
 * Shows the follow-up review entries for the order in HeaderConfig.orderId as a list and reloads
 * them on pull-to-refresh or on a matching EventBus event. All list setup runs inside the block
 * given to setDefaultPage in initView, which creates the adapter, wires the refresh layout and
 * then calls initData and initListener. initData builds the request map and hands the presenter
 * the refresh layout, adapter and empty view rather than receiving data back. ListAdapter binds
 * each ReviewDO to a row, and a tap on a row opens ReviewDetailActy with that item.
 */
package com.sydetia.project_android.health.app.plan

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.plan.entity.ReviewDO
import com.sydetia.project_android.health.app.plan.net.ReviewSolutionContract
import com.sydetia.project_android.health.app.plan.net.ReviewSolutionModel
import com.sydetia.project_android.health.app.plan.net.ReviewSolutionPresenter
import com.sydetia.project_android.health.common.adapter.FullyLinearLayoutManager
import com.sydetia.project_android.health.common.api.HeaderConfig
import com.sydetia.project_android.health.common.base.BaseFragment
import com.sydetia.project_android.health.common.base.BusEventSuccess
import com.sydetia.project_android.health.common.utils.setDefaultPage
import com.sydetia.project_android.health.common.utils.DigitalLowerToUpper
import com.sydetia.project_android.health.common.utils.Util
import com.sydetia.project_android.health.common.widget.CommonItemDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout

import java.util.ArrayList
import java.util.HashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ReviewFragment :
        BaseFragment<ReviewSolutionPresenter, ReviewSolutionModel>(),
        ReviewSolutionContract.View,
        View.OnClickListener{

    /**
     * Assigned only inside the setDefaultPage block, so initData, initListener and the event
     * handler must not run before that block has.
     */
    private lateinit var adapter: ListAdapter
    /**
     * The same list instance is given to ListAdapter.
     */
    private val list = ArrayList<ReviewDO>()

    override fun showLoading(title: String) {}
    override fun stopLoading() {}
    override fun showErrorTip(msg: String) {}

    companion object {
        fun newInstance(): ReviewFragment {
            val fragment = ReviewFragment()

            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun getLayoutResource(): Int {
        return R.layout.fragment_list
    }


    override fun initPresenter() {
        mPresenter.setVM(this, mModel)
    }

    override fun initView() {
        // Views are looked up from rootView each time they are used rather than cached in fields.
        setDefaultPage(rootView.findViewById<TextView>(R.id.it_tv_tip), rootView.findViewById<View>(R.id.in_no_purchased),HeaderConfig.state){
            rootView.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = FullyLinearLayoutManager(context)
            rootView.findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(CommonItemDecoration(Util.dp2px(
                    context,
                    10
            ), Util.dp2px(context, 10), Util.dp2px(context, 10)))

            // Must come before initData and initListener below, since both read adapter.
            adapter = ListAdapter(list)
            rootView.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
            rootView.findViewById<TwinklingRefreshLayout>(R.id.refreshLayout).setHeaderView(ProgressLayout(context))
            rootView.findViewById<TwinklingRefreshLayout>(R.id.refreshLayout).setFloatRefresh(true)
            rootView.findViewById<TwinklingRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
            // Load-more is off, and both callbacks call initData, so a refresh always requests the
            // whole list again for the same orderId.
            rootView.findViewById<TwinklingRefreshLayout>(R.id.refreshLayout).setEnableLoadmore(false)
            rootView.findViewById<TwinklingRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : RefreshListenerAdapter() {
                override fun onLoadMore(refreshLayout: TwinklingRefreshLayout) {
                    initData()
                }

                override fun onRefresh(refreshLayout: TwinklingRefreshLayout) {
                    initData()
                }
            })

            initData()
            initListener()
        }
    }

    fun initData(){
        val map : MutableMap<String,String> = HashMap()
        map["orderId"] = HeaderConfig.orderId
        // The showLoading, stopLoading and showErrorTip callbacks in this class do nothing, so
        // loading and error handling rests on the presenter and the views passed here.
        mPresenter.reviewSolution(map,rootView.findViewById<TwinklingRefreshLayout>(R.id.refreshLayout),adapter,rootView.findViewById<View>(R.id.emptyView))
    }


    private fun initListener() {
        // BaseQuickAdapter fires child-click only for views registered with addOnClickListener,
        // which convert does for it_rl_rootview. The lambda's adapter parameter shadows the field.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as ReviewDO
            val intent: Intent = Intent(activity, ReviewDetailActy::class.java)
            intent.putExtra("from", "review")
            intent.putExtra("item", bean)
            startActivity(intent)
        }
    }


    override fun onClick(v: View?) {
        when (v?.id) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the whole fragment lifetime and paired with unregister in onDestroy, so
        // events can arrive before the list block in initView has run.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    /**
     * MAIN delivery runs the handler on the UI thread, which initData needs because it touches
     * views; events whose what differs from 10016 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventAddSuccessPost(event: BusEventSuccess) {
        if (event.what == 10016) {
            initData()
        }
    }

    /**
     * A nested class, not inner, so it cannot reach the fragment; mContext comes from
     * BaseQuickAdapter. The list property holds the same reference passed to the base class.
     */
    class ListAdapter(list: List<ReviewDO>) : BaseQuickAdapter<ReviewDO, BaseViewHolder>(list) {
        var list : List<ReviewDO> = list
        init {
            mLayoutResId = R.layout.item_review
        }

        override fun convert(helper: BaseViewHolder, item: ReviewDO) {
            // The period is turned into an Int for DigitalLowerToUpper.upper and suffixed with
            // "个月后". The state text is "已执行" only when status is exactly 1; any other value, such
            // as 0 or 2, shows "未执行".
            helper.setText(R.id.it_tv_period,DigitalLowerToUpper.upper(item.period.toInt())+"个月后")
                .setText(R.id.it_tv_reviewSolution,item.place)
                .setText(R.id.it_tv_time1,item.pushTime)
                .addOnClickListener(R.id.it_rl_rootview)
                .setText(R.id.it_tv_state,if (item.status == 1) "已执行" else "未执行")
            // Rows are recycled, so both branches must set the time2 visibility and the state
            // color, or a row would keep the previous item's values.
            val color : Int
            if (item.status == 1){
                // BaseQuickAdapter.setGone(id, true) makes the view visible, so for status 1 the
                // realDate line shows in main_color; otherwise it is hidden and the state turns
                // yellow.
                helper.setGone(R.id.it_tv_time2,true)
                    .setText(R.id.it_tv_time2,item.realDate)
                color = mContext.resources.getColor(R.color.main_color)
            }else{
                helper.setGone(R.id.it_tv_time2,false)
                color = mContext.resources.getColor(R.color.yellow_FFA06A)
            }
            helper.setTextColor(R.id.it_tv_state,color)
        }
    }


}
