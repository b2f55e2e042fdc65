/*
 * Shows a grid of ImageDO pictures, loading each file path with Glide into a rounded,
 * center-cropped cell. In add mode one extra cell with the add icon follows the images while there
 * are fewer than maxCount of them. Taps and long presses are passed out by adapter position
 * through the two listener interfaces. The adapter works on the list object it is given, so
 * addData changes the caller's list too.
 */
package com.sydetia.project_android.health.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.sydetia.project_android.health.R;
import com.sydetia.project_android.health.app.diet.entity.ImageDO;
import com.sydetia.project_android.health.common.utils.Util;

import java.util.List;

public class ImageGridAdapter extends RecyclerView.Adapter {
    /**
     * Caps when the add cell is shown, not the list: with 5 images getItemCount is 6 and the last
     * cell is the add cell; with 6 or more it equals the image count.
     */
    private int maxCount = 6;
    private List<ImageDO> mList;
    private boolean isAdd = false;
    private Context mContext;

    public ImageGridAdapter(boolean isAdd, Context mContext, List<ImageDO> mList) {
        this.isAdd = isAdd;
        this.mList = mList;
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.event_report_item_gridview_image, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Holder viewHolder = (Holder) holder;
        // The position equal to the list size exists only when getItemCount appended the add cell.
        // Its long-press listener is cleared because a recycled holder may still carry the one set
        // for an image.
        if (isAdd && position == mList.size()) {
            viewHolder.srcView.setVisibility(View.GONE);
            viewHolder.addView.setVisibility(View.VISIBLE);
            viewHolder.ll.setOnLongClickListener(null);
        } else {
            ImageDO ido = mList.get(position);
            viewHolder.srcView.setVisibility(View.VISIBLE);
            viewHolder.addView.setVisibility(View.GONE);
            Glide.with(mContext).load(ido.getFilePath()).apply(viewHolder.myOptions).into(viewHolder.srcView);
            viewHolder.ll.setOnLongClickListener(v -> {
                if(onLabelLongClickListener != null){
                    onLabelLongClickListener.onLabelLongClick(position);
                }
                // A long press that a listener takes is consumed, so the click listener below does
                // not also fire on release.
                return onLabelLongClickListener != null;
            });
        }
        // Set for both cell kinds; for the add cell the reported position equals getListSize(),
        // which lets a listener tell it apart from an image.
        viewHolder.ll.setOnClickListener(v -> {
            if (onLabelClickListener != null) {
                onLabelClickListener.onLabelClick(position, viewHolder.srcView);
            }
        });
    }

    /**
     * Read when a press happens, not at bind time, so a listener set after the rows are bound
     * still takes effect.
     */
    private OnLabelClickListener onLabelClickListener;
    private OnLabelLongClickListener onLabelLongClickListener;

    public void setOnLabelClickListener(OnLabelClickListener onLabelClickListener) {
        this.onLabelClickListener = onLabelClickListener;
    }
    public void setOnLabelLongClickListener(OnLabelLongClickListener onLabelLongClickListener) {
        this.onLabelLongClickListener = onLabelLongClickListener;
    }

    @Override
    public int getItemCount() {
        if (isAdd && maxCount > mList.size()) {
            return mList.size() + 1;
        }
        return mList.size();
    }

    public int getListSize() {
        return mList.size();
    }

    /**
     * A null argument keeps the current list but still refreshes the views.
     */
    public void setData(List<ImageDO> mList) {
        if (mList != null) {
            this.mList = mList;
        }
        notifyDataSetChanged();
    }

    /**
     * Appends without checking maxCount; once the list reaches it, no add cell is shown and every
     * image is still listed.
     */
    public void addData(List<ImageDO> list) {
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<ImageDO> getmList() {
        return mList;
    }

    class Holder extends RecyclerView.ViewHolder {
        private ImageView srcView;
        private ImageView addView;
        private LinearLayout ll;
        /**
         * Built per holder from the adapter's context: a 4dp corner radius converted to pixels,
         * applied after center-cropping, with the same holder image while loading and on error.
         */
        RequestOptions myOptions = new RequestOptions()
                .error(R.mipmap.image_holder)
                .placeholder(R.mipmap.image_holder)
                .transform(new CenterCrop(), new RoundedCorners(Util.dp2px(mContext, 4)));

        public Holder(View itemView) {
            super(itemView);
            addView = itemView.findViewById(R.id.add_image);
            srcView = itemView.findViewById(R.id.sdv_image);
            ll = itemView.findViewById(R.id.ll);
        }
    }

    public interface OnLabelClickListener {
        void onLabelClick(int position, ImageView view);
    }
    public interface OnLabelLongClickListener {
        void onLabelLongClick(int position);
    }
}
