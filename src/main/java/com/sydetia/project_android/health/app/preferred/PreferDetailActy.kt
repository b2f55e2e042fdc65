/*
 * Shows one service package and leads the user to buying it. initView reads the PackageDO passed
 * in the launching intent, fills the banner, and asks the presenter for the package details and
 * for the purchase check. The presenter answers through showData, validatePay and showConsent.
 * Those answers set the detail, isOk and packetStatus state that the buy click checks before it
 * asks for the consent text. The consent popup then opens PreferServicePayActy. Scrolling fades
 * the title bar in over the banner, and an EventBus event can close the screen.
 */
package com.sydetia.project_android.health.app.preferred

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.preferred.entity.ConsentDO
import com.sydetia.project_android.health.app.preferred.entity.PackageDO
import com.sydetia.project_android.health.app.preferred.entity.PackageDetailDO
import com.sydetia.project_android.health.app.preferred.net.PackageDetailContract
import com.sydetia.project_android.health.app.preferred.net.PackageDetailModel
import com.sydetia.project_android.health.app.preferred.net.PackageDetailPresenter
import com.sydetia.project_android.health.common.api.ApiConstants
import com.sydetia.project_android.health.common.api.HeaderConfig
import com.sydetia.project_android.health.common.base.BaseActivity
import com.sydetia.project_android.health.common.base.BusEventSuccess
import com.sydetia.project_android.health.common.utils.GsonUtil
import com.sydetia.project_android.health.common.utils.toHtml
import com.sydetia.project_android.health.common.widget.GradationScrollView
import com.youth.banner.loader.ImageLoader

import dialog.GeneralDialog
import dialog.LoadIngDialog

import kotlinx.android.synthetic.main.acty_perfer_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the presenter's view, as the click listener for the buy button and as the scroll
 * listener of scrollView, so all three kinds of callback change the same fields.
 */
class PreferDetailActy : BaseActivity<PackageDetailPresenter, PackageDetailModel>(), PackageDetailContract.View, View.OnClickListener, GradationScrollView.ScrollViewListener {

    /**   控件加载dialog  */
    private lateinit var loading: LoadIngDialog
    /**
     * Set only in showConsent and read when the popup is confirmed, so the confirm handler can
     * only run after the consent text has arrived.
     */
    private lateinit var consent: ConsentDO

    /** 套餐状态是否已查询 */
    private var isOk = false
    /** 套餐校验结果，为 true 时可购买 */
    private var packetStatus = false

    /**
     * Filled in initView from the intent, before initBanner and getDetail read it.
     */
    private lateinit var packageDO: PackageDO
    /** 套餐详情 */
    private lateinit var detail: PackageDetailDO
    override fun getLayoutId(): Int {
        return R.layout.acty_perfer_detail
    }

    /**
     * Resets the immersion bar, when there is one, before the content view is set.
     */
    override fun doBeforeSetcontentView() {
        super.doBeforeSetcontentView()
        if (null != mImmersionBar) {
            mImmersionBar
                    .reset()
                    .init()
        }
    }

    override fun initPresenter() {
        mPresenter.setVM(this, mModel)
    }

    override fun initView() {
        loading = LoadIngDialog(this).create()
        // The launching intent must carry a PackageDO under "packageDO"; if it does not, this cast
        // throws and the screen fails to open.
        packageDO = intent.getSerializableExtra("packageDO") as PackageDO
        title_bar.addActionBarToLeft(R.mipmap.btn_back) {
            finish()
        }
        // Shifts the title bar's content down by stateBar so the bar's items sit below the status
        // bar.
        title_bar.setPadding(0, stateBar.toInt(), 0, 0)
        initBanner()
        //设置banner事件监听
        initListener()
        // Both requests are started here, and onClick checks each answer on its own, so nothing
        // depends on which callback comes back first.
        mPresenter.getDetail(packageDO.id)
        mPresenter.validatePay()
    }

