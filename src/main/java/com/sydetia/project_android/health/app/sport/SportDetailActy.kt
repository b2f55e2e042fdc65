/*
 * Shows one exercise plan's details and runs the "start" flow: a safety check, a one-time zip
 * download and unzip into the app's "sports" folder, then opening the player with the plan's
 * videos. initData asks the presenter for the details, getDetailSuccess fills the views and
 * decides whether an earlier download can be reused, and onClick chooses between the blocking
 * dialog, the safety popup and sportTraining. The field state is shared by these steps: 0 means no
 * usable files, 1 a download or unzip in progress, and 2 files ready. Unzip results arrive as
 * EventBus events, which then request the play list that playList hands to SportPlayerActy.
 */
package com.sydetia.project_android.health.app.sport

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.MyApplication
import com.sydetia.project_android.health.app.sport.entity.SportDetailDO
import com.sydetia.project_android.health.app.sport.entity.SportPlayListDO
import com.sydetia.project_android.health.app.sport.net.SportDetailContract
import com.sydetia.project_android.health.app.sport.net.SportDetailModel
import com.sydetia.project_android.health.app.sport.net.SportDetailPresenter
import com.sydetia.project_android.health.common.adapter.CommonAdapter
import com.sydetia.project_android.health.common.adapter.FullyGridLayoutManager
import com.sydetia.project_android.health.common.adapter.mult.base.ViewHolder
import com.sydetia.project_android.health.common.api.Api
import com.sydetia.project_android.health.common.api.ApiConstants
import com.sydetia.project_android.health.common.api.HeaderConfig
import com.sydetia.project_android.health.common.base.BaseActivity
import com.sydetia.project_android.health.common.base.BusEventSuccess
import com.sydetia.project_android.health.common.config.ConfigSPF
import com.sydetia.project_android.health.common.utils.BluetoothUtil
import com.sydetia.project_android.health.common.utils.FileUtils
import com.sydetia.project_android.health.common.utils.TimeUtils
import com.sydetia.project_android.health.common.utils.Util
import com.sydetia.project_android.health.common.utils.download.DownloadManager
import com.sydetia.project_android.health.common.utils.download.FileDownLoadObserver
import com.sydetia.project_android.health.common.utils.download.ZipFileUtils
import com.sydetia.project_android.health.common.utils.toHtml
import com.sydetia.project_android.health.common.widget.CommonItemDecoration
import com.sydetia.project_android.health.common.widget.GradationScrollView
import com.hjq.toast.ToastUtils
import com.ljd.retrofit.progress.DownloadProgressHandler

import dialog.GeneralDialog
import dialog.LoadIngDialog

import java.io.File
import java.io.Serializable

import kotlinx.android.synthetic.main.acty_sport_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @Description 运动处方详情
 */
