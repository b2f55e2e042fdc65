/*
 * Binds medication reminder parts to home-page rows. The title decides the row's role. A part
 * titled "服药提醒" is the setup entry: it shows a description and the label "开始设置", and a tap opens
 * MedicationPlanActy. Every other part is a daily dose whose label and colour follow isFinish, and
 * only unfinished doses react to a tap.
 */
package com.sydetia.project_android.health.app.main

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.medication.MedicationFinishActy
import com.sydetia.project_android.health.app.medication.MedicationPlanActy
import com.sydetia.project_android.health.app.medication.entity.MedicationPartDO
import com.sydetia.project_android.health.common.adapter.CommonAdapter
import com.sydetia.project_android.health.common.adapter.mult.base.ViewHolder
import java.io.Serializable

/**
 * 首页每日服药提醒
 * */
class MedicationAdapter(
    private val fragment: Fragment,
    private val list: MutableList<MedicationPartDO>,
    context: Context?,
) : CommonAdapter<MedicationPartDO>(context, R.layout.item_index_drug, list) {
    override fun convert(holder: ViewHolder, t: MedicationPartDO, position: Int) {
        holder.setText(R.id.it_tv_title, t.title)
        if (t.title == "服药提醒"){
            holder.setText(R.id.drug_bt_set, "开始设置")
            holder.setVisible(R.id.it_tv_describe, true)
        }else{
            // Dose rows hide the description that only the setup entry shows.
            holder.setVisible(R.id.it_tv_describe, false)
            // A finished dose shows "明日服药" in grey. An unfinished dose shows "每日服药" in the main
            // colour.
            if (t.isFinish){
                holder.setText(R.id.drug_bt_set, "明日服药")
                holder.setTextColorRes(R.id.drug_bt_set, R.color.gray_999999)
            }else{
                holder.setText(R.id.drug_bt_set, "每日服药")
                holder.setTextColorRes(R.id.drug_bt_set, R.color.main_color)
            }
        }

        holder.setOnClickListener(R.id.it_ll_rootView, View.OnClickListener {
            if (t.title == "服药提醒"){
                val intent = Intent(fragment.context, MedicationPlanActy::class.java)
                fragment.startActivity(intent)
            }else if (!t.isFinish){
                val intent = Intent(fragment.context, MedicationFinishActy::class.java)
                // The action extra is fixed at 1, and the whole part object goes along as "info"
                // for MedicationFinishActy.
                intent.putExtra("action", 1)
                intent.putExtra("info", t as Serializable)
                fragment.startActivity(intent)
            }

        })
    }

}
