/*
 * Shows a home screen whose sections change with the order state that the server returns for the
 * current user. initView binds the shared header and section views, then fills the medication,
 * measurement and knowledge sections with placeholder data before any response arrives. Each
 * onResume asks the presenter for version info, user info and index data. The presenter calls back
 * into getUserInfoSuccess, which merges and stores the user, and getIndexDataSuccess, which parses
 * the data and lets setOrderState pick the set of sections to build. EventBus events and RabbitMQ
 * messages trigger the same presenter reloads, and the lateinit fields indexDataDO and u are the
 * state that all these paths share.
 */
package com.sydetia.project_android.health.app.main

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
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
import com.sydetia.project_android.health.app.diet.DietListActy
import com.sydetia.project_android.health.app.diet.DietReportActy
import com.sydetia.project_android.health.app.known.KnownTypeActy
import com.sydetia.project_android.health.app.login.entity.UserDO
import com.sydetia.project_android.health.app.main.entity.IndexDataDO
import com.sydetia.project_android.health.app.main.entity.RabbitMqBean
import com.sydetia.project_android.health.app.main.entity.VersionBean
import com.sydetia.project_android.health.app.main.net.IndexDataContract
import com.sydetia.project_android.health.app.main.net.IndexDataModel
import com.sydetia.project_android.health.app.main.net.IndexDataPresenter
import com.sydetia.project_android.health.app.medication.MedicationPlanActy
import com.sydetia.project_android.health.app.medication.entity.MedicationDO
import com.sydetia.project_android.health.app.medication.entity.MedicationPartDO
import com.sydetia.project_android.health.app.mine.MessageManagerActy
import com.sydetia.project_android.health.app.preferred.PreferServiceActy
import com.sydetia.project_android.health.app.record.MeasureAddActy
import com.sydetia.project_android.health.app.sport.SportDetailActy
import com.sydetia.project_android.health.common.adapter.FullyGridLayoutManager
import com.sydetia.project_android.health.common.adapter.FullyLinearLayoutManager
import com.sydetia.project_android.health.common.api.HeaderConfig
import com.sydetia.project_android.health.common.base.BaseFragment
import com.sydetia.project_android.health.common.base.BusEventSuccess
import com.sydetia.project_android.health.common.config.ConfigSPF
import com.sydetia.project_android.health.common.config.Constant
import com.sydetia.project_android.health.common.utils.GsonUtil
import com.sydetia.project_android.health.common.utils.Util
import com.sydetia.project_android.health.common.utils.download.AppUpdateManager
import com.sydetia.project_android.health.common.views.NiceImageView
import com.sydetia.project_android.health.common.widget.CirclePercentView
import com.sydetia.project_android.health.common.widget.CommonItemDecoration
import com.sydetia.project_android.health.common.widget.rabbitMq.RabbitMQUtil
import dialog.LoadIngDialog
import dialog.SheetDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the presenter's view through IndexDataContract.View, so the success and error callbacks
 * below are invoked by IndexDataPresenter; mPresenter and mModel come from BaseFragment's type
 * parameters.
 */
class IndexFragment : BaseFragment<IndexDataPresenter, IndexDataModel>(), IndexDataContract.View {
    /**
     * Shown only by getData, the error-screen retry path, and dismissed by getIndexDataSuccess or
     * showErrorTip; the regular onResume refresh does not show it.
     */
    private lateinit var loading: LoadIngDialog
    private lateinit var sportStartRL: RelativeLayout
    private lateinit var sportContentTV: TextView
    private lateinit var sportProgressTV: TextView
    private lateinit var sportProgressLL: LinearLayout
    private lateinit var progressBar: ProgressBar
    private lateinit var rateTV: TextView

    /**
     * Assigned only in getIndexDataSuccess. initMedication, initMeasure and initKnown can run
     * before that through initBaseView, so they check isInitialized; the other init methods are
     * reached only through setOrderState, after the assignment.
     */
    private lateinit var indexDataDO: IndexDataDO

    /**
     * Assigned only in getUserInfoSuccess; listenerRouting and unReadCount check isInitialized
     * because messages and badge updates can arrive before the first user response.
     */
    private lateinit var u: UserDO

