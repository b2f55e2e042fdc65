/*
 * First page of the health-profile steps. It inflates its layout and exposes the name field as
 * nameET, with no presenter or loading behaviour of its own.
 */
package com.sydetia.project_android.health.app.login

import android.os.Bundle
import android.widget.EditText

import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.login.net.EmptyContract
import com.sydetia.project_android.health.app.login.net.EmptyModel
import com.sydetia.project_android.health.app.login.net.EmptyPresent
import com.sydetia.project_android.health.common.base.BaseFragment

/**
 * 建立健康档案第一页：姓名
 */
class Step1Fragment : BaseFragment<EmptyPresent, EmptyModel>(), EmptyContract.View {
    /**
     * Set in initView; reading it before the view is built throws
     * UninitializedPropertyAccessException.
     */
    lateinit var nameET: EditText

    companion object {
        fun newInstance(): Step1Fragment {
            val fragment = Step1Fragment()
            // An empty arguments Bundle; no values are passed in.
            fragment.arguments = Bundle()
            return fragment
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_step1
    }

    override fun initPresenter() {}

    override fun initView() {
        nameET = rootView.findViewById(R.id.et_name)
    }

    override fun showLoading(title: String) {}

    override fun stopLoading() {}

    override fun showErrorTip(msg: String) {}
}
