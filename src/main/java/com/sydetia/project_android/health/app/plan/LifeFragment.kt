/*
 * Shows one lifestyle advice entry for the current order and links to the matching online survey.
 * mType chooses both the key read from the life-solution response and the survey page, so setType
 * has to be called before the fragment resumes; the default is "drink". onResume requests the data
 * from the presenter using HeaderConfig.orderId. lifeSolutionSuccess then fills the time, title
 * and suggestion views from the entry under mType.
 */
package com.sydetia.project_android.health.app.plan

import android.content.Intent
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.BrowserActivity
import com.sydetia.project_android.health.app.plan.entity.LifeSolutionDO
import com.sydetia.project_android.health.app.plan.net.LifeSolutionContract
import com.sydetia.project_android.health.app.plan.net.LifeSolutionModel
import com.sydetia.project_android.health.app.plan.net.LifeSolutionPresenter
import com.sydetia.project_android.health.common.api.ApiConstants
import com.sydetia.project_android.health.common.api.HeaderConfig
import com.sydetia.project_android.health.common.base.BaseFragment
import com.sydetia.project_android.health.common.utils.GsonUtil
import dialog.LoadIngDialog

class LifeFragment : BaseFragment<LifeSolutionPresenter, LifeSolutionModel>(), LifeSolutionContract.View {
    private var mType: String = "drink"
    private var loading: LoadIngDialog? = null

    fun setType(mType: String) {
        this.mType = mType
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_smoke
    }

    override fun initPresenter() {
        mPresenter.setVM(this, mModel)
    }

    /**
     * The result is parsed with fastjson only to pull out the string stored under mType; that
     * nested JSON text is then deserialized by Gson into LifeSolutionDO.
     */
    override fun lifeSolutionSuccess(result: String) {
        val jsonObject = JSON.parseObject(result)
        val lsdo = GsonUtil.getInstance().fromJson(jsonObject.getString(mType), LifeSolutionDO::class.java)
        rootView.findViewById<TextView>(R.id.fs_tv_time).text =  lsdo.createTime
        rootView.findViewById<TextView>(R.id.fs_tv_title).text =   lsdo.title
        rootView.findViewById<TextView>(R.id.fs_tv_suggest).text =  lsdo.suggest
    }

    override fun showErrorTip(msg: String?) {
    }

    /**
     * Opens BrowserActivity with type 1 and a survey page chosen by mType. "drink" uses the bare
     * web host, and the other types append a hash route such as "#/sleepQuality". For any other
     * mType, no url or title is added before launching.
     */
    private fun goTest() {
        val intent = Intent(context, BrowserActivity::class.java)
        intent.putExtra("type", 1)
        when (mType) {
            "smoke" -> {
                intent.putExtra("url", "${ApiConstants.WEB_HOST}#/nicotine")
                intent.putExtra("title", "吸烟调查")
            }
            "drink" -> {
                intent.putExtra("url", ApiConstants.WEB_HOST)
                intent.putExtra("title", "基本信息调查")
            }
            "sleep" -> {
                intent.putExtra("url", "${ApiConstants.WEB_HOST}#/sleepQuality")
                intent.putExtra("title", "睡眠调查")
            }
            "anxious" -> {
                intent.putExtra("url", "${ApiConstants.WEB_HOST}#/anxious")
                intent.putExtra("title", "焦虑调查")
            }
            "depression" -> {
                intent.putExtra("url", "${ApiConstants.WEB_HOST}#/depression")
                intent.putExtra("title", "抑郁调查")
            }
        }
        startActivity(intent)
    }

    override fun showLoading(title: String?) {
    }

    override fun stopLoading() {
    }

    override fun initView() {
        rootView.findViewById<TextView>(R.id.tv_go_test).setOnClickListener {
            goTest()
        }
    }

    /**
     * The fetch runs on every resume, so coming back from the survey browser reloads the advice.
     */
    override fun onResume() {
        super.onResume()
        val map = HashMap<String, String>()
        map["orderId"] = HeaderConfig.orderId
        mPresenter.getLifeSolution(map)
    }
}
