/*
 * Shows one page-by-page list of orders, filtered by a state type, with pull-to-refresh and
 * load-more. setType stores the type in the arguments, onCreate reads it back, and initData maps
 * it to the orderValidState filter. initView sets up the refresh layout and the list, then asks
 * for the first page. Refresh, load-more and an EventBus event all go back through initData, which
 * builds the query and hands it to the presenter along with the adapter and views. The page
 * counter is the only paging state, and all of these paths share it.
 */
package com.sydetia.project_android.health.app.order

import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.order.adapter.OrderAdapter
import com.sydetia.project_android.health.app.order.entity.OrderDO
import com.sydetia.project_android.health.app.order.net.OrderContract
import com.sydetia.project_android.health.app.order.net.OrderModel
import com.sydetia.project_android.health.app.order.net.OrderPresenter
import com.sydetia.project_android.health.common.adapter.FullyLinearLayoutManager
import com.sydetia.project_android.health.common.base.BaseFragment
import com.sydetia.project_android.health.common.base.BusEventSuccess
import com.sydetia.project_android.health.common.utils.Util
import com.sydetia.project_android.health.common.widget.CommonItemDecoration
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import com.lcodecore.tkrefreshlayout.footer.BallPulseView
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout
import kotlinx.android.synthetic.main.order_list.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OrderFragment : BaseFragment<OrderPresenter, OrderModel>(), OrderContract.View, View.OnClickListener {


    private var mType = 0
    /**
     * Call this before the view is built, because initData reads mType on its first load. The
     * type is kept in the arguments, so a fragment the system rebuilds gets it back in onCreate.
     */
    fun setType(mType:Int) {
        this.mType = mType;
        arguments = Bundle().apply { putInt("mType", mType) }
    }
    override fun initPresenter() {
        mPresenter.setVM(this, mModel)
    }

    override fun getLayoutResource(): Int {
        return R.layout.order_list
    }

    override fun onClick(v: View?) {
        when (v?.id) {

        }
    }

    override fun showErrorTip(msg: String?) {

    }

    override fun showLoading(title: String?) {

    }

    override fun stopLoading() {


    }

    /**
     * Holds the last requested page index. The refresh paths reset it to 1, and load-more
     * increments it inside initData.
     */
    private var page = 1
    private var pageSize = 10
    /**
     * initView hands this same instance to OrderAdapter.
     */
    private var list = arrayListOf<OrderDO>()
    private lateinit var adapter: OrderAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the arguments are null, the field keeps its current value.
        mType = arguments?.getInt("mType") ?: mType
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * This runs on the main thread, so initData can reach the views. Only what == 10011 is
     * handled: it resets to page 1 and reloads. Any other value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventAddSuccessPost(event: BusEventSuccess) {
        when (event.what) {
            10011 -> {
                page = 1
                initData(true)

            }
        }
    }

    override fun initView() {
        rootView.refreshLayout.setHeaderView(ProgressLayout(context))
        val ballPulseView = BallPulseView(context)
        ballPulseView.setAnimatingColor(Color.parseColor("#aaaaaa"))
        rootView.refreshLayout.setBottomView(ballPulseView)
        // The header floats over the list while it refreshes. The bottom ball view is the
        // load-more footer.
        rootView.refreshLayout.setFloatRefresh(true)
        rootView.refreshLayout.setEnableRefresh(true)
        rootView.refreshLayout.setOnRefreshListener(object : RefreshListenerAdapter() {
            override fun onLoadMore(refreshLayout: TwinklingRefreshLayout?) {
                initData(false)
            }

            override fun onRefresh(refreshLayout: TwinklingRefreshLayout?) {
                page = 1
                initData(true)
            }
        })
        rootView.recyclerView.layoutManager = FullyLinearLayoutManager(context)
        rootView.recyclerView.addItemDecoration(
            CommonItemDecoration(
                Util.dp2px(context, 10),
                Util.dp2px(context, 10),
                Util.dp2px(context, 10)
            )
        )
        adapter = OrderAdapter(context, list, rootView.emptyView)
        rootView.recyclerView.adapter = adapter
        // The adapter must be assigned above before this call, because initData passes the
        // lateinit adapter to the presenter.
        initData(true)
    }

    private fun initData(isRefresh: Boolean) {
        var type = "";
        // An mType outside 0..3 leaves type empty, which sends the same empty filter as type 0.
        when (mType) {
            0->{
                type = ""
            }
            1->{
                type = "CUSTOMIZING"
            }
            2->{
                type = "EXECUTING"
            }
            3->{
                type = "END"
            }
        }

        var map = HashMap<String, Any>()
        // A refresh sends the current page unchanged. Load-more increments first: with page 2, it
        // sends pageIndex "3" and leaves page at 3. pageIndex is sent as a String, while pageSize
        // stays an Int.
        map["pageIndex"] = if (isRefresh) page.toString() else (++page).toString()
        map["pageSize"] = pageSize
        map["orderValidState"] = type

        // The fragment holds no reference to the response. The presenter gets isRefresh together
        // with the refresh layout, the adapter and the empty view.
        mPresenter.orderList(isRefresh, map, rootView.refreshLayout, adapter, rootView.emptyView)
    }

}
