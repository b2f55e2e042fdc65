/*
 * Lists the user's medication grouped by day part and loads it through a two-step presenter chain.
 * initData asks the presenter for the medMode dictionary. getDictSuccess parses that JSON into
 * dictList and only then calls getList, which hands the dictionary, refresh layout, adapter and
 * empty view to the presenter for the list load. medicationSuccess rebuilds a footer that shows
 * the drug names and a usage note. Pull-to-refresh and load-more rerun both steps, bus events
 * 10008 and 10010 rerun only the list step, and tapping a group opens MedicationFinishActy with
 * action 2.
 */
package com.sydetia.project_android.health.app.medication

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.main.entity.DictDO
import com.sydetia.project_android.health.app.medication.entity.MedicationPartDO
import com.sydetia.project_android.health.app.medication.net.MedicationListContract
import com.sydetia.project_android.health.app.medication.net.MedicationListModel
import com.sydetia.project_android.health.app.medication.net.MedicationListPresenter
import com.sydetia.project_android.health.common.adapter.FullyLinearLayoutManager
import com.sydetia.project_android.health.common.base.BaseActivity
import com.sydetia.project_android.health.common.base.BusEventSuccess
import com.sydetia.project_android.health.common.utils.BluetoothUtil
import com.sydetia.project_android.health.common.utils.GsonUtil
import com.sydetia.project_android.health.common.utils.Util
import com.sydetia.project_android.health.common.widget.CenterSpaceImageSpan
import com.sydetia.project_android.health.common.widget.CommonItemDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import com.lcodecore.tkrefreshlayout.footer.BallPulseView
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout

import dialog.LoadIngDialog

import com.google.gson.reflect.TypeToken

import kotlinx.android.synthetic.main.acty_medication_plan.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 服药计划页面
 */
