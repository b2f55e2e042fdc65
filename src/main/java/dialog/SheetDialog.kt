/*
 * Builds a full-width bottom action sheet as a vertical column: a title, hidden until set, then
 * the items, then the cancel row. Cancel stays last because every item and divider is inserted
 * before the final child. create must run first; it sets up the column and makes the Dialog, and
 * the add and set calls after it return this for chaining.
 */
package dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.sydetia.project_android.health.common.utils.Util

/**
 * 底部菜单：标题、菜单项与取消
 */
class SheetDialog(context: Context) : BottomDialog(context) {
    private val layout = LinearLayout(context)
    private val titleTV = TextView(context)
    private val cancelTV = TextView(context)
    private var showLine = true

    fun create(): SheetDialog {
        layout.orientation = LinearLayout.VERTICAL
        layout.setBackgroundColor(Color.WHITE)
        layout.minimumWidth = context.resources.displayMetrics.widthPixels
        titleTV.visibility = View.GONE
        titleTV.setTextColor(Color.GRAY)
        layout.addView(item(titleTV))
        cancelTV.text = "取消"
        cancelTV.setTextColor(Color.parseColor("#29B8AF"))
        // Cancel only dismisses the sheet.
        cancelTV.setOnClickListener { dismiss() }
        layout.addView(item(cancelTV))
        createDialog(layout)
        return this
    }

    private fun item(tv: TextView): TextView {
        tv.gravity = Gravity.CENTER
        tv.textSize = 16f
        tv.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dp2px(context, 48))
        return tv
    }

    fun setTitle(title: String): SheetDialog {
        titleTV.text = title
        titleTV.visibility = View.VISIBLE
        return this
    }

    fun showLine(show: Boolean): SheetDialog {
        showLine = show
        return this
    }

    fun addSheetItem(text: String, listener: OnSheetItemClickListener?): SheetDialog {
        // showLine is read on each add, so showLine(false) only affects items added after it.
        if (showLine) {
            val line = View(context)
            line.setBackgroundColor(Color.LTGRAY)
            line.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
            // The divider is inserted before the item, so each item has a line above it. While the
            // title is hidden, the first item's line sits at the top of the sheet.
            layout.addView(line, layout.childCount - 1)
        }
        val tv = item(TextView(context))
        tv.text = text
        tv.setTextColor(Color.BLACK)
        tv.setOnClickListener {
            dismiss()
            listener?.onSheetItemClick()
        }
        // childCount - 1 is the cancel row's index, so the item lands just above it.
        layout.addView(tv, layout.childCount - 1)
        return this
    }

    /** An item in the colour colorRes (a colour resource). */
    fun addSheetItem(text: String, colorRes: Int, listener: OnSheetItemClickListener?): SheetDialog {
        // Right after this call the new item sits at childCount - 2, one place before cancel,
        // which is where the next line looks for it.
        addSheetItem(text, listener)
        (layout.getChildAt(layout.childCount - 2) as TextView)
            .setTextColor(androidx.core.content.ContextCompat.getColor(context, colorRes))
        return this
    }

    fun setCancelTvMsg(text: String): SheetDialog {
        cancelTV.text = text
        return this
    }

    fun setCancelTvColor(colorRes: Int): SheetDialog {
        // colorRes is a colour resource id, not a colour value.
        cancelTV.setTextColor(androidx.core.content.ContextCompat.getColor(context, colorRes))
        return this
    }
}
