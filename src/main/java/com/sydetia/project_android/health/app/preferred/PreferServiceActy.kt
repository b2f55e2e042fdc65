/*
 * Shows packages in a two-column grid, fetched page by page through the presenter, with
 * pull-to-refresh and load-more, and opens a detail screen when an item is tapped. initView builds
 * the views, the adapter and the refresh callbacks, then starts the first load and attaches the
 * click listener. The page field is shared state: a refresh resets it to 1, and each load-more
 * raises it by one before the request is sent. The presenter gets the refresh layout, adapter and
 * empty view so it can update them itself. A customer-service dialog can start a phone call once
 * the call permission is granted.
 */
package com.sydetia.project_android.health.app.preferred

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.preferred.entity.PackageDO
import com.sydetia.project_android.health.app.preferred.net.PackageContract
import com.sydetia.project_android.health.app.preferred.net.PackageModel
import com.sydetia.project_android.health.app.preferred.net.PackagePresenter
import com.sydetia.project_android.health.common.adapter.FullyGridLayoutManager
import com.sydetia.project_android.health.common.api.ApiConstants
import com.sydetia.project_android.health.common.base.BaseActivity
import com.sydetia.project_android.health.common.utils.BluetoothUtil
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

import dialog.GeneralDialog
import dialog.LoadIngDialog

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.acty_list.*

class PreferServiceActy : BaseActivity<PackagePresenter, PackageModel>(), PackageContract.View {
    // Built in initView over the same list instance, so initListener and initData must run after
    // it is assigned.
    private lateinit var adapter: PackageListAdapter
    // Page number of the last request sent, starting at 1.
    private var page: Int = 1
    private var pageSize: Int = 10
    // Backing list handed to the adapter.
    private var list = ArrayList<PackageDO>()
    // Created in initView; callPhone dereferences it with !!, so it must not run before initView.
    private var rxPermissions: RxPermissions? = null
    private lateinit var loading: LoadIngDialog


    override fun getLayoutId(): Int {
        return R.layout.acty_list
    }

    override fun initPresenter() {
        // Links the presenter to this view and the model before any paginatedList call.
        mPresenter.setVM(this, mModel)
    }

    override fun initView() {
        rxPermissions = RxPermissions(this) // where this is an Activity instance

        // Only dismissed in stopLoading; showLoading never shows it.
        loading = LoadIngDialog(this).create()

        iv_customer_service.visibility = View.VISIBLE
        iv_customer_service.setOnClickListener {
            showCustomerService()
        }
        title_bar.titleTV.text = "优选服务"
        title_bar.addActionBarToLeft(R.mipmap.btn_back) {
            finish()
        }

        val headerView = ProgressLayout(this)
        refreshLayout.setHeaderView(headerView)

        val bottomView = BallPulseView(this)
        bottomView.setAnimatingColor(Color.parseColor("#aaaaaa"))
        refreshLayout.setBottomView(bottomView)

        // Float refresh keeps the list in place while the header animates over it; pull-down
        // refresh is switched on explicitly.
        refreshLayout.setFloatRefresh(true)
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setOnRefreshListener(object : RefreshListenerAdapter() {
            override fun onLoadMore(refreshLayout: TwinklingRefreshLayout?) {
                initData(false)
            }

            override fun onRefresh(refreshLayout: TwinklingRefreshLayout?) {
                // A refresh always restarts from the first page.
                page = 1
                initData(true)
            }
        })

        recyclerView.layoutManager = FullyGridLayoutManager(this, 2)

        // The same 10 dp value is used for all three spacing arguments.
        recyclerView.addItemDecoration(
            CommonItemDecoration(
                Util.dp2px(BluetoothUtil.context, 10),
                Util.dp2px(BluetoothUtil.context, 10),
                Util.dp2px(BluetoothUtil.context, 10)
            )
        )

        adapter =
            PackageListAdapter(list)
        recyclerView.adapter = adapter

        // Runs the first load as a refresh with page 1, so a new screen does not keep any earlier
        // list contents.
        initData(true)
        initListener()
    }

    private fun initListener() {
        // Fires only for child views registered with addOnClickListener in convert, which is
        // it_ll_prefer.
        adapter.setOnItemChildClickListener { adapter, view, position ->

            val pdo = adapter.getItem(position) as PackageDO

            var intent = Intent(this@PreferServiceActy, PreferDetailActy::class.java)

            // Passes the whole package object to the detail screen under the key packageDO.
            intent.putExtra("packageDO", pdo)

            startActivity(intent)

        }
    }

