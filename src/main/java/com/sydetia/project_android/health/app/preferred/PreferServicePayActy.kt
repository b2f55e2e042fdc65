/*
 * Shows a chosen service package and pays for it through WeChat. initView reads the package,
 * consent and detail objects from serializable intent extras. Tapping submit creates an order
 * through the presenter. Its success callback turns the server's prepay JSON into a PayReq, keeps
 * the trade number and sends the request to WeChat. Between onCreate and onDestroy the activity
 * listens on EventBus: event 10000 queries the trade state, and on SUCCESS the activity stores the
 * order ID, posts event 10009, closes and binds the consent to the order.
 */
package com.sydetia.project_android.health.app.preferred

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.preferred.entity.ConsentDO
import com.sydetia.project_android.health.app.preferred.entity.PackageDO
import com.sydetia.project_android.health.app.preferred.entity.PackageDetailDO
import com.sydetia.project_android.health.app.preferred.entity.PayDO
import com.sydetia.project_android.health.app.preferred.net.PackagePayContract
import com.sydetia.project_android.health.app.preferred.net.PackagePayModel
import com.sydetia.project_android.health.app.preferred.net.PackagePayPresenter
import com.sydetia.project_android.health.common.api.HeaderConfig
import com.sydetia.project_android.health.common.base.BaseActivity
import com.sydetia.project_android.health.common.base.BusEventSuccess
import com.sydetia.project_android.health.common.utils.isFastDoubleClick
import com.sydetia.project_android.health.common.utils.GsonUtil
import com.sydetia.project_android.health.common.widget.TitleBar
import com.sydetia.project_android.health.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import dialog.LoadIngDialog

import java.util.HashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PreferServicePayActy : BaseActivity<PackagePayPresenter, PackagePayModel>(), PackagePayContract.View,
    View.OnClickListener {

    private lateinit var loading: LoadIngDialog
    private lateinit var consentDO :ConsentDO
    private lateinit var packageDO:PackageDO
    private lateinit var detail:PackageDetailDO
    /**
     * Assigned only in createOrderSuccess and read by getOrderState, so an order must be created
     * before event 10000 arrives.
     */
    private lateinit var tradeNo:String

    override fun getLayoutId(): Int {
        return R.layout.acty_perfer_pay
    }

    override fun initPresenter() {
        mPresenter.setVM(this, mModel)
    }

    override fun showLoading(title: String?) {
    }

    override fun stopLoading() {
    }

    override fun initView() {
        findViewById<TitleBar>(R.id.title_bar)!!.addActionBarToLeft(R.mipmap.btn_back) { finish() }

        // Each extra must be present and of the named type, or the cast throws and initView fails.
        consentDO = intent.getSerializableExtra("consentDO") as ConsentDO
        packageDO = intent.getSerializableExtra("packageDO") as PackageDO
        detail = intent.getSerializableExtra("detail") as PackageDetailDO

        findViewById<TextView>(R.id.tv_name).text = packageDO.name
        // A trailing ".0" is dropped for display, so "199.0" shows as "199" while "199.5" is left
        // unchanged.
        var price = if(packageDO.price.endsWith(".0")) packageDO.price.replace(".0", "") else packageDO.price
        findViewById<TextView>(R.id.de_tv_cur_price).text = "￥$price"

        // Any unit other than "year" is shown as months.
        var dur = if(detail.serviceDurationUnit == "year") "年" else "个月"
        findViewById<TextView>(R.id.de_tv_serviceDuration).text = "服务期限：${detail.serviceDuration}${dur}"

    }


    override fun createOrderSuccess(result: String) {
        val iwxapi = WXAPIFactory.createWXAPI(this,"WX_APP_ID_PLACEHOLDER", true) //替换成开放平台appid
        iwxapi.registerApp("WX_APP_ID_PLACEHOLDER") //替换成开放平台appid

        // 需要服务端接入微信支付，
        // 获取预支付交易会话ID
        val payDo = GsonUtil.getInstance().fromJson(result, PayDO::class.java)

        // Kept so the later trade-state query can name this order.
        tradeNo = payDo.outTradeNo
        val req = PayReq()
        req.appId = "WX_APP_ID_PLACEHOLDER" //微信开放平台appid
        req.partnerId = payDo.partnerid //微信支付分配的商户号
        req.prepayId = payDo.prepayid // 预支付交易会话ID
        req.packageValue = "com.sydetia.project_android.health"
        req.nonceStr = payDo.noncestr
        req.timeStamp = payDo.timestamp
        req.sign = payDo.sign
        // No result is handled here; the trade state is queried only when event 10000 arrives.
        iwxapi.sendReq(req)
    }


    override fun orderState(result: String) {
        val jsonObject = JSON.parseObject(result)
        val tradeState = jsonObject.getString("tradeState")
        // Any other trade state is ignored and the screen stays open.
        if(tradeState == "SUCCESS") {
            showToast("购买成功")
            val orderId = jsonObject.getString("orderId")
            // Stored on the shared HeaderConfig object before the consent binding uses the same
            // ID.
            HeaderConfig.orderId = orderId
            finish()
            EventBus.getDefault().post(BusEventSuccess(true, 10009))
            bindConsent(orderId)
        }
    }

    override fun validatePay(result: Boolean) {
       // False means an active package already exists, so no order is created.
       if(result){
           createOrder()
       }else{
           showToast("已有生效套餐，无需重复购买")
       }
    }

    override fun showErrorTip(msg: String?) {
        // Re-enables submit so the user can retry after a failed request.
        findViewById<TextView>(R.id.mp_tv_submit).isEnabled = true
    }

    override fun onResume() {
        super.onResume()
        findViewById<TextView>(R.id.mp_tv_submit).isEnabled = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lasts until onDestroy, which unregisters to match.
        EventBus.getDefault().register(this)
    }
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this) //取消事件
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventAddSuccessPost(event: BusEventSuccess) {
        if (event.what == 10000) {
            getOrderState()
        }
        if (event.what == 10017) {
            findViewById<TextView>(R.id.mp_tv_submit).isEnabled = true
        }
    }

    private fun getOrderState(){
        mPresenter.orderState(tradeNo)
    }

    //用户同意套餐协议
    private fun bindConsent(orderId: String) {
        val params = HashMap<String,Any>()
        params["informedConsentId"] = consentDO.id
        params["userId"] = HeaderConfig.customerId
        params["orderId"] = orderId
        mPresenter.agreeConsent(params)
    }


    private fun createOrder(){
        val params = HashMap<String,Any>()
        params["packageId"] = packageDO.id
        params["packageName"] = packageDO.name
        params["packagePrice"] = packageDO.price.toDouble()
        mPresenter.createOrder(params)
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.mp_tv_submit) {
            // A second tap within 1000 ms is ignored.
            if(isFastDoubleClick(R.id.mp_tv_submit,1000))return
            if (WXPayEntryActivity.isWxAppInstalledAndSupported(this)) { //判断微信是否安装
                // Stays disabled until an error, a resume or event 10017 enables it again, which
                // keeps repeated taps from creating duplicate orders.
                findViewById<TextView>(R.id.mp_tv_submit).isEnabled = false
                createOrder()
            } else {
                showToast("支付失败,请先安装微信")
            }
        }
    }
}
