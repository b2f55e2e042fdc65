/*
 * Lists NoticeDO entries showing part and time, each with a delete icon that drops that entry and
 * refreshes the whole list. The adapter keeps the caller's list by reference, so addData,
 * removeData, clear and the delete icon all change that same list, and getData hands it back.
 * setOnLabelClickListener stores a callback that takes a string id.
 */
package com.sydetia.project_android.health.app.medication.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sydetia.project_android.health.R;
import com.sydetia.project_android.health.app.medication.entity.NoticeDO;

import java.util.List;

public class NoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnLabelClickListener onLabelClickListener;
    private List<NoticeDO> mList;

    public NoticeAdapter(List<NoticeDO> list) {
        mList = list;
    }

    /**
     * Appends and then refreshes every row rather than notifying a single insert.
     */
    public void addData(NoticeDO data) {
        mList.add(data);
        notifyDataSetChanged();
    }

    /**
     * Removes the first entry equal to data under NoticeDO's equals.
     */
    public void removeData(NoticeDO data) {
        mList.remove(data);
        notifyDataSetChanged();
    }

    public List<NoticeDO> getData() {
        return mList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice, parent, false);
        return new Holder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Holder viewHolder = (Holder) holder;
        final NoticeDO itemData = mList.get(position);
        viewHolder.partTV.setText(itemData.getPart());
        viewHolder.timeTV.setText(itemData.getTime());
        // The click captures the item rather than the position, so it still removes the right
        // entry after earlier removals shift positions.
        viewHolder.deleteBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeData(itemData);
            }
        });
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        onLabelClickListener = listener;
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * A null argument keeps the current list but still refreshes.
     */
    public void setData(List<NoticeDO> list) {
        if (list != null) {
            mList = list;
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the held list in place, which also empties the list the caller passed in.
     */
    public void clear() {
        if (mList != null) {
            mList.clear();
        }
        notifyDataSetChanged();
    }

    static class Holder extends RecyclerView.ViewHolder {
        private final TextView partTV, timeTV;
        private final ImageView deleteBT;

        public Holder(View itemView) {
            super(itemView);
            partTV = itemView.findViewById(R.id.it_tv_part);
            timeTV = itemView.findViewById(R.id.it_tv_time);
            deleteBT = itemView.findViewById(R.id.it_iv_delete);
        }
    }

    public interface OnLabelClickListener {
        void onLabelClick(String id);
    }
}