    private fun initBanner() {
        val imageList = packageDO.packageHeadMaps
        val image = ArrayList<String>()
        // The banner is made visible only when there is at least one image; a null path throws at
        // the !!.
        if (imageList.isNotEmpty()) {
            for (image1 in imageList) {
                val url = image1.path!!
                // Inserting at index 0 reverses the order, so with paths [a, b] the banner shows
                // host+b first, then host+a.
                image.add(0, ApiConstants.getHost(ApiConstants.FILE_HOST) + url)
                aedd_banner.visibility = View.VISIBLE
            }
        }
        aedd_banner.setImageLoader(GlideImageLoader())
                .setImages(image)
                .start()
    }

    override fun showData(result: String) {
        // Once detail is assigned, ::detail.isInitialized in onClick turns true.
        detail = GsonUtil.getInstance().fromJson(result, PackageDetailDO::class.java)

        pd_tv_name.text = packageDO.name
        // Strips a trailing ".0": a price of "199.0" shows as "￥199", while "199.5" stays
        // "￥199.5".
        de_tv_cur_price.text = "￥${if (packageDO.price.endsWith(".0")) {
            packageDO.price.replace(".0", "")
        } else {
            packageDO.price
        }}"
        // Any unit other than "year", including null, is shown as months.
        val unit = if (detail.serviceDurationUnit == "year") {
            "年"
        } else {
            "个月"
        }
        de_tv_serviceDuration.text = "服务期限：${detail.serviceDuration}$unit"

        //加载详情图
        Glide.with(this)
                .load(ApiConstants.getHost(ApiConstants.FILE_HOST) + detail.details)
                .into(imageDetail)
    }

    override fun showConsent(consentDO: ConsentDO) {
        consent = consentDO
        showAgreeDialog(mContext, consent.title, consent.content)
    }

    /**
     * 校验服务套餐是否存在
     */
    override fun validatePay(result: Boolean) {
        // isOk records that the check has answered, whatever the result is.
        isOk = true
        packetStatus = result
    }

    private fun showConfirmDialog() {
        GeneralDialog(this).create()
                .setTitle("提示")
                .setContent("已有生效套餐，无需重复购买。")
                .setGradientRadius(20f)
                .setPositive("确定") { dialog ->
                    dialog.dismiss()
                }
                .show()
    }

    /**
     * 停止加载框
     */
    override fun stopLoading() {
        loading.dismiss()
    }

    override fun showErrorTip(msg: String?) {
        showToast(msg)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.al_tv_buy -> {
                // Buying is blocked until validatePay has answered, because packetStatus means
                // nothing before then, and until the details, which the pay screen needs, arrived.
                if (isOk && ::detail.isInitialized) {
                    if (packetStatus) {
                        val params: HashMap<String, String> = HashMap()
                        params["userId"] = HeaderConfig.customerId
                        // The presenter's answer comes back through showConsent, which opens the
                        // consent popup.
                        mPresenter.getInformedConsentList(params)
                    } else {
                        showConfirmDialog()
                    }
                } else {
                    showToast("正在查询套餐状态，请稍后重试")
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here and unregistering in onDestroy ties the subscription to the activity's
        // lifetime.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventAddSuccessPost(event: BusEventSuccess) {
        when (event.what) {
            // Only event code 10009 closes this screen; every other code is ignored.
            10009 -> {
                finish()
            }
            else -> {
            }
        }
    }

    /**
     * banner 高度，用于标题栏渐变
     */
    private var imageHeight: Int = 0

    private fun initListener() {
        val observer = aedd_banner.viewTreeObserver
        observer.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself, so the banner height is measured once, on the first
                // layout pass.
                aedd_banner.viewTreeObserver.removeGlobalOnLayoutListener(this)
                imageHeight = aedd_banner.height
                // The scroll listener is attached only after imageHeight has been measured, so
                // onScrollChanged never sees the initial zero.
                scrollView.setScrollViewListener(this@PreferDetailActy)
            }
        })

    }

    /**
     * 实现监听接口后就可以得到各种滚动条的状态
     * @param scrollView
     * @param x     滚动条左端距控件左端距离
     * @param y     滚动条顶端距控件顶端距离
     * @param oldx
     * @param oldy
     */
    override fun onScrollChanged(scrollView: GradationScrollView?, x: Int, y: Int, oldx: Int, oldy: Int) {
        // At the top of the page the bar and its title are fully transparent and the title is
        // empty.
        if (y <= 0) {   //设置标题的背景颜色
            title_bar.titleTV.text = ""
            title_bar.titleTV.setTextColor(Color.argb(0, 255, 255, 255))
            title_bar.setBackgroundColor(Color.argb(0, 41, 184, 175))
        } else if (y in 1..imageHeight) { //滚动距离在图片内 滚动时渐变
            title_bar.titleTV.text = "详情"
            // With imageHeight 400 and y 100, percentage is 0.25 and alpha is 63. If imageHeight
            // is 0 this range is empty, so any y above 0 goes straight to the fully opaque branch.
            val percentage = y.toFloat() / imageHeight
            val alpha = (255 * percentage)
            title_bar.titleTV.setTextColor(Color.argb(alpha.toInt(), 255, 255, 255))
            title_bar.setBackgroundColor(Color.argb(alpha.toInt(), 41, 184, 175))
        } else {    //滚动距离大于banner图片时，设置显示
            // Past the banner the bar stays fully opaque; this branch does not set the title text.
            title_bar.titleTV.setTextColor(Color.argb(255, 255, 255, 255))
            title_bar.setBackgroundColor(Color.argb(255, 41, 184, 175))
        }
    }

    /**
     * 知情同意书弹窗
     */
    private fun showAgreeDialog(context: Context, title: String, htmlText: String) {
        val view = LayoutInflater.from(context).inflate(R.layout.popup_love_letter, null)
        // The popup fills the screen and does not close on an outside touch, so only confirm or
        // cancel dismisses it.
        val mPopupWindow = PopupWindow(context)
        mPopupWindow.contentView = view
        mPopupWindow.setBackgroundDrawable(context.resources.getDrawable(R.drawable.bg_rect))
        mPopupWindow.width = WindowManager.LayoutParams.MATCH_PARENT
        mPopupWindow.height = WindowManager.LayoutParams.MATCH_PARENT
        mPopupWindow.isOutsideTouchable = false//点击外部不消失
        mPopupWindow.showAtLocation(View.inflate(context, R.layout.fragment_index, null), Gravity.CENTER, 0, 0)
        val checkRemember = view.findViewById<CheckBox>(R.id.check_view)
        val tv_title: TextView = view.findViewById(R.id.tv_title)
        val tv_text: TextView = view.findViewById(R.id.tv_text)
        val it_tv_confirm: TextView = view.findViewById(R.id.it_tv_confirm)
        val it_tv_cancel: TextView = view.findViewById(R.id.it_tv_cancel)
        tv_title.text = title
        tv_text.text = htmlText.toHtml()
        it_tv_confirm.setOnClickListener {
            // Confirming does nothing but show a toast until the agreement checkbox is ticked.
            if (!checkRemember.isChecked) {
                showToast("请详细阅读并同意以上内容")
            } else {
                // The pay screen receives the consent, the package and its details under the keys
                // "consentDO", "packageDO" and "detail".
                val intent = Intent(this, PreferServicePayActy::class.java)
                intent.putExtra("consentDO", consent)
                intent.putExtra("packageDO", packageDO)
                // detail is set in showData: buy opens this popup only after the details arrived.
                intent.putExtra("detail", detail)
                startActivity(intent)
                // The popup is dismissed only after the pay screen is started; this activity
                // itself stays open.
                mPopupWindow.dismiss()
            }
        }
        it_tv_cancel.setOnClickListener {
            mPopupWindow.dismiss()
        }
    }

    override fun showLoading(title: String?) {
    }

    /**
     * Banner image loader that passes each path to Glide.
     */
    class GlideImageLoader : ImageLoader() {
        override fun displayImage(context: Context, path: Any, view: ImageView) {
            // Uses the view's own context in place of the context argument, so the finishing check
            // below applies to the activity that holds the view.
            val context = view.context
            if (context is Activity) {
                // Skips loading when that activity is already finishing.
                if (context.isFinishing) return
            }
            // The same holder image is shown while loading and on error; RESOURCE caches the
            // decoded, transformed image on disk rather than the original data.
            val options: RequestOptions = RequestOptions()
                    .error(R.mipmap.image_holder)
                    .placeholder(R.mipmap.image_holder)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .centerCrop()
            Glide.with(context)
                    .load(path)
                    .apply(options)
                    .into(view)
        }
    }
}
