/*
 * A RecyclerView adapter lists diet records, each showing a meal-type label, the creation date,
 * the content text, an optional comment block and a nested three-column grid of photos. Each
 * Holder builds its photo grid and click handler once, and onBindViewHolder then feeds the grid
 * the photo URLs for the record at that position. Tapping a photo reads the grid's current list,
 * copies its paths into the shared imagePaths list and opens a full-screen browser at the tapped
 * index. setData replaces the backing list and addData appends to it, and both trigger a full
 * redraw.
 */
package com.sydetia.project_android.health.app.diet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sydetia.project_android.health.R;
import com.sydetia.project_android.health.app.diet.entity.DietDO;
import com.sydetia.project_android.health.app.diet.entity.ImageDO;
import com.sydetia.project_android.health.common.adapter.FullyGridLayoutManager;
import com.sydetia.project_android.health.common.adapter.ImageGridAdapter;
import com.sydetia.project_android.health.common.api.ApiConstants;
import com.sydetia.project_android.health.common.utils.GlideUtil;
import com.sydetia.project_android.health.common.utils.Util;
import com.sydetia.project_android.health.common.widget.CommonItemDecoration;
import com.example.liangmutian.mypicker.DateUtil;
import com.maning.imagebrowserlibrary.MNImageBrowser;

import java.util.ArrayList;
import java.util.List;

public class DietListAdapter extends RecyclerView.Adapter {

    private List<DietDO> mList;
    private Context mContext;

    /**
     * Shared by every Holder, it is cleared and refilled on each photo tap, so it only holds the
     * paths of the row last tapped. It is created as an ArrayList so that the cast passed to
     * setImageList succeeds.
     */
    private List<String> imagePaths = new ArrayList<>();
    private List<ImageDO> images;


    public DietListAdapter(Context context, List<DietDO> list) {
        this.mList = list;
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_diet_detail, parent, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        Holder dh = (Holder) holder;
        // A fresh list is built on every bind so that a recycled holder's grid never keeps photos
        // from the record it showed before.
        List<ImageDO> images=new ArrayList<>();
        DietDO ddo = mList.get(position);
        dh.nameTV.setText(getTypeName(ddo.getType()));
        dh.dateTV.setText(DateUtil.formatDate(ddo.getCreateTime(), "yyyy-MM-dd"));
        dh.contentTV.setText(ddo.getContent());
        // Visibility is set in both branches because holders are reused, and a row without a
        // comment must hide a block that an earlier row made visible.
        if (ddo.getComment() != null && !ddo.getComment().isEmpty()) {
            dh.commentLL.setVisibility(View.VISIBLE);
            dh.commentTV.setText(ddo.getComment());
        } else {
            dh.commentLL.setVisibility(View.GONE);
        }
        for (DietDO.NutritionMealPhotosDO ndo:ddo.getNutritionMealPhotos()){
            // Each photo URL is the file host plus the stored relative path, so a path "a/b.jpg"
            // becomes host + "a/b.jpg".
            images.add(new ImageDO(ApiConstants.getHost(ApiConstants.FILE_HOST)+ndo.getFilePath(),ndo.getFileName(),ndo.getFileType()));
        }
        dh.adapter.setData(images);
    }



    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setData(List<DietDO> list) {
        // A null list keeps the current data, but the view is still redrawn.
        if (list != null) {
            this.mList = list;
        }
        notifyDataSetChanged();
    }

    public void addData(List<DietDO> list) {
        // The new items are appended in place to whatever list was last given, so the caller's
        // list object grows as well.
        if (list != null)
            mList.addAll(list);
        notifyDataSetChanged();
    }

    public List<DietDO> getList() {
        return mList;
    }

    // Maps a meal type key to its display name; unknown keys are returned unchanged.
    private String getTypeName(String type) {
        switch (type) {
            case "Breakfast":
                type = "早餐";
                break;
            case "Lunch":
                type = "午餐";
                break;
            case "Dinner":
                type = "晚餐";
                break;
            case "MorningExtraMeal":
                type = "上午加餐";
                break;
            case "NoonExtraMeal":
                type = "下午加餐";
                break;
            case "NightExtraMeal":
                type = "晚上加餐";
                break;
        }
        return type;
    }


    class Holder extends RecyclerView.ViewHolder {

        private RecyclerView gridView;
        private TextView dateTV;
        private TextView nameTV;
        private TextView contentTV;

        private LinearLayout commentLL;
        private TextView commentTV;
        private TextView commentDateTV;

        private ImageGridAdapter adapter;

        public Holder(View itemView) {
            super(itemView);
            nameTV = itemView.findViewById(R.id.name_tv);
            dateTV = itemView.findViewById(R.id.date_tv);
            contentTV = itemView.findViewById(R.id.content_tv);

            commentLL = itemView.findViewById(R.id.comment_ll);
            commentTV = itemView.findViewById(R.id.comment_tv);
            commentDateTV = itemView.findViewById(R.id.comment_date_tv);

            gridView = itemView.findViewById(R.id.grid_view);
            // Layout manager and spacing are set once per holder rather than per bind, so item
            // decorations do not stack up as the holder is rebound.
            gridView.setLayoutManager(new FullyGridLayoutManager(mContext, 3));
            gridView.addItemDecoration(new CommonItemDecoration(Util.dp2px(mContext, 10), Util.dp2px(mContext, 10), Util.dp2px(mContext, 10)));

            adapter = new ImageGridAdapter(false,mContext,images);
            gridView.setAdapter(adapter);

            adapter.setOnLabelClickListener((position, view) -> {
                // The paths are taken from the grid adapter's list at tap time, so the browser
                // shows the photos of the row as it is currently bound, with the tapped position
                // as the start index.
                imagePaths.clear();
                for (ImageDO ido:adapter.getmList()){
                    imagePaths.add(ido.getFilePath());
                }

                MNImageBrowser.with(mContext)
                        .setCurrentPosition(position)
                        .setImageEngine((context, url, imageView, progressView, errorView) -> GlideUtil.loadImage(context,url,imageView))
                        .setImageList((ArrayList<String>) imagePaths)
                        .show();
            });
        }
    }

}
