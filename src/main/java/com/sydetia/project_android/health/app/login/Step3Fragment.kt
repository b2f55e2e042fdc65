/*
 * Third page of the profile steps: two spinners that offer whole-number heights and weights,
 * preset to 170 and 60.
 */
package com.sydetia.project_android.health.app.login

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Spinner

import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.login.net.EmptyContract
import com.sydetia.project_android.health.app.login.net.EmptyModel
import com.sydetia.project_android.health.app.login.net.EmptyPresent
import com.sydetia.project_android.health.common.base.BaseFragment

/**
 * 建立健康档案第三页：身高、体重
 */
class Step3Fragment : BaseFragment<EmptyPresent, EmptyModel>(), EmptyContract.View {
    lateinit var heightLA: Spinner
    lateinit var weightLA: Spinner

    companion object {
        fun newInstance(): Step3Fragment {
            val fragment = Step3Fragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_step3
    }

    override fun initPresenter() {}

    override fun initView() {
        heightLA = rootView.findViewById(R.id.sp_height)
        weightLA = rootView.findViewById(R.id.sp_weight)
        // The adapter holds the 121 integers from 100 through 220, so position i is height 100 +
        // i.
        heightLA.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, (100..220).toList())
        // Position 70 is 170 because the list starts at 100; changing the range start means
        // changing this offset too.
        heightLA.setSelection(170 - 100)
        weightLA.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, (30..150).toList())
        // The adapter holds the 121 weights from 30 through 150, so position 30 selects 60.
        weightLA.setSelection(60 - 30)
    }

    override fun showLoading(title: String) {}

    override fun stopLoading() {}

    override fun showErrorTip(msg: String) {}
}
