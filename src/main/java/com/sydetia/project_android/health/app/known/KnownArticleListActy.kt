/*
 * Shows a paged, searchable list of articles for one knowledge type and opens the detail screen
 * for the article tapped. The type id comes from the launching intent, and initView sets up the
 * title bar, pull-to-refresh, the list and the search box, then loads the first page. Every load
 * goes through initData, whether it starts from a pull-down, a load-more, the search icon or the
 * keyboard search action. initData builds the query from page, pageSize, typeId and the search
 * text, then passes it to the presenter with the refresh layout, adapter and empty view. The
 * shared page counter is set back to 1 before each fresh load and only load-more moves it forward.
 */
package com.sydetia.project_android.health.app.known

import android.content.Intent
import android.graphics.Color
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.known.entity.ArticleDO
import com.sydetia.project_android.health.app.known.net.ArticleListContract
import com.sydetia.project_android.health.app.known.net.ArticleListModel
import com.sydetia.project_android.health.app.known.net.ArticleListPresenter
import com.sydetia.project_android.health.common.adapter.FullyLinearLayoutManager
import com.sydetia.project_android.health.common.api.ApiConstants
import com.sydetia.project_android.health.common.base.BaseActivity
import com.sydetia.project_android.health.common.utils.Util
import com.sydetia.project_android.health.common.widget.CommonItemDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import com.lcodecore.tkrefreshlayout.footer.BallPulseView
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout

import dialog.LoadIngDialog
import kotlinx.android.synthetic.main.acty_known_list.*

class KnownArticleListActy :BaseActivity<ArticleListPresenter,ArticleListModel>(), ArticleListContract.View {
    // Backing list given to ListAdapter when it is built in initView.
    private var list: ArrayList<ArticleDO> = ArrayList()
    // One-based number of the last page requested; every refresh path sets it to 1 and initData
    // pre-increments it for load-more.
    var page=1
    private var pageSize=10
    // Read with a non-null assertion in initView, so opening this screen without a typeId extra
    // throws there.
    private lateinit var typeId: String
    private lateinit var listAdapter: ListAdapter
    override fun getLayoutId(): Int {
        return R.layout.acty_known_list
    }
    // Created first in initView so that stopLoading can dismiss it.
    private  lateinit var loading: LoadIngDialog

    override fun initPresenter() {
        mPresenter.setVM(this, mModel)
    }

    override fun initView() {
        loading=LoadIngDialog(this).create()
        typeId= intent.getStringExtra("typeId")!!
        title_bar.titleTV.text="教育知识库"
        title_bar.addActionBarToLeft(R.mipmap.btn_back){
            finish()
        }
        // The search icon starts again from page 1 with whatever text is in kn_et_search.
        iv_search.setOnClickListener {
            page=1
            initData(true)
        }
        refreshLayout.setHeaderView(ProgressLayout(this))
        val bottomView= BallPulseView(this)
        bottomView.setAnimatingColor(Color.parseColor("#aaaaaa"))
        refreshLayout.setBottomView(bottomView)
        refreshLayout.setFloatRefresh(true)
        refreshLayout.setEnableRefresh(true)
        // Pull-down resets to page 1; pull-up leaves page as it is and lets initData advance it.
        refreshLayout.setOnRefreshListener(object : RefreshListenerAdapter() {
            override fun onRefresh(refreshLayout: TwinklingRefreshLayout) {
                page=1
                initData(true)
            }

            override fun onLoadMore(refreshLayout: TwinklingRefreshLayout) {
                initData(false)
            }
        })
        recyclerView.layoutManager= FullyLinearLayoutManager(this)
        recyclerView.addItemDecoration(
            CommonItemDecoration(
                Util.dp2px(
                    mContext,
                    10
                ),
                Util.dp2px(
                    mContext,
                    10
                ),
                Util.dp2px(
                    mContext,
                    10
                )
            )
        )
        listAdapter= ListAdapter(list)
        recyclerView.adapter=listAdapter
        kn_et_search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the keyboard's search action is consumed; any other action returns false so
                // the editor handles it as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    kn_et_search.clearFocus()
                    page=1
                    initData(true)
                    return true
                }
                return false
            }
        })
        // The first load runs with page still at its initial value of 1.
        initData(true)
    }

    // isRefresh picks between sending the current page and moving to the next one; all other query
    // fields are rebuilt from current state on each call.
    fun initData(isRefresh:Boolean){
        val params= HashMap<String, String>()
        // Example: after a refresh page is 1 and 1 is sent; the next load-more raises page to 2
        // and sends 2, and another sends 3.
        params["pageIndex"]= if(isRefresh) page.toString() else (++page).toString()
        params["pageSize"]=pageSize.toString()
        params["knowledgeTypeId"]=typeId
        // An empty search box is sent as an empty title value rather than left out.
        params["title"]=kn_et_search.text.toString()
        mPresenter.getArticleList(isRefresh,params,refreshLayout,listAdapter,emptyView)
    }

    override fun showLoading(title: String?) {
    }

    override fun stopLoading() {
        loading.dismiss()
    }

    override fun showErrorTip(msg: String?) {
        showToast(msg)
    }

    // Binds each ArticleDO to the item_index_known row and makes the row open the article's detail
    // screen.
    class ListAdapter(var list: List<ArticleDO>) : BaseQuickAdapter<ArticleDO, BaseViewHolder>(list) {

        init {
            mLayoutResId = R.layout.item_index_known
        }

        override fun convert(helper: BaseViewHolder, item: ArticleDO) {
            helper.setText(R.id.it_tv_title, item.title)
            helper.setText(R.id.it_tv_time,item.createTime)
            val ivPic=helper.getView<ImageView>(R.id.it_iv_pic)
            // The same placeholder image is used while loading and on error; the picture is
            // cropped to fill the view and given 6dp rounded corners.
            val options: RequestOptions = RequestOptions()
                .error(R.mipmap.image_holder)
                .placeholder(R.mipmap.image_holder)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transform(
                    CenterCrop(), RoundedCorners(
                        Util.dp2px(
                            mContext,
                            6
                        )
                    )
                )
            // Only the first image's url is used; with no images the url is empty and the request
            // goes to the bare file host prefix.
            val url=if(item.knowledgeImgResultViewModels.isEmpty()) "" else item.knowledgeImgResultViewModels.get(0).knowledgeUrl
            Glide
                .with(mContext)
                .load(ApiConstants.getHost(ApiConstants.FILE_HOST)+url)
                .apply(options)
                .into(ivPic)
            // A tap opens KnownDetailActy, which requires the articleId extra set here.
            helper.setOnClickListener(R.id.it_rl_rootView){
                val intent=Intent(mContext,KnownDetailActy::class.java)
                intent.putExtra("articleId",item.id)
                mContext.startActivity(intent)
            }
        }
    }
}
