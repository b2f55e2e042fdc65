/*
 * Hosts the order list as four OrderFragment pages in a ViewPager, under a tab indicator. The
 * title at position i in mDataListDefault labels page i, and the fragment on that page has type i,
 * so the two lists must stay in the same order. initView builds the indicator first and then the
 * fragments. ViewPagerHelper links swipes and tab selection to each other.
 */
package com.sydetia.project_android.health.app.order

import android.graphics.Color
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.fragment.app.Fragment
import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.login.net.EmptyContract
import com.sydetia.project_android.health.app.login.net.EmptyModel
import com.sydetia.project_android.health.app.login.net.EmptyPresent
import com.sydetia.project_android.health.app.plan.adapter.FragmentViewPagerAdapter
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
import android.content.Context

class OrderManagerActy : BaseActivity<EmptyPresent, EmptyModel>(), EmptyContract.View {

    /**
     * These are the tab titles, and their count sets the number of tabs. Position i must match the
     * fragment added at position i in initView.
     */
    private var mDataListDefault: ArrayList<String> = arrayListOf("全部", "制定中", "执行中", "已结束")

    private var mFragmentList = ArrayList<Fragment>()
    override fun getLayoutId(): Int {
        return R.layout.acty_order_manager
    }

    fun initData() {}

    override fun initPresenter() {}

    override fun initView() {
        title_bar.titleTV.text = resources.getString(R.string.tv_my_order)
        title_bar.addActionBarToLeft(R.mipmap.btn_back) { finish() }
        initMagicIndicator(mDataListDefault)


        val f1 = OrderFragment()
        val f2 = OrderFragment()
        val f3 = OrderFragment()
        val f4= OrderFragment()

        // setType runs before the adapter is attached, so each fragment has its arguments before
        // the pager adds it.
        f1.setType(0)
        f2.setType(1)
        f3.setType(2)
        f4.setType(3)
        mFragmentList.add(f1)
        mFragmentList.add(f2)
        mFragmentList.add(f3)
        mFragmentList.add(f4)

        var adapter = FragmentViewPagerAdapter(supportFragmentManager, mFragmentList)
        aem_view_pager.adapter = adapter
        // With four pages, a limit of 4 covers every other page. The pager therefore builds all
        // four fragments at once and does not destroy an offscreen one when the user swipes.
        aem_view_pager.setOffscreenPageLimit(4)
    }


    /**
     * 初始化指示器（根据内容区域滑动程度）
     */
    private fun initMagicIndicator(mDataList: List<String>) {
        aem_magic_indicator.setBackgroundColor(Color.parseColor("#ffffff"))
        val commonNavigator = CommonNavigator(this)
        // Adjust mode splits the width evenly among the titles. scrollPivotX only matters when the
        // titles scroll, where it places the selected title at 65% of the width.
        commonNavigator.scrollPivotX = 0.65f
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return if (mDataList == null) 0 else mDataList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                // The colour-flip title sits inside a badge wrapper. With auto-cancel off, a badge
                // is cleared only by the click handler below, not by swiping to the tab.
                val badgePagerTitleView = BadgePagerTitleView(context)
                val simplePagerTitleView = ColorFlipPagerTitleView(context)
                simplePagerTitleView.text = mDataList.get(index)
                simplePagerTitleView.textSize = 18f
                simplePagerTitleView.normalColor = Color.parseColor("#999999")
                simplePagerTitleView.selectedColor = Color.parseColor("#333333")
                // Setting currentItem is enough here, because the pager binding moves the
                // indicator in response.
                simplePagerTitleView.setOnClickListener { view ->
                    aem_view_pager.currentItem = index
                    badgePagerTitleView.badgeView = null  // 取消角标
                }
                badgePagerTitleView.innerPagerTitleView = simplePagerTitleView
                badgePagerTitleView.isAutoCancelBadge = false
                return badgePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                // EXACTLY mode draws a fixed 20dp line instead of one sized to the title. The 3dp
                // radius is half the 6dp height, which gives fully rounded ends.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 6.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 20.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
                // The start and end edges use different interpolators, so the line stretches and
                // then shrinks as it moves between tabs.
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(Color.parseColor("#29B8AF"))
                return indicator
            }
        }
        // The navigator must be set before ViewPagerHelper.bind, which forwards the pager's scroll
        // and selection to the indicator.
        aem_magic_indicator.navigator = commonNavigator

        // 设置viewpager
        ViewPagerHelper.bind(aem_magic_indicator, aem_view_pager)

    }

    override fun showErrorTip(msg: String?) {
    }

    override fun showLoading(title: String?) {
    }

    override fun stopLoading() {
    }

}
