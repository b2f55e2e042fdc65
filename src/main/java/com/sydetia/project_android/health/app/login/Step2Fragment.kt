/*
 * Second page of the profile steps. It exposes the gender radio group, its two buttons and the
 * birth-date text view as public lateinit fields, and fills the date from a picker. The presenter
 * and loading callbacks do nothing.
 */
package com.sydetia.project_android.health.app.login

import android.os.Bundle
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.login.net.EmptyContract
import com.sydetia.project_android.health.app.login.net.EmptyModel
import com.sydetia.project_android.health.app.login.net.EmptyPresent
import com.sydetia.project_android.health.common.base.BaseFragment
import com.sydetia.project_android.health.common.utils.showDatePicker

/**
 * 建立健康档案第二页：性别、出生日期
 */
class Step2Fragment : BaseFragment<EmptyPresent, EmptyModel>(), EmptyContract.View {
    /**
     * All four views are set in initView and do not exist before the view is built.
     */
    lateinit var genderRG: RadioGroup
    lateinit var maleRB: RadioButton
    lateinit var femaleRB: RadioButton
    lateinit var dateTV: TextView

    companion object {
        fun newInstance(): Step2Fragment {
            val fragment = Step2Fragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_step2
    }

    override fun initPresenter() {}

    override fun initView() {
        genderRG = rootView.findViewById(R.id.rg_gender)
        maleRB = rootView.findViewById(R.id.rb_male)
        femaleRB = rootView.findViewById(R.id.rb_female)
        dateTV = rootView.findViewById(R.id.tv_date)
        dateTV.setOnClickListener {
            // The three values are printed as %d-%02d-%02d, so [1990, 3, 7] becomes 1990-03-07. No
            // offset is added to any of them.
            showDatePicker(requireContext(), { date ->
                dateTV.text = String.format("%d-%02d-%02d", date[0], date[1], date[2])
            })
        }
    }

    override fun showLoading(title: String) {}

    override fun stopLoading() {}

    override fun showErrorTip(msg: String) {}
}