    private lateinit var drugTV: TextView
    private lateinit var measureTV: TextView
    private lateinit var knownTV: TextView
    private lateinit var drugList: RecyclerView
    private lateinit var measureList: RecyclerView
    private lateinit var knownList: RecyclerView
    private lateinit var drugNext: ImageView
    private lateinit var knownNext: ImageView
    private lateinit var sportTV: TextView
    private lateinit var dietTV: TextView
    private lateinit var dietList: RecyclerView
    private lateinit var dietNext: ImageView
    private lateinit var symptomTV: TextView
    private lateinit var descTV: TextView
    private lateinit var symptomList: RecyclerView
    private lateinit var eduTV: TextView
    private lateinit var eduList: RecyclerView
    private lateinit var planTV: TextView
    private lateinit var planList: RecyclerView

    /**
     * Glide options built at the end of initView: the same holder image for placeholder and error,
     * disk caching of the transformed resource, then a center crop followed by 6 dp rounded
     * corners. Anything reading it before initView runs would hit an uninitialized lateinit.
     */
    internal lateinit var myOptions: RequestOptions

    override fun getLayoutResource(): Int {
        return R.layout.fragment_index
    }

    override fun initPresenter() {
        // Hands this view and the model to the presenter; it must happen before the presenter
        // calls in onResume.
        mPresenter.setVM(this, mModel)
    }

    override fun initView() {

        // context!! requires the fragment to be attached when initView runs.
        loading = LoadIngDialog(context!!).create()


        val circlePercentView = rootView.findViewById<CirclePercentView>(R.id.circle_percent_progress)
        // The ring is set to a fixed 33.3 percent here and is not updated from server data
        // anywhere in this class.
        circlePercentView.setPercentage(33.3f)

        // Both header variants open the same screen; setOrderState decides which of the two is
        // visible.
        rootView.findViewById<RelativeLayout>(R.id.id_iv_head).setOnClickListener {
            startActivity(Intent(getContext(), PreferServiceActy::class.java))
        }

        // Second header variant, made visible only for the "Free" order state.
        rootView.findViewById<RelativeLayout>(R.id.id_iv_head2).setOnClickListener {
            startActivity(Intent(getContext(), PreferServiceActy::class.java))
        }

        rootView.findViewById<ImageView>(R.id.in_iv_systemMsg).setOnClickListener {
            startActivity(Intent(getContext(), MessageManagerActy::class.java))
        }

        // The included sections reuse the same child ids (it_tv_title, it_rv_list, it_tv_next), so
        // each lookup first finds the include container and then searches inside it. The drug
        // section is the one that reads it_rv_list2 instead of it_rv_list.
        drugTV = rootView!!.findViewById<View>(R.id.fag_include_drug).findViewById(R.id.it_tv_title) as TextView
        drugList = rootView!!.findViewById<View>(R.id.fag_include_drug).findViewById(R.id.it_rv_list2) as RecyclerView
        drugNext = rootView!!.findViewById<View>(R.id.fag_include_drug).findViewById(R.id.it_tv_next) as ImageView

        measureTV = rootView!!.findViewById<View>(R.id.fag_include_measure).findViewById(R.id.it_tv_title) as TextView
        measureList = rootView!!.findViewById<View>(R.id.fag_include_measure).findViewById(R.id.it_rv_list) as RecyclerView


        knownTV = rootView!!.findViewById<View>(R.id.fag_include_known).findViewById(R.id.it_tv_title) as TextView
        knownList = rootView!!.findViewById<View>(R.id.fag_include_known).findViewById(R.id.it_rv_list) as RecyclerView
        knownNext = rootView!!.findViewById<View>(R.id.fag_include_known).findViewById(R.id.it_tv_next) as ImageView

        // Must come after the field lookups above because it configures those views, and it also
        // builds the placeholder sections.
        initBaseView()

        // Subscribes to the routing-key messages once per view creation.
        listenerRouting()

        myOptions = RequestOptions()
            .error(R.mipmap.image_holder)
            .placeholder(R.mipmap.image_holder)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .transform(CenterCrop(), RoundedCorners(Util.dp2px(context, 6)))
    }

    /**
     * Runs on every return to the screen, so user info and index data are reloaded each time
     * without the loading dialog; the version request carries a fixed version string and app type.
     */
    override fun onResume() {
        super.onResume()
        val maps = HashMap<String, String>()
        maps["version"] = "1.0.9"
        maps["appType"] = "A"
        mPresenter.getAppVersionInfo(maps)

        mPresenter.getUserInfo()
        mPresenter.getIndexData()
    }

    /**
     * Retry path for the error screen: it shows the dialog first so that the success or error
     * callback can dismiss it.
     */
    private fun getData() {
        loading.show()
        mPresenter.getUserInfo()
        mPresenter.getIndexData()
    }

