/*
 * Base for dialogs that slide up from the screen bottom, supplying the action-sheet style and
 * bottom gravity with zero offsets.
 */
package dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity

import com.allens.lib_ios_dialog.R

/**
 * @describe 底部弹出窗
 */
abstract class BottomDialog : BaseDialog {
    constructor(context: Context) : super(context)
    override fun getDialogStyle(): Int {
        return R.style.ActionSheetDialogStyle
    }

    override fun onLayoutViewBefore(dialog: Dialog) {
        val window = dialog.window
        window?.setGravity(Gravity.BOTTOM) //设置从底部弹出

        val lp = window?.attributes
        lp?.x = 0 //设置x坐标
        lp?.y = 0 //设置y坐标

        // Attributes are assigned back so the x and y changes reach the window.
        window?.attributes = lp
    }

}
