/*
 * Shows orders in a RecyclerView, each row with the package name, price and first package image,
 * and deletes an order once the user confirms in a dialog. The adapter keeps the list passed in
 * rather than a copy, so addData, removeData and clear also change the caller's list, while
 * setData swaps in a new list. A delete starts at the row's delete button and goes through
 * showConfirmDialog to delete. delete sends the order id to the server off the main thread. When
 * the reply carries a true data flag, it removes the row, toggles the empty view, posts a bus
 * event and shows a toast.
 */
package com.sydetia.project_android.health.app.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.sydetia.project_android.health.R;
import com.sydetia.project_android.health.app.order.entity.OrderDO;
import com.sydetia.project_android.health.common.api.Api;
import com.sydetia.project_android.health.common.api.ApiConstants;
import com.sydetia.project_android.health.common.base.BusEventSuccess;
import com.sydetia.project_android.health.common.utils.Util;
import com.hjq.toast.ToastUtils;

import dialog.GeneralDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Same list object the caller passed in, so each change made here is visible to its owner and
     * the other way round.
     */
    private List<OrderDO> mList;
    /**
     * Shown when the last order has been deleted and hidden otherwise; only delete touches it, so
     * the caller sets its starting visibility.
     */
    private View emptyView;
    private OnLabelClickListener onLabelClickListener;

    public OrderAdapter(Context context, List<OrderDO> list, View emptyView) {
        this.context = context;
        this.mList = list;
        this.emptyView = emptyView;
    }

    /**
     * Appends after the rows already present and redraws the whole list rather than notifying a
     * ranged insert.
     */
    public void addData(List<OrderDO> entityList) {
        this.mList.addAll(entityList);
        notifyDataSetChanged();
    }

    /**
     * Removes by equals, so the OrderDO must match an element already in the list; if none
     * matches, nothing is removed but the list is still redrawn.
     */
    public void removeData(OrderDO entity) {
        this.mList.remove(entity);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, parent, false);
        // Holder gets the adapter's context so it can convert the corner radius from dp to pixels.
        return new Holder(context, view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final Holder h = (Holder) holder;
        final OrderDO order = mList.get(position);//订单实体
        h.nameTV.setText(order.getPackageX().getName());//套餐名
        String price = order.getPackageX().getPrice();
        // Drops a trailing .0 so whole prices show without decimals: "128.0" is shown as ￥128,
        // while "128.5" stays ￥128.5.
        h.priceTV.setText("￥" + (price.endsWith(".0") ? price.replace(".0", "") : price));//金额
        // The lambda captures the order bound to this row now, so the dialog deletes that order.
        h.deleteBT.setOnClickListener(v -> {
            showConfirmDialog(order);//删除按钮
        });
        // Path stays empty when the package has no head images; otherwise it is the file host
        // followed by the first image's path.
        String path = "";
        if (!order.getPackageX().getPackageHeadMaps().isEmpty()) {
            path = ApiConstants.getHost(ApiConstants.FILE_HOST) + order.getPackageX().getPackageHeadMaps().get(0).getPath();
        }
        Glide.with(context).load(path).apply(h.myOptions).into(h.picIV);//图片
    }

    public void setOnLabelClickListener(OnLabelClickListener onLabelClickListener) {
        this.onLabelClickListener = onLabelClickListener;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Caches the row's view lookups and one Glide option set per holder.
     */
    static class Holder extends RecyclerView.ViewHolder {
        private final TextView deleteBT;
        private final TextView againBT;
        private final TextView nameTV;
        private final TextView priceTV;
        private final TextView stateTV;
        private ImageView picIV;
        private RequestOptions myOptions;

        public Holder(Context context, @NonNull View itemView) {
            super(itemView);
            // Center crop runs before rounding, so the corners are cut on the cropped bitmap; the
            // 6dp radius is scaled to the device density, and RESOURCE caches the transformed
            // image on disk.
            myOptions = new RequestOptions()
                    .error(R.mipmap.image_holder)
                    .placeholder(R.mipmap.image_holder)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .transform(new CenterCrop(), new RoundedCorners(Util.dp2px(context, 6)));
            this.deleteBT = itemView.findViewById(R.id.it_bt_delete);
            this.againBT = itemView.findViewById(R.id.it_bt_again);
            this.nameTV = itemView.findViewById(R.id.it_tv_name);
            this.priceTV = itemView.findViewById(R.id.it_tv_price);
            this.stateTV = itemView.findViewById(R.id.it_tv_state);
            this.picIV = itemView.findViewById(R.id.it_iv_pic);
        }
    }

    /**
     * A null list keeps the current one but still redraws; any other list replaces the reference
     * without being copied.
     */
    public void setData(List<OrderDO> list) {
        if (list != null) {
            this.mList = list;
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the shared list in place, so the caller's list becomes empty too.
     */
    public void clear() {
        if (mList != null) {
            mList.clear();
        }
        notifyDataSetChanged();
    }

    public interface OnLabelClickListener {
        void onLabelClick(String packageId);
    }

    /**
     * The negative button only closes the dialog; the positive one starts the delete and closes
     * the dialog at once, without waiting for the server.
     */
    private void showConfirmDialog(OrderDO orderDO) {
        new GeneralDialog(context)
                .create()
                .setTitle("提示")
                .setContent("确认删除此订单？")
                .setGradientRadius(20)
                .setPositive("删除", dialog -> {
                    delete(orderDO);
                    dialog.dismiss();
                }).setNegative(dialog -> {
            dialog.dismiss();
        }).show();
    }

    private void delete(OrderDO order) {
        // The endpoint takes a list under orderIds, so a single delete sends a one-element list,
        // e.g. {"orderIds":[42]}.
        List<Object> ids = new ArrayList<>();
        ids.add(order.getId());
        Map<String, Object> map = new HashMap<>();
        map.put("orderIds", ids);
        // The request and the body read run on the io scheduler; the callbacks run on the main
        // thread because they touch views and the list.
        Api.getDefault(ApiConstants.APP_HOST).deleteOrder(map)
                .map(ResponseBody::string)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    // getBooleanValue yields false when data is absent, so a missing flag counts
                    // as a failure.
                    if (JSON.parseObject(s).getBooleanValue("data")) {
                        removeData(order);
                        if (mList.isEmpty()) {
                            // After the removal an empty list brings up the empty view.
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                        notifyDataSetChanged();
                        // Posts a BusEventSuccess carrying 10011 so that subscribers elsewhere can
                        // react to the deletion.
                        EventBus.getDefault().post(new BusEventSuccess(10011));
                        ToastUtils.show("操作成功");
                    } else {
                        ToastUtils.show("操作失败");
                    }
                }, e -> {
                    // Network and parse errors end here with the same failure toast, and the list
                    // is left unchanged.
                    ToastUtils.show("操作失败");
                });
    }

}
