/*
 * Shows the record tab: a title bar and a list of three entries (measure, symptom, report), each
 * with an icon, a name and an action label. initView builds the list from string and mipmap
 * resources and binds it through a CommonAdapter. Both the item root and the action label in each
 * row call goNext, which starts the list activity for that position. initPresenter and the
 * EmptyContract.View callbacks have empty bodies, so this fragment's own code sends no requests
 * and shows no progress.
 */
package com.sydetia.project_android.health.app.main

import android.content.Intent
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.login.net.EmptyContract
import com.sydetia.project_android.health.app.login.net.EmptyModel
import com.sydetia.project_android.health.app.login.net.EmptyPresent
import com.sydetia.project_android.health.app.record.MeasureListActy
import com.sydetia.project_android.health.app.record.ReportListActy
import com.sydetia.project_android.health.app.record.SymptomListActy
import com.sydetia.project_android.health.app.record.entity.RecordDO
import com.sydetia.project_android.health.common.adapter.CommonAdapter
import com.sydetia.project_android.health.common.adapter.FullyLinearLayoutManager
import com.sydetia.project_android.health.common.adapter.mult.base.ViewHolder
import com.sydetia.project_android.health.common.base.BaseFragment
import com.sydetia.project_android.health.common.utils.Util
import com.sydetia.project_android.health.common.widget.CommonItemDecoration
import com.sydetia.project_android.health.common.widget.TitleBar

/**
 * 记录页：测量、症状、报告入口
 */
class RecordFragment : BaseFragment<EmptyPresent, EmptyModel>(), EmptyContract.View {
    override fun getLayoutResource(): Int = R.layout.fragment_record

    override fun initPresenter() {
    }

    override fun initView() {
        rootView.findViewById<TitleBar>(R.id.title_bar).titleTV.text = resources.getString(R.string.main_tab_name_record)
        rootView.findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
                FullyLinearLayoutManager(context)
        // All three spacing arguments are the same value, 10 passed through Util.dp2px with this
        // fragment's context.
        rootView.findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(CommonItemDecoration(Util.dp2px(context, 10), Util.dp2px(context, 10), Util.dp2px(context, 10)))
        // The order matters because goNext maps positions 0, 1 and 2 to measure, symptom and
        // report. Reordering or inserting entries here must be mirrored there. Symptom and report
        // use the same action label string.
        val data = arrayListOf(
            RecordDO(resources.getString(R.string.btn_measure), R.mipmap.icon_record01, resources.getString(R.string.action_start_measure)),
            RecordDO(resources.getString(R.string.btn_symptom), R.mipmap.icon_record02, resources.getString(R.string.action_start_input)),
            RecordDO(resources.getString(R.string.btn_report), R.mipmap.icon_record03, resources.getString(R.string.action_start_input))
        )



        rootView.findViewById<RecyclerView>(R.id.recyclerView).adapter =
                object : CommonAdapter<RecordDO>(context, R.layout.item_record, data) {
                    // Runs for each bound row and sets the name, the label on it_btn_start, and
                    // the icon from the record's imgUrl resource id.
                    override fun convert(holder: ViewHolder, t: RecordDO, position: Int) {
                        holder.setText(R.id.it_tv_name, t.name)
                        holder.setText(R.id.it_btn_start, t.action)
                        holder.setImageResource(R.id.it_iv_record, t.imgUrl)

                        // These casts throw ClassCastException if item_record changes these ids to
                        // other view types.
                        val relativeLayout = holder.getView(R.id.it_rl_rootView) as RelativeLayout
                        relativeLayout.setOnClickListener {
                            goNext(position)
                        }
                        // The action label gets its own listener, so tapping it opens the same
                        // screen as tapping the row.
                        val textView = holder.getView(R.id.it_btn_start) as TextView
                        textView.setOnClickListener {
                            goNext(position)
                        }

                    }
                }

    }

    /**
     * Any position outside 0..2 matches no branch and does nothing. Each branch builds an explicit
     * Intent from this fragment's context.
     */
    fun goNext(position: Int) {
        when (position) {
            0 -> {
                startActivity(Intent(context, MeasureListActy::class.java))
            }
            1 -> {
                startActivity(Intent(context, SymptomListActy::class.java))
            }
            2 -> {
                startActivity(Intent(context, ReportListActy::class.java))
            }
        }

    }

    /**
     * Empty on purpose for this screen: it shows no loading state and no error tips.
     */
    override fun showLoading(title: String?) {
    }

    override fun stopLoading() {
    }

    override fun showErrorTip(msg: String?) {
    }
}
