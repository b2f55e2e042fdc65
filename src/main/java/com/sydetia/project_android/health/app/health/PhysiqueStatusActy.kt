package com.sydetia.project_android.health.app.health

import android.annotation.SuppressLint
import android.widget.TextView

import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.health.entity.PhysiqueStatusDO
import com.sydetia.project_android.health.app.health.net.PhysiqueStatusContract
import com.sydetia.project_android.health.app.health.net.PhysiqueStatusModel
import com.sydetia.project_android.health.app.health.net.PhysiqueStatusPresenter
import com.sydetia.project_android.health.common.api.HeaderConfig
import com.sydetia.project_android.health.common.base.BaseActivity
import com.sydetia.project_android.health.common.utils.setDefaultPage
import com.sydetia.project_android.health.common.utils.GsonUtil
import com.sydetia.project_android.health.common.widget.TitleBar

import dialog.LoadIngDialog

/**
 * Shows one physique status record, fetched once, as labelled values.
 */
class PhysiqueStatusActy :BaseActivity<PhysiqueStatusPresenter, PhysiqueStatusModel>(), PhysiqueStatusContract.View {
    private lateinit var loading:LoadIngDialog
    override fun getLayoutId(): Int {
        return R.layout.acty_physique_status
    }

    override fun initPresenter() {
        mPresenter.setVM(this,mModel)
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {

        findViewById<TitleBar>(R.id.title_bar).titleTV.setText(resources.getString(R.string.physique_status))
        findViewById<TitleBar>(R.id.title_bar).addActionBarToLeft(R.mipmap.btn_back){ finish() }
        setDefaultPage(findViewById(R.id.it_tv_tip), findViewById(R.id.in_no_purchased), HeaderConfig.state){
            // The dialog must exist before the request starts, because stopLoading dismisses it.
            loading = LoadIngDialog(this).create()
            mPresenter.getPhysiqueStatus()
        }
    }
    /**
     * Parses the raw JSON into PhysiqueStatusDO, then fills each field. Numeric values get their
     * unit appended with no space, so a weight of 70 shows as "70" followed by "kg".
     */
    override fun physiqueStatusSuccess(result: String) {
        var result = GsonUtil.getInstance().fromJson(result, PhysiqueStatusDO::class.java)
        // inbodyRate is assigned as-is, with no unit added.
        findViewById<TextView>(R.id.tv_inbody).text = result.inbodyRate
        findViewById<TextView>(R.id.tv_sg).text = result.height.toString()+"cm"
        findViewById<TextView>(R.id.tv_tz).text = result.weight.toString()+"kg"
        findViewById<TextView>(R.id.tv_tzl).text = result.bfr.toString()+"%"
        findViewById<TextView>(R.id.tv_ytb).text = result.whr.toString()+"%"
        findViewById<TextView>(R.id.tv_jcdxl).text = result.bmr.toString()+"kcal"
        findViewById<TextView>(R.id.tv_jrl).text = result.muscleMass.toString()+"kg"
        findViewById<TextView>(R.id.tv_tzlzs).text = result.bmi.toString()+"kg/m2"
        findViewById<TextView>(R.id.tv_nzzfmj).text = result.visceralFatArea.toString()+"cm2"
        findViewById<TextView>(R.id.tv_mbtz).text = result.targetWeight.toString()+"kg"
        findViewById<TextView>(R.id.tv_tzkz).text = result.weightControl.toString()+"kg"
        findViewById<TextView>(R.id.tv_zfkz).text = result.fatControl.toString()+"kg"
        findViewById<TextView>(R.id.tv_jrkz).text = result.muscleControl.toString()+"kg"
        // The advice and fitness type texts are also shown exactly as received.
        findViewById<TextView>(R.id.tv_fxyjy).text = result.fitnessAdvice
        findViewById<TextView>(R.id.tv_tglx).text = result.fitnessTypeValue

    }

    override fun stopLoading() {
        loading.dismiss()
    }

    override fun showErrorTip(msg: String?) {
        showToast(msg)
    }

    override fun showLoading(title: String?) {
    }

}
