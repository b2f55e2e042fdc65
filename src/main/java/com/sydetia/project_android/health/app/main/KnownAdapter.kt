package com.sydetia.project_android.health.app.main

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.known.KnownDetailActy
import com.sydetia.project_android.health.app.main.entity.IndexDataDO
import com.sydetia.project_android.health.common.adapter.CommonAdapter
import com.sydetia.project_android.health.common.adapter.mult.base.ViewHolder

class KnownAdapter(private val fragment: HomeFragment, list: ArrayList<IndexDataDO.EducationKonwledgesDO>, context: Context) :
    CommonAdapter<IndexDataDO.EducationKonwledgesDO>(context, R.layout.item_index_known, list) {
    override fun convert(holder: ViewHolder, t: IndexDataDO.EducationKonwledgesDO, position: Int) {
        holder.setText(R.id.it_tv_title, t.title)
        holder.setText(R.id.it_tv_time, if (t.createTime.isNullOrEmpty()) "" else t.createTime)
        val imgView: ImageView? = holder.getView(R.id.it_iv_pic)
        // With no images, Glide is given an empty string. Otherwise only the first image's
        // knowledgeUrl is used, appended to the server base. it_iv_pic must exist in the layout,
        // or the !! throws.
        Glide.with(mContext).load(if( t.knowledgeImgResultViewModels.isNullOrEmpty()) "" else "https://health-api.example:9016/"+t.knowledgeImgResultViewModels!![0].knowledgeUrl).apply(fragment.myOptions).into(imgView!!)
        holder.setOnClickListener(R.id.it_rl_rootView) {
            // Items without an id still get a listener, but tapping them does nothing.
            if (!t.id.isNullOrEmpty()) {
                val intent = Intent(fragment.context, KnownDetailActy::class.java)
                intent?.putExtra("articleId", t.id)
                fragment.startActivity(intent)
            }
        }
    }
}
