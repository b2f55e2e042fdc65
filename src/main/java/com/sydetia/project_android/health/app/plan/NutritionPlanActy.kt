/*
 * Shows the user's nutrition plan and opens its attached file. Each time the activity resumes it
 * asks the presenter for the plan, and the presenter answers through getNutritionSuccess with a
 * status code, an order status and a JSON body. On status 200 the body is parsed into the shared
 * bean field and the screen is filled: a full view when the order is customized, otherwise a
 * reduced view with a purchase prompt. On status 201 a placeholder panel is shown instead, and its
 * text opens a web survey. onClick later reads the same bean to preview the plan file.
 */
package com.sydetia.project_android.health.app.plan

import android.content.Intent
import android.view.View
import android.widget.TextView

import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.BrowserActivity
import com.sydetia.project_android.health.app.ReaderViewActivity
import com.sydetia.project_android.health.app.plan.entity.NutritionPlanDO
import com.sydetia.project_android.health.app.plan.net.NutritionPlanContract
import com.sydetia.project_android.health.app.plan.net.NutritionPlanModel
import com.sydetia.project_android.health.app.plan.net.NutritionPlanPresenter
import com.sydetia.project_android.health.app.preferred.PreferServiceActy
import com.sydetia.project_android.health.common.api.ApiConstants
import com.sydetia.project_android.health.common.base.BaseActivity
import com.sydetia.project_android.health.common.utils.BluetoothUtil
import com.sydetia.project_android.health.common.utils.GlideUtil
import com.sydetia.project_android.health.common.utils.GsonUtil
import com.maning.imagebrowserlibrary.MNImageBrowser

import dialog.LoadIngDialog
import kotlinx.android.synthetic.main.acty_plan_nutrition.*

class NutritionPlanActy : BaseActivity<NutritionPlanPresenter, NutritionPlanModel>(),
    NutritionPlanContract.View, View.OnClickListener {
    // Created in initView and dismissed in stopLoading, so it must exist before any presenter
    // callback reaches stopLoading.
    private lateinit var loading: LoadIngDialog
    // Reused for every preview and cleared first, so the image browser always receives exactly one
    // URL.
    private val mImageList: ArrayList<String> = java.util.ArrayList() //图片url集合
    // Assigned only on a status 200 response, so onClick checks isInitialized before a click that
    // comes before any such response.
    private lateinit var bean: NutritionPlanDO
    override fun getLayoutId(): Int {
        return R.layout.acty_plan_nutrition
    }

    override fun initView() {
        loading = LoadIngDialog(this).create()
        title_bar.titleTV.text = resources.getString(R.string.plan_nutrition)
        title_bar.addActionBarToLeft(R.mipmap.btn_back) {
            finish()
        }
    }

    override fun initPresenter() {
        mPresenter.setVM(this, mModel)
    }

    // Reloads on every return to the foreground, so coming back from the purchase screen shows the
    // new order status.
    override fun onResume() {
        super.onResume()
        initData()
    }

    fun initData(){
        mPresenter.nutritionSolution()
    }

    // Only 200 and 201 are handled; any other status leaves the screen unchanged.
    override fun getNutritionSuccess(status: Int, orderStatus: String?, result: String) {
        if (status == 200) {
            ll_data.visibility = View.VISIBLE
            in_no_purchased.visibility = View.GONE
            bean =
                GsonUtil.getInstance()
                    .fromJson<NutritionPlanDO>(result, NutritionPlanDO::class.java)
            // Only the exact string "Customized" selects the full view; null or any other value
            // falls to the reduced view.
            if (orderStatus == "Customized") { //已购买
                pn_rl_next.visibility = View.VISIBLE
                // A resume after buying restores what the other branch hid.
                in_go_buy.visibility = View.GONE
                rl_tzkz.visibility = View.VISIBLE
                rl_zfkz.visibility = View.VISIBLE
                rl_jrkz.visibility = View.VISIBLE
                tv_tgfx.text = bean.fitnessType
                // Each figure is the value's text with "kg" appended, so a value that prints as
                // 55.5 shows as "55.5kg".
                tv_mbtz.text = bean.targetWeight.toString() + "kg"
                tv_tzkz.text = bean.weightControl.toString() + "kg"
                tv_zfkz.text = bean.fatControl.toString() + "kg"
                tv_jrkz.text = bean.muscleControl.toString() + "kg"
                tv_ysjgpj.text = bean.evaluate
                tv_yysdns.text =
                    if (bean.description.isEmpty()) resources.getString(R.string.yysdns) else bean.description

            } else { //未购买
                tv_tgfx.text = bean.fitnessType
                tv_mbtz.text = bean.targetWeight.toString() + "kg"
                tv_ysjgpj.text = bean.evaluate
                // The reduced view always shows the default text, even when the plan has a
                // description.
                tv_yysdns.text = resources.getString(R.string.yysdns)
                in_go_buy.visibility = View.VISIBLE
                // The listener is set again on each response; setOnClickListener replaces the
                // earlier one rather than adding another.
                findViewById<TextView>(R.id.index_tv_gobuy2).setOnClickListener {
                    val intent = Intent(
                        BluetoothUtil.context,
                        PreferServiceActy::class.java
                    )
                    startActivity(intent)
                }
                rl_tzkz.visibility = View.GONE
                rl_zfkz.visibility = View.GONE
                rl_jrkz.visibility = View.GONE
            }

        }else if(status == 201){
            in_no_purchased.visibility = View.VISIBLE
            // Opens BrowserActivity with type 1, the WEB_HOST URL and a fixed title.
            findViewById<TextView>(R.id.error_text).setOnClickListener {
                var intent = Intent(this, BrowserActivity::class.java)
                intent.putExtra("type", 1)
                intent.putExtra("url", ApiConstants.WEB_HOST)
                intent.putExtra("title", "基本信息调查")
                startActivity(intent)
            }

        }
    }

    override fun showErrorTip(msg: String) {
        showToast(msg)
    }

    override fun showLoading(title: String) {
    }

    override fun stopLoading() {
        loading.dismiss()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_jsyc -> {
                if (::bean.isInitialized) {
                    if (bean.filePath.isNullOrEmpty()) {
                        showToast("无营养管理方案")
                    } else {
                        // The comparison ignores case, so "JPG" and "photo.jpg" both match, while
                        // "png" or "jpeg" go to the reader branch.
                        if (bean.fileType.endsWith("jpg", true)) {
                            mImageList.clear()
                            // The file host and filePath are joined with no separator added, so
                            // any slash between them must come from one of the two values.
                            mImageList.add("${ApiConstants.getHost(ApiConstants.FILE_HOST)}${bean.filePath}")
                            MNImageBrowser.with(mContext)
                                .setCurrentPosition(0)
                                .setImageEngine { context, url, imageView, w, h ->
                                    GlideUtil.loadImage(context, url, imageView)
                                }
                                .setImageList(mImageList)
                                .show()
                        } else {
                            // Every non-jpg type is handed to ReaderViewActivity with the full
                            // URL, the file name and the file type.
                            val intent = Intent(this, ReaderViewActivity::class.java)
                            intent.putExtra("filePath", "${ApiConstants.getHost(ApiConstants.FILE_HOST)}${bean.filePath}")
                            intent.putExtra("fileName", bean.fileName)
                            intent.putExtra("fileType", bean.fileType)
                            startActivity(intent)
                        }
                    }
                }else{
                    showToast("暂无营养方案")
                }
            }
        }
    }
}
