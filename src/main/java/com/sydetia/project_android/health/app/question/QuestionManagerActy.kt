/*
 * Questionnaire entry screen that caches the newest type-1 history record and passes it on when a
 * questionnaire is opened. Each onResume calls the presenter, and the record arrives later through
 * basicQtHisLast, where it replaces basicData. A click maps the view id to a questionnaire type,
 * writes that type onto the cached record and hands both to questionIntent.
 */
package com.sydetia.project_android.health.app.question

import android.view.View

import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.question.entity.QuestionHisDO
import com.sydetia.project_android.health.app.question.net.QuestionHisContract
import com.sydetia.project_android.health.app.question.net.QuestionHisModel
import com.sydetia.project_android.health.app.question.net.QuestionHisPresenter
import com.sydetia.project_android.health.common.base.BaseActivity
import com.sydetia.project_android.health.common.utils.questionIntent
import com.sydetia.project_android.health.common.widget.TitleBar

import dialog.LoadIngDialog

class QuestionManagerActy : BaseActivity<QuestionHisPresenter, QuestionHisModel>(), QuestionHisContract.View, View.OnClickListener {
    /**
     * Stays null until the first successful response, so an early click skips the type update and
     * passes null onward.
     */
    private var basicData: QuestionHisDO? = null
    /**
     * Must be created in initView before any callback dismisses it, because reading an unset
     * lateinit throws.
     */
    private lateinit var loading: LoadIngDialog

    override fun initPresenter() {
        mPresenter.setVM(this, mModel)
    }

    override fun reMeasure(){
    }

    override fun initView() {
        loading = LoadIngDialog(this).create()
        findViewById<TitleBar>(R.id.title_bar).titleTV.text = resources.getString(R.string.tv_question)
        findViewById<TitleBar>(R.id.title_bar).addActionBarToLeft(R.mipmap.btn_back) {
            finish()
        }
    }

    override fun showLoading(title: String?) {
    }

    override fun stopLoading() {
        loading.dismiss()
    }
    override fun onResume() {
        super.onResume()
        // Refetches every time the screen returns to the foreground.
        getBasicQtData()
    }
    override fun basicQtHisLast(result: QuestionHisDO) {
        loading.dismiss()
        basicData = result
    }

    override fun showErrorTip(msg: String?) {
        loading.dismiss()
    }

    fun getBasicQtData() {
        // Asks for a single record of type 1 from the first page.
        var params = hashMapOf<String, Any>(
                "type" to 1,
                "pageSize" to 1,
                "pageIndex" to 1
        )
        mPresenter.basicQtHisLast(params)
    }

    override fun onClick(v: View?) {
        // Questionnaire type passed on to questionIntent
        val questionType: Int
        // The forced unwrap throws if onClick receives a null view.
        when (v!!.id) {
            R.id.qm_tv_jbxxdc -> questionType = 1
            R.id.qm_tv_smdc -> questionType = 2
            R.id.qm_tv_xydc -> questionType = 3
            R.id.qm_tv_jldc -> questionType = 4
            R.id.qm_tv_yydc -> questionType = 5
            R.id.qm_tv_gnyxwj -> questionType = 6
            R.id.qm_tv_xytxjt -> questionType = 7
            R.id.qm_tv_qthzz -> questionType = 8
            R.id.qm_tv_shzldc -> questionType = 9
            R.id.qm_tv_tlhdzt -> questionType = 10
            else -> questionType = 0
        }
        // Changes the shared cached object in place: tapping qm_tv_smdc sets type to "2", and an
        // unlisted id sets "0".
        basicData?.type = questionType.toString()
        questionIntent(this.mContext, 1, questionType, basicData)
    }

    override fun getLayoutId() = R.layout.acty_question_manager

}