    private fun initBaseView() {

        drugTV.text = "药物"
        // setCompoundDrawables draws with the drawable's bounds, so the bounds are set to its
        // intrinsic minimum size; without this step the icon would have zero size.
        val drawableLeft1 = resources.getDrawable(R.mipmap.icon_index_drug)
        drawableLeft1.setBounds(0, 0, drawableLeft1.minimumWidth, drawableLeft1.minimumHeight)
        drugTV.setCompoundDrawables(drawableLeft1, null, null, null)
        drugList.layoutManager = LinearLayoutManager(getContext())
        // Disabling nested scrolling lets the outer scrolling container handle the gestures
        // instead of the list.
        drugList.isNestedScrollingEnabled = false
        drugList.visibility = View.VISIBLE
        drugNext.visibility = View.VISIBLE
        drugNext.setOnClickListener {
            startActivity(Intent(getContext(), MedicationPlanActy::class.java))
        }

        measureTV.text = "测量"
        val drawableLeft2 = resources.getDrawable(R.mipmap.icon_index_measure)
        drawableLeft2.setBounds(0, 0, drawableLeft2.minimumWidth, drawableLeft2.minimumHeight)
        measureTV.setCompoundDrawables(drawableLeft2, null, null, null)
        // The measurement items scroll horizontally in a single row.
        measureList.layoutManager = FullyLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false)
        measureList.isNestedScrollingEnabled = false
        measureList.visibility = View.VISIBLE