class MedicationPlanActy : BaseActivity<MedicationListPresenter, MedicationListModel>(),
    MedicationListContract.View , View.OnClickListener{

    /**
     * Backing list shared with ListAdapter; the presenter is given the adapter, not this field.
     */
    private var list = ArrayList<MedicationPartDO>()
    private lateinit var loading: LoadIngDialog
    private lateinit var listAdapter: ListAdapter
    /**
     * Assigned only in getDictSuccess, and getList reads it, so getList depends on a dictionary
     * reply having arrived first.
     */
    private lateinit var dictList: List<DictDO>
    private var decription = ""

    override fun initPresenter() {
        mPresenter.setVM(this, mModel)
    }


    override fun initView() {
        loading = LoadIngDialog(this).create()
        title_bar.titleTV.text = resources.getString(R.string.plan_medication)

        title_bar.addActionBarToLeft(R.mipmap.btn_back) { _ ->
            finish()
        }

        // The header shows a progress layout while refreshing, and the footer uses a grey pulse
        // animation for load-more.
        refreshLayout.setHeaderView(ProgressLayout(this))
        val bottomView = BallPulseView(this)
        bottomView.setAnimatingColor(Color.parseColor("#aaaaaa"))
        refreshLayout.setBottomView(bottomView)
        refreshLayout.setFloatRefresh(true)
        refreshLayout.setEnableRefresh(true)
        // Both gestures call the same initData, so each one fetches the dictionary again before
        // the list.
        refreshLayout.setOnRefreshListener(object : RefreshListenerAdapter() {
            override fun onLoadMore(refreshLayout: TwinklingRefreshLayout?) {
                initData()
            }

            override fun onRefresh(refreshLayout: TwinklingRefreshLayout?) {
                initData()
            }
        })
        //recyclerView
        recyclerView.layoutManager = FullyLinearLayoutManager(this)
        //添加item之间空格
        recyclerView.addItemDecoration(
            CommonItemDecoration(
                Util.dp2px(
                    BluetoothUtil.context,
                    10
                ), Util.dp2px(BluetoothUtil.context, 10), Util.dp2px(
                    BluetoothUtil.context, 10
                )
            )
        )
        listAdapter = ListAdapter(list)
        recyclerView.adapter = listAdapter
        // The first load starts as soon as the views are set up.
        initData()
    }


    fun initData(){
        //网络访问
        val emptyView = findViewById<View>(R.id.emptyView)
        // The query asks only for the medMode group, and its reply arrives in getDictSuccess.
        mPresenter.getDict(emptyView,"/api/Dictionary/getDictionaries?groups=medMode")
    }

    override fun medicationSuccess(decription: String, medList: String) {
        // Local copy so that an empty note can be replaced with a placeholder text.
        var decription = decription
        if(decription.isEmpty()){
            decription = "暂无用药说明"
        }
        // Clearing first keeps repeated loads from stacking several footers under the list.
        listAdapter.removeAllFooterView()
        val view = layoutInflater.inflate(R.layout.item_medication_box, null)

        //用药信息
        val spannableStr = SpannableString("您服用的药物："+medList)
        val colorSpan = ForegroundColorSpan(resources.getColor(R.color.main_color))
        // The prefix is 7 characters long, so starting the span at index 7 colors only medList;
        // for example, the prefix plus "A,B" gives a 10-character string colored from 7 to 10.
        spannableStr.setSpan(colorSpan, 7, spannableStr.length, SPAN_EXCLUSIVE_EXCLUSIVE)
         // append keeps any text the layout already set on this view and adds the styled string
         // after it.
         view.findViewById<TextView>(R.id.pl_tv_medication_box).append(spannableStr)

        //用药说明
        val spannableStr1 = SpannableString("  用药说明："+decription)
        val drawable = resources.getDrawable(R.mipmap.icon_medication_tip)
        // Bounds must be set or the image span draws with zero size; the intrinsic size keeps the
        // icon unscaled.
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        val iconSpan = CenterSpaceImageSpan(drawable)
        // The span covers index 0, the first of the two leading spaces, so the icon replaces it
        // and the second space stays as a gap before the label.
        spannableStr1.setSpan(iconSpan, 0, 1, SPAN_EXCLUSIVE_EXCLUSIVE)
        view.findViewById<TextView>(R.id.pl_tv_desc).append(spannableStr1)

        listAdapter.addFooterView(view)
    }

    override fun getDictSuccess(result: String) {
        val typeToken = object : TypeToken<List<DictDO>>() {}.type
        // Gson reads the JSON array into DictDO items using the TypeToken's generic type, and the
        // list load starts only after this parse.
        dictList = GsonUtil.getInstance().fromJson(result, typeToken) as ArrayList<DictDO>
        getList()
    }

    //用药列表
    fun getList(){
        val emptyView = findViewById<View>(R.id.emptyView)
        mPresenter.getMedicationList(dictList,refreshLayout,listAdapter,emptyView)
    }


    override fun showLoading(title: String?) {
    }

    override fun stopLoading() {
        loading.dismiss()
    }

    override fun showErrorTip(msg: String?) {
        showToast(msg)
    }

    override fun getLayoutId(): Int {
        return R.layout.acty_medication_plan
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate and released in onDestroy, so bus events reach this page for its
        // whole lifetime, including while MedicationFinishActy is on top.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    fun eventAddSuccessPost(event: BusEventSuccess) {
        // MedicationFinishActy posts 10008 after a completed record; both codes reload only the
        // list and reuse the cached dictList.
        if (event.what == 10008) {
            //刷新页面
            getList()
        }
        if (event.what == 10010) {
            //刷新页面
            getList()
        }

    }

    class ListAdapter(list: ArrayList<MedicationPartDO>) :
        BaseQuickAdapter<MedicationPartDO, BaseViewHolder>(list) {

        var list: ArrayList<MedicationPartDO> = list

        init {
            // The row layout is set through this field because only the data was passed to the
            // super constructor.
            mLayoutResId = R.layout.item_medication
        }

        override fun convert(helper: BaseViewHolder, item: MedicationPartDO) {
            helper.setText(R.id.it_tv_title,item.title)
            // The count shows how many drugs the group holds.
            helper.setText(R.id.it_tv_num, item.list.size.toString())
            helper.setOnClickListener(
                R.id.it_rl_rootview
            ) {
                val intent = Intent(mContext, MedicationFinishActy::class.java)
                // The item goes in as a Serializable extra; MedicationFinishActy reads it back
                // from "info" and, seeing action 2, shows its right title-bar button instead of
                // the submit button.
                intent.putExtra("info", item)
                intent.putExtra("action", 2)
                mContext.startActivity(intent)
            }
        }
    }

    override fun onClick(v: View?) {
        // Only the add-medication view is handled; any other id or a null view does nothing.
        when (v?.id) {
            //添加服药
            R.id.mp_tv_add_medication -> {
                val intent = Intent(this, MedicationAddActy::class.java)
                startActivity(intent)
            }
        }
    }

}
