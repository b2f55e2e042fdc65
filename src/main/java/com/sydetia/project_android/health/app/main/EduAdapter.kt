/*
 * Fills article rows with their string as the title and the fixed "每日阅读" label on the button. Each
 * row is tied to the single articleId given to the adapter, so every tap opens the same
 * KnownDetailActy article.
 */
package com.sydetia.project_android.health.app.main

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.known.KnownDetailActy
import com.sydetia.project_android.health.common.adapter.CommonAdapter
import com.sydetia.project_android.health.common.adapter.mult.base.ViewHolder

/**
 * 教育
 * */
class EduAdapter(
    private val articleId: String?,
    private val fragment: Fragment,
    private val list: ArrayList<String>,
    context: Context?,
) : CommonAdapter<String>(context, R.layout.item_index_drug, list) {
    override fun convert(holder: ViewHolder?, t: String?, position: Int) {
        holder?.setText(R.id.it_tv_title, t)
        holder?.setText(R.id.drug_bt_set, "每日阅读")

        // A null or empty articleId leaves the rows with no click listener at all.
        if (!articleId.isNullOrEmpty()) {
            holder?.setOnClickListener(R.id.it_ll_rootView, View.OnClickListener {
                val intent = Intent(fragment.context, KnownDetailActy::class.java)
                intent.putExtra("articleId", articleId)
                fragment.startActivity(intent)
            })
        }
    }

}
