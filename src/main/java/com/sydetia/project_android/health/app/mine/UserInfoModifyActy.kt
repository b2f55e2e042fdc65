/*
 * Lets the user edit one profile field chosen by the integer extra "action": 1 name, 2 gender, 3
 * height, 4 weight, 5 emergency contact name, 6 emergency contact phone. initView fits the input
 * box to that field. The submit button validates the text and returns it as extra "data", with the
 * action as the result code. filter() restricts decimal typing for height and weight, and
 * compileExChar() rejects punctuation for the other fields.
 */
package com.sydetia.project_android.health.app.mine

import android.content.Intent
import android.text.InputFilter
import android.text.InputType
import android.widget.EditText

import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.login.net.EmptyContract
import com.sydetia.project_android.health.app.login.net.EmptyModel
import com.sydetia.project_android.health.app.login.net.EmptyPresent
import com.sydetia.project_android.health.common.base.BaseActivity
import com.sydetia.project_android.health.common.utils.MaxLengthWatcher
import com.sydetia.project_android.health.common.utils.RegexUtils
import com.sydetia.project_android.health.common.widget.TitleBar

import dialog.LoadIngDialog

import kotlinx.android.synthetic.main.acty_user_info_modify.*

import java.util.regex.Pattern

class UserInfoModifyActy : BaseActivity<EmptyPresent, EmptyModel>(), EmptyContract.View {

    override fun getLayoutId() = R.layout.acty_user_info_modify

    override fun initView() {
        title_bar.titleTV.text = "基本信息修改"
        title_bar.addActionBarToLeft(R.mipmap.btn_back) {
            finish()
        }
        addBottomLayoutChangeListener(rootView, bottom_ll_button)
        // A missing extra gives 0, which matches no branch, so the box keeps its layout settings.
        val action = intent.getIntExtra("action", 0)
        when (action) {
            1 -> {
                ma_et_data.hint = "请输入姓名"
                ma_et_data.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_FILTER//此处记得设置为文本类型
                // An empty array removes all input filters, so the name length is checked only on
                // submit.
                ma_et_data.filters = arrayOf()
            }
            2 -> {
                ma_et_data.hint = "请输入性别"
                ma_et_data.filters = arrayOf()
            }
            3 -> {
                ma_et_data.hint = "请输入身高"
                ma_et_data.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL//此处记得设置为浮点型
                // filter() replaces the whole filters array, and the watcher is added on top of it
                // with a limit of 6.
                filter(ma_et_data)
                ma_et_data.addTextChangedListener(MaxLengthWatcher(this, 6, ma_et_data))
            }
            4 -> {
                ma_et_data.hint = "请输入体重"
                ma_et_data.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL//此处记得设置为浮点型
                filter(ma_et_data)
                ma_et_data.addTextChangedListener(MaxLengthWatcher(this, 6, ma_et_data))
            }
            5 -> {
                ma_et_data.hint = "请输入紧急联系人姓名"
                ma_et_data.filters = arrayOf()
            }
            6 -> {
                ma_et_data.hint = "请输入紧急联系人联系方式"
                ma_et_data.inputType = InputType.TYPE_CLASS_PHONE//此处记得设置为电话类型
                ma_et_data.filters = arrayOf()
            }
        }
        bottom_tv_submit.setOnClickListener {
            val data = ma_et_data.text.toString()
            // The first failing check shows its toast and ends the click. The text is not trimmed,
            // so spaces count toward the 5-character limit.
            when {
                data.isEmpty() ->
                    showToast(ma_et_data.hint.toString())
                action == 1 && data.length > 5 ->
                    showToast("长度不能超过5个字符")
                action == 5 && data.length > 5 ->
                    showToast("长度不能超过5个字符")
                // Height and weight skip this check because "." is in the rejected class and would
                // block their decimal point.
                action != 3 && action != 4 && !compileExChar(data) ->
                    showToast("不允许输入特殊符号")
                action == 6 && !RegexUtils.isMobileExact(data) ->
                    showToast("请输入正确的手机号")
                // Text that is no number, such as a lone ".", is refused like a value too large.
                action == 3 && (data.toDoubleOrNull() ?: Double.MAX_VALUE) > 250 ->
                    showToast("请输入正确的身高")
                action == 4 && (data.toDoubleOrNull() ?: Double.MAX_VALUE) > 300 ->
                    showToast("请输入正确的体重")
                else -> {
                    val intent = Intent()
                    intent.putExtra("data", data)
                    // The result code tells the caller which field "data" holds. For example,
                    // height "180.5" reaches this branch because 180.5 is not above 250.
                    setResult(action, intent)
                    finish()
                }
            }
        }
    }

    /**
     * 判断是否有特殊字符
     * @param str String
     * @return Boolean
     */
    private fun compileExChar(str: String): Boolean {
        // Any one character from this class of ASCII and full-width punctuation makes find()
        // succeed and the method return false, so "Tom.A" fails on ".".
        val limitEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]"
        val pattern = Pattern.compile(limitEx)
        val m = pattern.matcher(str)
        return !m.find()
    }

    /**
     * 限制小数输入格式：空内容时不能以小数点或0开头
     * @param view EditText
     */
    private fun filter(view: EditText) {
        // Returning "" drops the edit and null keeps it. A lone "." or "0" typed into an empty box
        // is dropped, but a pasted "0.5" is kept, because source must equal them exactly.
        view.filters = arrayOf(InputFilter { source, start, end, dest, dstart, dend ->
            return@InputFilter if (("." == source.toString() || "0" == source.toString()) && dest.toString().isEmpty()) {
                ""
            } else {
                val temp = dest.toString()
                val posDot = temp.split(".")
                if (posDot.size > 1) {
                    // index is the number of digits after the first dot minus 3. "1.234" gives 0,
                    // so one more digit is kept; "1.2345" gives 1, so any insertion is dropped,
                    // which caps decimals at 4. Deletions still work because their source is
                    // already empty.
                    val index: Int = posDot[1].length + 1 - 4
                    if (index > 0) {
                        ""
                    } else {
                        null
                    }
                } else {
                    null
                }
            }

        })
    }

    override fun initPresenter() {
    }

    /**
     * These callbacks do nothing, so the toasts in the submit handler are this screen's only
     * feedback.
     */
    override fun showLoading(title: String?) {
    }

    private var loading: LoadIngDialog? = null
    override fun stopLoading() {
    }

    override fun showErrorTip(msg: String?) {
    }
}
