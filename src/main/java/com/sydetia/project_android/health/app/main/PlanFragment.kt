/*
 * Health-plan tab that shows the user's basic profile, a set of entries to plan screens, and a
 * title-bar popup that leads to the full scheme list. initView wires the entries and fills the
 * profile card from the user JSON stored in ConfigSPF. The same setInfo runs again when a
 * BusEventSuccess with what 10007 carries a new UserDO. The fragment joins the EventBus in
 * onCreate and leaves in onDestroy. The popup is built on first use and then reused.
 */
package com.sydetia.project_android.health.app.main

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.health.HealthAnalysisActy
import com.sydetia.project_android.health.app.health.HealthTargetActy
import com.sydetia.project_android.health.app.health.PhysiqueStatusActy
import com.sydetia.project_android.health.app.login.entity.UserDO
import com.sydetia.project_android.health.app.login.net.EmptyContract
import com.sydetia.project_android.health.app.login.net.EmptyModel
import com.sydetia.project_android.health.app.login.net.EmptyPresent
import com.sydetia.project_android.health.app.medication.MedicationPlanActy
import com.sydetia.project_android.health.app.plan.DailyLifeManagerActy
import com.sydetia.project_android.health.app.plan.GeneralSchemeListActy
import com.sydetia.project_android.health.app.plan.NutritionPlanActy
import com.sydetia.project_android.health.app.plan.ReviewManagerActy
import com.sydetia.project_android.health.app.sport.SportPlanActy
import com.sydetia.project_android.health.common.base.BaseFragment
import com.sydetia.project_android.health.common.base.BusEventSuccess
import com.sydetia.project_android.health.common.config.ConfigSPF
import com.sydetia.project_android.health.common.utils.GsonUtil
import com.sydetia.project_android.health.common.utils.Util
import com.sydetia.project_android.health.common.widget.TitleBar
import com.example.liangmutian.mypicker.DateUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PlanFragment : BaseFragment<EmptyPresent, EmptyModel>(), EmptyContract.View,View.OnClickListener {

   /**
    * Built on the first call to showRightDialog and kept for the rest of the fragment's life, so
    * its setup runs only once.
    */
   private var popWnd: PopupWindow?=null

    override fun getLayoutResource()  = R.layout.fragment_plan

    override fun initPresenter() {

    }

    override fun initView() {
        rootView.findViewById<TitleBar>(R.id.title_bar).titleTV.text = resources.getString(R.string.main_tab_name_health)
        // the title bar's "more" button opens the popup of all schemes
        rootView.findViewById<TitleBar>(R.id.title_bar).addActionBarToRight { showRightDialog() }
        // Every entry below shares one onClick, which tells them apart by view id.
        rootView.findViewById<TextView>(R.id.pl_tv_physique).setOnClickListener(this)
        rootView.findViewById<TextView>(R.id.pl_tv_health_analysis).setOnClickListener(this)
        rootView.findViewById<TextView>(R.id.pl_tv_medication_plan).setOnClickListener(this)
        rootView.findViewById<TextView>(R.id.pl_tv_nutrition_plan).setOnClickListener(this)
        rootView.findViewById<TextView>(R.id.pl_tv_sport_plan).setOnClickListener(this)
        rootView.findViewById<TextView>(R.id.pl_tv_target_plan).setOnClickListener(this)
        rootView.findViewById<TextView>(R.id.pl_tv_daily_plan).setOnClickListener(this)
        rootView.findViewById<TextView>(R.id.pl_tv_review_plan).setOnClickListener(this)

        // An empty string means no user is stored, and the profile card then keeps its layout
        // defaults.
        val userStr=ConfigSPF.getInstance().getConfigSPF(ConfigSPF.USER_INFO).getString(ConfigSPF.USER_INFO,"")
        if (!TextUtils.isEmpty(userStr)){
            val user=GsonUtil.getInstance().fromJson(userStr,UserDO::class.java)
           setInfo(user)
        }
    }

    /**
     * The view is nullable here; a null view gives a null id, which matches no branch.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
           R.id.pl_tv_health_analysis -> {
                startActivity(Intent(getContext(), HealthAnalysisActy::class.java))

            }
            R.id.pl_tv_medication_plan -> {
                startActivity(Intent(getContext(), MedicationPlanActy::class.java))
            }
            R.id.pl_tv_nutrition_plan -> {
                startActivity(Intent(getContext(), NutritionPlanActy::class.java))
            }
            R.id.pl_tv_sport_plan -> {
                startActivity(Intent(getContext(), SportPlanActy::class.java))
            }
            R.id.pl_tv_target_plan -> {
                startActivity(Intent(getContext(), HealthTargetActy::class.java))
            }
            R.id.pl_tv_physique -> {
                startActivity(Intent(getContext(), PhysiqueStatusActy::class.java))
            }
            R.id.pl_tv_review_plan -> {
                startActivity(Intent(getContext(), ReviewManagerActy::class.java))
            }
            R.id.pl_tv_daily_plan -> {
                startActivity(Intent(getContext(), DailyLifeManagerActy::class.java))
            }
        }
    }

    /**
     * An empty or null name makes the method return before it touches any field, so the whole card
     * keeps its earlier values. Weight and height are rounded to whole numbers, for example 65.6
     * becomes "66kg" and 172.4 becomes "172cm". A missing health problem shows "--".
     */
    private fun setInfo(user: UserDO) {
        if (user.name.isNullOrEmpty()){
            return
        }
        rootView.findViewById<TextView>(R.id.pl_tv_name).text=user.name
        rootView.findViewById<TextView>(R.id.pl_tv_gender).text=user.sex
        rootView.findViewById<TextView>(R.id.pl_tv_weight).text= java.lang.String.format("%.0fkg", user.weight)
        rootView.findViewById<TextView>(R.id.pl_tv_height).text=java.lang.String.format("%.0fcm", user.height)
        rootView.findViewById<TextView>(R.id.pl_tv_birth).text=DateUtil.formatDate(user.birthday, "yyyy-MM-dd")
        rootView.findViewById<TextView>(R.id.pl_tv_health).text=if (user.healthProblem.isNullOrEmpty()) "--" else user.healthProblem

    }


    /**
     * The three EmptyContract.View callbacks below do nothing in this fragment.
     */
    override fun showErrorTip(msg: String?) {

    }

    override fun showLoading(title: String?) {

    }

    override fun stopLoading() {
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration happens here, before any view exists, and ends in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in onCreate, so the fragment stops getting events once it is
        // destroyed.
        EventBus.getDefault().unregister(this)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventAddSuccessPost(event:BusEventSuccess){
        // Only what == 10007 is handled; obj1 must then be a non-null UserDO or the cast throws.
        if (event.getWhat()==10007){
            val user=event.obj1 as UserDO
            setInfo(user)
        }
    }

    /**
     * The first call inflates and configures the popup; later calls only show it again. A popup
     * that is already visible is left alone.
     */
    private fun showRightDialog() {
        if (popWnd == null) {
            val contentView = LayoutInflater.from(getContext()).inflate(R.layout.pop_right, null)
            popWnd = PopupWindow(context)
            popWnd?.run {
                setContentView(contentView)
                // A transparent background, together with outside-touchable and focusable, lets a
                // tap outside the popup or the back key close it.
                setBackgroundDrawable(ColorDrawable(0x00000000))
                width = ViewGroup.LayoutParams.WRAP_CONTENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                animationStyle = R.style.AnimationPreview
                isOutsideTouchable = true
                isFocusable = true
                isTouchable = true
            }
            // The popup is closed before the scheme list opens, so it is not still showing when
            // the user comes back.
            contentView.findViewById<TextView>(R.id.tv_all).setOnClickListener {
                popWnd!!.dismiss()
                val intent=Intent(getActivity(), GeneralSchemeListActy::class.java)
                startActivity(intent)
            }
        }
        // The popup drops below the title bar, shifted right by two-thirds of
        // Util.getScreenWithPx's value (1080 gives 720 px) and 40 px up.
        if (!popWnd!!.isShowing) {
            popWnd!!.showAsDropDown(view?.findViewById(R.id.title_bar), Util.getScreenWithPx(context) * 2 / 3, -40)
        }
    }
}
