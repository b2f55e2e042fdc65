/*
 * Fills follow-up rows with their string as the title and the fixed label "复查复诊". Every tap opens
 * ReviewManagerActy without extras, so the row's content is not passed on and all rows lead to the
 * same screen.
 */
package com.sydetia.project_android.health.app.main

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.plan.ReviewManagerActy
import com.sydetia.project_android.health.common.adapter.CommonAdapter
import com.sydetia.project_android.health.common.adapter.mult.base.ViewHolder

/**
 * 首页复查复诊
 * */
class ReviewAdapter(
    private val fragment: Fragment,
    private val list: ArrayList<String>,
    context: Context?,
) : CommonAdapter<String>(context, R.layout.item_index_drug, list) {
    override fun convert(holder: ViewHolder?, t: String?, position: Int) {
        holder?.setText(R.id.it_tv_title, t)
        holder?.setText(R.id.drug_bt_set, "复查复诊")

        holder?.setOnClickListener(R.id.it_ll_rootView, View.OnClickListener {
            val intent = Intent(fragment.context, ReviewManagerActy::class.java)
            fragment.startActivity(intent)
        })
    }

}
