/*
 * Shows the user's sport plan, loaded through SportDetailPresenter with the customer and order ids
 * held in HeaderConfig. When HeaderConfig.state is "Customized" the detail loads once in initView;
 * otherwise it reloads on every onResume. getDetailSuccess then chooses the visible sections from
 * planType. It can show a video grid with targets, a text report with a purchase entry, or a
 * not-purchased panel linking to a web survey.
 */
package com.sydetia.project_android.health.app.sport

import android.content.Intent
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.BrowserActivity
import com.sydetia.project_android.health.app.preferred.PreferServiceActy
import com.sydetia.project_android.health.app.sport.entity.SportDetailDO
import com.sydetia.project_android.health.app.sport.entity.SportPlayListDO
import com.sydetia.project_android.health.app.sport.net.SportDetailContract
import com.sydetia.project_android.health.app.sport.net.SportDetailModel
import com.sydetia.project_android.health.app.sport.net.SportDetailPresenter
import com.sydetia.project_android.health.common.adapter.CommonAdapter
import com.sydetia.project_android.health.common.adapter.FullyGridLayoutManager
import com.sydetia.project_android.health.common.adapter.mult.base.ViewHolder
import com.sydetia.project_android.health.common.api.ApiConstants
import com.sydetia.project_android.health.common.api.HeaderConfig
import com.sydetia.project_android.health.common.base.BaseActivity
import com.sydetia.project_android.health.common.utils.BluetoothUtil
import com.sydetia.project_android.health.common.utils.TimeUtils
import com.sydetia.project_android.health.common.utils.Util
import com.sydetia.project_android.health.common.widget.CommonItemDecoration

import dialog.LoadIngDialog

import java.io.Serializable

import kotlinx.android.synthetic.main.acty_plan_sport.*

/**
 * 运动方案页
 */