    fun initData(isRefresh: Boolean) {
        // A refresh sends the current page. Load-more pre-increments it, so with page 1 the
        // request asks for "2" and page stays 2.
        mPresenter.paginatedList(
            isRefresh, if (isRefresh) "${page}" else "${++page}",
            "${pageSize}", refreshLayout, adapter, emptyView
        )
    }

    override fun showLoading(title: String?) {
    }

    override fun stopLoading() {
        loading.dismiss()
    }

    override fun showErrorTip(msg: String?) {
        showToast(msg)
    }

    // Binds each PackageDO to the item_prefer layout, using mLayoutResId instead of a constructor
    // argument.
    class PackageListAdapter(var list: List<PackageDO>) :
        BaseQuickAdapter<PackageDO, BaseViewHolder>(list) {
        init {
            mLayoutResId = R.layout.item_prefer
        }

        override fun convert(helper: BaseViewHolder, item: PackageDO) {
            // A price ending in ".0" has that text removed, so "99.0" shows as "￥99". "99.5" is
            // shown unchanged.
            helper.setText(R.id.it_tv_name, item.name)
                .setText(
                    R.id.it_tv_price,
                    "￥" + if (item.price.endsWith(".0")) item.price.replace(".0", "") else item.price
                )
                .addOnClickListener(R.id.it_ll_prefer)

            val image = helper.getView<ImageView>(R.id.it_iv_pic)

            val options: RequestOptions = RequestOptions()
                .error(R.mipmap.image_holder)
                .placeholder(R.mipmap.image_holder)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .centerCrop()

            var imageUrl = ""
            // Only the first head image is used, prefixed with the file host; when there are none
            // the URL stays empty.
            if (item.packageHeadMaps.isNotEmpty()) {
                imageUrl = ApiConstants.getHost(ApiConstants.FILE_HOST) + item.packageHeadMaps[0].path
            }

            // The placeholder and error drawables from options cover loading and failed loads;
            // RESOURCE caching stores the decoded result on disk.
            Glide.with(mContext).load(imageUrl)
                .apply(options)
                .into(image)
        }
    }

    private fun showCustomerService() {
        // Inflated with no parent, then attached to the dialog through setCustomView.
        val contentView = LayoutInflater.from(mContext).inflate(R.layout.popup_customer_service, null)

        val dialog = GeneralDialog(this).create()
        dialog.setTitle("服务时间  9:00-17:00")//设置标题文字
            .setTitleSize(14f)//设置标题字体大小
            .setTitleColor(resources.getColor(R.color.green_919CA9))//设置标题字体颜色
            .setGradientRadius(20f)//设置渐变圆角半径
            .setCancelColor(resources.getColor(R.color.black_333333))//设置取消按钮字体颜色
            .setBgTransparent(true)//设置背景透明
            .setCanceledOutside(true)//设置点击外部位置取消弹窗
            .setNegative(object : GeneralDialog.OnNegativeListener {//设置取消按钮点击事件
                override fun onNegative(generalDialog: GeneralDialog) {
                    generalDialog.dismiss()
                }
            })
            .setCustomView(contentView)
            .show()

        // Tapping the tip starts the call flow and closes the dialog right away, without waiting
        // for the permission result.
        contentView.findViewById<TextView>(R.id.tipView).setOnClickListener {
            val phone = "4000000000"
            callPhone(phone)

            dialog.dismiss()
        }
    }

    fun callPhone(phoneNum: String) {
        // Asks for CALL_PHONE and emits the result as a Boolean, true when it was granted.
        rxPermissions!!.request(Manifest.permission.CALL_PHONE)
            .subscribe(object : Observer<Any> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(o: Any) {
                    // The Observer<Any> signature gives an untyped value, so it is cast and passed
                    // to the Boolean overload below.
                    onNext(o as Boolean)
                }

                fun onNext(aBoolean: Boolean) {
                    if (aBoolean) {
                        val intent = Intent(Intent.ACTION_CALL)
                        val data = Uri.parse("tel:$phoneNum")
                        intent.data = data
                        // ACTION_CALL dials directly, so it is started only on the granted branch.
                        mContext.startActivity(intent)
                    } else {
                        ToastUtils.show("权限被拒绝,需要相应的权限")
                    }
                }

                override fun onError(e: Throwable) {}
                override fun onComplete() {}
            })
    }
}
