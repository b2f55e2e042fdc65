/*
 * TextWatcher that caps an EditText at maxLen characters: on each change it reads the field's full
 * text and, if that is too long, keeps the first maxLen characters, moves the cursor back no
 * further than the new end and shows a toast.
 */
package com.sydetia.project_android.health.common.utils

import android.content.Context
import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import android.widget.EditText
import com.hjq.toast.ToastUtils

/**
 * @Description 最大字符数限制监听器
 */
class MaxLengthWatcher(
    private val mContext: Context,
    private val maxLen: Int,
    private val editText: EditText
) :
    TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        val editable = editText.text
        val len = editable.length
        // Text is cut at the end wherever it was typed; setText calls this watcher again if it is
        // attached, but that pass finds len equal to maxLen and does nothing.
        if (len > maxLen) {
            var selEndIndex = Selection.getSelectionEnd(editable)
            var str = editable.toString()
            //截取新字符串
            str = str.substring(0, maxLen)
            editText.setText(str)
            val newEditable = editText.text
            //新字符串的长度
            val newLen = newEditable.length
            //旧光标位置超过字符串长度
            if (selEndIndex > newLen) {
                selEndIndex = newLen
            }
            //设置新光标所在的位置
            Selection.setSelection(newEditable, selEndIndex)
            ToastUtils.show("超出最大字符限制")
        }
    }
    override fun afterTextChanged(s: Editable) {}

}
