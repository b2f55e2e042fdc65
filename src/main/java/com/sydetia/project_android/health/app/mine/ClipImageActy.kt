/*
 * Shows the image file named by the "path" extra in a crop layout, scaled down on decode and
 * turned upright from its EXIF orientation. initView reads the rotation, decodes the file, and
 * rotates a copy only when the angle is not zero. The right title-bar action saves the cropped
 * bitmap with BitmapUtils and returns its path as "result_path" with result code 10002. The
 * view-contract methods, initPresenter and onClick do nothing.
 */
package com.sydetia.project_android.health.app.mine

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.view.View
import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.login.net.EmptyContract
import com.sydetia.project_android.health.app.login.net.EmptyModel
import com.sydetia.project_android.health.app.login.net.EmptyPresent
import com.sydetia.project_android.health.common.base.BaseActivity
import com.sydetia.project_android.health.common.utils.BitmapUtils
import dialog.LoadIngDialog
import kotlinx.android.synthetic.main.acty_clip_image.*
import java.io.FileInputStream
import java.io.IOException

class ClipImageActy : BaseActivity<EmptyPresent, EmptyModel>(), EmptyContract.View,
    View.OnClickListener {
    override fun getLayoutId() = R.layout.acty_clip_image

    override fun initPresenter() {
    }

    override fun showLoading(title: String?) {
    }

    override fun showErrorTip(msg: String?) {
    }

    override fun stopLoading() {
    }

    private var loading: LoadIngDialog? = null

    override fun initView() {
        // 获取需要头像资源 的路径
        val path = intent.getStringExtra("path")!!
        // 获取头像旋转度数
        val degree = readBitmapDegree(path)
        //根据路径获取头像
        val bitmap = createBitmap(path)
        // An angle of 0 uses the decoded bitmap directly and skips making a rotated copy.
        if (degree == 0) {
            clipImageLayout.setImageBitmap(bitmap)
        } else {
            clipImageLayout.setImageBitmap(rotateBitmap(degree, bitmap))
        }
        title_bar.titleTV.text = "头像裁剪"
        title_bar.addActionBarToLeft(R.mipmap.btn_back) { finish() }
        title_bar.addActionBarToRight("确定") {
           val resultPath = BitmapUtils.saveBitmap(clipImageLayout.clip());
            val intent = Intent()
            intent.putExtra("result_path", resultPath);
            // Callers must check for result code 10002 to read "result_path".
            setResult(10002, intent)
            finish()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
        }
    }

    /**
     * Decodes in two passes. The first reads only the size, and the second decodes the pixels,
     * scaled down by the width.
     */
    private fun createBitmap(path: String): Bitmap {
        var bitmap: Bitmap? = null
        val opts = BitmapFactory.Options()
        // Fills outWidth and outHeight without allocating pixels.
        opts.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, opts)
        // Integer division of the width by 1080, for example 4000 gives 3 and 1500 gives 1. Only
        // the width is used, and the decoder rounds the factor down to a power of two.
        opts.inSampleSize = if (opts.outWidth > 1080) opts.outWidth / 1080 else 1
        opts.inJustDecodeBounds = false
        opts.inPurgeable = true
        opts.inInputShareable = true
        opts.inDither = false
        opts.inPurgeable = true
        var inputStream: FileInputStream? = null
        try {
            inputStream = FileInputStream(path)
            // Decodes through the open file's descriptor, and the stream is closed in finally.
            bitmap = BitmapFactory.decodeFileDescriptor(inputStream.fd, null, opts)
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                inputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        // If opening fails or decoding returns null, this !! throws.
        return bitmap!!
    }

    /**
     * 读取图片属性：旋转的角度
     *
     * @param path 图片绝对路径
     * @return degree旋转的角度
     */
    private fun readBitmapDegree(path: String): Int {
        // A missing orientation tag falls back to ORIENTATION_NORMAL and gives 0.
        var degree = 0
        // 从指定路径下读取图片，并获取其EXIF信息
        val exifInterface = ExifInterface(path)
        // 获取图片的旋转信息
        val orientation: Int = exifInterface.getAttributeInt(
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_NORMAL
        )
        // Only the three pure rotations map to an angle. Flipped or transposed orientations keep
        // 0.
        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> degree = 90
            ExifInterface.ORIENTATION_ROTATE_180 -> degree = 180
            ExifInterface.ORIENTATION_ROTATE_270 -> degree = 270
        }
        return degree
    }

    /**
     * 将图片按照某个角度进行旋转
     *
     * @param degree 旋转的角度
     * @param bitmap bitmap对象
     * @return 旋转后的bitmap
     */
    private fun rotateBitmap(degree: Int, bitmap: Bitmap): Bitmap {
        // 根据旋转角度，生成旋转矩阵
        val matrix = Matrix()
        // createBitmap applies the matrix to the whole bitmap and returns a new one, so a 90 or
        // 270 degree turn swaps the sides. For example, 1080x720 becomes 720x1080.
        matrix.postRotate(degree.toFloat())
        // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
        return Bitmap.createBitmap(
            bitmap, 0, 0, bitmap.width, bitmap.height,
            matrix, false
        )
    }
}