class SportDetailActy : BaseActivity<SportDetailPresenter, SportDetailModel>(),
    SportDetailContract.View, View.OnClickListener,GradationScrollView.ScrollViewListener {

    /**
     * Relative download endpoint; doDownload appends the file name to it as is, with no encoding.
     */
    private val baseUrl = "/api/Files/downLoadFile?fileRelativePath="
    /**
     * Set from the plan's downloadUrl; it is used both as the request's query value and as the
     * name of the saved file under path.
     */
    private lateinit var fileName: String
    private lateinit var path: String
    private lateinit var timer: CountDownTimer
    /**
     * sportTraining acts only on 0 (download) and 2 (play list), so taps while this is 1 do
     * nothing.
     */
    private var state = 0
    /**
     * Null means the safety popup is skipped; confirmSafetyNotice clears it after a "no" answer so
     * later taps go straight to training.
     */
    private var notice: SportDetailDO.SafetyNoticeDO?=null
    private lateinit var localViewDetail: SportDetailDO
    /**
     * True when the plan or the user's answer is the "是" string; the start button then only shows
     * showNegativeDialog.
     */
    private var isCheck = false
    private lateinit var loading: LoadIngDialog
    /**
     * Scroll distance over which the title bar fades in; it stays 0 until the header image is
     * first laid out.
     */
    private var imageHeight=0
    private lateinit var popWnd: PopupWindow

    override fun initPresenter() {
        mPresenter.setVM(this, mModel)
    }

    override fun doBeforeSetcontentView() {
        super.doBeforeSetcontentView()
        mImmersionBar?.reset()?.init()
    }

    override fun getLayoutId(): Int {
        return R.layout.acty_sport_detail
    }

    /**
     * path must be set before initData, because getDetailSuccess and doDownload build file
     * locations from it.
     */
    override fun initView() {
        path = MyApplication.getFilePath(mContext, "sports")
        loading = LoadIngDialog(this).create()
        title_bar.addActionBarToLeft(R.mipmap.btn_back) { finish() }
        title_bar.setPadding(0,stateBar,0,0)
        initData()
        initListener()
    }

    /**
     * Resets the button to idle; without a customer id no request is made, localViewDetail stays
     * uninitialized and a start tap only shows the "no plan" toast.
     */
    private fun initData() {
        state = 0
        al_tv_start.text = "开始运动"
        al_pb_download.progress = 100
        if (HeaderConfig.customerId.isNullOrEmpty()) return
        val map = HashMap<String, String>()
        map["orderId"] = HeaderConfig.orderId
        map["userId"] = HeaderConfig.customerId
        mPresenter.getSportDetail(map)
    }

    /**
     * Needs localViewDetail to be set; the answer comes back through playList.
     */
    private fun getPlayList() {
        //开始播放
        val map = HashMap<String, String>()
        map["Id"] = localViewDetail.id
        mPresenter.playList(map)
    }

    /**
     * Flattens the stages into one list and copies each stage's name onto its videos, e.g. stage A
     * with 2 videos and stage B with 1 give 3 entries tagged A, A, B.
     */
    override fun playList(result: List<SportPlayListDO>) {
        val res = mutableListOf<SportPlayListDO.VideoDetailsIndexDO>()
        result.forEach { sld ->
            sld.videoDetailsIndex.forEach {
                it.stageName=sld.stageName
                res.add(it)
            }
        }
        val intent = Intent(this, SportPlayerActy::class.java)
        val bundle = Bundle()
        bundle.putString("totalTime",localViewDetail.totalTime)
        bundle.putString("sportId",localViewDetail.id)
        bundle.putString("path",path)
        // The plan's end heart rate becomes the high alarm and its start rate the low alarm.
        bundle.putInt("heartHighAlarm",localViewDetail.endHeartRate.toInt())
        bundle.putInt("heartLowAlarm",localViewDetail.startHeartRate.toInt())
        bundle.putSerializable("playList",res as Serializable)
        intent.putExtra("bundle",bundle)
        startActivity(intent)
    }

    /**
     * Called with the loaded plan; it fills the header, labels and video grid and sets the fields
     * that onClick and sportTraining read.
     */
    override fun getDetailSuccess(orderStatus: String, result: SportDetailDO) {
        /**
         * 判断Gif 是否已下载
         * */
        //已保存的文件名
        val fileName: String =
            ConfigSPF.getInstance().getConfigSPF("GIF_FILE_NAME").getString("GIF_FILE_NAME", "")
        // The stored name is the last download that finished. If that file still exists and equals
        // this plan's downloadUrl, state becomes 2 and start skips the download; if it exists but
        // differs, the folder is emptied and state stays 0. An empty name or a missing file
        // changes nothing.
        if (!TextUtils.isEmpty(fileName)) {
            if (FileUtils.isFileExist("$path/$fileName"))
                if (result.downloadUrl == fileName) {
                    state=2
                    al_tv_start.text = "开始运动"
                    al_pb_download.progress = 100
                } else clearFiles()
        }
        ll_preview.visibility= View.VISIBLE
        // onClick treats an initialized localViewDetail as "plan loaded", and fileName is set in
        // the same callback.
        this.localViewDetail = result
        this.fileName = result.downloadUrl
        // Shared by the header and every grid tile: center crop, then 4dp rounded corners, with
        // the holder image while loading and on error.
        val options = RequestOptions().priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.image_holder)
            .error(R.mipmap.image_holder).transform(CenterCrop(), RoundedCorners(Util.dp2px(mContext,4)))
        // The header shows the first video's image; a plan with no videos leaves the header
        // unloaded.
        if (result.videoUsers.isNotEmpty())
            Glide.with(mContext).asBitmap().load("${ApiConstants.getHost(ApiConstants.FILE_HOST)}${result.videoUsers[0].videoDetails?.imgUrl}").apply(options).into(sp_iv_sportImg)
        this.notice = result.safetyNotice
        this.isCheck = result.isCheck == "是"
        sp_tv_name.text=result.programName
        // totalTime is parsed as a double and truncated before formatting, e.g. "90000.0" becomes
        // 90000.
        sp_tv_time.text=TimeUtils.millis2FitTimeSpan(result.totalTime.toDouble().toInt())
        sp_tv_rate.text="${result.startHeartRate}~${result.endHeartRate}次/分"
        sp_tv_times.text="${result.startMotionNumber}-${result.endMotionNumber}次"
        recyclerView.layoutManager = FullyGridLayoutManager(this,2)
        recyclerView.addItemDecoration(CommonItemDecoration(Util.dp2px(BluetoothUtil.context,15),Util.dp2px(BluetoothUtil.context,15)))
        // Two-column grid; tapping a tile opens SportPreviewActy with the whole video list and the
        // tapped position.
        recyclerView.adapter = object : CommonAdapter<SportDetailDO.VideoUsersDO>(this, R.layout.item_sport, result.videoUsers) {
            override fun convert(holder: ViewHolder, t: SportDetailDO.VideoUsersDO, position: Int) {
                holder.setText(R.id.it_tv_title,t.videoDetails?.titleName)
                val tb=holder.getView(R.id.it_iv_pic) as ImageView
                Glide.with(mContext).asBitmap().load("${ApiConstants.getHost(ApiConstants.FILE_HOST)}${t.videoDetails?.imgUrl}").apply(options).into(tb)
                holder.setOnClickListener(R.id.it_ll_rootView){
                    val intent=Intent(this@SportDetailActy, SportPreviewActy::class.java)
                        .putExtra("groups",(result.videoUsers as Serializable))
                        .putExtra("pos",position)
                    startActivity(intent)
                }
            }
        }
    }

    override fun stopLoading() {
        loading.dismiss()
    }

    override fun showErrorTip(msg: String?) {
        showToast(msg)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Order of checks: no plan gives a toast, isCheck blocks, no notice starts training,
            // otherwise the safety popup asks first.
            R.id.al_tv_start -> {
                if (::localViewDetail.isInitialized) {
                    if (isCheck) showNegativeDialog()
                    else if (notice == null) sportTraining()
                    else showTipDialog()
                } else showToast("暂无运动方案")
            }
        }
    }

    /**
     * Builds a new full-screen popup on each call and renders the notice's title and content as
     * HTML.
     */
    private fun showTipDialog(){
        @SuppressLint("InflateParams")
        val view=LayoutInflater.from(mContext).inflate(R.layout.popup_safety_alert, null)
        popWnd = PopupWindow(mContext)
        popWnd.contentView=view
        popWnd.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_rect))
        popWnd.width= ViewGroup.LayoutParams.MATCH_PARENT
        popWnd.height=ViewGroup.LayoutParams.MATCH_PARENT
        popWnd.isOutsideTouchable = false
        val tvTitle=view.findViewById<TextView>(R.id.it_tv_title)
        val tvContent=view.findViewById<TextView>(R.id.it_tv_content)
        val tvConfirm=view.findViewById<TextView>(R.id.it_tv_confirm)
        val rbNo=view.findViewById<RadioButton>(R.id.rb_no)
        val rbYes=view.findViewById<RadioButton>(R.id.rb_yes)
        tvTitle.text=notice?.title?.toHtml()
        tvContent.text= notice?.content?.toHtml()
        tvConfirm.setOnClickListener {
            // One of the two radio buttons must be chosen before the answer is sent; "yes" means
            // the listed conditions apply.
            if (!rbNo.isChecked&&!rbYes.isChecked)
                showToast("请选择是否有上述情况")
            else{
                popWnd.dismiss()
                doConfirm(rbYes.isChecked)
            }
        }
        popWnd.showAtLocation(al_tv_start,Gravity.CENTER,0,0)
    }

    /**
     * Only informs and closes; it never starts training.
     */
    private fun showNegativeDialog(){
        GeneralDialog(this).create()
            .setTitleSize(20F)
            .setTitle("注意事项")
            .setContent("检测到您当前身体状况不适合进行运动跟练，请等待专业人员跟您联系。")
            .setGradientRadius(20F)
            .setCancelColor(resources.getColor(R.color.main_color))
            .setNegative("确认",object :GeneralDialog.OnNegativeListener{
                override fun onNegative(dialog: GeneralDialog) {
                    dialog.dismiss()
                }
            }).show()
    }

    /**
     * Handles the server's reply with the stored answer: "是" blocks training, anything else clears
     * the notice and continues straight into sportTraining.
     */
    override fun confirmSafetyNotice(result: String, isCheck: String) {
        loading.dismiss()
        if (isCheck=="是"){
            this.isCheck=true
            showNegativeDialog()
        }else{
            this.isCheck=false
            notice= null
            sportTraining()
        }
    }

    /**
     * The loading dialog shown here is dismissed in confirmSafetyNotice or stopLoading.
     */
    private fun doConfirm(result:Boolean){
        loading.show()
        val map=HashMap<String,String>()
        map["userId"]=HeaderConfig.customerId
        map["isCheck"]=if (result) "是" else "否"
        mPresenter.confirmSafetyNotice(map)
    }
    private fun sportTraining() {
        when(state){
            0->doDownload(fileName)
            2->getPlayList()
        }
    }

    /**
     * 文件下载
     * @param name 文件名
     */
    private fun doDownload(name: String) {
        // Set before the request so further taps fall through sportTraining while this download
        // runs.
        state=1
        val url="$baseUrl$name"
        DownloadManager.retrofitDownload(url,path,name,object :FileDownLoadObserver<File>(){
            override fun onDownLoadFail(throwable: Throwable) {
                ToastUtils.show("文件下载失败")
                state=0
                al_tv_start.text = "开始运动"
                al_pb_download.progress = 100
                Log.d("downloadFile {", "file is download fail!!")
            }

            // The name is saved before unzipping, so the reuse check in getDetailSuccess trusts it
            // once the zip exists; the unzip outcome arrives later as an event.
            override fun onDownLoadSuccess(file: File?) {
                //保存文件名
                ConfigSPF.getInstance().getConfigSPF("GIF_FILE_NAME").edit().putString("GIF_FILE_NAME",name).apply()
                Log.d("downloadFile {", "file is download success!!")
                val src = file?.absolutePath
                ZipFileUtils.UnZipFolder(src, path)
            }

            override fun onProgress(progress: Int, total: Long) {
            }
        })
    }

    /**
     * Deletes only the direct children of path; File.delete does not remove a directory that still
     * has contents.
     */
    private fun clearFiles(){
        val file=File(path)
        if (file.exists()){
            val files=file.listFiles()
            files.forEach { it.delete() }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration is needed for the unzip events; onDestroy unregisters.
        EventBus.getDefault().register(this)
    }

    override fun showLoading(title: String?) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the timer only if it was ever assigned, since touching an uninitialized lateinit
        // would throw.
        if (::timer.isInitialized) timer.cancel()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 事件监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventAddSuccessPost(event: BusEventSuccess) {
        // An event whose what is 10012 closes this screen.
        if (event.what==10012){
            finish()
        }
        // After a successful unzip the play list is requested right away, so the tap that started
        // the download also starts playback.
        if (event.what==ZipFileUtils.UNZIP_DONE){
            state=2
            al_tv_start.text = "开始运动"
            al_pb_download.progress = 100
            getPlayList()
        }
        // Resets to 0 and deletes the downloaded files, so the next tap downloads again and the
        // reuse check finds no file.
        if (event.what==ZipFileUtils.UNZIP_FAILED){
            state=0
            al_tv_start.text = "开始运动"
            al_pb_download.progress = 100
            showToast("文件解压失败")
            clearFiles()
        }
    }

    private fun initListener(){
        val observer = sp_iv_sportImg.viewTreeObserver
        // Runs once: the listener removes itself, and the scroll listener is attached only after
        // the image height is known.
        observer.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                sp_iv_sportImg.viewTreeObserver
                    .removeGlobalOnLayoutListener(this)
                imageHeight=sp_iv_sportImg.height
                scrollView.setScrollViewListener(this@SportDetailActy)
            }
        })

        // 设置监听
        Api.setProgressHandler(object : DownloadProgressHandler() {
            override fun onProgress(bytesRead: Long, contentLength: Long, done: Boolean) {
                state=1
                al_tv_start.text = String.format("正在下载(%d%%)", 100 * bytesRead / contentLength)
                al_pb_download.progress = (100 * bytesRead / contentLength).toInt()
                if (done) {
                    al_tv_start.text = "文件解压中.."
                    al_pb_download.progress = 100
                }
            }
        })
    }

    /**
     * Fades the title bar in over the header image: at or above the top it is transparent, within
     * the image alpha grows linearly (imageHeight 400, y 100 gives scale 0.25 and alpha 63), and
     * past the image it is opaque.
     */
    override fun onScrollChanged(scrollView: GradationScrollView?, x: Int, y: Int, oldx: Int, oldy: Int) {
        if (y <= 0) {
            title_bar.titleTV.text=""
            title_bar.titleTV.setTextColor(Color.argb(0, 255, 255, 255))
            title_bar.setBackgroundColor(Color.argb(0, 41, 184, 175))
        } else if (y > 0 && y <= imageHeight) {
            title_bar.titleTV.text="运动处方"
            val scale = y.toFloat() / imageHeight
            val alpha = (255 * scale).toInt()
            title_bar.titleTV.setTextColor(Color.argb(alpha, 255, 255, 255))
            title_bar.setBackgroundColor(Color.argb(alpha, 41, 184, 175))
        } else {
            title_bar.titleTV.setTextColor(Color.argb(255, 255, 255, 255))
            title_bar.setBackgroundColor(Color.argb(255, 41, 184, 175))
        }
    }
}
