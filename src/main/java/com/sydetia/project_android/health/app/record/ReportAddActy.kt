/*
 * Runs the screen for adding an examination report: the user picks a category label, a shooting
 * date and up to six images from the gallery or camera, then saves. Images live in two parallel
 * lists: `lists`, which the grid adapter renders, and `imagePaths`, which the image browser shows.
 * Saving runs in a fixed order: validate, compress with Luban off the main thread, upload the
 * files through the presenter, and then, in uploadSuccess, build the report map from the server's
 * image list and call addReport. On addSuccess it posts an EventBus event and closes.
 */
package com.sydetia.project_android.health.app.record

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.content.FileProvider

import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.diet.entity.ImageDO
import com.sydetia.project_android.health.app.record.entity.LabelItem
import com.sydetia.project_android.health.app.record.net.ReportAddContract
import com.sydetia.project_android.health.app.record.net.ReportAddModel
import com.sydetia.project_android.health.app.record.net.ReportAddPresenter
import com.sydetia.project_android.health.common.adapter.FullyGridLayoutManager
import com.sydetia.project_android.health.common.adapter.ImageGridAdapter
import com.sydetia.project_android.health.common.api.HeaderConfig
import com.sydetia.project_android.health.common.base.BaseActivity
import com.sydetia.project_android.health.common.base.BusEventSuccess
import com.sydetia.project_android.health.common.utils.BluetoothUtil
import com.sydetia.project_android.health.common.utils.GlideUtil
import com.sydetia.project_android.health.common.utils.GsonUtil
import com.sydetia.project_android.health.common.utils.Util
import com.sydetia.project_android.health.common.utils.getPathUtil
import com.sydetia.project_android.health.common.utils.isFastDoubleClick
import com.sydetia.project_android.health.common.utils.showDatePicker
import com.sydetia.project_android.health.common.widget.CommonItemDecoration
import com.maning.imagebrowserlibrary.MNImageBrowser
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy

import dialog.GeneralDialog
import dialog.LoadIngDialog
import dialog.OnSheetItemClickListener
import dialog.SheetDialog

import io.reactivex.Flowable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.android.synthetic.main.acty_report_add.*

import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus

import com.google.gson.reflect.TypeToken

import top.zibin.luban.Luban

/**
 * 健康档案-检查报告添加界面
 */
