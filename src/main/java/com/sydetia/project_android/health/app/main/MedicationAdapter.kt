package com.sydetia.project_android.health.app.main

import android.content.Context
import android.content.Intent
import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.medication.MedicationFinishActy
import com.sydetia.project_android.health.app.medication.MedicationPlanActy
import com.sydetia.project_android.health.app.medication.entity.MedicationPartDO
import com.sydetia.project_android.health.common.adapter.CommonAdapter
import com.sydetia.project_android.health.common.adapter.mult.base.ViewHolder
import java.io.Serializable

class MedicationAdapter(private val fragment: HomeFragment, list: ArrayList<MedicationPartDO>, context: Context) :
    CommonAdapter<MedicationPartDO>(context, R.layout.item_index_drug, list) {
    override fun convert(holder: ViewHolder, t: MedicationPartDO, position: Int) {
        holder.setText(R.id.it_tv_title, t.title)
        // The title must equal "服药提醒" exactly to be treated as the reminder row. That row shows
        // the description and always opens MedicationPlanActy.
        if (t.title == "服药提醒") {
            holder.setText(R.id.drug_bt_set, "开始设置")
            holder.setVisible(R.id.it_tv_describe,true)
        }else{
            holder.setVisible(R.id.it_tv_describe,false)
            // Other rows hide the description and are labelled by finish state: grey when
            // finished, main colour otherwise.
            if (t.isFinish()) {
                holder.setText(R.id.drug_bt_set, "明日服药")
                holder.setTextColorRes(R.id.drug_bt_set, R.color.gray_999999)
            } else {
                holder.setText(R.id.drug_bt_set, "每日服药")
                holder.setTextColorRes(R.id.drug_bt_set, R.color.main_color)
            }
        }
        holder.setOnClickListener(R.id.it_ll_rootView) {
            if (t.title == "服药提醒") {
                fragment?.startActivity(Intent(fragment?.context, MedicationPlanActy::class.java))
            } else {
                // Finished parts ignore taps. Unfinished ones pass action 1 and the part itself,
                // so MedicationPartDO must be Serializable or the cast throws.
                if (!t.isFinish) {
                    val intent = Intent(fragment.context, MedicationFinishActy::class.java)
                    intent.putExtra("action", 1)
                    intent.putExtra("info", t as Serializable)
                    fragment.startActivity(intent)
                }
            }
        }
    }
}
