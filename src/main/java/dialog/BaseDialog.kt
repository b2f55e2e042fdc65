/*
 * Base of the app's dialogs. A subclass builds its content view and calls createDialog, which
 * makes the Dialog with the getDialogStyle style, sets the content, runs the onLayoutViewBefore
 * hook and keeps the Dialog. Until createDialog has run, show and dismiss do nothing and isShowing
 * is false.
 */
package dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import com.sydetia.project_android.health.R

/**
 * 弹窗基类：以 getDialogStyle 的样式建立 Dialog，放入内容后交给 onLayoutViewBefore 调整窗口
 */
abstract class BaseDialog(protected val context: Context) {
    protected var dialog: Dialog? = null

    open fun getDialogStyle(): Int {
        return R.style.BaseDialogStyle
    }

    open fun onLayoutViewBefore(dialog: Dialog) {}

    protected fun createDialog(view: View): Dialog {
        val d = Dialog(context, getDialogStyle())
        d.setContentView(view)
        onLayoutViewBefore(d)
        // The Dialog is stored only after the hook has run, and each call replaces the one kept
        // before.
        dialog = d
        return d
    }

    val isShowing: Boolean
        get() = dialog?.isShowing == true

    open fun show() {
        dialog?.show()
    }

    fun dismiss() {
        dialog?.dismiss()
    }
}
