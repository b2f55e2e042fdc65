package com.sydetia.project_android.health.app.main

import android.content.Context
import android.content.Intent
import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.diet.DietReportActy
import com.sydetia.project_android.health.common.adapter.CommonAdapter
import com.sydetia.project_android.health.common.adapter.mult.base.ViewHolder
import com.sydetia.project_android.health.common.views.NiceImageView

/**
 * Rows are styled and routed only by position, so the list order must match: rows 0 to 3 each get
 * their own background, and any later row gets neither a background nor a click action.
 */
class DietAdapter(private val fragment: HomeFragment, list: ArrayList<String>, context: Context) :
    CommonAdapter<String>(context, R.layout.item_index_diet, list) {
    override fun convert(holder: ViewHolder?, t: String?, position: Int) {
        val iconView: NiceImageView? = holder?.getView(R.id.it_iv_pic)
        when (position) {
            0 -> {
                iconView!!.background = fragment.resources.getDrawable(R.mipmap.icon_index_bg1)
            }
            1 -> {
                iconView!!.background = fragment.resources.getDrawable(R.mipmap.icon_index_bg2)
            }
            2 -> {
                iconView!!.background = fragment.resources.getDrawable(R.mipmap.icon_index_bg3)
            }
            3 -> {
                iconView!!.background = fragment.resources.getDrawable(R.mipmap.icon_index_bg4)
            }
        }
        holder?.setText(R.id.it_tv_title, t)
        holder?.setOnClickListener(R.id.ll_diet) {
            val intent = Intent(fragment.context, DietReportActy::class.java)
            // Rows 0 to 2 open the diet report with the meal name as the "part" extra. Row 3 calls
            // the fragment's dialog instead of starting an activity.
            when (position) {
                0 -> {
                    intent.putExtra("part", "早餐")
                    fragment.startActivity(intent)
                }
                1 -> {
                    intent.putExtra("part", "午餐")
                    fragment.startActivity(intent)
                }
                2 -> {
                    intent.putExtra("part", "晚餐")
                    fragment.startActivity(intent)
                }
                3 -> {
                    fragment.showDialog()
                }
            }
        }
    }
}
