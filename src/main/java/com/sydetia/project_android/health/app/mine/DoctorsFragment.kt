/*
 * Shows a list of doctors in a pull-to-refresh RecyclerView, with the call button hidden on each
 * row. initView sets up the refresh layout's header, footer and listeners, gives the RecyclerView
 * a linear layout, spacing and an adapter over the empty list, and then starts the first load.
 * Every load, whether it is the first load, a pull-down or a load-more, goes through initData.
 * initData hands the refresh layout, the adapter and the empty view to the presenter's getList.
 */
package com.sydetia.project_android.health.app.mine

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.mine.entity.DoctorsDO
import com.sydetia.project_android.health.app.mine.net.DoctorContract
import com.sydetia.project_android.health.app.mine.net.DoctorModel
import com.sydetia.project_android.health.app.mine.net.DoctorPresenter
import com.sydetia.project_android.health.common.adapter.FullyLinearLayoutManager
import com.sydetia.project_android.health.common.base.BaseFragment
import com.sydetia.project_android.health.common.utils.Util
import com.sydetia.project_android.health.common.widget.CommonItemDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import com.lcodecore.tkrefreshlayout.footer.BallPulseView
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout

class DoctorsFragment : BaseFragment<DoctorPresenter, DoctorModel>(), DoctorContract.View,
    View.OnClickListener {
    /**
     * Backing list given to the adapter when it is built; it starts empty.
     */
    private var list: ArrayList<DoctorsDO> = arrayListOf()
    /**
     * Assigned in initView before the first initData call; initData depends on it being set.
     */
    private lateinit var listAdapter: ListAdapter

    companion object {
        /**
         * Builds the fragment with an empty arguments bundle.
         */
        fun newInstance(): DoctorsFragment {
            val args = Bundle()
            val fragment = DoctorsFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_list
    }

    override fun initPresenter() {
        mPresenter.setVM(this, mModel)
    }

    /**
     * Each view is looked up again with findViewById on every use, not cached.
     */
    override fun initView() {
        rootView.findViewById<TwinklingRefreshLayout>(R.id.refreshLayout)
            .setHeaderView(ProgressLayout(context))
        val bottomView = BallPulseView(context)
        bottomView.setAnimatingColor(Color.parseColor("#aaaaaa"))
        rootView.findViewById<TwinklingRefreshLayout>(R.id.refreshLayout).setBottomView(bottomView)
        rootView.findViewById<TwinklingRefreshLayout>(R.id.refreshLayout).setFloatRefresh(true)
        rootView.findViewById<TwinklingRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
        // Both gestures load through initData: load-more passes false and pull-down refresh passes
        // true.
        rootView.findViewById<TwinklingRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : RefreshListenerAdapter(){
            override fun onLoadMore(refreshLayout: TwinklingRefreshLayout) {

                initData(false)
            }

            override fun onRefresh(refreshLayout: TwinklingRefreshLayout) {
                initData(true)
            }
        })
        rootView.findViewById<RecyclerView>(R.id.recyclerView)
            .layoutManager = FullyLinearLayoutManager(context)
        // Each of the three decoration values is 10 dp, converted to pixels for this context.
        rootView.findViewById<RecyclerView>(R.id.recyclerView)
            .addItemDecoration(
                CommonItemDecoration(
                    Util.dp2px(context, 10),
                    Util.dp2px(context, 10),
                    Util.dp2px(context, 10)
                )
            )
        listAdapter = ListAdapter(list)
        rootView.findViewById<RecyclerView>(R.id.recyclerView)
            .adapter = listAdapter
        // The first load is treated as a refresh.
        initData(true)
    }
    private fun initData(isRefresh : Boolean) {
        // Passes 0 as the first argument where HealthDoctorsFragment passes 1; the refresh layout
        // and empty view are looked up again on each call.
        mPresenter.getList(0,isRefresh, rootView.findViewById(R.id.refreshLayout),listAdapter,rootView.findViewById(R.id.emptyView))
    }

    /**
     * Left empty, so the refresh layout's own animation is the only loading feedback.
     */
    override fun showLoading(title: String) {
    }

    override fun stopLoading() {
    }

    override fun showErrorTip(msg: String) {
        showToast(msg)
    }

    class ListAdapter(var list: List<DoctorsDO>) :
        BaseQuickAdapter<DoctorsDO, BaseViewHolder>(list) {
        init {
            mLayoutResId = R.layout.item_doctor
        }
        /**
         * item!! throws if the adapter ever binds a null item.
         */
        override fun convert(helper: BaseViewHolder, item: DoctorsDO?) {
            helper.setText(R.id.tv_name, item!!.name)
            helper.setText(R.id.tv_profession, item.jobTitle)
            // In BaseViewHolder, setGone with false sets the view to GONE, so this list never
            // offers calling.
            helper.setGone(R.id.tv_call,false)
        }
    }
    override fun onClick(v: View?) {
        // No view ids are handled, so clicks routed here do nothing.
        when (v?.id) {
        }
    }
}
