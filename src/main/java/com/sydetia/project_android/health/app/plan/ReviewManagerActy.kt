/*
 * Hosts two pages of follow-up visits, "复查" backed by ReviewFragment and "复诊" backed by
 * ReferralFragment, in a ViewPager with a MagicIndicator tab strip above it. initView fills the
 * title list and the fragment list in matching order, builds the tab strip from the titles, then
 * sets the pager adapter over the fragments. Tabs and pages are linked only by index: a tab click
 * sets the pager's currentItem, and ViewPagerHelper.bind forwards pager scrolling back to the
 * strip. The presenter and view callbacks are empty.
 */
package com.sydetia.project_android.health.app.plan

import android.content.Context
import android.graphics.Color

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.login.net.EmptyContract
import com.sydetia.project_android.health.app.login.net.EmptyModel
import com.sydetia.project_android.health.app.login.net.EmptyPresent
import com.sydetia.project_android.health.app.plan.adapter.FragmentViewPagerAdapter
import com.sydetia.project_android.health.common.base.BaseActivity
import com.sydetia.project_android.health.common.views.ColorFlipPagerTitleView
import com.sydetia.project_android.health.common.widget.TitleBar

import java.util.ArrayList

import net.lucode.hackware.magicindicator.MagicIndicator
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

class ReviewManagerActy : BaseActivity<EmptyPresent, EmptyModel>(), EmptyContract.View {

    /**
     * Tab titles, matched by index to mFragmentList, so both lists must keep the same order and
     * length.
     */
    private val mDataListDefault = ArrayList<String>()
    private val mFragmentList = ArrayList<Fragment>()

    override fun initPresenter() {
    }

    override fun getLayoutId(): Int {
        return R.layout.acty_review_manager
    }


    override fun initView() {
        findViewById<TitleBar>(R.id.title_bar).titleTV.text = resources.getString(R.string.follow_up_visit)
        // The back button on the left of the title bar just finishes the activity.
        findViewById<TitleBar>(R.id.title_bar).addActionBarToLeft(R.mipmap.btn_back) {
            finish()
        }
        // Index 0 is "复查" and pairs with ReviewFragment added first below; index 1 is "复诊" and
        // pairs with ReferralFragment.
        mDataListDefault.add("复查")
        mDataListDefault.add("复诊")
        initMagicIndicator(mDataListDefault)


        val reviewFragment = ReviewFragment.newInstance()
        val referralFragment = ReferralFragment.newInstance()

        mFragmentList.add(reviewFragment)
        mFragmentList.add(referralFragment)


        val fragmentViewPagerAdapter =
            FragmentViewPagerAdapter(
                supportFragmentManager,
                mFragmentList
            )
        findViewById<ViewPager>(R.id.aem_view_pager).adapter = fragmentViewPagerAdapter
        // With only two pages a limit of 2 keeps both fragments attached, so switching tabs does
        // not recreate either list or trigger its initial load again.
        findViewById<ViewPager>(R.id.aem_view_pager).offscreenPageLimit = 2

    }


    private fun initMagicIndicator(mDataList: List<String>) {
        findViewById<MagicIndicator>(R.id.aem_magic_indicator).setBackgroundColor(Color.parseColor("#ffffff"))
        val commonNavigator = CommonNavigator(this)
        commonNavigator.scrollPivotX = 0.65f
        // Adjust mode spreads the titles evenly across the strip's width, so two tabs each take
        // half; scrollPivotX matters only if the strip scrolls.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mDataList.size
            }

            override fun getTitleView(
                context: Context,
                index: Int
            ): IPagerTitleView {
                // Each colored title is wrapped in a badge container; a tab click moves the pager
                // to that index and clears any badge, and setAutoCancelBadge(false) means
                // selection alone does not clear it.
                val badgePagerTitleView = BadgePagerTitleView(context)
                val simplePagerTitleView = ColorFlipPagerTitleView(context)
                simplePagerTitleView.text = mDataList[index]
                simplePagerTitleView.textSize = 18f
                simplePagerTitleView.normalColor = Color.parseColor("#999999")
                simplePagerTitleView.selectedColor = Color.parseColor("#333333")
                simplePagerTitleView.setOnClickListener {
                    findViewById<ViewPager>(R.id.aem_view_pager).currentItem = index
                    badgePagerTitleView.setBadgeView(null) // cancel badge when click tab
                }
                badgePagerTitleView.innerPagerTitleView = simplePagerTitleView
                badgePagerTitleView.setAutoCancelBadge(false)
                return badgePagerTitleView
            }


            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed lineWidth, here 20dp wide by 6dp high,
                // and a 3dp radius is half the height, so both ends are fully rounded.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 6.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 20.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
                // Separate interpolators for the line's leading and trailing edges make it stretch
                // and then shrink while a page is swiped.
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(Color.parseColor("#29B8AF"))
                return indicator
            }
        }
        findViewById<MagicIndicator>(R.id.aem_magic_indicator).navigator = commonNavigator
        // Must run after the navigator is assigned, since the binding drives that navigator from
        // the pager's scroll and selection events.
        ViewPagerHelper.bind(findViewById<MagicIndicator>(R.id.aem_magic_indicator), findViewById<ViewPager>(R.id.aem_view_pager))
    }

    override fun showLoading(title: String) {}
    override fun stopLoading() {}
    override fun showErrorTip(msg: String) {}

    fun initData() {}


}
