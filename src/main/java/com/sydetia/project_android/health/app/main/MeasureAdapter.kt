/*
 * Binds survey measurements to rows and sends each tap to a way of recording a new value. A
 * measurement with no value shows only its name. Otherwise, a valueStr of zero shows "--" on a
 * plain card, and any other valueStr is shown as-is on a highlighted card with white text. A tap
 * either asks the hosting fragment for its measure dialog or opens MeasureAddActy, depending on
 * the measurement name.
 */
package com.sydetia.project_android.health.app.main

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.main.entity.IndexDataDO
import com.sydetia.project_android.health.app.record.MeasureAddActy
import com.sydetia.project_android.health.common.adapter.CommonAdapter
import com.sydetia.project_android.health.common.adapter.mult.base.ViewHolder

/**
 * 测量
 * */
class MeasureAdapter(
    private val fragment: Fragment,
    private val list: ArrayList<IndexDataDO.SurveyDO>,
    context: Context?,
) : CommonAdapter<IndexDataDO.SurveyDO>(context, R.layout.item_index_measure, list) {
    override fun convert(holder: ViewHolder, t: IndexDataDO.SurveyDO, position: Int) {
        holder.setText(R.id.it_tv_title, t.name)

        // This test reads value, while the text shown below comes from valueStr. When value is
        // null or empty, the number, unit and click listener are all left unset.
        if (!t.value.isNullOrEmpty()) {
            // "0" and "0/0" both count as not measured. For example, "0/0" takes the white card
            // with dark text and shows "--", while "120" takes the highlighted card and is shown
            // as is.
            val num: String = if (t.valueStr == "0" || t.valueStr == "0/0") {
                holder.setBackgroundRes(R.id.ll_measure, R.drawable.shape_ffffff_8_e4)
                holder.setTextColorRes(R.id.it_tv_title, R.color.black_333333)
                holder.setTextColorRes(R.id.it_tv_num, R.color.main_color)
                holder.setTextColorRes(R.id.it_tv_unit, R.color.black_333333)
                "--"
            } else {
                holder.setBackgroundRes(R.id.ll_measure, R.drawable.shape_29b8af_8_e4)
                holder.setTextColorRes(R.id.it_tv_title, R.color.white)
                holder.setTextColorRes(R.id.it_tv_num, R.color.white)
                holder.setTextColorRes(R.id.it_tv_unit, R.color.white)
                t.valueStr
            }

            holder.setText(R.id.it_tv_num, num)
            holder.setText(R.id.it_tv_unit, t.unit)

            holder.setOnClickListener(R.id.ll_measure, View.OnClickListener {
                // Any name containing "血糖" (blood glucose) goes to showMeasureDialog with the
                // row's unit instead of opening an activity. The host must be HomeFragment or
                // IndexFragment.
                if (t.name.contains("血糖")){
                    if (fragment is HomeFragment) fragment.showMeasureDialog(t.unit) else (fragment as IndexFragment).showMeasureDialog(t.unit)
                }else{
                    // For other measurements, the name and unit are passed so MeasureAddActy knows
                    // which measurement to add.
                    val intent = Intent(mContext, MeasureAddActy::class.java)
                    intent.putExtra("name", t.name)
                    intent.putExtra("unit", t.unit)
                    fragment.startActivity(intent)
                }
            })

        }
    }

}
