/*
 * Shows the signed-in user's profile header and sends taps on its rows to other screens. initView
 * finds the header views, reads the stored user JSON from ConfigSPF, parses it with GsonUtil and
 * fills the header through setInfo. setInfo runs again whenever a BusEventSuccess with what 10007
 * arrives on the main thread carrying a UserDO. The fragment joins the EventBus in onCreateView
 * and leaves in onDestroy. The diet and sport rows open only when HeaderConfig shows the matching
 * plan exists; otherwise a toast is shown.
 */
package com.sydetia.project_android.health.app.main

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.diet.DietListActy
import com.sydetia.project_android.health.app.login.entity.UserDO
import com.sydetia.project_android.health.app.login.net.EmptyModel
import com.sydetia.project_android.health.app.login.net.EmptyPresent
import com.sydetia.project_android.health.app.mine.FeedBackActy
import com.sydetia.project_android.health.app.mine.InterventionRecordActy
import com.sydetia.project_android.health.app.mine.SystemSettingActy
import com.sydetia.project_android.health.app.mine.TeamManagerActy
import com.sydetia.project_android.health.app.mine.UserInfoActy
import com.sydetia.project_android.health.app.order.OrderManagerActy
import com.sydetia.project_android.health.app.question.QuestionManagerActy
import com.sydetia.project_android.health.app.record.InBodyListActy
import com.sydetia.project_android.health.app.sport.DeviceBindActy
import com.sydetia.project_android.health.app.sport.SportDetailActy
import com.sydetia.project_android.health.common.api.HeaderConfig
import com.sydetia.project_android.health.common.base.BaseFragment
import com.sydetia.project_android.health.common.base.BusEventSuccess
import com.sydetia.project_android.health.common.config.ConfigSPF
import com.sydetia.project_android.health.common.utils.GsonUtil
import com.sydetia.project_android.health.common.widget.NavigationButton
import com.sydetia.project_android.health.common.widget.TitleBar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineFragment : BaseFragment<EmptyPresent, EmptyModel>(),  View.OnClickListener ,NavFragment.OnNavigationReselectListener
{
    // Header views: null until initView looks them up, and setInfo dereferences them with !!.
    private var headerIV: ImageView?=null
    private var nameTV: TextView?=null
    private var vipTV: TextView?=null

    // Set only when a non-empty user string is stored; the bus handler uses its own local and
    // leaves this field unchanged.
    private var user: UserDO?=null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Paired with the unregister in onDestroy; a view built again keeps the one registration.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        return view
    }

    override fun getLayoutResource() = R.layout.fragment_me

    override fun initPresenter() {

    }

    override fun initView() {
        vipTV = rootView.findViewById(R.id.fag_tv_vip)
        nameTV = rootView.findViewById(R.id.fag_tv_name)
        headerIV = rootView.findViewById(R.id.img_headIcon)

        // This read must follow the three lookups above, because setInfo writes into those views;
        // an empty string means nothing is stored, and the header keeps its layout defaults.
        val userStr=ConfigSPF.getInstance().getConfigSPF(ConfigSPF.USER_INFO).getString(ConfigSPF.USER_INFO,"")
        if (!TextUtils.isEmpty(userStr)){
            user=GsonUtil.getInstance().fromJson(userStr,UserDO::class.java)
            setInfo(user)
        }

        // Every row below shares this fragment's onClick, which tells the rows apart by view id.
        rootView.findViewById<TitleBar>(R.id.title_bar).titleTV.text = "我的"
        rootView.findViewById<View>(R.id.fag_tv_base_info).setOnClickListener(this)
        rootView.findViewById<View>(R.id.fag_tv_order_info).setOnClickListener(this)
        rootView.findViewById<View>(R.id.fag_tv_question_info).setOnClickListener(this)
        rootView.findViewById<View>(R.id.fag_tv_sport_info).setOnClickListener(this)
        rootView.findViewById<View>(R.id.fag_tv_healthy_diet).setOnClickListener(this)
        rootView.findViewById<View>(R.id.fag_tv_intervene_record).setOnClickListener(this)
        rootView.findViewById<View>(R.id.fag_tv_team_info).setOnClickListener(this)
        rootView.findViewById<View>(R.id.fag_tv_device).setOnClickListener(this)
        rootView.findViewById<View>(R.id.fag_tv_inbody).setOnClickListener(this)
        rootView.findViewById<View>(R.id.fag_tv_feedback).setOnClickListener(this)
        rootView.findViewById<View>(R.id.fag_tv_setting).setOnClickListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Each id wired in initView maps to one screen; any other id falls through and nothing
    // happens.
    override fun onClick(v: View) {
        when (v.id) {
            R.id.fag_tv_device -> {
                startActivity(Intent(activity, DeviceBindActy::class.java))
            }
            R.id.fag_tv_feedback -> {
                startActivity(Intent(activity, FeedBackActy::class.java))
            }
            R.id.fag_tv_base_info -> {
                startActivity(Intent(activity, UserInfoActy::class.java))
            }
            R.id.fag_tv_healthy_diet -> {
                // A null id and an empty id both count as "no nutrition plan yet", so the list
                // screen is never opened without one.
                if (HeaderConfig.nutritionSolutionId == null || HeaderConfig.nutritionSolutionId.isEmpty()){
                    showToast("尚未生成营养方案")
                }else{
                    startActivity(Intent(activity, DietListActy::class.java))
                }
            }
            R.id.fag_tv_intervene_record -> {
                startActivity(Intent(activity, InterventionRecordActy::class.java))
            }
            R.id.fag_tv_inbody -> {
                startActivity(Intent(activity, InBodyListActy::class.java))
            }
            R.id.fag_tv_order_info -> {
                startActivity(Intent(activity, OrderManagerActy::class.java))
            }
            R.id.fag_tv_question_info -> {
                startActivity(Intent(activity, QuestionManagerActy::class.java))
            }
            R.id.fag_tv_setting -> {
                startActivity(Intent(activity,SystemSettingActy::class.java))
            }
            R.id.fag_tv_sport_info -> {
                // The sport row depends on this boolean flag alone, not on any id.
                if (HeaderConfig.sportSolutionIsOk){
                    startActivity(Intent(activity,SportDetailActy::class.java))
                }else{
                    showToast("尚未生成运动处方")
                }
            }
            R.id.fag_tv_team_info -> {
                // activity!! throws if the fragment is no longer attached when the tap is handled.
                TeamManagerActy.actionStart(activity!!)
            }
        }

    }

    // userInfo!! throws on null. The end-date line is written only when both order and its endDate
    // are present; otherwise vipTV keeps whatever text it had. Only the exact value "女" picks the
    // female avatar; any other value, null included, gets the male one.
    private fun setInfo(userInfo: UserDO?) {
        if (userInfo!!.order!=null && userInfo.order.endDate!=null){
            vipTV!!.text="服务到期时间："+userInfo.order.endDate
        }
        nameTV!!.text=userInfo.name
        if (userInfo.sex!=null && userInfo.sex=="女"){
            headerIV!!.setImageResource(R.mipmap.img_female_default)
        }else{
            headerIV!!.setImageResource(R.mipmap.img_male_default)
        }

    }

    override fun onDestroy() {
        // Ends the registration made in onCreateView, before the base class tears the fragment
        // down.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
    // Every BusEventSuccess reaches this handler; only what == 10007 is acted on, and obj1 must
    // then be a non-null UserDO or the cast throws.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventAddSuccessPost(event:BusEventSuccess){
        if (event.getWhat()==10007){
            val user=event.obj1 as UserDO
            setInfo(user)
        }
    }


    // Reselecting this tab in the navigation bar has no effect.
    override fun onReselect(navigationButton: NavigationButton) {

    }


}