class ReportAddActy : BaseActivity<ReportAddPresenter, ReportAddModel>(), ReportAddContract.View,
    View.OnClickListener {

    /**
     * Selected images, each holding only a local file path. The grid adapter reads this list
     * directly, so every change here must be followed by notifyDataSetChanged.
     */
    private val lists: MutableList<ImageDO> = ArrayList()
    /**
     * Holds the filePath of every entry in `lists`, in the same order. Additions in go2Image and
     * removals in showConfirmDialog keep the two lists in step.
     */
    private val imagePaths: MutableList<String> = ArrayList()
    private var adapter: ImageGridAdapter? = null
    /**
     * One cap shared by gallery picks and camera shots together.
     */
    private val maxPicCount = 6
    private var rxPermissions: RxPermissions? = null
    /**
     * External Pictures directory, ending in a separator. camera() creates it if missing, and
     * getPhotoFileName builds names from it.
     */
    private val path =
        Environment.getExternalStorageDirectory().toString() + File.separator + Environment.DIRECTORY_PICTURES + File.separator
    /**
     * Request codes that onActivityResult uses to tell a gallery result from a camera result.
     */
    private val ALBUM_CODE_CHOOSE = 23
    private val TAKE_REQUEST_CODE = 66
    /**
     * Set only by the label selection listener in initView and read in uploadSuccess.
     */
    private lateinit var dictionaryDataId: String
    /**
     * photoUri and photoFile are assigned in camera() just before the camera starts, and are read
     * back when TAKE_REQUEST_CODE returns.
     */
    private lateinit var photoUri: Uri
    /**
     * Created in initView and shown by reportAdd. It is dismissed through stopLoading, including
     * on compression failure.
     */
    private lateinit var loading: LoadIngDialog
    private lateinit var photoFile: File


    override fun getLayoutId(): Int = R.layout.acty_report_add

    override fun initPresenter() {
        mPresenter.setVM(this, mModel)
    }

    override fun showLoading(loadMsg: String) {
    }

    override fun initView() {
        loading = LoadIngDialog(this).create()
        rxPermissions = RxPermissions(this)
        addBottomLayoutChangeListener(
            findViewById<RelativeLayout>(R.id.reportView),
            findViewById<LinearLayout>(R.id.bottom_ll_button_report)
        )
        title_bar.titleTV.text = "新增报告"
        title_bar.addActionBarToLeft(R.mipmap.btn_back) {
            finish()
        }
        // Matches on the trimmed text because initLabelView pads some labels with spaces. Text
        // that matches no branch leaves the previous id in place.
        ra_lv_labels.setOnLabelSelectChangeListener { label, data, isSelect, position ->
            when (label.text.toString().trim()) {
                "其他" -> dictionaryDataId = "c606986c-4c4e-704c-e761-77e6d720f1e2"
                "心电图" -> dictionaryDataId = "8ce25e9c-ad3d-481c-fe16-740247ed462c"
                "影像报告" -> dictionaryDataId = "5cd95d29-3cac-e552-2054-5564154850ad"
                "检查报告" -> dictionaryDataId = "59611da3-311d-881e-f4d7-c40d03e2f3eb"
            }
        }

        adapter = ImageGridAdapter(true, this, lists)
        // A tap at index listSize, one past the last image, opens the photo source sheet. Any
        // other index opens the browser at that image. The cast succeeds because imagePaths is
        // created as an ArrayList.
        adapter!!.setOnLabelClickListener { pos, _ ->
            if (pos == adapter!!.listSize) {
                showDialog()
            } else {
                MNImageBrowser.with(mContext).setCurrentPosition(pos)
                    .setImageEngine { context, imageUrl, imageView, _, _ ->
                        GlideUtil.loadImage(context, imageUrl, imageView)
                    }
                    .setImageList(imagePaths as ArrayList<String>)
                    .show()
            }
        }
        // A long press asks before deleting the image at that position.
        adapter!!.setOnLabelLongClickListener { pos ->
            showConfirmDialog(pos)
        }
        // Three images per row.
        aer_gridview.layoutManager = FullyGridLayoutManager(
            this, 3)
        // The same 10dp value is converted to pixels and used for all three spacing arguments.
        aer_gridview.addItemDecoration(
            CommonItemDecoration(
                Util.dp2px(BluetoothUtil.context, 10),
                Util.dp2px(BluetoothUtil.context, 10),
                Util.dp2px(BluetoothUtil.context, 10)
            )
        )
        aer_gridview.adapter = adapter
        initLabelView()
    }

    /**
     * Checks that at least one image exists, then that a date was chosen, and stops at the first
     * failure with a toast. The loading dialog is shown before compression begins.
     */
    private fun reportAdd() {
        if (lists.isEmpty()) {
            showToast("请至少上传一张图片")
            return
        }
        val time = ra_tv_date.text.toString()
        if (time.isEmpty()) {
            showToast("请选择拍摄日期")
            return
        }
        loading.show()
        compressImgs(lists);
    }

    private fun initLabelView() {
        // Builds the four category labels. The label text is padded with spaces, which the
        // selection listener trims away.
        val list = mutableListOf<LabelItem>()
        val map = HashMap<Int, String>()
        map[0] = "检查报告"
        map[1] = "影像报告"
        map[2] = "  心电图  "
        map[3] = "    其他    "
        // Every entry except the one containing 其他 is inserted at the front, so those entries end
        // up in reverse of iteration order, while 其他 is appended last. If the keys iterate 0..3,
        // the result is 心电图, 影像报告, 检查报告, 其他.
        for (i in map.keys) {
            if (map[i]!!.contains("其他")) {
                list.add(LabelItem(i.toString(), map[i]!!))
            } else {
                list.add(0, LabelItem(i.toString(), map[i]!!))
            }
        }
        // Each chip displays its LabelItem's labelValue.
        ra_lv_labels.setLabels<LabelItem>(list) { label, position, data ->
            data.labelValue
        }
    }

    //显示日期选择对话框
    private fun showDateDialog() {
        // date holds year, month and day at indexes 0, 1 and 2. Month and day below 10 get a
        // leading zero, so 3 becomes "03" and 12 stays "12". The resulting year-MM-dd text is sent
        // later as photoTime.
        showDatePicker(this, { date ->
            val month = if (date[1] > 9) {
                date[1].toString()
            } else {
                "0" + date[1]
            }
            val day = if (date[2] > 9) {
                date[2].toString()
            } else {
                "0" + date[2]
            }
            ra_tv_date.text = date[0].toString() + "-" + month + "-" + day
        })
    }

    private fun showConfirmDialog(pos:Int) {
        GeneralDialog(this)
            .create()
            .setTitle("提示")
            .setContent("是否删除这张图片？")
            .setGradientRadius(20f)
            .setPositive(object :GeneralDialog.OnPositiveListener{
                override fun onPositive(dialog : GeneralDialog){
                    dialog.dismiss()
                    // The path is removed first because it is looked up through lists[pos], which
                    // the next line removes. remove by value drops the first matching path, so a
                    // duplicate path still leaves both lists one shorter.
                    imagePaths.remove(lists[pos].filePath)
                    lists.remove(lists[pos])
                    adapter!!.notifyDataSetChanged()
                }
            })
            .setNegative(object :GeneralDialog.OnNegativeListener{
                override fun onNegative(dialog : GeneralDialog){
                    dialog.dismiss()
                }
            })
            .show()
    }

    //压缩报告图片
    private fun compressImgs(list: List<ImageDO>?) {
        // reportAdd only calls this with a non-empty list. Files are built in list order, so the
        // compressed list lines up with `list` by index.
        val files = mutableListOf<File>()
        if (list != null && list.isNotEmpty()) {
            for (i in list.indices) {
                files.add(File(list[i].filePath))
            }
        }
        // Luban's get() compresses synchronously, so the mapping runs on the io scheduler;
        // toList() emits one list in input order, and the upload starts on the main thread. A
        // failed compression closes the loading dialog with a tip.
        Flowable.fromIterable(files)
            //把集合转化为被观察者
            .map { file ->
                Luban.with(mContext).load(file).get()
            }.toList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ compressed -> uploadImg(compressed, list) }, {
                stopLoading()
                showErrorTip("图片上传失败，请稍后重试")
            })
    }

    //上传图片
    private fun uploadImg(files: List<File>?, list: List<ImageDO>?) {
        // Each file becomes a form part named file0, file1 and so on, in compressed order. The
        // original ImageDO list is passed on alongside the parts.
        if (files != null && files.isNotEmpty()) {
            val parts = mutableListOf<MultipartBody.Part>()
            for (i in files.indices) {
                val requestFile =
                    RequestBody.create(MultipartBody.FORM, files[i])
                parts.add(MultipartBody.Part.createFormData("file$i", files[i].name, requestFile))
            }
            // `list` is non-null on this path because compressImgs forwards the same list it
            // received from reportAdd.
            mPresenter.uploadFiles(parts, list!!)
        }
    }

    /**
     * Reached only after addReport succeeds. It posts the success event, then closes the screen.
     */
    override fun addSuccess(msg: String) {
        showToast("操作成功")
        EventBus.getDefault().post(BusEventSuccess(10006))
        finish()
    }

    /**
     * Parses the upload response as a list of ImageDO. That server-returned list, not the local
     * paths, goes into checkReportImgs. The remaining fields come from the explanation box,
     * HeaderConfig, the selected label and the date text, and name is sent as an empty string.
     */
    override fun uploadSuccess(result: String) {
        val imgList: MutableList<ImageDO> =
            GsonUtil.getInstance().fromJson(result, object : TypeToken<List<ImageDO>>() {}.type)
        val map = HashMap<String, Any>()
        map["name"] = ""
        map["explain"] = explainET.text.toString()
        map["customerId"] =
            HeaderConfig.customerId
        map["dictionaryDataId"] = dictionaryDataId
        map["photoTime"] = ra_tv_date.text.toString()
        map["checkReportImgs"] = imgList
        mPresenter.addReport(map)
    }

    override fun stopLoading() {
        loading.dismiss()
    }

    override fun showErrorTip(msg: String) {
        showToast(msg)
    }

    /**
     * The date picker ignores repeat taps within 1000 ms. The save button uses isFastDoubleClick's
     * default window.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ra_tv_date -> {
                if (!isFastDoubleClick(R.id.ra_tv_date, 1000)) {
                    showDateDialog()
                }
            }
            //保存报告
            R.id.bottom_bt_report -> {
                if (!isFastDoubleClick(R.id.bottom_bt_report)) {
                    reportAdd()
                }

            }

        }
    }


    // ---------------------相册选取相机拍照----------------------------------
    //动态权限申请并打开相册
    private fun takePic() {
        // Opens the gallery only after READ_EXTERNAL_STORAGE is granted. A denial shows a toast,
        // and errors are ignored.
        rxPermissions!!.request(Manifest.permission.READ_EXTERNAL_STORAGE)
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(aBoolean: Boolean) {
                    if (aBoolean) {
                        // The limit is checked after permission is granted. For example, with 4
                        // images already present, Matisse allows 2 more.
                        if (lists.size >= maxPicCount) {
                            showToast("最多添加${maxPicCount}张图片")
                        } else {
                            //相册可选择数量
                            val maxSelectNum: Int = maxPicCount - lists.size
                            Matisse.from(this@ReportAddActy)
                                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                                .theme(R.style.Matisse_Zhihu)
                                .countable(true)
                                .capture(false)
                                .captureStrategy(
                                    CaptureStrategy(
                                        true,
                                        applicationContext.packageName + ".fileProvider"
                                    )
                                )
                                .maxSelectable(maxSelectNum)
                                .imageEngine(GlideEngine())
                                .forResult(ALBUM_CODE_CHOOSE)
                        }
                    } else {
                        showToast("权限被拒绝,需要相应的权限")
                    }
                }

                override fun onError(e: Throwable) {

                }

                override fun onComplete() {

                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each gallery Uri is converted to a file path, because compression and upload work on
        // files.
        val selectList = mutableListOf<String>()
        if (requestCode == ALBUM_CODE_CHOOSE && resultCode == RESULT_OK) {
            for (uri in Matisse.obtainResult(data)) {
                val realPathFromURI = getPathUtil.getRealPathFromURI(this, uri)
                selectList.add(realPathFromURI)
            }
            // The Uris are fetched again to pass along with the paths. go2Image only checks the
            // Uris for emptiness and stores the paths.
            val result = Matisse.obtainResult(data)
            go2Image(result, selectList, false)
        }
        // For a camera result, the Uri and file that camera() stored before launching are used.
        if (requestCode == TAKE_REQUEST_CODE && resultCode == RESULT_OK) {
            val resultUri = mutableListOf<Uri>()
            resultUri.add(photoUri)
            val resultPath = listOf(photoFile.absolutePath)
            go2Image(resultUri, resultPath, false)
        }
    }

    /**
     * 到达展示图片的adapter
     */
    private fun go2Image(
        result: List<Uri>,
        resultPath: List<String>,
        is_first: Boolean
    ) {
        // Does nothing when no Uris came back or when is_first is true. Every caller passes false.
        if (result.isNotEmpty() && !is_first) {
            for (i in resultPath.indices) {
                // Adds to both lists in the same order to keep them parallel. The other two
                // ImageDO fields start empty until the upload fills in server data.
                lists.add(ImageDO(resultPath[i], "", ""))
                imagePaths.add(resultPath[i])
            }
            aer_gridview.visibility = View.VISIBLE
            adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * 相机拍照
     */
    private fun camera() {
        // Unlike takePic, the image limit is checked before permission is requested.
        if (lists.size < maxPicCount) {
            rxPermissions!!.request(Manifest.permission.CAMERA)
                .subscribe(object : Observer<Boolean> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(aBoolean: Boolean) {
                        if (aBoolean) {
                            // When external storage is not mounted, nothing happens and no toast
                            // is shown.
                            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                                val file = File(path)
                                if (!file.exists()) {
                                    // mkdir creates only the last directory level.
                                    file.mkdir()
                                }
                                val photoTime = getPhotoFileName()
                                val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                                // getPhotoFileName already includes the directory, so adding .jpg
                                // gives the full target path.
                                photoFile = File("$photoTime.jpg")
                                // This authority must match the one given to Matisse's
                                // CaptureStrategy and the app's FileProvider declaration.
                                photoUri = FileProvider.getUriForFile(
                                    this@ReportAddActy,
                                    applicationContext.packageName + ".fileProvider",
                                    photoFile
                                )
                                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                // EXTRA_OUTPUT makes the camera write the full image to photoFile,
                                // which onActivityResult then reads.
                                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                                startActivityForResult(cameraIntent, TAKE_REQUEST_CODE)
                            }
                        } else {
                            showToast("权限被拒绝,需要相应的权限")
                        }
                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {

                    }
                })
        } else {
            showToast("最多添加${maxPicCount}张图片")
        }
    }

    private fun getPhotoFileName(): String {
        val date = Date(System.currentTimeMillis())
        // Names have one-second precision, so two shots taken within the same second get the same
        // name.
        val format = SimpleDateFormat("yyyyMMdd_HHmmss")
        return path + "/IMG_" + format.format(date)
    }
    private fun showDialog() {
        // The two sheet entries call camera() and takePic(). Each of those checks the image limit
        // and the permission it needs.
        SheetDialog(this)
            .create()
            .setTitle("请选择")
            .showLine(false)
            .addSheetItem("拍照", object : OnSheetItemClickListener() {
                override fun onSheetItemClick() {
                    camera()
                }
            })
            .addSheetItem("相册", object : OnSheetItemClickListener() {
                override fun onSheetItemClick() {

                    takePic()
                }
            })
            .setCancelTvMsg("取消")
            .show()
    }
}
