/*
 * Builds the row in code: a title that takes all width left over through its weight of 1, then a
 * Switch whose every checked change, from a row tap, a switch tap or a setChecked call, goes to
 * the single listener.
 */
package com.sydetia.project_android.health.app.chat

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

/**
 * A settings row: its title (the layout's android:text) and a switch. Tapping the row turns the
 * switch; the listener hears each change.
 */
class SwitchItemView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    val switch: Switch = Switch(context)
    private var listener: OnCheckedChangeListener? = null

    init {
        gravity = Gravity.CENTER_VERTICAL
        val title = TextView(context)
        // Only android:text is read; without it the title stays empty.
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
        title.text = a.getText(0)
        a.recycle()
        addView(title, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(switch)
        // Changes made before a listener is set go unreported.
        switch.setOnCheckedChangeListener { _, isChecked -> listener?.onCheckedChanged(this, isChecked) }
        setOnClickListener { switch.toggle() }
    }

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener) {
        this.listener = listener
    }

    interface OnCheckedChangeListener {
        fun onCheckedChanged(buttonView: SwitchItemView?, isChecked: Boolean)
    }
}
