/*
 * Binds each HomeData row into item_home_layout. It sets the icon, the title and four visibility
 * flags, then passes the nested RecyclerView and start layout to HomeFragment.setDataView along
 * with the row's type. For rows that show progress, it reads the weekly sport counts from the
 * fragment's indexDataDO. The right arrow opens a screen chosen by the row type.
 */
package com.sydetia.project_android.health.app.main

import android.content.Context
import android.content.Intent
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.diet.DietListActy
import com.sydetia.project_android.health.app.known.KnownTypeActy
import com.sydetia.project_android.health.app.main.entity.HomeData
import com.sydetia.project_android.health.app.main.entity.HomeType
import com.sydetia.project_android.health.app.medication.MedicationPlanActy
import com.sydetia.project_android.health.common.adapter.CommonAdapter
import com.sydetia.project_android.health.common.adapter.mult.base.ViewHolder

class HomeAdapter(private val homeFragment: HomeFragment,context: Context?, list: ArrayList<HomeData>):CommonAdapter<HomeData>(context, R.layout.item_home_layout, list) {
    override fun convert(holder: ViewHolder, t: HomeData, position: Int) {
        holder.setImageResource(R.id.left_icon,t.image)
        holder.setText(R.id.home_tv_title,t.title)
        holder.setVisible(R.id.home_tv_sportTimes,t.showSport)
        holder.setVisible(R.id.it_ll_progress,t.showProgress)
        holder.setVisible(R.id.home_tv_subTitle,t.showSubTitle)
        holder.setVisible(R.id.right_next,t.showRightIcon)
        // This runs on every bind for every row, and HomeFragment decides from the type what to
        // fill into these two views.
        homeFragment.setDataView(t.type,holder.getView(R.id.mRecyclerView) as RecyclerView,holder.getView(R.id.it_rl_start) as RelativeLayout)
        // Only progress rows read sportSolution. If sportSolution is null, or a count is null or
        // empty, that count becomes 0.
        if (t.showProgress){
            //总的
            val startNumber = if (homeFragment.indexDataDO.sportSolution?.startMotionNumber.isNullOrEmpty()) 0 else homeFragment.indexDataDO.sportSolution?.startMotionNumber!!.toInt()
            val endNumber = if (homeFragment.indexDataDO.sportSolution?.endMotionNumber.isNullOrEmpty()) 0 else homeFragment.indexDataDO.sportSolution?.endMotionNumber!!.toInt()
            //完成的
            var completedNumber = if (homeFragment.indexDataDO.sportSolution?.okNumber.isNullOrEmpty()) 0 else homeFragment.indexDataDO.sportSolution?.okNumber!!.toInt()

            // The completed count is capped at the weekly upper bound, so okNumber "5" with
            // endMotionNumber "3" shows 3/3 and a full bar instead of 5/3.
            if(completedNumber > endNumber){
                completedNumber = endNumber
            }
            // The frequency text shows the range start~end, while the rate and the progress bar
            // measure against endNumber only.
            holder.setText(R.id.home_tv_sportTimes,"(本周频次"+startNumber+"~"+endNumber+"次)")
            holder.setText(R.id.it_tv_rate,""+completedNumber+"/"+endNumber)
            holder.setProgress(R.id.it_progress,completedNumber,endNumber)
        }
        // Edu and Known both open KnownTypeActy. A row of any other type does nothing when the
        // arrow is clicked.
        holder.setOnClickListener(R.id.right_next){
            if (t.type == HomeType.Medication.type){
                //用药方案
                homeFragment.startActivity(Intent(homeFragment.context,MedicationPlanActy::class.java))
            }else if(t.type == HomeType.Diet.type){
                //饮食指导
               homeFragment.startActivity(Intent(homeFragment.context,DietListActy::class.java))
           }else if(t.type == HomeType.Edu.type){
               homeFragment.startActivity(Intent(homeFragment.context,KnownTypeActy::class.java))
            }else if(t.type == HomeType.Known.type){
                //知识渠道
                homeFragment.startActivity(Intent(homeFragment.context,KnownTypeActy::class.java))
            }
        }
    }
}
