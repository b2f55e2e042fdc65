package com.sydetia.project_android.health.app.main

import android.content.Context
import android.content.Intent
import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.main.entity.IndexDataDO
import com.sydetia.project_android.health.app.record.MeasureAddActy
import com.sydetia.project_android.health.common.adapter.CommonAdapter
import com.sydetia.project_android.health.common.adapter.mult.base.ViewHolder

class MeasureAdapter(private val fragment: HomeFragment, list: ArrayList<IndexDataDO.SurveyDO>, context: Context) :
    CommonAdapter<IndexDataDO.SurveyDO>(context, R.layout.item_index_measure, list) {
    override fun convert(holder: ViewHolder, t: IndexDataDO.SurveyDO, position: Int) {
        holder.setText(R.id.it_tv_title, t.name)
        // Rows with a null or empty value get only their title. Number, unit, colours and the
        // click handler are left unset.
        if (t.value != null && t.value!!.length > 0) {
            var valueNum = "--";
            // A valueStr of "0" or "0/0" counts as unmeasured: white card and "--" as the number.
            // Any other valueStr gets the filled card with white text and is shown as is.
            if (t.valueStr == "0" || t.valueStr == "0/0") {
                holder.setBackgroundRes(R.id.ll_measure, R.drawable.shape_ffffff_8_e4)
                holder.setTextColorRes(R.id.it_tv_title, R.color.black_333333)
                holder.setTextColorRes(R.id.it_tv_num, R.color.main_color)
                holder.setTextColorRes(R.id.it_tv_unit, R.color.black_333333)
            } else {
                holder.setBackgroundRes(R.id.ll_measure, R.drawable.shape_29b8af_8_e4)
                holder.setTextColorRes(R.id.it_tv_title, R.color.white)
                holder.setTextColorRes(R.id.it_tv_num, R.color.white)
                holder.setTextColorRes(R.id.it_tv_unit, R.color.white)
                valueNum = t.valueStr
            }
            holder.setText(R.id.it_tv_num, valueNum)
            holder.setText(R.id.it_tv_unit, t.unit)


            holder.setOnClickListener(R.id.ll_measure) {
                // Names containing "血糖" open the fragment's measure dialog with the unit. Every
                // other measure opens MeasureAddActy with name and unit as extras.
                if (t.name.contains("血糖")) {
                    var unit = t.unit
                    fragment.showMeasureDialog(unit)
                } else {
                    val intent = Intent(mContext, MeasureAddActy::class.java)
                    intent.putExtra("name", t.name)
                    intent.putExtra("unit", t.unit)
                    fragment.startActivity(intent)
                }
            }
        }
    }
}
