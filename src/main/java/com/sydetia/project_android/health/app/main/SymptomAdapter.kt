/*
 * Fills symptom rows with their string as the title and the label "每日填写". Every tap opens
 * SymptomAddActy with no extras, so which row was tapped is not passed on.
 */
package com.sydetia.project_android.health.app.main

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.record.SymptomAddActy
import com.sydetia.project_android.health.common.adapter.CommonAdapter
import com.sydetia.project_android.health.common.adapter.mult.base.ViewHolder

/**
 * 症状记录
 * */
class SymptomAdapter(
    private val fragment: Fragment,
    private val list: ArrayList<String>,
    context: Context?,
) : CommonAdapter<String>(context, R.layout.item_index_drug, list) {
    override fun convert(holder: ViewHolder?, t: String, position: Int) {
        var title = t
        // Only one leading slash is removed. For example, "/abc" becomes "abc" and "//abc" becomes
        // "/abc".
        if (title.startsWith("/")){
            title = title.substring(1, title.length)
        }
        holder?.setText(R.id.it_tv_title, title)
        holder?.setText(R.id.drug_bt_set, "每日填写")

        holder?.setOnClickListener(R.id.it_ll_rootView, View.OnClickListener {
            val intent = Intent(fragment.context, SymptomAddActy::class.java)
            fragment.startActivity(intent)
        })
    }

}