        knownTV.text = "教育知识库"
        val drawableLeft4 = resources.getDrawable(R.mipmap.icon_index_edu)
        drawableLeft4.setBounds(0, 0, drawableLeft4.minimumWidth, drawableLeft4.minimumHeight)
        knownTV.setCompoundDrawables(drawableLeft4, null, null, null)
        knownNext.visibility = View.VISIBLE
        knownNext.setOnClickListener {
            startActivity(Intent(getContext(), KnownTypeActy::class.java))
        }
        knownList.layoutManager = FullyLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false)
        // Spacing values of 10, 15 and 10 dp are converted to pixels for the knowledge list's item
        // decoration.
        knownList.addItemDecoration(
            CommonItemDecoration(
                Util.dp2px(getContext(), 10),
                Util.dp2px(getContext(), 15), Util.dp2px(getContext(), 10)
            )
        )
        knownList.isNestedScrollingEnabled = false
        knownList.visibility = View.VISIBLE

        // On first creation indexDataDO is not yet set, so these sections get placeholder lists.
        // If the view is rebuilt after data has arrived, they use the stored data instead.
        setFreeView()
    }

    /**
     * Builds the medication groups for the adapter. With no data, or a drugSolutionState of
     * "NoTask" or "NoSolution", it adds one group with an empty item list and a false state.
     * Otherwise it adds groups in morning, noon, afternoon and evening order, skipping empty
     * slots. For example, 2 morning items, no noon or afternoon items and 1 evening item give two
     * groups. If all four slots are empty, the list is empty.
     */
    private fun initMedication() {
        val list = ArrayList<MedicationPartDO>()
        if (!::indexDataDO.isInitialized || indexDataDO.medication.drugSolutionState == "NoTask" || indexDataDO.medication.drugSolutionState == "NoSolution") {
            val taskPart = ArrayList<MedicationDO>()
            list.add(MedicationPartDO("服药提醒", false, taskPart))
        } else {
            val morning: List<MedicationDO> = indexDataDO.medication.morning
            val noon: List<MedicationDO> = indexDataDO.medication.noon
            val afternoon: List<MedicationDO> = indexDataDO.medication.afternoon
            val evening: List<MedicationDO> = indexDataDO.medication.evening

            if (morning.isNotEmpty()) {
                list.add(MedicationPartDO("上午服药", indexDataDO.medication.morningState, morning))
            }
            if (noon.isNotEmpty()) {
                list.add(MedicationPartDO("中午服药", indexDataDO.medication.noonState, noon))
            }

            if (afternoon.isNotEmpty()) {
                list.add(MedicationPartDO("下午服药", indexDataDO.medication.afternoonState, afternoon))
            }

            if (evening.isNotEmpty()) {
                list.add(MedicationPartDO("晚上服药", indexDataDO.medication.eveningState, evening))
            }

        }

        // Each call replaces the adapter with a new one; the adapter receives the fragment as well
        // as the list.
        drugList.adapter = MedicationAdapter(this, list, context)

    }

    /**
     * Shows the sport section only when motionSolutionType is 2. It sets the global
     * HeaderConfig.sportSolutionIsOk flag either way, so other screens can read the result of the
     * latest index load.
     */
    private fun initSport() {

        if (indexDataDO.motionSolutionType == 2) {
            HeaderConfig.sportSolutionIsOk = true

            var start = 0
            var end = 0
            var completed = 0

            // The counts are parsed only when all three strings are non-empty; otherwise start,
            // end and completed stay 0, and the bar shows 0/0.
            if (!indexDataDO.sportSolution?.startMotionNumber.isNullOrEmpty()
                && !indexDataDO.sportSolution?.endMotionNumber.isNullOrEmpty()
                && !indexDataDO.sportSolution?.okNumber.isNullOrEmpty()
            ) {
                start = indexDataDO.sportSolution?.startMotionNumber?.toInt()!!
                end = indexDataDO.sportSolution?.endMotionNumber?.toInt()!!
                completed = indexDataDO.sportSolution?.okNumber?.toInt()!!
                // Caps the completed count at the target. For example, okNumber "5" with
                // endMotionNumber "3" shows a full bar and the text "3/3".
                if (completed > end) {
                    completed = end
                }
            }

            view!!.findViewById<View>(R.id.fag_include_sport).visibility = View.VISIBLE

            sportTV = rootView!!.findViewById<View>(R.id.fag_include_sport).findViewById(R.id.it_tv_title) as TextView
            sportContentTV = rootView!!.findViewById<View>(R.id.fag_include_sport).findViewById(R.id.it_tv_content) as TextView
            sportProgressTV = rootView!!.findViewById<View>(R.id.fag_include_sport).findViewById(R.id.it_tv_progress) as TextView

            sportStartRL = rootView!!.findViewById<View>(R.id.fag_include_sport).findViewById(R.id.it_rl_start) as RelativeLayout

            sportProgressLL = rootView!!.findViewById<View>(R.id.fag_include_sport).findViewById(R.id.it_ll_progress) as LinearLayout

            progressBar = rootView!!.findViewById<View>(R.id.fag_include_sport).findViewById(R.id.it_progress) as ProgressBar
            rateTV = rootView!!.findViewById<View>(R.id.fag_include_sport).findViewById(R.id.it_tv_rate) as TextView

            // The bar's maximum is the upper weekly target, so progress reads as completed out of
            // end.
            progressBar.max = end
            progressBar.progress = completed
            rateTV.text = "$completed/$end"
            // The range text places start and end around the fixed label, for example 2 and 4 give
            // a "2~4" range.
            sportContentTV.text = "(本周频次$start~${end}次)"
            sportContentTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
            sportProgressTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)

            sportTV.text = "运动处方"
            val drawableLeft3 = resources.getDrawable(R.mipmap.icon_index_sport)
            drawableLeft3.setBounds(0, 0, drawableLeft3.minimumWidth, drawableLeft3.minimumHeight)
            sportTV.setCompoundDrawables(drawableLeft3, null, null, null)

            sportStartRL.visibility = View.VISIBLE
            sportContentTV.visibility = View.VISIBLE
            sportProgressLL.visibility = View.VISIBLE

            sportStartRL.setOnClickListener {
                startActivity(Intent(getContext(), SportDetailActy::class.java))
            }

        } else HeaderConfig.sportSolutionIsOk = false


    }

    /**
     * Builds the diet section from four fixed labels in a 4-column grid; no server data is used,
     * so each of the four labels takes one column.
     */
    private fun initDiet() {
        view!!.findViewById<View>(R.id.fag_include_diet).visibility = View.VISIBLE
        dietTV = rootView!!.findViewById<View>(R.id.fag_include_diet).findViewById(R.id.it_tv_title) as TextView
        dietList = rootView!!.findViewById<View>(R.id.fag_include_diet).findViewById(R.id.it_rv_list) as RecyclerView
        dietNext = rootView!!.findViewById<View>(R.id.fag_include_diet).findViewById(R.id.it_tv_next) as ImageView

        dietTV.text = "健康饮食"
        val drawableLeft4 = resources.getDrawable(R.mipmap.icon_index_diet)
        drawableLeft4.setBounds(0, 0, drawableLeft4.minimumWidth, drawableLeft4.minimumHeight)
        dietTV.setCompoundDrawables(drawableLeft4, null, null, null)
        dietNext.visibility = View.VISIBLE
        dietNext.setOnClickListener {
            startActivity(Intent(getContext(), DietListActy::class.java))
        }
        // Four columns match the four fixed entries, so they fill exactly one row.
        dietList.layoutManager = FullyGridLayoutManager(getContext(), 4)
        val dietList = ArrayList<String>()
        dietList.add("早餐上传")
        dietList.add("午餐上传")
        dietList.add("晚餐上传")
        dietList.add("加餐上传")
        this.dietList.adapter = DietAdapter(this, dietList, context)
        this.dietList.isNestedScrollingEnabled = false
        this.dietList.visibility = View.VISIBLE
    }

    /**
     * Before data arrives, four named placeholder measurements are shown. After that the server's
     * survey list is used directly, and the cast relies on Gson deserializing List fields as
     * ArrayList.
     */
    private fun initMeasure() {

        var surveyList = ArrayList<IndexDataDO.SurveyDO>()
        if (!::indexDataDO.isInitialized) {
            surveyList.add(IndexDataDO.SurveyDO("血压"))
            surveyList.add(IndexDataDO.SurveyDO("脉率"))
            surveyList.add(IndexDataDO.SurveyDO("体重"))
            surveyList.add(IndexDataDO.SurveyDO("空腹血糖"))
        } else {
            surveyList = indexDataDO.survey as ArrayList<IndexDataDO.SurveyDO>
        }
        measureList.adapter = MeasureAdapter(this, surveyList, context)
    }

    /**
     * Shows a single row holding the symptom name from the index data, together with a fixed
     * description line.
     */
    private fun initSymptom() {
        view!!.findViewById<View>(R.id.fag_include_symptom).visibility = View.VISIBLE
        symptomTV = rootView!!.findViewById<View>(R.id.fag_include_symptom).findViewById(R.id.it_tv_title) as TextView
        symptomList = rootView!!.findViewById<View>(R.id.fag_include_symptom).findViewById(R.id.it_rv_list) as RecyclerView
        descTV = rootView!!.findViewById<View>(R.id.fag_include_symptom).findViewById(R.id.it_tv_desc) as TextView

        val name = indexDataDO.symptom.name

        symptomTV.text = "症状"
        val drawableLeft3 = resources.getDrawable(R.mipmap.icon_index_symptom)
        drawableLeft3.setBounds(0, 0, drawableLeft3.minimumWidth, drawableLeft3.minimumHeight)
        symptomTV.setCompoundDrawables(drawableLeft3, null, null, null)

        symptomList.isNestedScrollingEnabled = false
        symptomList.visibility = View.VISIBLE
        symptomList.layoutManager = FullyLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false)
        descTV.visibility = View.VISIBLE
        descTV.text = "症状填写≥1次，本任务完成"
        val symptomList = ArrayList<String>()
        symptomList.add(name)
        this.symptomList.adapter = SymptomAdapter(this, symptomList, context)
    }

    /**
     * Returns early without touching the section when there is no article, so the section keeps
     * whatever visibility it already had.
     */
    private fun initEdu() {
        if (indexDataDO.diseaseArticle == null) {
            return
        }
        val content = indexDataDO.diseaseArticle.title

        val articleId = indexDataDO.diseaseArticle.id
        view!!.findViewById<View>(R.id.fag_include_edu).visibility = View.VISIBLE
        eduTV = rootView!!.findViewById<View>(R.id.fag_include_edu).findViewById(R.id.it_tv_title) as TextView
        eduList = rootView!!.findViewById<View>(R.id.fag_include_edu).findViewById(R.id.it_rv_list) as RecyclerView

        eduTV.text = "教育"
        val drawableLeft3 = resources.getDrawable(R.mipmap.icon_index_mx)
        drawableLeft3.setBounds(0, 0, drawableLeft3.minimumWidth, drawableLeft3.minimumHeight)
        eduTV.setCompoundDrawables(drawableLeft3, null, null, null)

        eduList.layoutManager = FullyLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false)
        val eduList = ArrayList<String>()
        eduList.add(content)
        // The adapter gets the article id separately from the one-row title list so that a tap can
        // identify the article.
        this.eduList.adapter = EduAdapter(articleId, this, eduList, context)
        this.eduList.isNestedScrollingEnabled = false
        this.eduList.visibility = View.VISIBLE
    }

    /**
     * Skipped entirely when the review count is 0; otherwise a single row shows the count, for
     * example review 2 puts "2" into the formatted text.
     */
    private fun initReview() {

        if (indexDataDO.review == 0) return

        val content = String.format("您近期有%d个重要复诊", indexDataDO.review)

        view!!.findViewById<View>(R.id.fag_include_plan).visibility = View.VISIBLE
        planTV = rootView!!.findViewById<View>(R.id.fag_include_plan).findViewById(R.id.it_tv_title) as TextView
        planList = rootView!!.findViewById<View>(R.id.fag_include_plan).findViewById(R.id.it_rv_list) as RecyclerView

        planTV.text = "复诊计划"
        val drawableLeft3 = resources.getDrawable(R.mipmap.icon_index_review)
        drawableLeft3.setBounds(0, 0, drawableLeft3.minimumWidth, drawableLeft3.minimumHeight)
        planTV.setCompoundDrawables(drawableLeft3, null, null, null)
        planList.layoutManager = FullyLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false)
        val planList = ArrayList<String>()
        planList.add(content)
        this.planList.adapter = ReviewAdapter(this, planList, context)
        this.planList.isNestedScrollingEnabled = false
        this.planList.visibility = View.VISIBLE
    }

    /**
     * Before data arrives, three entries with empty titles reserve the list's space. After that
     * the server list is used, and the cast relies on Gson's ArrayList for List fields.
     */
    private fun initKnown() {
        var knownList = ArrayList<IndexDataDO.EducationKonwledgesDO>()
        if (!::indexDataDO.isInitialized) {
            knownList.add(IndexDataDO.EducationKonwledgesDO(""))
            knownList.add(IndexDataDO.EducationKonwledgesDO(""))
            knownList.add(IndexDataDO.EducationKonwledgesDO(""))
        } else {
            knownList = indexDataDO.educationKonwledges as ArrayList<IndexDataDO.EducationKonwledgesDO>
        }
        this.knownList.adapter = KnownAdapter(this, knownList, context)
    }

    /**
     * Parses the fresh user. When a stored user exists, the order id, nutrition solution id and
     * medication solution id in HeaderConfig are updated only inside that branch. The carry-over
     * must happen before toMemory, because toMemory overwrites the stored JSON with this merged
     * object.
     */
    override fun getUserInfoSuccess(state: String, result: String) {
        u = GsonUtil.getInstance().fromJson(result, UserDO::class.java)
        val sp = ConfigSPF.getInstance().getConfigSPF(ConfigSPF.USER_INFO)
        val oldUserInfoStr = sp.getString(ConfigSPF.USER_INFO, "")
        if (!TextUtils.isEmpty(oldUserInfoStr)) {
            val oldUserInfo = GsonUtil.getInstance().fromJson(oldUserInfoStr, UserDO::class.java)
            // Keep the locally stored login credentials
            u.accessToken = oldUserInfo.accessToken
            u.easemobUserName = oldUserInfo.easemobUserName
            u.easemobPassword = oldUserInfo.easemobPassword
            u.isHasInfo = oldUserInfo.isHasInfo

            // Guards against users without an order. When an order exists, its currentSolution is
            // dereferenced without a check.
            if (u.order != null) {
                HeaderConfig.orderId = u.order.id
                HeaderConfig.nutritionSolutionId = u.order.currentSolution.nutritionSolutionId
            }
            HeaderConfig.medicationSolutionId = u.medicationSolutionId + ""
        }

        // The remaining steps run whether or not a stored user existed: they save the state,
        // refresh the badge now that u is set, persist the user and update the header.
        HeaderConfig.state = state
        unReadCount()
        toMemory(u)
        setInfo(u)
    }

    override fun getIndexDataSuccess(result: String) {
        // Content is revealed before parsing, and the dialog is dismissed even when it was not
        // shown, as happens on the onResume path.
        changeView(true)
        loading.dismiss()
        indexDataDO = GsonUtil.getInstance().fromJson(result, IndexDataDO::class.java)
        // The parsed data decides which sections are built.
        setOrderState(indexDataDO)

    }

    /**
     * The update dialog appears only when HeaderConfig.isUpdateApp is set and the fragment still
     * has a context.
     */
    override fun getAppVersionInfo(result: VersionBean) {
        if (HeaderConfig.isUpdateApp) {
            context?.let {
                AppUpdateManager.showUpdateDialog(it, result)
            }
        }
    }

    /**
     * Base set of three sections, also used by initBaseView for the placeholder pass.
     */
    private fun setFreeView() {
        initMedication()
        initMeasure()
        initKnown()
    }

    /**
     * Builds the five customized-only sections first, then the same three sections as the other
     * states.
     */
    private fun setCustomizedView() {
        initSport()
        initDiet()
        initSymptom()
        initEdu()
        initReview()
        initMedication()
        initMeasure()
        initKnown()
    }

    /**
     * Same three sections as setFreeView; the two order states differ only in the header and
     * progress views set in setOrderState.
     */
    private fun setPaiView() {
        initMedication()
        initMeasure()
        initKnown()
    }

    /**
     * A null orderState or an unmatched value leaves the screen unchanged. "Assigned" and "Pai"
     * both show the first header and the progress image, differing only in step2 versus step1.
     * "Free" swaps to the second header and hides the progress area. "Customized" hides both the
     * progress area and its image before building the full section set.
     */
    private fun setOrderState(indexDataDO: IndexDataDO) {
        val orderState = indexDataDO.orderState
        orderState?.let {
            when (orderState) {
                "Assigned" -> {
                    setPaiView()
                    rootView.findViewById<RelativeLayout>(R.id.id_iv_head2).visibility = View.GONE
                    rootView.findViewById<RelativeLayout>(R.id.id_iv_head).visibility = View.VISIBLE
                    rootView.findViewById<ImageView>(R.id.in_iv_progress).setImageResource(R.mipmap.pro_index_step2)
                    rootView.findViewById<RelativeLayout>(R.id.in_rl_progress).visibility = View.VISIBLE
                    rootView.findViewById<ImageView>(R.id.in_iv_progress).visibility = View.VISIBLE
                }
                "Pai" -> {
                    setPaiView()
                    rootView.findViewById<RelativeLayout>(R.id.id_iv_head2).visibility = View.GONE
                    rootView.findViewById<RelativeLayout>(R.id.id_iv_head).visibility = View.VISIBLE
                    rootView.findViewById<ImageView>(R.id.in_iv_progress).setImageResource(R.mipmap.pro_index_step1)
                    rootView.findViewById<RelativeLayout>(R.id.in_rl_progress).visibility = View.VISIBLE
                    rootView.findViewById<ImageView>(R.id.in_iv_progress).visibility = View.VISIBLE
                }
                "Free" -> {
                    setFreeView()
                    rootView.findViewById<RelativeLayout>(R.id.id_iv_head).visibility = View.GONE
                    rootView.findViewById<RelativeLayout>(R.id.id_iv_head2).visibility = View.VISIBLE
                    rootView.findViewById<RelativeLayout>(R.id.in_rl_progress).visibility = View.GONE
                }
                "Customized" -> {
                    rootView.findViewById<RelativeLayout>(R.id.id_iv_head2).visibility = View.GONE
                    rootView.findViewById<RelativeLayout>(R.id.id_iv_head).visibility = View.VISIBLE
                    rootView.findViewById<RelativeLayout>(R.id.in_rl_progress).visibility = View.GONE
                    rootView.findViewById<ImageView>(R.id.in_iv_progress).visibility = View.GONE
                    setCustomizedView()
                }
            }
        }
    }

    /**
     * Serializes the user to shared preferences under USER_INFO; apply writes asynchronously, and
     * getUserInfoSuccess reads this value back on the next load.
     */
    private fun toMemory(userInfo: UserDO) {
        ConfigSPF.getInstance().getConfigSPF(ConfigSPF.USER_INFO).edit()
            .putString(ConfigSPF.USER_INFO, GsonUtil.getInstance().toJson(userInfo))
            .apply()
    }

    /**
     * No-ops: the loading dialog is driven directly by getData and the callbacks instead.
     */
    override fun showLoading(title: String) {}
    override fun stopLoading() {}
    /**
     * Swaps to the error view with a retry handler, shows the message, and dismisses the dialog
     * only if the retry path had shown it.
     */
    override fun showErrorTip(msg: String) {
        changeView(false)
        showToast(msg)
        if (loading.isShowing)
            loading.dismiss()
    }

    /**
     * true shows the content and removes the retry listener; false hides the content and makes a
     * tap on the error text call getData.
     */
    private fun changeView(boolean: Boolean) {
        if (boolean) {
            rootView.findViewById<RelativeLayout>(R.id.rl_content).visibility = View.VISIBLE
            rootView.findViewById<View>(R.id.in_error).visibility = View.GONE
            rootView.findViewById<TextView>(R.id.error_text).setOnClickListener(null)
        } else {
            rootView.findViewById<RelativeLayout>(R.id.rl_content).visibility = View.GONE
            rootView.findViewById<View>(R.id.in_error).visibility = View.VISIBLE
            rootView.findViewById<TextView>(R.id.error_text).setOnClickListener(View.OnClickListener {
                getData()
            })
        }
    }


    private fun setInfo(u: UserDO) {
        // The female default avatar is used only when sex equals "女"; any other value, including
        // null, gets the male default.
        if (u.sex == "女") rootView.findViewById<NiceImageView>(R.id.fag_iv_header).setImageResource(R.mipmap.img_female_default)
        else rootView.findViewById<NiceImageView>(R.id.fag_iv_header).setImageResource(R.mipmap.img_male_default)
        rootView.findViewById<TextView>(R.id.userNameTV).text = u.name
    }

    /**
     * Registration happens in onCreate and is paired with the unregister in onDestroy, so events
     * can arrive before the view exists or after it is destroyed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // Chat auto-login starts here, ahead of unReadCount reading the chat client's unread
        // total.
        ChatHelper.getInstance().autoLogin()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread. Event 10007 carries a UserDO in obj1 and only refreshes the header;
     * the value is not persisted. The listed codes reload index data, 10018 refreshes the badge,
     * and any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventAddSuccessPost(event: BusEventSuccess) {
        if (event.what == 10007)
            setInfo(event.obj1 as UserDO)

        if (event.what == 10009 || event.what == 10008 || event.what == 10012 || event.what == 10004 || event.what == 10003
            || event.what == 10010
        ) {
            mPresenter.getIndexData()
        }

        if (event.what == 10018) {
            unReadCount()
        }
    }

    /**
     * Refreshes the index data when an order state message for the current user arrives.
     */
    private fun listenerRouting() {
        // The callback hops to the UI thread through the activity, so a message that arrives while
        // the fragment is detached is dropped. A message is acted on only once u is loaded and its
        // id matches u.id; the index data is reloaded in that case. When notification is true, the
        // user is also reloaded and event 10019 is broadcast. Parse errors are caught and printed.
        RabbitMQUtil.getInstance().receiveRoutingKeyMessage(Constant.ROUTING_KEY) {
            Log.e("listenerRouting", it)
            activity?.runOnUiThread(Runnable {
                try {

                    val mqBean = GsonUtil.getInstance().fromJson(it, RabbitMqBean::class.java)
                    if (::u.isInitialized) {
                        if (u.id.equals(mqBean.id)) {
                            mPresenter.getIndexData()
                            if (mqBean.notification) {
                                mPresenter.getUserInfo()
                                EventBus.getDefault().post(BusEventSuccess(10019))
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            })
        }
    }

    /**
     * All three snack items share one intent carrying action 2; each click handler receives that
     * intent and this fragment.
     */
    internal fun showDialog() {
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

    /**
     * The unit passed in is put on a single intent that is shared by all five glucose items, each
     * with its own click handler.
     */
    internal fun showMeasureDialog(unit: String) {
        val intent = Intent(context, MeasureAddActy::class.java)
        intent.putExtra("unit", unit)
        context?.let {
            SheetDialog(it).create()
                .showLine(false)
                .addSheetItem("空腹血糖", FastingGlucoseItemClick(intent, this))
                .addSheetItem("早餐后血糖", PostBreakfastGlucoseItemClick(intent, this))
                .addSheetItem("中餐后血糖", PostLunchGlucoseItemClick(intent, this))
                .addSheetItem("晚餐后血糖", PostDinnerGlucoseItemClick(intent, this))
                .addSheetItem("睡前血糖", MeasureSheetItemClickListener(intent, this))
                .setCancelTvMsg("取消")
                .show()
        }
    }

    /**
     * Shows the message badge when there are unread chat messages or the user has unread items.
     */
    private fun unReadCount() {
        // Total unread count across all chat conversations from the chat client.
        val unreadMsgCountTotal =
            ChatHelper.getInstance().getEMClient().chatManager().unreadMessageCount

        // The badge is hidden only when there are no unread chat messages and the user is either
        // not loaded or not flagged unread. For example, 0 chat messages with u.isUnread true
        // still shows the badge.
        if (unreadMsgCountTotal <= 0 && !(::u.isInitialized && u.isUnread)) {
            view!!.findViewById<TextView>(R.id.tv_msg_count).visibility = View.GONE
        } else {
            view!!.findViewById<TextView>(R.id.tv_msg_count).visibility = View.VISIBLE
        }
    }


}
