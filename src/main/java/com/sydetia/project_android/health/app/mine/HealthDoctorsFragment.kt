/*
 * Shows a list of doctors that the user can phone. It follows the same refresh and loading setup
 * as DoctorsFragment but passes 1 to the presenter's getList. Tapping a row's call button opens a
 * bottom sheet that offers the doctor's number. Choosing that item asks for the CALL_PHONE runtime
 * permission through RxPermissions, which the fragment creates from its activity and hands to the
 * adapter. If the permission is granted, an ACTION_CALL intent dials the number directly; if it is
 * denied, a toast is shown.
 */
package com.sydetia.project_android.health.app.mine

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.mine.entity.DoctorsDO
import com.sydetia.project_android.health.app.mine.net.HealthDoctorsContract
import com.sydetia.project_android.health.app.mine.net.HealthDoctorsModel
import com.sydetia.project_android.health.app.mine.net.HealthDoctorsPresenter
import com.sydetia.project_android.health.common.adapter.FullyLinearLayoutManager
import com.sydetia.project_android.health.common.base.BaseFragment
import com.sydetia.project_android.health.common.utils.Util
import com.sydetia.project_android.health.common.widget.CommonItemDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hjq.toast.ToastUtils
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import com.lcodecore.tkrefreshlayout.footer.BallPulseView
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout
import com.tbruyelle.rxpermissions2.RxPermissions
import dialog.OnSheetItemClickListener
import dialog.SheetDialog
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class HealthDoctorsFragment : BaseFragment<HealthDoctorsPresenter, HealthDoctorsModel>(),
    HealthDoctorsContract.View,
    View.OnClickListener {
    private var list: ArrayList<DoctorsDO> = arrayListOf()
    private lateinit var listAdapter: ListAdapter
    /**
     * Null until initView creates it, and the adapter receives the non-null value.
     */
    private var rxPermissions: RxPermissions? = null

    companion object {
        fun newInstance(): HealthDoctorsFragment {
            val args = Bundle()
            val fragment = HealthDoctorsFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_list
    }

    override fun initPresenter() {
        mPresenter.setVM(
            this,
            mModel
        )
    }

    override fun initView() {
        rootView.findViewById<TwinklingRefreshLayout>(R.id.refreshLayout)
            .setHeaderView(ProgressLayout(context))
        // activity!! requires the fragment to be attached when initView runs.
        rxPermissions = RxPermissions(activity!!)
        val bottomView = BallPulseView(context)
        bottomView.setAnimatingColor(Color.parseColor("#aaaaaa"))
        rootView.findViewById<TwinklingRefreshLayout>(R.id.refreshLayout)
            .setBottomView(bottomView)
        rootView.findViewById<TwinklingRefreshLayout>(R.id.refreshLayout)
            .setFloatRefresh(true)
        rootView.findViewById<TwinklingRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
        // Load-more passes false and pull-down refresh passes true, both through initData.
        rootView.findViewById<TwinklingRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(
            object : RefreshListenerAdapter() {
                override fun onLoadMore(refreshLayout: TwinklingRefreshLayout?) {
                    initData(false)
                }

                override fun onRefresh(refreshLayout: TwinklingRefreshLayout?) {
                    initData(true)
                }
            }
        )
        rootView.findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            FullyLinearLayoutManager(context)
        rootView.findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            CommonItemDecoration(
                Util.dp2px(
                    context,
                    10
                ), Util.dp2px(context, 10), Util.dp2px(context, 10)
            )
        )
        // Must come after rxPermissions is created a few lines above, or the !! throws.
        listAdapter = ListAdapter(rxPermissions!!, list)
        rootView.findViewById<RecyclerView>(R.id.recyclerView).adapter = listAdapter
        // The first load is treated as a refresh.
        initData(true)
    }

    private fun initData(isRefresh: Boolean) {
        // The first argument is 1 here and 0 in DoctorsFragment; the other arguments are looked up
        // again on each call.
        mPresenter.getList(
            1,
            isRefresh, rootView.findViewById(R.id.refreshLayout),
            listAdapter,
            rootView.findViewById(R.id.emptyView)
        )
    }

    override fun showLoading(title: String) {
    }

    override fun stopLoading() {
    }

    override fun showErrorTip(msg: String) {
        showToast(msg)
    }

    /**
     * Binds a name, a job title and a clickable call button for each doctor.
     */
    class ListAdapter(
        private val rxPermissions: RxPermissions,
        var list: List<DoctorsDO>
    ) : BaseQuickAdapter<DoctorsDO, BaseViewHolder>(list) {
        init {
            this.mLayoutResId = R.layout.item_doctor
        }

        /**
         * Subscribing triggers the permission request. onNext receives true if the permission is
         * granted or already held, false otherwise. Errors and completion are ignored, and the
         * Disposable is not kept.
         */
        fun callPhone(phoneNum: String) {
            //动态获取拨打电话的权限
            rxPermissions
                .request(Manifest.permission.CALL_PHONE)
                .subscribe(object : Observer<Boolean> {
                    override fun onSubscribe(d: Disposable) {}

                    override fun onNext(aBoolean: Boolean) {
                        if (aBoolean) {
                            // ACTION_CALL places the call without the dialer's confirmation step,
                            // which is why CALL_PHONE is requested first.
                            val intent = Intent(Intent.ACTION_CALL)
                            val data = Uri.parse("tel:$phoneNum")
                            intent.data = data
                            mContext.startActivity(intent)
                        } else {
                            // The toast says the permission was denied and is needed.
                            ToastUtils.show("权限被拒绝,需要相应的权限")
                        }
                    }

                    override fun onError(e: Throwable) {}
                    override fun onComplete() {}
                })
        }

        /**
         * Bottom sheet with a single item, "拨打：" (call) followed by the number, and a "取消"
         * (cancel) button, both in the black_29B8AF colour.
         */
        private fun showDialog(phoneNum: String) {
            SheetDialog(mContext)
                .create()
                .showLine(false)
                .addSheetItem(
                    "拨打：$phoneNum",
                    R.color.black_29B8AF,
                    object : OnSheetItemClickListener() {
                        override fun onSheetItemClick() {
                            callPhone(phoneNum)
                        }
                    }
                )
                .setCancelTvColor(R.color.black_29B8AF)
                .setCancelTvMsg("取消")
                .show()
        }

        override fun convert(helper: BaseViewHolder, item: DoctorsDO?) {
            helper.setText(R.id.tv_name, item!!.name)
            helper.setText(R.id.tv_profession, item.jobTitle)
            // The listener captures this row's item, so the sheet always shows the tapped doctor's
            // phone.
            helper.setOnClickListener(R.id.tv_call) {
                var phone: String = item.phone
                showDialog(phone)
            }
        }
    }

    override fun onClick(v: View?) {
        // No view ids are handled, so clicks routed here do nothing.
        when (v?.id) {
        }
    }
}
