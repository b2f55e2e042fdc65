/*
 * Shows and edits the signed-in user's profile. initData reads the stored JSON user record from
 * shared preferences into one UserDO and fills the rows. Row clicks open UserInfoModifyActy with
 * an action code, a gender sheet or a birthday picker. Edited values are written back into that
 * same object, mostly through onActivityResult. Saving sends a string map built from it to the
 * presenter; on success the record is stored again, posted as a sticky event, and the screen
 * closes.
 */
package com.sydetia.project_android.health.app.mine

import android.content.Intent
import android.view.View
import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.login.entity.UserDO
import com.sydetia.project_android.health.app.mine.net.UserInfoContract
import com.sydetia.project_android.health.app.mine.net.UserInfoModel
import com.sydetia.project_android.health.app.mine.net.UserInfoPresenter
import com.sydetia.project_android.health.common.api.HeaderConfig
import com.sydetia.project_android.health.common.base.BaseActivity
import com.sydetia.project_android.health.common.base.BusEventSuccess
import com.sydetia.project_android.health.common.config.ConfigSPF
import com.sydetia.project_android.health.common.utils.isFastDoubleClick
import com.sydetia.project_android.health.common.utils.GsonUtil
import com.sydetia.project_android.health.common.utils.TextUtil
import com.sydetia.project_android.health.common.utils.TimeUtils
import com.example.liangmutian.mypicker.DatePickerDialog
import com.example.liangmutian.mypicker.DateUtil
import com.tbruyelle.rxpermissions2.RxPermissions
import dialog.LoadIngDialog
import dialog.OnSheetItemClickListener
import dialog.SheetDialog
import kotlinx.android.synthetic.main.acty_user_info.*
import org.greenrobot.eventbus.EventBus
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale

/**
 * description ：个人信息页面
 */
class UserInfoActy : BaseActivity<UserInfoPresenter, UserInfoModel>(), UserInfoContract.View, View.OnClickListener {

