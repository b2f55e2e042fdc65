/*
 * Fetches one body-composition record and writes its fields into fixed text views of
 * acty_physique_status. Inside the setDefaultPage block, the loading dialog is created and the
 * presenter is asked for the data with no parameters. The JSON string comes back through
 * physiqueStatusSuccess, which parses it into a PhysiqueStatusDO and formats each value with its
 * unit. stopLoading and showErrorTip close the dialog and show failures as a toast.
 */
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

class PhysiqueStatusActy :BaseActivity<PhysiqueStatusPresenter, PhysiqueStatusModel>(), PhysiqueStatusContract.View {
    /**
     * Assigned only in the setDefaultPage block, so stopLoading depends on that block having run
     * first.
     */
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
            loading = LoadIngDialog(this).create()
            mPresenter.getPhysiqueStatus()
        }
    }
    override fun physiqueStatusSuccess(result: String) {
        // Parsing happens before any view is touched, so if fromJson throws, no field on screen is
        // left half-updated.
        val status = GsonUtil.getInstance().fromJson(result, PhysiqueStatusDO::class.java)
        // inbodyRate, fitnessAdvice and fitnessTypeValue are set as they are, while every other
        // field is turned into text and given a unit suffix.
        findViewById<TextView>(R.id.tv_inbody).text = status.inbodyRate
        // Each suffix is appended straight onto the toString() output with no space or rounding;
        // for example, a height of 172.5 shows as "172.5cm".
        findViewById<TextView>(R.id.tv_sg).text = status.height.toString()+"cm"
        findViewById<TextView>(R.id.tv_tz).text = status.weight.toString()+"kg"
        findViewById<TextView>(R.id.tv_tzl).text = status.bfr.toString()+"%"
        // whr gets the same "%" suffix as bfr above it.
        findViewById<TextView>(R.id.tv_ytb).text = status.whr.toString()+"%"
        findViewById<TextView>(R.id.tv_jcdxl).text = status.bmr.toString()+"kcal"
        findViewById<TextView>(R.id.tv_jrl).text = status.muscleMass.toString()+"kg"
        // bmi and visceralFatArea use plain-text units, "kg/m2" and "cm2", not superscripts.
        findViewById<TextView>(R.id.tv_tzlzs).text = status.bmi.toString()+"kg/m2"
        findViewById<TextView>(R.id.tv_nzzfmj).text = status.visceralFatArea.toString()+"cm2"
        findViewById<TextView>(R.id.tv_mbtz).text = status.targetWeight.toString()+"kg"
        findViewById<TextView>(R.id.tv_tzkz).text = status.weightControl.toString()+"kg"
        findViewById<TextView>(R.id.tv_zfkz).text = status.fatControl.toString()+"kg"
        findViewById<TextView>(R.id.tv_jrkz).text = status.muscleControl.toString()+"kg"
        findViewById<TextView>(R.id.tv_fxyjy).text = status.fitnessAdvice
        findViewById<TextView>(R.id.tv_tglx).text = status.fitnessTypeValue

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
