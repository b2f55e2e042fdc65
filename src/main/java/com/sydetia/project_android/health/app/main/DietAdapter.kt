/*
 * Binds a list of strings to diet rows and sends each row's tap to a meal report or to a dialog on
 * the hosting fragment. In convert, the row position picks one of four background drawables and
 * the string becomes the title. The position is also what the click listener captures to decide
 * its action. Positions 0 to 2 open DietReportActy with a "part" extra naming a meal. Position 3
 * calls showDialog on the fragment, so the adapter expects its host to be HomeFragment or
 * IndexFragment.
 */
package com.sydetia.project_android.health.app.main

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.diet.DietReportActy
import com.sydetia.project_android.health.common.adapter.CommonAdapter
import com.sydetia.project_android.health.common.adapter.mult.base.ViewHolder
import com.sydetia.project_android.health.common.views.NiceImageView

/**
 * 饮食
 * */
class DietAdapter(
    private val fragment: Fragment,
    private val list: MutableList<String>,
    context: Context?,
) : CommonAdapter<String>(context, R.layout.item_index_diet, list) {
    override fun convert(holder: ViewHolder?, t: String?, position: Int) {
        // The cast is to a nullable NiceImageView, but each branch below dereferences it with !!,
        // so the layout must contain it_iv_pic.
        val niceImageView = holder?.getView(R.id.it_iv_pic) as NiceImageView?
        when (position) {
            0 -> {
                niceImageView!!.background = fragment.resources.getDrawable(R.mipmap.icon_index_bg1)
            }
            1 -> {
                niceImageView!!.background = fragment.resources.getDrawable(R.mipmap.icon_index_bg2)
            }
            2 -> {
                niceImageView!!.background = fragment.resources.getDrawable(R.mipmap.icon_index_bg3)
            }
            3 -> {
                niceImageView!!.background = fragment.resources.getDrawable(R.mipmap.icon_index_bg4)
            }
        }
        holder?.setText(R.id.it_tv_title, t)

        // The listener is created during each bind and keeps that bind's position, so a tap acts
        // on the row as it was bound.
        holder?.setOnClickListener(R.id.ll_diet, View.OnClickListener {
            val intent = Intent(fragment.context, DietReportActy::class.java)

            when (position) {
                0 -> {
                    // The "part" value is the meal name, not an index. For example, a tap on
                    // position 1 sends "午餐" (lunch).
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
                    // This opens no activity. A host that is neither HomeFragment nor
                    // IndexFragment makes the cast throw ClassCastException on tap.
                    if (fragment is HomeFragment) fragment.showDialog() else (fragment as IndexFragment).showDialog()
                }
            }
        })
    }

}
