/*
 * Team screen with two tabs: a MagicIndicator tab strip bound to a ViewPager that holds
 * HealthDoctorsFragment and DoctorsFragment. initView fills the tab titles, builds the navigator
 * from them, then creates the fragments and the pager adapter. Titles and fragments match by
 * index, so the two lists must keep the same length and order. ViewPagerHelper.bind links pager
 * scrolling to the indicator, and a tab click moves the pager in turn.
 */
package com.sydetia.project_android.health.app.mine

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.Gravity

import androidx.fragment.app.Fragment

import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.login.net.EmptyContract
import com.sydetia.project_android.health.app.login.net.EmptyModel
import com.sydetia.project_android.health.app.login.net.EmptyPresent
import com.sydetia.project_android.health.app.plan.adapter.FragmentViewPagerAdapter
import com.sydetia.project_android.health.common.base.BaseActivity
import com.sydetia.project_android.health.common.utils.Util
import com.sydetia.project_android.health.common.views.ColorFlipPagerTitleView

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView

import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import kotlinx.android.synthetic.main.acty_review_manager.*

class TeamManagerActy : BaseActivity<EmptyPresent,EmptyModel>(), EmptyContract.View {
    companion object {
        /**
         * Launches without extras, so conversationId ends up null and chatType falls back to 1 in
         * initView.
         */
        fun actionStart(context: Context) {
            val intent = Intent(context, TeamManagerActy::class.java)
            context.startActivity(intent)
        }
    }
    override fun getLayoutId() = R.layout.acty_review_manager
    // Tab labels; index 0 labels mFragmentList[0] and index 1 labels mFragmentList[1].
    private var mDataListDefault= ArrayList<String>()
    private var mFragmentList = ArrayList<Fragment>()
    // Overwritten in initView, where a missing "chatType" extra gives 1, not this 0.
    private var chatType = 0
    private var conversationId: String? = null
    override fun initView() {
        // Null when the launching intent carries no "conversationId" extra.
        conversationId = intent.getStringExtra("conversationId")
        chatType = intent.getIntExtra("chatType", 1)
        title_bar.titleTV.setText(resources.getString(R.string.tv_my_team))
        title_bar.addActionBarToLeft(R.mipmap.btn_back) { finish() }
        // The first label (health manager) goes with HealthDoctorsFragment, and the second
        // (physician) goes with DoctorsFragment, following the add order below.
        mDataListDefault.add("健康管理师")
        mDataListDefault.add("医师")
        initMagicIndicator(mDataListDefault)
        val healthDoctorsFragment = HealthDoctorsFragment.newInstance()
        val doctorsFragment = DoctorsFragment.newInstance()

        mFragmentList.add(healthDoctorsFragment)
        mFragmentList.add(doctorsFragment)
        val fragmentAdapter = FragmentViewPagerAdapter(supportFragmentManager, mFragmentList)
        aem_view_pager.adapter = fragmentAdapter
        // With only two pages, a limit of 2 keeps both fragments alive while the user switches
        // tabs.
        aem_view_pager.offscreenPageLimit = 2
    }

    /**
     * 初始化MAGIC_INDICATOR
     */
    private fun initMagicIndicator(mDataList: List<String>) {
        aem_magic_indicator.setBackgroundColor(Color.parseColor("#ffffff"))
        val commonNavigator = CommonNavigator(this)
        commonNavigator.scrollPivotX = 0.65f
        // In adjust mode the titles share the strip's width evenly instead of scrolling.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mDataList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView? {
                // Each title is a ColorFlipPagerTitleView wrapped in a BadgePagerTitleView. Its
                // text goes from #999999 to #333333 as its tab becomes selected.
                val badgePagerTitleView = BadgePagerTitleView(context)
                val simplePagerTitleView = ColorFlipPagerTitleView(context)
                simplePagerTitleView.text = mDataList[index]
                simplePagerTitleView.textSize = 18f
                simplePagerTitleView.gravity = Gravity.CENTER
                simplePagerTitleView.width = Util.dp2px(this@TeamManagerActy, 250)
                simplePagerTitleView.normalColor = Color.parseColor("#999999")
                simplePagerTitleView.selectedColor = Color.parseColor("#333333")
                // A click selects the pager page at the same index and removes the badge by hand.
                simplePagerTitleView.setOnClickListener {
                    aem_view_pager.setCurrentItem(index)
                    badgePagerTitleView.badgeView = null // cancel badge when click tab
                }
                badgePagerTitleView.innerPagerTitleView = simplePagerTitleView
                // Because auto-cancel is off, the click handler above is the only place a badge
                // gets cleared.
                badgePagerTitleView.isAutoCancelBadge =
                    false // don't cancel badge automatically when tab is clicked

                return badgePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws a line of the fixed 20dp lineWidth. The 3dp radius is half
                // the 6dp height, which gives fully rounded ends.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 6.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 20.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
                // The accelerating start and decelerating end make the line lead a little as it
                // slides between tabs.
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(Color.parseColor("#29B8AF"))
                return indicator
            }
        }
        aem_magic_indicator.navigator = commonNavigator
        // The pager's adapter is not yet set when bind runs, because initView assigns it after
        // this method returns.
        ViewPagerHelper.bind(aem_magic_indicator, aem_view_pager)
    }

    override fun initPresenter() {

    }

    override fun showErrorTip(msg: String) {
    }

    override fun showLoading(title: String) {
    }

    override fun stopLoading() {
    }



    fun initData() {
    }

}
