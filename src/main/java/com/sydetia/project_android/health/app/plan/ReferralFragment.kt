/*
 * Lists the referral entries for the current order. initView passes its setup to setDefaultPage
 * with the shared state. The setup block builds the RecyclerView, the adapter and pull-to-refresh,
 * then loads the list and wires item clicks. Loading sends the order id from HeaderConfig to the
 * presenter along with the refresh layout, adapter and empty view, so the presenter fills the list
 * and ends the refresh. An EventBus event with code 10016 reloads the list, and tapping an item
 * opens ReviewDetailActy.
 */
package com.sydetia.project_android.health.app.plan

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.plan.entity.ReviewDO
import com.sydetia.project_android.health.app.plan.net.ReferralSolutionContract
import com.sydetia.project_android.health.app.plan.net.ReferralSolutionModel
import com.sydetia.project_android.health.app.plan.net.ReferralSolutionPresenter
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
import kotlinx.android.synthetic.main.fragment_list.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 转诊方案
 */
class ReferralFragment : BaseFragment<ReferralSolutionPresenter, ReferralSolutionModel>(),
    ReferralSolutionContract.View, View.OnClickListener {
    /**
     * Assigned inside the setDefaultPage block; initData and initListener both dereference it and
     * run after that assignment.
     */
    private lateinit var adapter: ListAdapter
    /**
     * The same list object is passed to the adapter when the adapter is built.
     */
    private var list = ArrayList<ReviewDO>()

    override fun getLayoutResource(): Int {
        return R.layout.fragment_list
    }

    override fun initPresenter() {
        mPresenter.setVM(this, mModel)
    }

    override fun initView() {
        // All setup below, including the first load, runs only when setDefaultPage invokes this
        // block.
        setDefaultPage(rootView.it_tv_tip, rootView.in_no_purchased, HeaderConfig.state) {
            rootView.recyclerView.layoutManager = FullyLinearLayoutManager(context)
            // The three spacings are all 15dp converted to pixels; at a density of 2 each becomes
            // 30px.
            rootView.recyclerView.addItemDecoration(
                CommonItemDecoration(
                    Util.dp2px(context, 15),
                    Util.dp2px(context, 15),
                    Util.dp2px(context, 15)
                )
            )
            adapter = ListAdapter(list)
            rootView.recyclerView.adapter = adapter
            val headerView =
                ProgressLayout(context)
            rootView.refreshLayout.setHeaderView(headerView)
            rootView.refreshLayout.setFloatRefresh(true)
            rootView.refreshLayout.setEnableRefresh(true)
            // Load-more is disabled, so pulling down to refresh is the normal way to reload.
            rootView.refreshLayout.setEnableLoadmore(false)
            rootView.refreshLayout.setOnRefreshListener(object : RefreshListenerAdapter() {
                override fun onLoadMore(refreshLayout: TwinklingRefreshLayout?) {
                    initData()
                }

                override fun onRefresh(refreshLayout: TwinklingRefreshLayout?) {
                    initData()
                }
            })
            initData()
            initListener()
        }
    }

    fun initData() {
        var map: MutableMap<String, String> = HashMap()
        map["orderId"] = HeaderConfig.orderId
        // The request carries only the orderId.
        mPresenter.referralSolution(map, rootView.refreshLayout, adapter, rootView.emptyView)
    }

    private fun initListener() {
        // This child-click listener fires only for views registered with addOnClickListener, which
        // convert does for it_rl_rootview alone.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as ReviewDO
            val intent = Intent(activity, ReviewDetailActy::class.java)
            intent.putExtra("from","referral")
            // Passing the ReviewDO through putExtra requires it to be Serializable or Parcelable.
            intent.putExtra("item",bean)
            startActivity(intent)
        }
    }



    override fun onClick(v: View?) {
        when (v?.id) {

        }
    }


    override fun stopLoading() {
    }

    override fun showLoading(title: String) {

    }

    override fun showErrorTip(msg: String) {

    }

    companion object {
        fun newInstance(): ReferralFragment {
            val args = Bundle()
            val fragment = ReferralFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * 内部类 记录列表 adapter
     */
    class ListAdapter(list: List<ReviewDO>) :
        BaseQuickAdapter<ReviewDO, BaseViewHolder>(list) {
        /**
         * Keeps the constructor's list; BaseQuickAdapter holds its own reference to that same
         * list.
         */
        var list: List<ReviewDO> = list

        init {
            // The constructor used here takes no layout id, so the item layout is set in init.
            this.mLayoutResId = R.layout.item_review
        }

        override fun convert(helper: BaseViewHolder, item: ReviewDO) {
            var textcolor : Int

            // The period is converted to an Int before upper is applied, and a fixed suffix is
            // appended.
            helper.setText(R.id.it_tv_name, DigitalLowerToUpper.upper(item.period.toInt())+"个月后")
                .setText(R.id.it_tv_place, item.place)
                .setText(R.id.it_tv_time, item.pushTime)
                .addOnClickListener(R.id.it_rl_rootview)
                .setText(R.id.it_tv_state,if(item.status == 1) "已执行" else "未执行")


            // setGone with true makes the actual-date view visible, so the real date shows only
            // for status 1; any other status hides it and uses the yellow colour.
            if(item.status == 1){
                helper.setGone(R.id.it_tv_time2,true)
                    .setText(R.id.it_tv_time2, item.realDate)
                textcolor = mContext.resources.getColor(com.sydetia.project_android.health.R.color.main_color)
            }else{
                helper.setGone(R.id.it_tv_time2,false)
                textcolor = mContext.resources.getColor(com.sydetia.project_android.health.R.color.yellow_FFA06A)
            }

            // The colour picked in either branch is applied to the status text.
            helper.setTextColor(R.id.it_tv_state,textcolor)
        }
    }

    /**
     * activity与fragment通信
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here is paired with unregistration in onDestroy, so events stop arriving
        // once the fragment is destroyed.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    //注解消息接收,BusEvent是发送的消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventAddSuccessPost(event: BusEventSuccess) {
        // Only code 10016 triggers a reload; other codes are ignored.
        when (event.what) {
            10016 -> {
                initData()
            }
        }
    }
}
