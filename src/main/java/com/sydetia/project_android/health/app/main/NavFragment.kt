/*
 * Builds the four bottom tabs in onViewCreated, binding each NavigationButton to a fragment class
 * and, once made, to its fragment, and sends every tap through select. select runs one
 * transaction: it hides the other tabs' fragments, then either adds the chosen tab's fragment to
 * main_container with its class name as tag, or shows it. current holds the selected button, so a
 * second tap on it goes to the fragment's reselect hook instead. The class-name tag lets
 * onViewCreated find the existing fragments again after a restart.
 */
package com.sydetia.project_android.health.app.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.common.widget.NavigationButton

/**
 * 底部导航：首页、健康、记录、我的。A tab shows its fragment in the activity's main_container (made
 * on first use, then shown and hidden, so each keeps its view); tapping the shown tab again is passed
 * on to its fragment when that listens for it.
 */
class NavFragment : Fragment(), View.OnClickListener {

    /**
     * Implemented by a tab's fragment that wants to hear a tap on its tab while that tab is
     * already shown.
     */
    interface OnNavigationReselectListener {
        fun onReselect(navigationButton: NavigationButton)
    }

    private lateinit var buttons: List<NavigationButton>
    private var current: NavigationButton? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_nav, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        buttons = listOf(
            tab(view, R.id.nav_item_home, R.string.main_tab_name_home, IndexFragment::class.java),
            tab(view, R.id.nav_item_health, R.string.main_tab_name_health, PlanFragment::class.java),
            tab(view, R.id.nav_item_record, R.string.main_tab_name_record, RecordFragment::class.java),
            tab(view, R.id.nav_item_me, R.string.main_tab_name_me, MineFragment::class.java)
        )
        // after a restart the fragment manager still holds the tabs' fragments: find them by tag
        buttons.forEach { it.fragment = parentFragmentManager.findFragmentByTag(it.clx.name) }
        // Starts on the home tab. The buttons were just looked up, so current never holds one of
        // them here and this is never taken as a reselect.
        select(buttons[0])
    }

    private fun tab(view: View, id: Int, title: Int, clx: Class<out Fragment>): NavigationButton {
        val button = view.findViewById<NavigationButton>(id)
        button.init(R.drawable.tab_icon, title, clx)
        button.setOnClickListener(this)
        return button
    }

    override fun onClick(v: View) {
        select(v as NavigationButton)
    }

    private fun select(button: NavigationButton) {
        if (button == current) {
            (button.fragment as? OnNavigationReselectListener)?.onReselect(button)
            return
        }
        val transaction = parentFragmentManager.beginTransaction()
        // Hides every other tab that already has a fragment. Tabs not opened yet have none and are
        // skipped.
        buttons.forEach { other -> other.fragment?.let { if (other != button) transaction.hide(it) } }
        val fragment = button.fragment
        if (fragment == null) {
            // Made through the fragment factory by class name. The same name is the tag below,
            // which is what findFragmentByTag in onViewCreated looks for.
            button.fragment = parentFragmentManager.fragmentFactory.instantiate(requireContext().classLoader, button.clx.name)
            transaction.add(R.id.main_container, button.fragment!!, button.clx.name)
        } else {
            transaction.show(fragment)
        }
        transaction.commit()
        current?.isSelected = false
        button.isSelected = true
        current = button
    }
}
