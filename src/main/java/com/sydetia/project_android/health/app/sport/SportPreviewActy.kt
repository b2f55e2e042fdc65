/*
 * Shows one exercise at a time from a list passed in the launching intent, with its name, position
 * counter, description and an animated GIF loaded through Glide. initView reads the list and the
 * start index, fills the screen with initData, sets which arrows show with changeButton, and only
 * after the first layout pass starts listening to scrolling. The shared pos field is moved by the
 * next and previous clicks, which then run the same steps again. As the page scrolls over the top
 * image, the title bar fades from transparent to an opaque teal with white title text.
 */
package com.sydetia.project_android.health.app.sport

import android.graphics.Color
import android.view.View
import android.view.ViewTreeObserver

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.login.net.EmptyContract
import com.sydetia.project_android.health.app.login.net.EmptyModel
import com.sydetia.project_android.health.app.login.net.EmptyPresent
import com.sydetia.project_android.health.app.sport.entity.SportDetailDO
import com.sydetia.project_android.health.common.api.ApiConstants
import com.sydetia.project_android.health.common.base.BaseActivity
import com.sydetia.project_android.health.common.widget.GradationScrollView
import kotlinx.android.synthetic.main.acty_sport_preview.*

/**
 *Describe: 动作预览
 */
class SportPreviewActy : BaseActivity<EmptyPresent, EmptyModel>(), EmptyContract.View,
    View.OnClickListener, GradationScrollView.ScrollViewListener {

    // Index into groups of the exercise on screen; onClick keeps it within 0..groups.size-1.
    private var pos = 0
    private lateinit var groups: List<SportDetailDO.VideoUsersDO>
    // Height in pixels of the top image, read after the first layout; it is the scroll distance
    // over which the title bar fades in.
    private var imageHeight = 0

    override fun doBeforeSetcontentView() {
        super.doBeforeSetcontentView()

        if (mImmersionBar != null) {
            mImmersionBar.reset().init()
        }
    }

    override fun initPresenter() {

    }

    private fun initListener() {
        val vto = sp_iv_sportImg.viewTreeObserver
        vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself on its first call, so the height is read once, after
                // the image view has been measured; before layout its height would still be 0.
                sp_iv_sportImg.viewTreeObserver.removeGlobalOnLayoutListener(this)
                imageHeight = sp_iv_sportImg.height //获取iamgeview的高度
                //监听scrollview的滑动
                scrollView.setScrollViewListener(this@SportPreviewActy)
            }
        })
    }


    override fun onScrollChanged(
        scrollView: GradationScrollView?,
        x: Int,
        y: Int,
        oldx: Int,
        oldy: Int
    ) {
        // Maps the vertical scroll offset y to title-bar opacity. At or above the top, the bar is
        // fully transparent with no title. Across the image height, alpha rises linearly. Past the
        // image, the bar is fully opaque.
        when {
            y <= 0 -> {
                title_bar.titleTV.text = ""
                title_bar.titleTV.setTextColor(Color.argb(0, 255, 255, 255))
                //设置背景色
                title_bar.setBackgroundColor(Color.argb(0, 41, 184, 175))
            }
            y in 1..imageHeight -> {
                title_bar.titleTV.text = "动作预览"
                // Example: with imageHeight 400 and y 100, scale is 0.25 and alpha 63.75, which
                // becomes 63 for both the text and the background.
                val scale: Float = y.toFloat() / imageHeight
                val alpha: Float = 255 * scale
                //设置textview颜色
                title_bar.titleTV.setTextColor(Color.argb(alpha.toInt(), 255, 255, 255))
                //设置背景色
                title_bar.setBackgroundColor(Color.argb(alpha.toInt(), 41, 184, 175))

            }
            else -> {
                // Only the colours change here; the title text stays as it was last set in the
                // middle range.
                title_bar.titleTV.setTextColor(Color.argb(255, 255, 255, 255)) //设置不透明
                title_bar.setBackgroundColor(Color.argb(255, 41, 184, 175))
            }
        }
    }

    override fun initView() {
        title_bar.addActionBarToLeft(R.mipmap.btn_back) {
            finish()
        }
        //设置沉浸式状态栏的高度
        title_bar.setPadding(0, getStateBar(), 0, 0);


        // The extras must hold a non-empty list under "groups" and an index under "pos" inside it;
        // the cast is unchecked, and groups[pos] throws if the index is out of range.
        groups = intent.getSerializableExtra("groups") as List<SportDetailDO.VideoUsersDO>
        pos = intent.getIntExtra("pos", 0)
        initData(groups[pos])
        changeButton(pos)

        // Scrolling is hooked up last, after the first item's data has been bound.
        initListener()

    }

    fun initData(bean: SportDetailDO.VideoUsersDO) {
        sp_tv_name.text = bean.videoDetails?.titleName
        // The counter is 1-based and reads the pos field rather than the bean: pos 2 of 5 items
        // shows 3/5. pos must therefore be updated before this is called.
        sp_tv_time.text = "${pos + 1}/" + "${groups.size}"
        sp_tv_safety_note.text = bean.videoDetails?.describe
        // Falls back to an empty path when the details are missing or the URL is empty, so the
        // request goes to the bare file host, and the error image is shown if that load fails.
        val url = if (bean.videoDetails != null && bean.videoDetails.videoUrl.isNotEmpty()) bean.videoDetails?.videoUrl!! else ""
        loadGif(url)
    }

    // Hides previous on the first item and next on the last, and shows both in between.
    private fun changeButton(pos: Int) {
        if (pos == 0) {
            sp_tv_previous.visibility = View.GONE
            sp_tv_next.visibility = View.VISIBLE
        } else if (pos == groups.size - 1) {
            sp_tv_next.visibility = View.GONE
            sp_tv_previous.visibility = View.VISIBLE

        } else {
            sp_tv_previous.visibility = View.VISIBLE
            sp_tv_next.visibility = View.VISIBLE
        }
    }

    private fun loadGif(url: String) {
        // The spinner shown here is hidden again by both listener callbacks, on success or on
        // failure.
        progressBar1.visibility = View.VISIBLE

        val options = RequestOptions()
            .priority(Priority.HIGH)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(R.mipmap.image_holder)  //占位图
            .error(R.mipmap.image_holder)


        Glide.with(this)
            .asGif()
            .load(ApiConstants.getHost(ApiConstants.FILE_HOST)+url)
            .apply(options)
            .listener(object : RequestListener<GifDrawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<GifDrawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    progressBar1.visibility = View.GONE
                    // Returning false lets Glide still put the error drawable on the view.
                    return false
                }

                override fun onResourceReady(
                    resource: GifDrawable,
                    model: Any?,
                    target: Target<GifDrawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // The spinner is hidden once the GIF is ready (or has failed), and returning
                    // false lets Glide still set it on the view.
                    progressBar1.visibility = View.GONE
                    return false
                }
            }).into(sp_iv_sportImg)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Moves pos forward and clamps it to the last index, so a click at the end shows the
            // last item again. It then reloads the GIF, rebinds the text and updates the buttons.
            R.id.sp_tv_next -> {
                //下一个
                if (++pos > groups.size - 1) {
                    pos = groups.size - 1
                }
                loadGif("${groups[pos].videoDetails?.videoUrl}")
                initData(groups[pos])
                changeButton(pos)

            }

            // Moves pos back and clamps it at 0, then refreshes the GIF, the text and the buttons,
            // as the next branch does.
            R.id.sp_tv_previous -> {
                //上一个
                if (--pos < 0) {
                    pos = 0
                }
                loadGif("${groups[pos].videoDetails?.videoUrl}")
                initData(groups[pos])
                changeButton(pos)

            }
        }

    }

    override fun getLayoutId(): Int = R.layout.acty_sport_preview

    // Left empty, so this screen shows nothing for presenter errors or loading state.
    override fun showErrorTip(msg: String) {

    }

    override fun showLoading(title: String) {
    }

    override fun stopLoading() {

    }

}
