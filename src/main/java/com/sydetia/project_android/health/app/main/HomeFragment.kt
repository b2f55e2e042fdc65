package com.sydetia.project_android.health.app.main

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.chat.ChatHelper
import com.sydetia.project_android.health.app.diet.DietReportActy
import com.sydetia.project_android.health.app.login.entity.UserDO
import com.sydetia.project_android.health.app.main.entity.HomeData
import com.sydetia.project_android.health.app.main.entity.HomeType
import com.sydetia.project_android.health.app.main.entity.IndexDataDO
import com.sydetia.project_android.health.app.main.entity.RabbitMqBean
import com.sydetia.project_android.health.app.main.entity.VersionBean
import com.sydetia.project_android.health.app.main.net.IndexDataContract
import com.sydetia.project_android.health.app.main.net.IndexDataModel
import com.sydetia.project_android.health.app.main.net.IndexDataPresenter
import com.sydetia.project_android.health.app.medication.entity.MedicationDO
import com.sydetia.project_android.health.app.medication.entity.MedicationPartDO
import com.sydetia.project_android.health.app.mine.MessageManagerActy
import com.sydetia.project_android.health.app.preferred.PreferServiceActy
import com.sydetia.project_android.health.app.record.MeasureAddActy
import com.sydetia.project_android.health.app.sport.SportDetailActy
import com.sydetia.project_android.health.common.adapter.CommonAdapter
import com.sydetia.project_android.health.common.adapter.FullyGridLayoutManager
import com.sydetia.project_android.health.common.adapter.FullyLinearLayoutManager
import com.sydetia.project_android.health.common.api.HeaderConfig
import com.sydetia.project_android.health.common.base.BaseFragment
import com.sydetia.project_android.health.common.base.BusEventSuccess
import com.sydetia.project_android.health.common.config.ConfigSPF
import com.sydetia.project_android.health.common.config.Constant
import com.sydetia.project_android.health.common.utils.BluetoothUtil
import com.sydetia.project_android.health.common.utils.GsonUtil
import com.sydetia.project_android.health.common.utils.Util
import com.sydetia.project_android.health.common.utils.download.AppUpdateManager
import com.sydetia.project_android.health.common.views.MaxRecyclerView
import com.sydetia.project_android.health.common.views.NiceImageView
import com.sydetia.project_android.health.common.widget.CommonItemDecoration
import com.sydetia.project_android.health.common.widget.rabbitMq.RabbitMQUtil

