/*
 * Callback for a SheetDialog item, which runs after the sheet has been dismissed.
 */
package dialog

/**
 * 底部菜单项点击
 */
abstract class OnSheetItemClickListener {
    abstract fun onSheetItemClick()
}
