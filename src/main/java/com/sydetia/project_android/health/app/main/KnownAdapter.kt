/*
 * Binds education knowledge entries to rows. Each row shows the title, the creation time, and a
 * picture loaded with Glide. A tap on the row opens KnownDetailActy for that entry's id. The
 * picture's request options come from the hosting fragment, which must be HomeFragment or
 * IndexFragment.
 */
package com.sydetia.project_android.health.app.main

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.known.KnownDetailActy
import com.sydetia.project_android.health.app.main.entity.IndexDataDO
import com.sydetia.project_android.health.common.adapter.CommonAdapter
import com.sydetia.project_android.health.common.adapter.mult.base.ViewHolder
import com.sydetia.project_android.health.common.api.ApiConstants

/**
 * 教育
 * */
class KnownAdapter(
    private val fragment: Fragment,
    private val list: ArrayList<IndexDataDO.EducationKonwledgesDO>,
    context: Context?,
) : CommonAdapter<IndexDataDO.EducationKonwledgesDO>(context, R.layout.item_index_known, list) {
    override fun convert(holder: ViewHolder, item: IndexDataDO.EducationKonwledgesDO, position: Int) {
        holder.setText(R.id.it_tv_title, item.title)
        // A null or empty createTime is shown as blank text.
        holder.setText(R.id.it_tv_time, if (item.createTime.isNullOrEmpty()) "" else item.createTime)

        val niceImageView = holder.getView(R.id.it_iv_pic) as ImageView
        var picUrl = ""
        // Only the first image of knowledgeImgResultViewModels is used. Its knowledgeUrl is
        // appended to the FILE_HOST base, and with no images picUrl stays empty.
        if (!item.knowledgeImgResultViewModels.isNullOrEmpty()){
            picUrl = ApiConstants.getHost(ApiConstants.FILE_HOST) + item.knowledgeImgResultViewModels[0].knowledgeUrl
        }
        Glide.with(mContext)
            .load(picUrl).apply(if (fragment is HomeFragment) fragment.myOptions!! else (fragment as IndexFragment).myOptions)
            .into(niceImageView)

        // An entry without an id gets no click listener, so tapping its row does nothing.
        if (!item.id.isNullOrEmpty()){
            holder.setOnClickListener(R.id.it_rl_rootView, View.OnClickListener {
                val intent = Intent(fragment.context, KnownDetailActy::class.java)
                intent.putExtra("articleId", item.id)
                fragment.startActivity(intent)
            })
        }
    }

}
