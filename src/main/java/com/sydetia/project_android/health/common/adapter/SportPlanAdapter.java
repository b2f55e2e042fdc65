/*
 * Renders a sport plan as three nested lists with one adapter class, the level picked by type.
 * Level 1 rows show a stage name and hold a vertical list of level 2 group rows; each group row
 * holds a two-column grid of level 3 exercise cells with a name, a count and an image. Holders for
 * levels 1 and 2 create their own child adapter on an empty list, and each bind hands it the next
 * level's data through setData. Items are cast from List<?> by type, so the list must hold the
 * SportPlanDO class that matches it.
 */
package com.sydetia.project_android.health.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.sydetia.project_android.health.R;
import com.sydetia.project_android.health.app.sport.entity.SportPlanDO;
import com.sydetia.project_android.health.common.api.ApiConstants;
import com.sydetia.project_android.health.common.utils.Util;
import com.sydetia.project_android.health.common.widget.CommonItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SportPlanAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<?> mList;
    private int type = 1;//类型 1:表示运动模块
    /**
     * type is read again by the inner Holder when it is built, so it decides both the layout and
     * the views a holder looks up.
     */
    public SportPlanAdapter(int type, Context mContext, List<?> mList) {
        this.type = type;
        this.mList = mList;
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Only types 1, 2 and 3 inflate a layout; any other value leaves view null for the holder.
        if (type == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sport_model, parent, false);
        } else if (type == 2) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sport_group, parent, false);
        } else if (type == 3) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sport, parent, false);
        }
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (type == 1) {
            // If getVideoGroups() returns null, the child list shows no groups, not those this
            // recycled row showed before.
            SportPlanDO.VideoStagesResultViewModelsDO vsrvmdo = (SportPlanDO.VideoStagesResultViewModelsDO) mList.get(position);
            ((Holder) holder).stageNameTV.setText(vsrvmdo.getStageName());
            ((Holder) holder).childAdapter.setData(vsrvmdo.getVideoGroups());
        } else if (type == 2) {
            // The label joins whichNumber and frequency: whichNumber 2 and frequency 10 give 第2组
            // 10次. The group's exercises then go to this row's child grid.
            SportPlanDO.VideoStagesResultViewModelsDO.VideoGroupsDO vgdo = (SportPlanDO.VideoStagesResultViewModelsDO.VideoGroupsDO) mList.get(position);
            ((Holder) holder).lv2NameTV.setText("第" + vgdo.getWhichNumber() + "组    " + vgdo.getFrequency() + "次");
            ((Holder) holder).childAdapter.setData(vgdo.getVideoUsers());
        } else if (type == 3) {
            SportPlanDO.VideoStagesResultViewModelsDO.VideoGroupsDO.VideoUsersDO vudo = (SportPlanDO.VideoStagesResultViewModelsDO.VideoGroupsDO.VideoUsersDO) mList.get(position);
            ((Holder) holder).lv3NameTV.setText(vudo.getVideoDetails().getTitleName());
            ((Holder) holder).lv3TimesTV.setText(vudo.getNumberFrequency() + "次");
            // The image URL is the file host followed by videoUrl, so videoUrl must be a path
            // relative to that host.
            Glide.with(mContext).asBitmap().load(ApiConstants.getHost(ApiConstants.FILE_HOST) + vudo.getVideoDetails().getVideoUrl()).apply(((Holder) holder).myOptions).into(((Holder) holder).picView);
        }
    }

    @Override
    public int getItemCount() {
        // The constructor stores the list as given, so it must not be null; only setData turns
        // null into an empty list.
        return mList.size();
    }

    public void setData(List<?> mList) {
        if (mList != null) {
            this.mList = mList;
        } else {
            this.mList = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    public List<?> getList() {
        return mList;
    }

    /**
     * Inner class, so it reads the enclosing adapter's type and mContext, and a holder's views
     * match the level of the adapter that created it.
     */
    class Holder extends RecyclerView.ViewHolder {
        private TextView stageNameTV;
        private RecyclerView recyclerView;
        /**
         * Starting list for the child adapter, so it has a non-null list before its first bind.
         */
        private List<?> emptyList = new ArrayList<>();
        private SportPlanAdapter childAdapter;
        private TextView lv2NameTV;
        private TextView lv2NoteTV;
        private TextView lv3NameTV;
        private TextView lv3TimesTV;
        private ImageView picView;
        /**
         * Per holder: center-crop, then 4dp rounded corners converted to pixels, with the holder
         * image shown if loading fails.
         */
        RequestOptions myOptions = new RequestOptions()
                .error(R.mipmap.image_holder)
                .transform(new CenterCrop(), new RoundedCorners(Util.dp2px(mContext, 4)));

        public Holder(View itemView) {
            super(itemView);
            if (type == 1) {
                stageNameTV = itemView.findViewById(R.id.tv_stageName);
                recyclerView = itemView.findViewById(R.id.recyclerView1);//组
                recyclerView.setLayoutManager(new FullyLinearLayoutManager(mContext));
                recyclerView.addItemDecoration(new CommonItemDecoration(Util.dp2px(mContext, 15), Util.dp2px(mContext, 15), Util.dp2px(mContext, 10)));
                // Each level 1 holder owns one level 2 adapter, reused each time that row is
                // rebound.
                childAdapter = new SportPlanAdapter(2, mContext, emptyList);
                recyclerView.setAdapter(childAdapter);
            } else if (type == 2) {
                lv2NameTV = itemView.findViewById(R.id.tv_name);
                lv2NoteTV = itemView.findViewById(R.id.it_tv_note);
                recyclerView = itemView.findViewById(R.id.recyclerView2);//运动
                recyclerView.setLayoutManager(new FullyGridLayoutManager(mContext, 2));
                recyclerView.addItemDecoration(new CommonItemDecoration(Util.dp2px(mContext, 10), Util.dp2px(mContext, 10), Util.dp2px(mContext, 10)));
                childAdapter = new SportPlanAdapter(3, mContext, emptyList);
                recyclerView.setAdapter(childAdapter);
            } else if (type == 3) {
                lv3NameTV = itemView.findViewById(R.id.tv_name);
                lv3TimesTV = itemView.findViewById(R.id.it_tv_times);
                picView = itemView.findViewById(R.id.it_iv_pic);
            }
        }
    }
}
