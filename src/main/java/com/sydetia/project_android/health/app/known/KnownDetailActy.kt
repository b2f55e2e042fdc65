/*
 * Loads one article by id and shows the returned HTML string in the docContent web view over a
 * tiled background. initView reads the required articleId extra, sends it as the id parameter to
 * the presenter, prepares the view and shows the loading dialog. articleDetailSuccess later
 * dismisses the dialog and loads the HTML inside a small page wrapper. zoomImg scales a bitmap to
 * a given width and height.
 */
package com.sydetia.project_android.health.app.known

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.view.View.OnLongClickListener

import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.known.net.ArticleDetailContract
import com.sydetia.project_android.health.app.known.net.ArticleDetailModel
import com.sydetia.project_android.health.app.known.net.ArticleDetailPresenter
import com.sydetia.project_android.health.common.base.BaseActivity

import dialog.LoadIngDialog
import kotlinx.android.synthetic.main.acty_known_detail.*

class KnownDetailActy :BaseActivity<ArticleDetailPresenter, ArticleDetailModel>(),
    ArticleDetailContract.View {
    private lateinit var articleId: String
    override fun getLayoutId(): Int {
        return R.layout.acty_known_detail
    }
    private lateinit var loading: LoadIngDialog

    override fun initPresenter() {
        mPresenter.setVM(this, mModel)
    }

    override fun initView() {
        loading=LoadIngDialog(this).create()
        // The non-null assertion throws if the screen is opened without articleId;
        // KnownArticleListActy sets this extra on its item taps.
        articleId=intent.getStringExtra("articleId")!!
        title_bar.titleTV.text="详情"
        title_bar.addActionBarToLeft(R.mipmap.btn_back){
            finish()
        }
        val params=HashMap<String,String>()
        params["id"]=articleId
        mPresenter.getArticleDetail(params)
        // Returning true consumes long presses, so the view's own long-press handling does not
        // run.
        docContent.setOnLongClickListener(OnLongClickListener {
            true}
        )
        // The value 0 is a fully transparent color.
        docContent.setBackgroundColor(0)
        // The tile bitmap repeats along both axes instead of stretching to the view's size.
        val bitmap = BitmapFactory.decodeResource(resources, R.drawable.tile)
        val drawable = BitmapDrawable(bitmap)
        drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
        drawable.setDither(true)
        docContent.background = drawable
        // Shown after the request is issued; articleDetailSuccess or stopLoading dismisses it.
        loading.show()
    }

    override fun articleDetailSuccess(result: String) {
        loading.dismiss()
        // The wrapper caps images at the view width while keeping their aspect ratio, zeroes
        // paragraph margins, and removes body margin and padding.
        val webData =
            "<html><header><style> img{max-width:100%;width:auto !important;height:auto !important;min-height:10px;} p{margin-top:0 !important;margin-bottom:0 !important;}</style>" +
                    "</header><body style='margin:0;padding:0'>$result</body></html>"
        // With a null base URL, relative paths inside the content are not resolved against any
        // host.
        docContent.loadDataWithBaseURL(null, webData, "text/html", "utf-8", null)
    }

    override fun showLoading(title: String?) {
    }

    override fun stopLoading() {
        loading.dismiss()
    }

    override fun showErrorTip(msg: String?) {
        showToast(msg)
    }

    // Scales bm by separate x and y factors, so the aspect ratio can change; for example, a
    // 200x100 bitmap zoomed to 100x100 uses factors 0.5 and 1.0.
    fun zoomImg(bm: Bitmap, newWidth: Int, newHeight: Int): Bitmap? {
        // 获得图片的宽高
        val width = bm.width
        val height = bm.height
        // 计算缩放比例
        val scaleWidth = newWidth.toFloat() / width
        val scaleHeight = newHeight.toFloat() / height
        // 取得想要缩放的matrix参数
        val matrix = Matrix()
        matrix.postScale(scaleWidth, scaleHeight)
        // 得到新的图片
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true)
    }

}
