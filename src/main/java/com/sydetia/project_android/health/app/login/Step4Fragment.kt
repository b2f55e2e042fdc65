/*
 * Fragment for one signup step: it inflates fragment_step4 and looks up a radio group holding yes
 * and no buttons. It implements EmptyContract.View but attaches no presenter, and its loading and
 * error callbacks do nothing, so it only shows the choice.
 */
package com.sydetia.project_android.health.app.login

import android.os.Bundle
import android.widget.RadioButton
import android.widget.RadioGroup

import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.login.net.EmptyContract
import com.sydetia.project_android.health.app.login.net.EmptyModel
import com.sydetia.project_android.health.app.login.net.EmptyPresent
import com.sydetia.project_android.health.common.base.BaseFragment

/**
 * kotlin子类fragment
 */
class Step4Fragment : BaseFragment<EmptyPresent, EmptyModel>(), EmptyContract.View {
    /**
     * These are set only in initView, so reading them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var userTypeRG: RadioGroup
    lateinit var yesRB: RadioButton
    lateinit var noRB: RadioButton

    companion object {
        /**
         * 获取一个fragment实例
         */
        fun newInstance(): Step4Fragment {
            val fragment = Step4Fragment()
            // The arguments bundle stays empty, so the fragment is created with no input.
            val args = Bundle()

            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_step4
    }

    override fun initPresenter() {}

    override fun initView() {
        userTypeRG = rootView.findViewById(R.id.rg_usertype)
        yesRB = rootView.findViewById(R.id.rb_yes)
        noRB = rootView.findViewById(R.id.rb_no)
    }

    override fun showLoading(title: String) {}

    override fun stopLoading() {}

    override fun showErrorTip(msg: String) {}
}