    /**
     * Set only by initData; every edit path changes this one instance, which saveInfo sends and
     * saveInfoSuccess stores.
     */
    private lateinit var userInfo:UserDO
    private lateinit var loading : LoadIngDialog
    /**
     * Used by showDateDialog to parse the stored birthday; lazy, so it is built only when the
     * picker first opens.
     */
    private val sdf:DateFormat by lazy { SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE) }
    private var isModify=false
    private lateinit var rxPermissions:RxPermissions

    override fun getLayoutId(): Int = R.layout.acty_user_info

    override fun initPresenter() {
        // Hands the presenter this view and the model; saveInfo relies on this having run before
        // it calls mPresenter.
        mPresenter.setVM(this,mModel)
    }

    override fun initView() {
        // Created once here; saveInfo shows it and stopLoading dismisses it, so both need initView
        // to have run first.
        loading= LoadIngDialog(this).create()
        rxPermissions= RxPermissions(this)
        title_bar.titleTV.text=resources.getString(R.string.tv_base_info)
        title_bar.addActionBarToLeft(R.mipmap.btn_back) {
            finish()
        }
        initData()
    }

    private fun initData() {
        // With no customer id the rows keep their layout defaults and userInfo stays
        // uninitialized, which onClick checks for.
        if (HeaderConfig.customerId.isNullOrEmpty()) return
        // The empty default means no stored profile, and then nothing is filled in.
        val data=ConfigSPF.getInstance().getConfigSPF("USER_INFO").getString("USER_INFO", "")
        if (!TextUtil.isEmpty(data)){
            userInfo=GsonUtil.getInstance().fromJson(data, UserDO::class.java)
            if (userInfo.sex=="女"){  //根据性别设置默认头像
                if_iv_head.setImageResource(R.mipmap.img_female_default)
            }else{
                if_iv_head.setImageResource(R.mipmap.img_male_default)
            }
            if_tv_name.text=userInfo.name
            if_tv_gender.text=userInfo.sex
            // Values are formatted with Kotlin's number-to-string conversion, so a height of 170.0
            // shows as 170.0cm.
            if_tv_height.text="${userInfo.height}cm"
            if_tv_weight.text="${userInfo.weight}kg"
            if_tv_birthday.text=DateUtil.formatDate(userInfo.birthday,"yyyy-MM-dd")
            if_tv_phone.text=userInfo.phone
            // Turns a null or empty emergency contact into an empty string for the label.
            if_tv_jj_name.text=if (userInfo.ec.isNullOrEmpty()) "" else userInfo.ec
            if_tv_jj_contact.text=if (userInfo.ecPhone.isNullOrEmpty()) "" else userInfo.ecPhone
        }
    }

    /**
     * Each choice updates userInfo, the label and the default avatar together, so the avatar
     * matches the gender the same way initData picks it.
     */
    private fun showDialog() {
        SheetDialog(this).create()
            .setTitle("请选择性别")
            .showLine(false)
            .addSheetItem("男", object : OnSheetItemClickListener() { override fun onSheetItemClick() {
                userInfo.sex="男"
                if_tv_gender.text = "男"
                if_iv_head.setImageResource(R.mipmap.img_male_default)
                isModify=true
            }})
            .addSheetItem("女", object : OnSheetItemClickListener() { override fun onSheetItemClick() {
                userInfo.sex="女"
                if_tv_gender.text = "女"
                if_iv_head.setImageResource(R.mipmap.img_female_default)
                isModify=true
            }})
            .setCancelTvMsg("取消")
            .show()
    }

    override fun onClick(v: View?) {
        // Without a customer id or stored user there is nothing to edit, so the rows do nothing.
        if (!::userInfo.isInitialized) return
        var intent = Intent(this, UserInfoModifyActy::class.java)
        when(v?.id){
            R.id.ui_rl_header -> {
            }
            R.id.ui_rl_name -> {
                // The action code is also the request code, and onActivityResult only accepts a
                // reply whose result code equals it.
                intent.putExtra("action", 1)
                startActivityForResult(intent, 1)
            }
            R.id.ui_rl_height -> {
                intent.putExtra("action", 3)
                startActivityForResult(intent, 3)
            }
            R.id.ui_rl_weight -> {
                intent.putExtra("action", 4)
                startActivityForResult(intent, 4)
            }
            R.id.ui_rl_jjName ->{
                intent.putExtra("action", 5)
                startActivityForResult(intent, 5)
            }
            R.id.ui_rl_jjPhone -> {
                intent.putExtra("action", 6)
                startActivityForResult(intent, 6)
            }
            R.id.if_btn_save -> {
                saveInfo()
            }
            R.id.ui_rl_gender -> {
                showDialog()
            }
            R.id.ui_rl_birth -> {
                // Opens the picker only when isFastDoubleClick returns false for this row with a
                // 1000 ms window.
                if (!isFastDoubleClick(R.id.ui_rl_birth,1000)){
                    showDateDialog()
                }
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        /** Modifies the full name*/
        if (requestCode == 1 && resultCode == 1) {
            userInfo.name=data?.getStringExtra("data")
            if_tv_name.text = data?.getStringExtra("data")
            isModify = true
        }
        /** Modifies the height*/
        if (requestCode == 3 && resultCode == 3) {
            userInfo.height=data?.getStringExtra("data")!!.toDouble()
            if_tv_height.text = "${data.getStringExtra("data")}cm"
            isModify = true
        }
        /** Modify the weight*/
        if (requestCode == 4 && resultCode == 4) {
            userInfo.weight=data?.getStringExtra("data")!!.toDouble()
            if_tv_weight.text = "${data.getStringExtra("data")}kg"
            isModify = true
        }

        /** 修改紧急联系人姓名*/
        if (requestCode == 5 && resultCode == 5) {
            userInfo.ec=data?.getStringExtra("data")
            if_tv_jj_name.text = data?.getStringExtra("data")
            isModify = true
        }
        /** 修改紧急联系人电话*/
        if (requestCode == 6 && resultCode == 6) {
            userInfo.ecPhone=data?.getStringExtra("data")
            if_tv_jj_contact.text = data?.getStringExtra("data")
            isModify = true
        }
    }

    //保存信息
    private fun saveInfo() {
        loading.show()
        // Every value is sent as a string; numbers go through toString, so a weight of 65.5 is
        // sent as "65.5".
        var map= HashMap<String,String>()
        map["name"]=userInfo.name
        map["sex"]=userInfo.sex
        map["height"]=userInfo.height.toString()
        map["weight"]= userInfo.weight.toString()
        map["birthday"]=userInfo.birthday
        map["phone"]=userInfo.phone
        // The emergency phone follows the name: when there is no contact name, both are sent empty
        // even if a phone is stored.
        if (userInfo.ec.isNullOrEmpty()){
            map["ec"]=""
            map["ecPhone"]=""
        }else{
            map["ec"]=userInfo.ec
            map["ecPhone"]=userInfo.ecPhone
        }
        mPresenter.saveInfo(map)
    }

    override fun saveInfoSuccess(result: String) {
        showToast("操作成功")
        val spf= ConfigSPF.getInstance().getConfigSPF("USER_INFO")
        // Stores the record under the same preferences file and key that initData reads, so the
        // next visit shows the saved values.
        spf.edit().putString("USER_INFO", GsonUtil.getInstance().toJson(userInfo)).apply()
        // Posted as sticky, so a subscriber that registers later still gets the updated user with
        // code 10007.
        EventBus.getDefault().postSticky(BusEventSuccess(true,10007,userInfo))//通知更新用户信息
        finish()
    }

    //出生日期选择器
    private fun showDateDialog() {
        var calendar= Calendar.getInstance()
        // The stored birthday must be in yyyy-MM-dd form for sdf to parse it.
        calendar.time =TimeUtils.string2Date(userInfo.birthday,sdf)
        // The preset year and day are the stored values minus one, and the month is Calendar's
        // zero-based value: 1990-05-20 gives 1989, 4 and 19. Today is the upper limit.
        DatePickerDialog.Builder(this)
            .setOnDateSelectedListener(object :DatePickerDialog.OnDateSelectedListener{
                override fun onDateSelected(it: IntArray) {
                    // Pads month and day to two digits, so 2000, 3 and 7 become 2000-03-07, the
                    // same form sdf parses on the next open.
                    if_tv_birthday.text="${it[0]}-${if (it[1]>9) it[1].toString() else "0"+it[1]}-${if (it[2]>9) it[2].toString() else "0"+it[2]}"
                    userInfo.birthday=if_tv_birthday.text.toString()
                    isModify = true
                }

                override fun onCancel() {

                }
            })
            .setSelectYear(calendar.get(Calendar.YEAR) -1)
            .setSelectMonth(calendar.get(Calendar.MONTH))
            .setSelectDay(calendar.get(Calendar.DAY_OF_MONTH) - 1)
            .setMaxYear(DateUtil.getYear())
            .setMaxMonth(DateUtil.getDateForString(DateUtil.getToday())[1])
            .setMaxDay(DateUtil.getDateForString(DateUtil.getToday())[2])
            .create()
            .show()
    }

    override fun showLoading(title: String) {

    }

    override fun stopLoading() {
        // Closes the dialog that saveInfo opened.
        loading.dismiss()
    }

    override fun showErrorTip(msg: String) {
        // Presenter errors appear as a toast; the screen stays open and the edits in userInfo are
        // kept.
        showToast(msg)
    }
}
