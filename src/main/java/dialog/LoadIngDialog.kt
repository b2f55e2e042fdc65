/*
 * Shows a bare progress spinner in a dialog that a touch outside does not close. show creates it
 * on first use, so calling create beforehand is optional.
 */
package dialog

import android.content.Context
import android.widget.ProgressBar

/**
 * 加载中
 */
class LoadIngDialog(context: Context) : BaseDialog(context) {

    fun create(): LoadIngDialog {
        createDialog(ProgressBar(context)).setCanceledOnTouchOutside(false)
        return this
    }

    override fun show() {
        // Only the first show creates the dialog; later shows reuse it.
        if (dialog == null) create()
        super.show()
    }
}
