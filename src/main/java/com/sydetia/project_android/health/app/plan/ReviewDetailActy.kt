/*
 * Shows one follow-up item passed in through the intent and, if it is not yet done, lets the user
 * pick an execution date, add a remark and submit them. initView reads the extras, fills the
 * fields and picks read-only or submit mode from the status. Submitting opens a confirm dialog
 * that builds the request map and sends it through the presenter. The presenter answers through
 * the View callbacks, and the calendar c is shared by the date field, the picker and the submitted
 * date.
 */
package com.sydetia.project_android.health.app.plan

import android.view.View

import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.plan.entity.ReviewDO
import com.sydetia.project_android.health.app.plan.net.ReferralDetailContract
import com.sydetia.project_android.health.app.plan.net.ReferralDetailModel
import com.sydetia.project_android.health.app.plan.net.ReferralDetailPresenter
import com.sydetia.project_android.health.common.base.BaseActivity
import com.sydetia.project_android.health.common.base.BusEventSuccess
import com.sydetia.project_android.health.common.utils.isFastDoubleClick
import com.sydetia.project_android.health.common.utils.showDatePicker
import com.sydetia.project_android.health.common.utils.DigitalLowerToUpper

import dialog.GeneralDialog
import dialog.LoadIngDialog

import java.text.SimpleDateFormat
import java.util.Calendar

import kotlinx.android.synthetic.main.acty_review_detail.*

import org.greenrobot.eventbus.EventBus

class ReviewDetailActy : BaseActivity<ReferralDetailPresenter, ReferralDetailModel>(),
    ReferralDetailContract.View {
    override fun getLayoutId(): Int = R.layout.acty_review_detail
    override fun initPresenter() {
        mPresenter.setVM(this, mModel)
    }

    private lateinit var bean: ReviewDO
    private lateinit var loadingView: LoadIngDialog
    /**
     * Created lazily at the current time, so the date field shows today until the user picks
     * another day.
     */
    val c: Calendar by lazy {
        Calendar.getInstance()
    }

    private val sdf = SimpleDateFormat("yyyy-MM-dd")


    override fun initView() {
        // The "from" extra must be present, because the !! throws if it is missing; it later
        // chooses which presenter update runs.
        val from = intent.getStringExtra("from")!!
        bean = intent.getSerializableExtra("item") as ReviewDO
        loadingView = LoadIngDialog(this).create()
        title_bar.titleTV.setText("详情")
        title_bar.addActionBarToLeft(R.mipmap.btn_back) {
            finish()
        }
        // The period string is parsed with toInt, so a non-numeric value throws here before the
        // screen is shown.
        it_tv_name.setText("${DigitalLowerToUpper.upper(bean.period.toInt())}个月后")
        it_tv_place.setText(bean.place)
        it_tv_time.setText(bean.pushTime)
        it_tv_content.setText(bean.pushContent)
        it_tv_date.setText(sdf.format(c.time))
        it_tv_date.setOnClickListener {
            // Clicks on the date field within 1000 ms of the last one under the same fixed key are
            // ignored.
            if (!isFastDoubleClick(2131296741, 1000L)) {
                showDatePicker()
            }
        }

        // Status 1 means the item is done: the saved date and remark are shown read-only and the
        // submit button is hidden.
        if (bean.status == 1) {
            it_tv_date.isEnabled = false
            etDesc.isEnabled = false

            it_tv_date.text = bean.realDate
            etDesc.setText(bean.remark)
            bottom_tv_submit.visibility = View.GONE
            bottom_ll_button.visibility = View.VISIBLE
        } else {
            bottom_tv_submit.visibility = View.VISIBLE
            bottom_ll_button.visibility = View.GONE
            bottom_tv_submit.setOnClickListener {
                showConfirmDialog(from)
            }
            addBottomLayoutChangeListener(rootView, bottom_tv_submit)
        }


    }

    override fun updateStateSuccess() {
        // Posts code 10016 on the bus before closing this screen.
        EventBus.getDefault().post(BusEventSuccess(10016))
        showToast("操作成功")
        finish()
    }

    override fun stopLoading() {
        loadingView.dismiss()
    }

    override fun showErrorTip(msg: String) {
        showToast(msg)
    }

    /**
     * Left empty because the loading dialog is shown directly after the submit request is sent.
     */
    override fun showLoading(title: String) {

    }

    private fun showConfirmDialog(from: String) {
        GeneralDialog(this)
            .create()
            .setTitle("提示")
            .setContent("是否已执行？")
            .setGradientRadius(20f)
            .setPositive("是", object : GeneralDialog.OnPositiveListener {
                override fun onPositive(dialog: GeneralDialog) {
                    val map = hashMapOf<String?, Any>()
                    map.put("id", bean.id)
                    map.put("remark", etDesc.text.toString())
                    map.put("realDate", it_tv_date.text.toString())
                    map.put("name", bean.pushContent)
                    // Both branches send the same map; only the presenter endpoint differs.
                    if (from == "review") {
                        mPresenter.updateReviewDetailStatus(map)
                    } else {
                        mPresenter.updateReferralDetailStatus(map)
                    }
                    loadingView.show()

                    dialog.dismiss()
                }
            }).setNegative("否", object : GeneralDialog.OnNegativeListener {
                override fun onNegative(dialog: GeneralDialog) {
                    dialog.dismiss()
                }
            }).show()
    }

    private fun showDatePicker() {
        showDatePicker(this, {
            // The picker gives year, month and day with a 1-based month, and Calendar months are
            // 0-based, so month 3 becomes index 2.
            c.set(it[0], it[1] - 1, it[2])
            it_tv_date.setText(sdf.format(c.time))
        })
    }
}
