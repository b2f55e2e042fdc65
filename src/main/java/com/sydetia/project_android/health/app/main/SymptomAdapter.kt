package com.sydetia.project_android.health.app.main

import android.content.Context
import android.content.Intent
import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.record.SymptomAddActy
import com.sydetia.project_android.health.common.adapter.CommonAdapter
import com.sydetia.project_android.health.common.adapter.mult.base.ViewHolder

class SymptomAdapter(private val fragment: HomeFragment, list: ArrayList<String>,
                     context: Context?,
) : CommonAdapter<String>(context, R.layout.item_index_drug, list) {
    override fun convert(holder: ViewHolder?, t: String, position: Int) {
        var t = t
        // Only one leading slash is stripped, and only for display: "//a" shows as "/a". Every tap
        // opens SymptomAddActy with no extras, whatever the row.
        if (t.startsWith("/")) {
            t = t.substring(1, t.length)
        }
        holder?.setText(R.id.it_tv_title, t)
        holder?.setText(R.id.drug_bt_set, "每日填写")
        holder?.setOnClickListener(R.id.it_ll_rootView) {
            fragment?.startActivity(Intent(fragment?.context, SymptomAddActy::class.java))
        }
    }
}
