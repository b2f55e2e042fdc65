/*
 * Lets the user choose the days a medication repeats on: weekdays 1 to 7 when the launching
 * intent's "cycle" is 1, otherwise days 1 to 30 of a month. initView reads the cycle and the
 * preselected day list from the intent, and only then calls initData, which builds one checkbox
 * row per day. Every checkbox change adds or removes that day number in the shared result list.
 * When a click on the confirm view reaches onClick, result goes back to the caller.
 */
package com.sydetia.project_android.health.app.medication

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.login.net.EmptyContract
import com.sydetia.project_android.health.app.login.net.EmptyModel
import com.sydetia.project_android.health.app.login.net.EmptyPresent
import com.sydetia.project_android.health.common.adapter.CommonAdapter
import com.sydetia.project_android.health.common.adapter.FullyLinearLayoutManager
import com.sydetia.project_android.health.common.adapter.mult.base.ViewHolder
import com.sydetia.project_android.health.common.base.BaseActivity
import com.sydetia.project_android.health.common.utils.BluetoothUtil
import com.sydetia.project_android.health.common.utils.Util
import com.sydetia.project_android.health.common.utils.WeekLowerToUpper
import com.sydetia.project_android.health.common.widget.CommonItemDecoration
import kotlinx.android.synthetic.main.acty_medication_repeat.*

class MedicationRepeatActy : BaseActivity<EmptyPresent, EmptyModel>(),EmptyContract.View,View.OnClickListener {
    override fun showLoading(title: String) {
    }

    override fun stopLoading() {
    }

    override fun showErrorTip(msg: String) {
    }

    override fun getLayoutId(): Int {
        return R.layout.acty_medication_repeat
    }

    override fun initPresenter() {
    }
    // Chosen day numbers, shared by the row listeners and onClick. The list is replaced with the
    // intent's own list in initView.
    var result = ArrayList<Int>()
    // 1 selects the weekly list; any other value selects the monthly list.
    var cycle = 1
    override fun initView() {
        result.clear()
        cycle = this.intent.getIntExtra("cycle",1)
        // Throws if the launching intent carries no "result" list, so callers must always pass
        // one, even an empty one.
        this.result = this.intent.getIntegerArrayListExtra("result")!!
        title_bar.titleTV.setText(resources.getString(R.string.repeat_medication))
        title_bar.addActionBarToLeft(R.mipmap.btn_back,{finish()})
        refresh_layout.setEnableLoadmore(false)
        refresh_layout.setEnableRefresh(false)
        initData()
    }

    fun initData(){
        val list = ArrayList<Int>()
        // For example, cycle 1 gives rows 1..7, and cycle 2 gives rows 1..30.
        if(cycle == 1){
            for (i in 1..7)list.add(i)
        } else {
            for (i in 1..30)list.add(i)
        }
        recyclerView.layoutManager = FullyLinearLayoutManager(this)
        recyclerView.addItemDecoration(CommonItemDecoration(Util.dp2px(BluetoothUtil.context,10),0,Util.dp2px(BluetoothUtil.context,10)))
        // Room for 31 cached item views, so each of the 30 or fewer rows can be kept off screen
        // without being rebound.
        recyclerView.setItemViewCacheSize(31)
        recyclerView.adapter = object : CommonAdapter<Int>(this,R.layout.item_medication_repeat,list){
            override fun convert(holder: ViewHolder?, t: Int, position: Int) {
                // Weekly rows show "星期" followed by the day mapped through WeekLowerToUpper.upper.
                // Monthly rows show the number, so 15 becomes "15号".
                if(cycle == 1) holder?.setText(R.id.tv_text,"星期${WeekLowerToUpper.upper(t)}")
                else holder?.setText(R.id.tv_text,t.toString()+"号")
                val box = holder?.getView<CheckBox>(R.id.check_view)!!
                box.isChecked = result.contains(t)
                // Removal is by value, so unchecking day 15 removes the element 15, not index 15.
                box.setOnCheckedChangeListener { _, b ->
                    if(b) result.add(t)
                    else result.remove(t)
                }
                // A tap anywhere on the row flips the box, which in turn runs the change listener
                // above.
                holder.setOnClickListener(R.id.it_rl_rootview, View.OnClickListener {
                    box.isChecked = !box.isChecked
                })
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mp_tv_confirm_medication -> {
                // With no day checked, confirm does nothing and the screen stays open.
                if(result.size > 0) {
                    val intent = Intent()
                    intent.putExtra("result",result)
                    // The caller must match result code 10001 to read the "result" extra.
                    this.setResult(10001,intent)
                    finish()
                }
            }
        }
    }
}
