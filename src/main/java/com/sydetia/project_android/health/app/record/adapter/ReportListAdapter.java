/*
 * Shows check reports in a RecyclerView. Each row has a name, a photo date, an upload date, an
 * optional explanation and a nested three-column grid of the report's images. The image URLs are
 * the file host joined to each image's relative path. Each holder creates its grid adapter once,
 * and every bind refills it. Tapping an image opens a full-screen browser over all of that row's
 * images, starting at the tapped one. setData replaces the list and addData appends to it; both
 * refresh the whole list.
 */
package com.sydetia.project_android.health.app.record.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sydetia.project_android.health.R;
import com.sydetia.project_android.health.app.diet.entity.ImageDO;
import com.sydetia.project_android.health.app.record.entity.ReportDO;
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

/**
 * Declared with the raw ViewHolder type, so onBindViewHolder has to cast to Holder.
 */
public class ReportListAdapter extends RecyclerView.Adapter {
    private List<ReportDO> mList;
    private List<ImageDO> images;
    private int type;
    /**
     * Shared by every row and rebuilt on each image tap; it is created as an ArrayList, which is
     * what lets the later cast to ArrayList succeed.
     */
    private List<String> imagePaths = new ArrayList<>();
    private Context mContext;
    public ReportListAdapter(Context context,List<ReportDO> mList) {
        this.mList = mList;
        this.mContext = context;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_report, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                 int position){
        Holder mHolder = (Holder)holder;
        // A fresh list on each bind, so a recycled row never keeps images from the item it showed
        // before.
        List<ImageDO> imageList = new ArrayList<>();

        ReportDO rdo = mList.get(position);

        // An empty string stands in when the report has no dictionary data.
        mHolder.nameTV.setText(rdo.getDictionaryData() == null ? "" : rdo.getDictionaryData().getValue());
        mHolder.dateTV.setText(DateUtil.formatDate(rdo.getPhotoTime(), "yyyy-MM-dd"));
        mHolder.reportDateTV.setText("报告日期：" + DateUtil.formatDate(rdo.getUploadTime(), "yyyy-MM-dd"));
        mHolder.contentTV.setText(rdo.getExplain());

        // Both branches set visibility because holders are recycled: a row with no explanation
        // must hide the text view that an earlier row may have shown.
        if(rdo.getExplain() == null || rdo.getExplain().isEmpty()) {
            mHolder.contentTV.setVisibility(View.GONE);
        } else {
            mHolder.contentTV.setVisibility(View.VISIBLE);
            mHolder.contentTV.setText(rdo.getExplain());
        }

        // Each relative image path is prefixed with the file host. getCheckReportImgs() must not
        // return null here.
        for (ReportDO.CheckReportImgsDO crido : rdo.getCheckReportImgs()) {
            imageList.add(new ImageDO(ApiConstants.getHost(ApiConstants.FILE_HOST) + crido.getUrl(),crido.getName(),crido.getType()));
        }
        mHolder.adapter.setData(imageList);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
    /**
     * A non-static inner class, so it can use the adapter's mContext and the shared imagePaths.
     */
    class Holder extends RecyclerView.ViewHolder {
        private TextView nameTV, dateTV,reportDateTV,contentTV;
        private RecyclerView gridView;
        private ImageGridAdapter adapter;

        public Holder(View view) {
            super(view);

            reportDateTV = view.findViewById(R.id.it_tv_reportDate);
            nameTV = view.findViewById(R.id.it_tv_name);
            dateTV = view.findViewById(R.id.it_tv_date);
            contentTV = view.findViewById(R.id.it_tv_comment);
            //imageList
            gridView = itemView.findViewById(R.id.it_grid);
            // FullyGridLayoutManager with a span count of 3 lays the images out three to a row.
            gridView.setLayoutManager(new FullyGridLayoutManager(
                    mContext, 3));
            // The three spacing values are given in dp and turned into pixels for this device with
            // Util.dp2px.
            gridView.addItemDecoration(new CommonItemDecoration(
                    Util.dp2px(mContext,15),
                    Util.dp2px(mContext,15),
                    Util.dp2px(mContext,10)));
            adapter = new ImageGridAdapter(false,mContext, images);
            gridView.setAdapter(adapter);
            // The paths are read from the grid adapter when the tap happens, so they belong to
            // whichever report this holder is bound to at that moment.
            adapter.setOnLabelClickListener((position, v) -> {
                imagePaths.clear();
                for (ImageDO ido: adapter.getmList()
                ) {
                    imagePaths.add(ido.getFilePath());
                }
                MNImageBrowser.with(mContext)
                        //当前展示图片的位置
                        .setCurrentPosition(position)
                        //加载引擎，实现加载图片接口即可，内部没有给出具体加载方式，让使用者自由选择加载图片框架
                        .setImageEngine((context, url, imageView, progressView, errorView) -> {
                            GlideUtil.loadImage(context, url, imageView);
                        })
                        //设置需要显示数据
                        .setImageList((ArrayList<String>) imagePaths)
                        //启动，显示
                        .show();
            });
        }
    };


    /**
     * A null list keeps the current data, but the list is still refreshed.
     */
    public void setData(List<ReportDO> mList) {
        if(mList != null)
            this.mList = mList;
        notifyDataSetChanged();
    }

    /**
     * Adds to the list held now, which may be the caller's list from the constructor or from
     * setData, so that list grows too.
     */
    public void addData(List<ReportDO> list) {
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<ReportDO> getList() {
        return mList;
    }
}