class SportPlanActy : BaseActivity<SportDetailPresenter, SportDetailModel>(), SportDetailContract.View,
    View.OnClickListener {
    override fun playList(list: List<SportPlayListDO>) {

    }

    override fun confirmSafetyNotice(result: String, isCheck: String) {
    }

    // Chooses sections from the planType string; any value other than "0", "1" or "2" leaves the
    // views unchanged. Details can reload, so each branch resets the rl_next listener, and one
    // from an earlier load does not survive.
    override fun getDetailSuccess(orderStatus: String, result: SportDetailDO) {
        when (result.planType) {

            "0" -> {
                if (result?.solutionType != 1) {
                    // Only this case makes rl_next open the report screen; the other cases clear
                    // the listener with null.
                    rl_next.setOnClickListener { startActivity(Intent(this, SportReportActy::class.java)) }
                    ll_data.visibility = View.VISIBLE
                    ps_tv_report.visibility = View.VISIBLE

                    ll_dzyl.visibility = View.VISIBLE
                    ll_ydglfa.visibility = View.VISIBLE
                    // Built once per load and captured by convert, so every grid image uses
                    // image_holder as both placeholder and error image.
                    val options = RequestOptions().error(R.mipmap.image_holder).placeholder(R.mipmap.image_holder)
                        .transform(CenterCrop(), RoundedCorners(Util.dp2px(mContext, 4)))//圆角4
                    //运动总时间
                    tv_ydzsj.text =
                        TimeUtils.millis2FitTimeSpan(result.totalTime.toDouble().toInt())
                    //心率范围
                    tv_ydbxl.text = "${result?.startHeartRate}~${result?.endHeartRate}次/分"
                    //运动次数范围
                    tv_mzydpc.text = "${result?.startMotionNumber}~${result?.endMotionNumber}次"

                    // A two-column grid with 15dp spacing both ways. The spacing is added once,
                    // though details reload on each resume.
                    recyclerView.layoutManager = FullyGridLayoutManager(this, 2)
                    if (recyclerView.itemDecorationCount == 0) recyclerView.addItemDecoration(
                        CommonItemDecoration(
                            Util.dp2px(BluetoothUtil.context, 15),
                            Util.dp2px(BluetoothUtil.context, 15)
                        )
                    )
                    // A new adapter is built on each load; videoUsers must be non-null here,
                    // because casting null to a non-null List throws.
                    recyclerView.adapter = object :
                        CommonAdapter<SportDetailDO.VideoUsersDO>(
                            this@SportPlanActy,
                            R.layout.item_sport,
                            result.videoUsers as List<SportDetailDO.VideoUsersDO>
                        ) {
                        // Binds one video cell; clicking it sends the whole videoUsers list as
                        // "groups" and the tapped index as "pos", so tapping the third cell passes
                        // 2.
                        override fun convert(holder: ViewHolder, t: SportDetailDO.VideoUsersDO, position: Int) {
                            holder.setText(R.id.it_tv_title, t.videoDetails?.titleName)
                            val iv_header: ImageView = holder.getView(R.id.it_iv_pic)
                            Glide.with(mContext).asBitmap().apply(options)
                                .load("${ApiConstants.getHost(ApiConstants.FILE_HOST)}${t.videoDetails?.imgUrl}").into(iv_header)
                            holder.setOnClickListener(R.id.it_ll_rootView) {
                                val intent =
                                    Intent(this@SportPlanActy, SportPreviewActy::class.java)
                                // The list must be Serializable at runtime, or this cast throws
                                // ClassCastException.
                                intent.putExtra("groups", result?.videoUsers as Serializable)
                                intent.putExtra("pos", position)
                                this@SportPlanActy.startActivity(intent)
                            }
                        }

                    }
                } else {
                    // solutionType 1 shows the written assessment and solution instead of the
                    // video grid, plus the purchase entry.
                    rl_next.setOnClickListener(null)

                    ll_data.visibility = View.VISIBLE
                    in_no_purchased.visibility = View.GONE
                    ll_ydpgbg.visibility = View.VISIBLE
                    //评估报告
                    tv_mf_ydpgbg.text = result?.assessmentReport

                    //运动方案
                    tv_mf_ydfa.text = result?.solution
                    ll_ydfa.visibility = View.VISIBLE
                    index_tv_gobuy2.setOnClickListener {
                        startActivity(Intent(BluetoothUtil.context, PreferServiceActy::class.java))
                    }
                }
            }

            "1" -> {
                rl_next.setOnClickListener(null)
                ll_data.visibility = View.VISIBLE
                in_no_purchased.visibility = View.GONE
                ll_ydpgbg.visibility = View.VISIBLE
                //评估报告
                tv_mf_ydpgbg.text = "${result?.exerciseAdvice}\n${result?.exercisAssessment}"
                ll_ydfa.visibility = View.VISIBLE
                in_go_buy.visibility = View.VISIBLE
                index_tv_gobuy2.setOnClickListener {
                    startActivity(Intent(BluetoothUtil.context, PreferServiceActy::class.java))
                }
            }

            "2" -> {
                rl_next.setOnClickListener(null)
                ll_data.visibility = View.GONE
                in_no_purchased.visibility = View.VISIBLE

                // Opens BrowserActivity with type 1, the WEB_HOST address and a fixed title.
                error_text.setOnClickListener {
                    startActivity(Intent(this, BrowserActivity::class.java).apply {
                        putExtra("type", 1)
                        putExtra("url", ApiConstants.WEB_HOST)
                        putExtra("title", "基本信息调查")
                    })
                }
            }
        }
    }

    private lateinit var loading: LoadIngDialog

    override fun initPresenter() {
        mPresenter.setVM(this, mModel)
    }

    override fun initView() {
        // Created before any load, so stopLoading can dismiss it when a request ends.
        loading = LoadIngDialog(this@SportPlanActy).create()

        title_bar.titleTV.text = resources.getString(R.string.plan_sport)
        title_bar.addActionBarToLeft(R.mipmap.btn_back) {
            finish()
        }
        // This check and the one in onResume are opposites, so exactly one of them loads:
        // "Customized" loads once here, and any other state reloads on each return to the screen.
        if ("Customized" == HeaderConfig.state) {
            initData()
        }
    }


    override fun onResume() {
        super.onResume()
        if ("Customized" != HeaderConfig.state) {
            initData()
        }
    }

    fun initData() {
        // Without a customer id no request is sent, and the layout keeps its initial visibility.
        if (HeaderConfig.customerId == null || HeaderConfig.customerId.isEmpty()) {
            return
        }
        val param = HashMap<String, String>()
        param["orderId"] = HeaderConfig.orderId
        param["userId"] = HeaderConfig.customerId
        mPresenter.getSportDetail(param)
    }

    override fun stopLoading() {
        loading.dismiss()
    }

    // Errors are only toasted; the screen keeps whatever the previous load showed.
    override fun showErrorTip(msg: String) {
        showToast(msg)
    }

    override fun showLoading(title: String) {
    }

    //设置布局
    override fun getLayoutId(): Int {
        return R.layout.acty_plan_sport
    }

    override fun onClick(v: View?) {
        when (v?.id) {
        }
    }
}
