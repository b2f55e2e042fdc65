/*
 * Hosts five LifeFragment pages in a ViewPager under a tab strip. Each tab title in
 * mDataListDefault is paired by index with the type key in mData that its fragment receives.
 * Clicking a tab moves the pager, and ViewPagerHelper keeps the strip in step when the user
 * swipes.
 */
package com.sydetia.project_android.health.app.plan

import android.content.Context
import android.graphics.Color
import androidx.fragment.app.Fragment
import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.plan.adapter.FragmentViewPagerAdapter
import com.sydetia.project_android.health.app.plan.net.LifeSolutionContract
import com.sydetia.project_android.health.app.plan.net.LifeSolutionModel
import com.sydetia.project_android.health.app.plan.net.LifeSolutionPresenter
import com.sydetia.project_android.health.common.base.BaseActivity
import com.sydetia.project_android.health.common.views.ColorFlipPagerTitleView
import kotlinx.android.synthetic.main.acty_order_manager.*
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

class DailyLifeManagerActy : BaseActivity<LifeSolutionPresenter, LifeSolutionModel>(),LifeSolutionContract.View {

    override fun lifeSolutionSuccess(result: String) {

    }

    /**
     * Tab labels, where index i must line up with the type key at index i in mData and with the
     * fragment at index i in mFragmentList.
     */
    private var mDataListDefault = arrayListOf("吸烟", "饮酒", "睡眠", "抑郁", "焦虑")
    /**
     * Type keys handed to each LifeFragment through setType, in the same order as the labels.
     */
    private var mData = arrayListOf("smoke", "drink", "sleep", "depression", "anxious")

    /**
     * Filled once in initView, and its order is the page order the adapter shows.
     */
    private var mFragmentList = ArrayList<Fragment>()

    override fun getLayoutId(): Int {
        return R.layout.acty_order_manager
    }

    override fun initView() {
        title_bar.titleTV.text  = resources.getString(R.string.daily_life)
        title_bar.addActionBarToLeft(R.mipmap.btn_back) {
            finish()
        }
        initMagicIndicator(mDataListDefault)
        val fragment1 = LifeFragment()
        val fragment2 = LifeFragment()
        val fragment3 = LifeFragment()
        val fragment4 = LifeFragment()
        val fragment5 = LifeFragment()
        // Fragment i gets mData[i], so page 0 is the smoke page under the first tab, and so on
        // through page 4.
        fragment1.setType(mData[0])
        fragment2.setType(mData[1])
        fragment3.setType(mData[2])
        fragment4.setType(mData[3])
        fragment5.setType(mData[4])
        mFragmentList.add(fragment1)
        mFragmentList.add(fragment2)
        mFragmentList.add(fragment3)
        mFragmentList.add(fragment4)
        mFragmentList.add(fragment5)
        // The pager adapter wraps the list, so a fragment added here without a matching title
        // would give a page with no tab.
        val fragmentViewPagerAdapter = FragmentViewPagerAdapter(supportFragmentManager, mFragmentList)
        aem_view_pager.adapter = fragmentViewPagerAdapter
        // A limit of 5 with 5 pages keeps every page alive, so switching tabs never recreates a
        // fragment or its loaded data.
        aem_view_pager.offscreenPageLimit = 5
    }

    /**
     * A null list gives a count of 0 and no tabs, so the !! in getTitleView is only reached with a
     * non-null list and index below its size.
     */
    private fun initMagicIndicator(mDataList:List<String>?) {
        aem_magic_indicator.setBackgroundColor(Color.parseColor("#ffffff"))
        val commonNavigator = CommonNavigator(this)
        commonNavigator.scrollPivotX = 0.65f
        // Adjust mode spreads the titles across the full strip width instead of letting them
        // scroll.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mDataList?.size ?: 0
            }
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                // Each title sits inside a BadgePagerTitleView so a badge can be attached to it.
                val badgePagerTitleView = BadgePagerTitleView(context)
                val simplePagerTitleView = ColorFlipPagerTitleView(context)
                simplePagerTitleView.text = mDataList!![index]
                simplePagerTitleView.textSize = 18F
                simplePagerTitleView.normalColor = Color.parseColor("#999999")
                simplePagerTitleView.selectedColor = Color.parseColor("#333333")
                // A click selects this page and clears the badge, and with isAutoCancelBadge
                // false, swiping to the page leaves the badge in place.
                simplePagerTitleView.setOnClickListener {
                    aem_view_pager.currentItem = index
                    badgePagerTitleView.badgeView = null
                }
                badgePagerTitleView.innerPagerTitleView = simplePagerTitleView
                badgePagerTitleView.isAutoCancelBadge = false
                return badgePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed lineWidth of 20dp instead of the title
                // width, and a 3dp radius on a 6dp height makes the ends fully round.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 6.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 20.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
                // The start edge accelerates and the end edge decelerates, so the line stretches
                // and then settles as it moves between tabs.
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(Color.parseColor("#29B8AF"))
                return indicator
            }
        }
        aem_magic_indicator.navigator = commonNavigator
        // Binding last ties the finished navigator to aem_view_pager's page changes, which drive
        // the colour flip and the indicator position.
        ViewPagerHelper.bind(aem_magic_indicator, aem_view_pager)
    }

    override fun initPresenter() {
    }

    override fun showLoading(title: String?) {
    }

    override fun stopLoading() {
    }

    override fun showErrorTip(msg: String?) {
    }

}