import dialog.LoadIngDialog
import dialog.SheetDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeFragment : BaseFragment<IndexDataPresenter, IndexDataModel>(), IndexDataContract.View {

    internal var myOptions: RequestOptions? = null
    lateinit var indexDataDO: IndexDataDO

    private lateinit var u: UserDO
    private lateinit var adapter: CommonAdapter<HomeData>
    private val itemList: ArrayList<HomeData> = ArrayList()
    private lateinit var medication: HomeData
    private lateinit var sport: HomeData
    private lateinit var diet: HomeData
    private lateinit var measure: HomeData
    private lateinit var symptom: HomeData
    private lateinit var edu: HomeData
    private lateinit var review: HomeData
    private lateinit var known: HomeData
    private lateinit var loading: LoadIngDialog

    override fun getLayoutResource(): Int = R.layout.fragment_home

    override fun initPresenter() {
        mPresenter.setVM(this, mModel)
    }

    override fun initView() {
        loading = LoadIngDialog(context!!).create()
        rootView.findViewById<MaxRecyclerView>(R.id.homeRV).layoutManager =
            FullyLinearLayoutManager(context)
        rootView.findViewById<MaxRecyclerView>(R.id.homeRV).addItemDecoration(
            CommonItemDecoration(
                Util.dp2px(BluetoothUtil.context, 10),
                Util.dp2px(BluetoothUtil.context, 10),
                Util.dp2px(BluetoothUtil.context, 10)
            )
        )

        // Transforms apply in order: the image is center-cropped first, then its corners are
        // rounded by 6dp.
        myOptions = RequestOptions()
            .error(R.mipmap.image_holder)
            .placeholder(R.mipmap.image_holder)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .transform(
                CenterCrop(),
                RoundedCorners(Util.dp2px(context, 6))
            )

        // initItem must run before any index data arrives, because setOrderState adds the lateinit
        // cards it creates.
        initItem()
        initListener()
        listenerRouting()
        loading.show()
        // The adapter wraps itemList itself; later refreshes mutate that list rather than replace
        // it.
        adapter = HomeAdapter(this, context, itemList)
        rootView.findViewById<MaxRecyclerView>(R.id.homeRV).adapter = adapter
    }

    fun initListener() {
        rootView.findViewById<ImageView>(R.id.systemMsg).setOnClickListener {
            startActivity(Intent(context, MessageManagerActy::class.java))
            // The badge is hidden right away on tap; unReadCount sets it again on the next
            // user-info load or event 10018.
            rootView.findViewById<TextView>(R.id.countTV).visibility = View.GONE
        }
    }

    /**
     * User, index and version data are requested again on every resume.
     */
    override fun onResume() {
        super.onResume()
        val map: MutableMap<String, String> = HashMap()
        map["version"] = "1.0.9"
        map["appType"] = "A"
        mPresenter.getAppVersionInfo(map)
        mPresenter.getUserInfo()
        mPresenter.getIndexData()
    }

    override fun stopLoading() {

    }

    override fun showLoading(title: String?) {

    }

    /**
     * The fresh server copy keeps the token, chat credentials and isHasInfo from the locally
     * stored copy, since those four fields are copied over it. When nothing is stored yet, nothing
     * is copied and the HeaderConfig ids are left as they were.
     */
    override fun getUserInfoSuccess(state: String, result: String) {
        u = GsonUtil.getInstance().fromJson(result, UserDO::class.java)
        val oldUserInfoStr =
            ConfigSPF.getInstance().getConfigSPF(ConfigSPF.USER_INFO).getString(
                ConfigSPF.USER_INFO, ""
            )

        if (!TextUtils.isEmpty(oldUserInfoStr)) {
            val oldUserInfo = GsonUtil.getInstance().fromJson(oldUserInfoStr, UserDO::class.java)
            u.accessToken = oldUserInfo.accessToken
            u.easemobUserName = oldUserInfo.easemobUserName
            u.easemobPassword = oldUserInfo.easemobPassword
            u.isHasInfo = oldUserInfo.isHasInfo
            if (u.order != null) {
                HeaderConfig.orderId = u.order.id
                HeaderConfig.nutritionSolutionId = u.order.currentSolution.nutritionSolutionId
            }
            // A null id becomes the text "null" through the string template.
            HeaderConfig.medicationSolutionId ="${u.medicationSolutionId}"

        }
        HeaderConfig.state = state

        // unReadCount reads u.isUnread, so it must run only after u is assigned above.
        unReadCount()
        // The merged object is written back, so the next call finds the copied credentials in
        // storage again.
        toMemory(u)
        setInfo(u)
    }

    private fun setInfo(userInfo: UserDO) {
        if (userInfo.sex == "女") {
            rootView.findViewById<NiceImageView>(R.id.headerIV)
                .setImageResource(R.mipmap.img_female_default)
        } else {
            rootView.findViewById<NiceImageView>(R.id.headerIV)
                .setImageResource(R.mipmap.img_male_default)

        }
        rootView.findViewById<TextView>(R.id.nameTV)
            .setText(userInfo.name)
    }

    private fun toMemory(userInfo: UserDO) {
        ConfigSPF.getInstance().getConfigSPF(ConfigSPF.USER_INFO)
            .edit().putString(
                ConfigSPF.USER_INFO,
                GsonUtil.getInstance().toJson(userInfo)
            )
            .apply()

    }

    override fun getIndexDataSuccess(result: String) {
        changeView(true)
        loading.dismiss()
        // indexDataDO is set before setOrderState. Cards enter itemList only there, so the init
        // functions that read it directly are reached only after it is set.
        indexDataDO = GsonUtil.getInstance().fromJson(result, IndexDataDO::class.java)
        setOrderState(indexDataDO)
    }

    override fun getAppVersionInfo(result: VersionBean) {
        // The dialog appears only when HeaderConfig.isUpdateApp is set, and it is skipped while
        // the fragment has no context.
        if (HeaderConfig.isUpdateApp) {
            context?.let {
                AppUpdateManager.showUpdateDialog(it, result)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here pairs with unregister in onDestroy; subscribers are called on the main
        // thread.
        EventBus.getDefault().register(this)
        //自动登录环信
        ChatHelper.getInstance().autoLogin()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventAddSuccessPost(event: BusEventSuccess) {
        // For 10007, obj1 must be a UserDO or the cast throws.
        if (event.what == 10007) {
            setInfo(event.obj1 as UserDO)
        }

        // Each of these events reloads the index data, which rebuilds the card list.
        if (event.what == 10009 ||
            event.what == 10008 ||
            event.what == 10012 ||
            event.what == 10004 ||
            event.what == 10003 ||
            event.what == 10010
        ) {
            mPresenter.getIndexData()
        }

        if (event.what == 10018) {
            unReadCount()
        }
    }

    /**
     * On failure, the error text becomes a retry control that reloads user and index data; on
     * success, that listener is cleared.
     */
    private fun changeView(isSuccess: Boolean) {
        if (isSuccess) {
            rootView.findViewById<LinearLayout>(R.id.contentRL).visibility = View.VISIBLE
            rootView.findViewById<View>(R.id.empty_error).visibility = View.GONE
            rootView.findViewById<TextView>(R.id.error_text).setOnClickListener(null)
        } else {
            rootView.findViewById<LinearLayout>(R.id.contentRL).visibility = View.GONE
            rootView.findViewById<View>(R.id.empty_error).visibility = View.VISIBLE
            rootView.findViewById<TextView>(R.id.error_text).setOnClickListener {
                loading.show()
                mPresenter.getUserInfo()
                mPresenter.getIndexData()
            }
        }
    }

    override fun showErrorTip(msg: String?) {
        changeView(false)
        showToast(msg)
        // Dismissal is guarded because loading may already be closed.
        if (loading.isShowing) {
            loading.dismiss()
        }
    }

    /**
     * Rows are dispatched by card type; an unmatched type leaves rv and it_rl_start as they were.
     */
    fun setDataView(type: Int, rv: RecyclerView, it_rl_start: RelativeLayout) {

        if (type == HomeType.Medication.type) {
            initMedication(rv, it_rl_start)
        } else if (type == HomeType.Sport.type) {
            initSport(rv, it_rl_start)
        } else if (type == HomeType.Diet.type) {
            initDiet(rv, it_rl_start)
        } else if (type == HomeType.Measure.type) {
            initMeasure(rv, it_rl_start)
        } else if (type == HomeType.Symptom.type) {
            initSymptom(rv, it_rl_start)
        } else if (type == HomeType.Edu.type) {
            initEdu(rv, it_rl_start)
        } else if (type == HomeType.Review.type) {
            initReview(rv, it_rl_start)
        } else if (type == HomeType.Known.type) {
            initKnown(rv, it_rl_start)
        }
    }

    private fun setOrderState(indexDataDO: IndexDataDO) {
        // itemList is the same instance the adapter holds, so it is cleared and refilled in
        // display order and then notified. An unknown orderState leaves the list empty and leaves
        // the header and progress views unchanged.
        itemList.clear()

        when (indexDataDO.orderState) {
            "Pai" -> {
                itemList.add(medication)
                itemList.add(measure)
                itemList.add(known)
                rootView.findViewById<ImageView>(R.id.progressIV).visibility = View.VISIBLE
                rootView.findViewById<ImageView>(R.id.progressIV)
                    .setImageResource(R.mipmap.pro_index_step1)
                rootView.findViewById<LinearLayout>(R.id.headRL).visibility = View.GONE
                rootView.findViewById<LinearLayout>(R.id.headRL2).visibility = View.VISIBLE
            }
            "Assigned" -> {
                itemList.add(medication)
                itemList.add(measure)
                itemList.add(known)
                rootView.findViewById<ImageView>(R.id.progressIV).visibility = View.VISIBLE
                rootView.findViewById<ImageView>(R.id.progressIV)
                    .setImageResource(R.mipmap.pro_index_step2)
                rootView.findViewById<LinearLayout>(R.id.headRL).visibility = View.GONE
                rootView.findViewById<LinearLayout>(R.id.headRL2).visibility = View.VISIBLE
            }
            "Customized" -> {
                itemList.add(medication)
                // The sport card appears only for motionSolutionType 2, which is the same test
                // initSport uses to enable the click-through.
                if (indexDataDO.motionSolutionType == 2) {
                    itemList.add(sport)
                }
                itemList.add(diet)
                itemList.add(measure)
                itemList.add(symptom)
                // Edu is listed only when an article exists; initEdu returns early on null.
                if (indexDataDO.diseaseArticle != null) {
                    itemList.add(edu)
                }
                // The review card is shown unless the count is exactly 0; initReview checks the
                // same condition, so the list and the card agree. For example, a review of 2 gives
                // the line "您近期有2个重要复诊".
                if(indexDataDO.review==null || indexDataDO.review!=0) {
                    itemList.add(review)
                }
                itemList.add(known)
                rootView.findViewById<ImageView>(R.id.progressIV).visibility = View.GONE
                rootView.findViewById<LinearLayout>(R.id.headRL).visibility = View.GONE
                rootView.findViewById<LinearLayout>(R.id.headRL2).visibility = View.VISIBLE
            }
            "Free" -> {
                itemList.add(medication)
                itemList.add(measure)
                itemList.add(known)
                rootView.findViewById<ImageView>(R.id.progressIV).visibility = View.GONE
                rootView.findViewById<LinearLayout>(R.id.headRL).visibility = View.VISIBLE
                rootView.findViewById<LinearLayout>(R.id.headRL2).visibility = View.GONE
            }
        }
        adapter.notifyDataSetChanged()
    }


    private fun initItem() {
        // Two separate inflations are needed because a view can have only one parent, and each
        // header goes into its own container.
        val headRV = LayoutInflater.from(context).inflate(R.layout.item_home_header, null)
        val headRV2 = LayoutInflater.from(context).inflate(R.layout.item_home_header, null)
        headRV.setOnClickListener {
            startActivity(Intent(context, PreferServiceActy::class.java))
        }
        headRV2.setOnClickListener {
            startActivity(Intent(context, PreferServiceActy::class.java))
        }
        rootView.findViewById<LinearLayout>(R.id.headRL).addView(headRV)
        rootView.findViewById<LinearLayout>(R.id.headRL2).addView(headRV2)
        rootView.findViewById<MaxRecyclerView>(R.id.homeRV).setNestedScrollingEnabled(false)
        rootView.findViewById<MaxRecyclerView>(R.id.homeRV).setHasFixedSize(true)

        // The cards are created once, and each setOrderState re-adds these same instances.
        medication = HomeData(R.mipmap.icon_index_drug, "药物", false, false, false, true, HomeType.Medication.type)
        sport =
            HomeData(R.mipmap.icon_index_sport, "运动处方", true, false, true, false, HomeType.Sport.type)
        diet = HomeData(R.mipmap.icon_index_diet, "健康饮食", false, false, false, true, HomeType.Diet.type)
        measure =
            HomeData(R.mipmap.icon_index_measure, "测量", false, false, false, false, HomeType.Measure.type)
        symptom =
            HomeData(R.mipmap.icon_index_symptom, "症状", false, true, false, false, HomeType.Symptom.type)
        edu = HomeData(R.mipmap.icon_index_mx, "教育", false, false, false, true, HomeType.Edu.type)
        review =
            HomeData(R.mipmap.icon_index_review, "复查复诊", false, false, false, false, HomeType.Review.type)
        known = HomeData(R.mipmap.icon_index_edu, "教育知识库", false, false, false, true, HomeType.Known.type)
    }

    ////药物 一组
    private fun initMedication(
        rv: RecyclerView,
        it_rl_start: RelativeLayout
    ) {
        // The layout manager is reassigned on every bind because the row view may have served
        // another card type.
        rv.layoutManager = LinearLayoutManager(context)
        rv.visibility = View.VISIBLE
        it_rl_start.visibility = View.GONE

        // The same row RecyclerView is rebound on every pass, so the decoration is added only
        // once; otherwise the spacing would stack up with each bind.
        if (rv.getItemDecorationCount() == 0) {
            rv.addItemDecoration(
                CommonItemDecoration(
                    Util.dp2px(context, 10),
                    Util.dp2px(context, 15),
                    Util.dp2px(context, 10)
                )
            )
        }
        val list: MutableList<MedicationPartDO> = ArrayList()
        if (this::indexDataDO.isInitialized) {
            // "NoTask", "NoSolution" and the not-yet-loaded case all show a single reminder part
            // with no drugs.
            if (indexDataDO.medication.drugSolutionState == "NoTask" || indexDataDO.medication.drugSolutionState == "NoSolution") {
                list.add(MedicationPartDO("服药提醒", false, ArrayList()))
            } else {
                val morningList = indexDataDO.medication.morning
                val noonList = indexDataDO.medication.noon
                val afternoonList = indexDataDO.medication.afternoon
                val eveningList = indexDataDO.medication.evening

                // Empty periods are skipped; the others keep the order morning, noon, afternoon,
                // evening.
                if (!morningList.isEmpty()) {
                    list.add(
                        MedicationPartDO(
                            "上午服药",
                            indexDataDO.medication.morningState,
                            morningList
                        )
                    )
                }
                if (!noonList.isEmpty()) {
                    list.add(
                        MedicationPartDO(
                            "中午服药",
                            indexDataDO.medication.noonState,
                            noonList
                        )
                    )
                }
                if (!afternoonList.isEmpty()) {
                    list.add(
                        MedicationPartDO(
                            "下午服药",
                            indexDataDO.medication.afternoonState,
                            afternoonList
                        )
                    )
                }
                if (!eveningList.isEmpty()) {
                    list.add(
                        MedicationPartDO(
                            "晚上服药",
                            indexDataDO.medication.eveningState,
                            eveningList
                        )
                    )
                }
            }
        } else {
            list.add(MedicationPartDO("服药提醒", false, ArrayList<MedicationDO>()))
        }

        rv.adapter = MedicationAdapter(this, list, context)
    }

    private fun initSport(
        rv: RecyclerView,
        sportStartRL: RelativeLayout
    ) {
        sportStartRL.visibility = View.VISIBLE
        rv.visibility = View.GONE

        // The global sportSolutionIsOk flag follows the same motionSolutionType test.
        if (indexDataDO.motionSolutionType == 2) {
            HeaderConfig.sportSolutionIsOk = true
            sportStartRL.setOnClickListener {
                startActivity(Intent(context, SportDetailActy::class.java))
            }
        } else {
            HeaderConfig.sportSolutionIsOk = false
        }
    }

    ////饮食
    private fun initDiet(
        rv: RecyclerView,
        it_rl_start: RelativeLayout
    ) {
        // Four columns hold the four meal entries below.
        rv.layoutManager = FullyGridLayoutManager(context, 4)
        rv.visibility = View.VISIBLE
        it_rl_start.visibility = View.GONE

        val list: MutableList<String> = ArrayList<String>()
        list.add("早餐上传")
        list.add("午餐上传")
        list.add("晚餐上传")
        list.add("加餐上传")

        rv.adapter = DietAdapter(this, list, context)
    }

    ////测量
    private fun initMeasure(
        rv: RecyclerView,
        it_rl_start: RelativeLayout
    ) {
        rv.layoutManager = FullyLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        rv.visibility = View.VISIBLE
        it_rl_start.visibility = View.GONE

        // Before data arrives, four placeholder measurements are shown. The cast holds because
        // Gson builds List fields as ArrayList.
        val list =  if (!this::indexDataDO.isInitialized)  {
            java.util.ArrayList<IndexDataDO.SurveyDO>().also {
                it.add(IndexDataDO.SurveyDO("血压"))
                it.add(IndexDataDO.SurveyDO("脉率"))
                it.add(IndexDataDO.SurveyDO("体重"))
                it.add(IndexDataDO.SurveyDO("空腹血糖"))
            }
        }else indexDataDO.survey as java.util.ArrayList<IndexDataDO.SurveyDO>

        rv.adapter = MeasureAdapter(this, list, context)
    }

    ////症状
    private fun initSymptom(
        rv: RecyclerView,
        it_rl_start: RelativeLayout
    ) {
        rv.layoutManager = FullyLinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rv.visibility = View.VISIBLE
        it_rl_start.visibility = View.GONE

        val list = ArrayList<String>()
        list.add(indexDataDO.symptom.name)

        rv.adapter = SymptomAdapter(this, list, context)
    }

    ////教育
    private fun initEdu(
        rv: RecyclerView,
        it_rl_start: RelativeLayout
    ) {
        // Returns without changing visibility when there is no article.
        if (indexDataDO.diseaseArticle == null){
            return
        }
        val name = indexDataDO.diseaseArticle.title
        val id = indexDataDO.diseaseArticle.id
        rv.visibility = View.VISIBLE
        it_rl_start.visibility = View.GONE
        rv.layoutManager = FullyLinearLayoutManager(context, RecyclerView.VERTICAL, false)
        val list = ArrayList<String>()
        list.add(name)

        rv.adapter = EduAdapter(
            id,
            this,
            list,
            context
        )
    }

    ////复查复诊
    private fun initReview(
        rv: RecyclerView,
        it_rl_start: RelativeLayout
    ) {
        if (indexDataDO.review!=null && indexDataDO.review ==0 ){
            return
        }
        val name = String.format("您近期有%d个重要复诊",indexDataDO.review)
        rv.layoutManager = FullyLinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rv.visibility = View.VISIBLE
        it_rl_start.visibility = View.GONE

        val list = ArrayList<String>()
        list.add(name)

        rv.adapter = ReviewAdapter(this, list, context)
    }

    //教育知识库
    private fun initKnown(
        rv: RecyclerView,
        it_rl_start: RelativeLayout
    ) {
        rv.layoutManager = FullyLinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rv.visibility = View.VISIBLE
        it_rl_start.visibility = View.GONE

        if (rv.getItemDecorationCount() == 0) {
            rv.addItemDecoration(
                CommonItemDecoration(
                    Util.dp2px(context, 10),
                    Util.dp2px(context, 15),
                    Util.dp2px(context, 10)
                )
            )
        }

        // Three empty placeholders fill the card until data arrives.
        val list =  if (!this::indexDataDO.isInitialized)  {
            java.util.ArrayList<IndexDataDO.EducationKonwledgesDO>().also {
                it.add(IndexDataDO.EducationKonwledgesDO(""))
                it.add(IndexDataDO.EducationKonwledgesDO(""))
                it.add(IndexDataDO.EducationKonwledgesDO(""))
            }
        }else indexDataDO.educationKonwledges as java.util.ArrayList<IndexDataDO.EducationKonwledgesDO>

        rv.adapter = KnownAdapter(this, list, context)
    }

    //----------------------相关点击弹框监听---------------------------------------------------------
    fun showDialog() {
        // Every sheet item receives this same intent, which carries action 2.
        val intent = Intent(context, DietReportActy::class.java)
        intent.putExtra("action", 2)
        context?.let {
            SheetDialog(it).create()
                .showLine(false)
                .addSheetItem("上午加餐", MorningMealItemClick(intent, this))
                .addSheetItem("下午加餐", NoonMealItemClick(intent, this))
                .addSheetItem("晚上加餐", NightMealItemClick(intent, this))
                .setCancelTvMsg("取消")
                .show()
        }

    }

    fun showMeasureDialog(unit: String) {

        val intent = Intent(context, MeasureAddActy::class.java)
        intent.putExtra("unit", unit)
        context?.let {
            SheetDialog(it).create()
                .showLine(false)
                .addSheetItem("空腹血糖", FastingGlucoseItemClick(intent, this))
                .addSheetItem("早餐后血糖", AfterBreakfastGlucoseItemClick(intent, this))
                .addSheetItem("中餐后血糖", AfterLunchGlucoseItemClick(intent, this))
                .addSheetItem("晚餐后血糖", AfterDinnerGlucoseItemClick(intent, this))
                .addSheetItem("睡前血糖", BedtimeGlucoseItemClick(intent, this))
                .setCancelTvMsg("取消")
                .show()
        }

    }

    private fun listenerRouting() {
        // Only messages whose id matches the loaded user trigger a refresh, and they are ignored
        // until u is set. User info is refetched only when notification is true.
        RabbitMQUtil.getInstance().receiveRoutingKeyMessage(Constant.ROUTING_KEY) {
            Log.e("listenerRouting", it)
            // Handling moves to the UI thread before it touches the presenter or views; if the
            // fragment has no activity, the message is dropped.
            activity?.runOnUiThread {
                try {
                    val bean = GsonUtil.getInstance().fromJson(it, RabbitMqBean::class.java)

                    if (this::u.isInitialized && u.id.equals(bean.id)) {
                        mPresenter.getIndexData()
                        if (bean.notification) {
                            mPresenter.getUserInfo()
                        }
                    }
                } catch (e: Exception) {
                    // Malformed payloads are logged and ignored, so one bad message does not stop
                    // the listener.
                    e.printStackTrace()
                }
            }
        }


    }

    /**
     * 未读的数目
     */
    private fun unReadCount() {
        // The badge is visible when the chat client has unread messages or the user flag isUnread
        // is set. view!! throws once the fragment's view is gone.
        val unreadCount = ChatHelper.getInstance().emClient.chatManager().unreadMessageCount

        if (unreadCount <= 0 && !(::u.isInitialized && u.isUnread)) {
            view!!.findViewById<TextView>(R.id.countTV).visibility = View.GONE
        } else {
            view!!.findViewById<TextView>(R.id.countTV).visibility = View.VISIBLE
        }
    }

}
