/*
 * Builds a centred alert from plain views: an optional title, text or custom content, and a row
 * with an optional cancel button and a confirm button. create must run first, since it lays out
 * the views and makes the Dialog. The setters only change those views or stored settings, and each
 * returns this for chaining. Background, corner radius and width take effect only in show.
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
 * 通用提示框：标题、内容（或自定义内容）、取消与确定
 */
class GeneralDialog(context: Context) : BaseDialog(context) {
    private val layout = LinearLayout(context)
    private val titleTV = TextView(context)
    private val contentTV = TextView(context)
    private val negativeTV = TextView(context)
    private val positiveTV = TextView(context)
    /**
     * These three are only read in show, so they can be set in any order after create.
     */
    private var radius = 0f
    private var transparent = false
    private var width = 0

    fun interface OnPositiveListener {
        fun onPositive(dialog: GeneralDialog)
    }

    fun interface OnNegativeListener {
        fun onNegative(dialog: GeneralDialog)
    }

    fun create(): GeneralDialog {
        layout.orientation = LinearLayout.VERTICAL
        val pad = Util.dp2px(context, 16)
        layout.setPadding(pad, pad, pad, 0)
        titleTV.gravity = Gravity.CENTER
        titleTV.textSize = 17f
        titleTV.setTextColor(Color.BLACK)
        // Title and content stay hidden until setTitle or setContent shows them; a dialog without
        // either shows only its buttons.
        titleTV.visibility = View.GONE
        contentTV.setPadding(0, pad, 0, pad)
        contentTV.setTextColor(Color.DKGRAY)
        contentTV.visibility = View.GONE
        layout.addView(titleTV)
        layout.addView(contentTV)
        val buttons = LinearLayout(context)
        for (tv in arrayOf(negativeTV, positiveTV)) {
            tv.gravity = Gravity.CENTER
            tv.textSize = 16f
            // Zero width with weight 1 makes the visible buttons share the row evenly; while the
            // cancel button is GONE, confirm takes the whole row.
            buttons.addView(tv, LinearLayout.LayoutParams(0, Util.dp2px(context, 48), 1f))
        }
        negativeTV.text = "取消"
        negativeTV.setTextColor(Color.GRAY)
        negativeTV.visibility = View.GONE
        // By default both buttons only dismiss. A listener passed to setPositive or setNegative
        // replaces that, so it must dismiss the dialog itself if it should close.
        negativeTV.setOnClickListener { dismiss() }
        positiveTV.text = "确定"
        positiveTV.setTextColor(Color.parseColor("#29B8AF"))
        positiveTV.setOnClickListener { dismiss() }
        layout.addView(buttons)
        createDialog(layout)
        return this
    }

    fun setTitle(title: String): GeneralDialog {
        titleTV.text = title
        titleTV.visibility = View.VISIBLE
        return this
    }

    fun setContent(content: String): GeneralDialog {
        contentTV.text = content
        contentTV.visibility = View.VISIBLE
        return this
    }

    fun setTitleSize(size: Float): GeneralDialog {
        titleTV.textSize = size
        return this
    }

    fun setTitleColor(color: Int): GeneralDialog {
        titleTV.setTextColor(color)
        return this
    }

    fun setCancelColor(color: Int): GeneralDialog {
        negativeTV.setTextColor(color)
        return this
    }

    fun setGradientRadius(radius: Float): GeneralDialog {
        this.radius = radius
        return this
    }

    fun setBgTransparent(transparent: Boolean): GeneralDialog {
        this.transparent = transparent
        return this
    }

    fun setBgWidth(width: Int): GeneralDialog {
        this.width = width
        return this
    }

    fun setCanceledOutside(cancel: Boolean): GeneralDialog {
        // This acts only after create, because dialog is null before it; a call made earlier is
        // lost.
        dialog?.setCanceledOnTouchOutside(cancel)
        return this
    }

    /** 自定义内容，替换文字内容 */
    fun setCustomView(view: View): GeneralDialog {
        contentTV.visibility = View.GONE
        // The view goes right after the hidden content text, above the buttons. A second custom
        // view also lands there, above the first one.
        layout.addView(view, layout.indexOfChild(contentTV) + 1)
        return this
    }

    /**
     * Keeps the current confirm text, which is 确定 unless it was changed.
     */
    fun setPositive(listener: OnPositiveListener): GeneralDialog = setPositive(positiveTV.text.toString(), listener)

    fun setPositive(text: String): GeneralDialog {
        positiveTV.text = text
        return this
    }

    fun setPositive(text: String, listener: OnPositiveListener): GeneralDialog {
        positiveTV.text = text
        positiveTV.setOnClickListener { listener.onPositive(this) }
        return this
    }

    /**
     * Shows the cancel button and keeps its plain dismiss.
     */
    fun setNegative(): GeneralDialog {
        negativeTV.visibility = View.VISIBLE
        return this
    }

    /**
     * Keeps the current cancel text and shows the button.
     */
    fun setNegative(listener: OnNegativeListener): GeneralDialog = setNegative(negativeTV.text.toString(), listener)

    fun setNegative(text: String, listener: OnNegativeListener): GeneralDialog {
        negativeTV.text = text
        negativeTV.visibility = View.VISIBLE
        negativeTV.setOnClickListener { listener.onNegative(this) }
        return this
    }

    override fun show() {
        // The background is set from the current settings on every show.
        layout.background = if (transparent) null else getShapeDrawable(Color.WHITE, radius)
        super.show()
        // Without a width set, the dialog takes four fifths of the screen: 1080 px gives 864 px.
        val w = if (width > 0) width else context.resources.displayMetrics.widthPixels * 4 / 5
        dialog?.window?.setLayout(w, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
