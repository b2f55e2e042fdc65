package com.sydetia.project_android.health.app.main

import android.content.Context
import android.content.Intent
import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.plan.ReviewManagerActy
import com.sydetia.project_android.health.common.adapter.CommonAdapter
import com.sydetia.project_android.health.common.adapter.mult.base.ViewHolder

/**
 * Every row shows its string as the title with the same button label. Any tap opens
 * ReviewManagerActy without extras.
 */
class ReviewAdapter(private val fragment: HomeFragment,list: ArrayList<String>,
    context: Context?,)  : CommonAdapter<String>(context, R.layout.item_index_drug, list) {
    override fun convert(holder: ViewHolder?, t: String?, position: Int) {
        holder?.setText(R.id.it_tv_title, t)
        holder?.setText(R.id.drug_bt_set, "复查复诊")
        holder?.setOnClickListener(R.id.it_ll_rootView) {
            fragment?.startActivity(Intent(fragment?.context, ReviewManagerActy::class.java))
        }
    }
}
