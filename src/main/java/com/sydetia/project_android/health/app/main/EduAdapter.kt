package com.sydetia.project_android.health.app.main

import android.content.Context
import android.content.Intent
import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.known.KnownDetailActy
import com.sydetia.project_android.health.common.adapter.CommonAdapter
import com.sydetia.project_android.health.common.adapter.mult.base.ViewHolder

/**
 * Every row shares the one aeticleId passed in. No row carries an id of its own.
 */
class EduAdapter(
    private val aeticleId: String?,
    private val fragment: HomeFragment,
    list: ArrayList<String>,
    context: Context?,
) : CommonAdapter<String>(context, R.layout.item_index_drug, list) {
    override fun convert(holder: ViewHolder?, t: String?, position: Int) {
        holder?.setText(R.id.it_tv_title, t)
        holder?.setText(R.id.drug_bt_set, "每日阅读")
        // With a null or empty aeticleId no click listener is set, so the rows cannot be tapped.
        if(!aeticleId.isNullOrEmpty()){
            holder?.setOnClickListener(R.id.it_ll_rootView) {
                val intent = Intent(fragment.context, KnownDetailActy::class.java)
                intent?.putExtra("articleId", aeticleId)
                fragment.startActivity(intent)
            }
        }
    }
}
