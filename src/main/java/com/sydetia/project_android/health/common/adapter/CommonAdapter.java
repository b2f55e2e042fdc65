/*
 * Base for RecyclerView lists that use a single row layout. onCreateViewHolder inflates mLayoutId
 * into a ViewHolder, and onBindViewHolder passes the item at that position to the subclass's
 * convert. The adapter keeps the list it was given rather than a copy, so a change to that list
 * shows only after a notify call.
 */
package com.sydetia.project_android.health.common.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sydetia.project_android.health.common.adapter.mult.base.ViewHolder;

import java.util.List;

/**
 * A list of one row layout: each row is inflated from layoutId and filled by convert.
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mDatas;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        mDatas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.createViewHolder(mContext, parent, mLayoutId);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDatas == null ? 0 : mDatas.size();
    }

    protected abstract void convert(ViewHolder holder, T t, int position);
}
