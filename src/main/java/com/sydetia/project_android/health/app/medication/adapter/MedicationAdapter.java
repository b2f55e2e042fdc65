/*
 * Shows medication reminder rows in a RecyclerView and records which rows the user ticks, in one
 * of two lists chosen by the adapter's type. With type 1, rows not yet finished show a tickable
 * box whose state goes into finishList, which callers read through getFinishList, while finished
 * rows show a ticked, locked box. With other types the box feeds the checked list, and doAction
 * for type 2 asks for confirmation before sending the checked rows to the delete endpoint. A true
 * reply removes those rows, updates the empty view, posts a BusEventSuccess event and shows a
 * toast.
 */
package com.sydetia.project_android.health.app.medication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sydetia.project_android.health.R;
import com.sydetia.project_android.health.app.medication.entity.MedicationDO;
import com.sydetia.project_android.health.common.api.Api;
import com.sydetia.project_android.health.common.api.ApiConstants;
import com.sydetia.project_android.health.common.base.BusEventSuccess;
import com.sydetia.project_android.health.common.utils.LogUtils;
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

public class MedicationAdapter extends RecyclerView.Adapter {

    /**
     * Rows to show. Each element is cast to MedicationDO at bind time, and delete() removes from
     * this list, so it must hold only MedicationDO and accept removal.
     */
    private List<?> mList;
    private View emptyView;
    /**
     * Type 1 selects finish-marking binding. Any other value binds for deletion, but doAction only
     * acts for 2.
     */
    private int type;
    private Context mContext;
    /**
     * Controls the delete box for rows outside type 1; changeState flips it.
     */
    private boolean delState;
    /**
     * Rows ticked for deletion. MedicationDO does not override equals, so contains and remove
     * match by object identity, and rows from a list later passed to setData never match earlier
     * entries.
     */
    private List<MedicationDO> checked = new ArrayList<>();
    private List<MedicationDO> finishList = new ArrayList<>();

    public MedicationAdapter(Context context, int type, boolean state, View emptyView, List<?> list) {
        mList = list;
        this.type = type;
        mContext = context;
        delState = state;
        this.emptyView = emptyView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses this one layout whatever viewType is.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_medication_finish, parent, false);
        return new Holder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Holder viewHolder = (Holder) holder;
        final MedicationDO itemData = (MedicationDO) mList.get(position);
        // For name "Aspirin", dosage "100" and unit "mg" the row reads "Aspirin,100mg"; a null
        // part prints as "null".
        viewHolder.nameTV.setText(itemData.getName() + "," + itemData.getDosage() + itemData.getDosageUnit());
        viewHolder.timeTV.setText(itemData.getMedTimeSpan());
        viewHolder.modeTV.setText(itemData.getMedModeName());
        // Default visibility only; the type 1 branch below overrides it.
        viewHolder.cb.setVisibility(delState ? View.VISIBLE : View.GONE);
        // A recycled holder still holds the listeners of the row it showed before; they go first,
        // so setting the boxes below adds or removes nothing.
        viewHolder.finishCB.setOnCheckedChangeListener(null);
        viewHolder.cb.setOnCheckedChangeListener(null);
        if (type == 1) {
            // isFinished must be set for type 1 rows, since unboxing a null Boolean throws
            // NullPointerException.
            if (itemData.getFinished()) {
                viewHolder.finishCB.setVisibility(View.VISIBLE);
                viewHolder.cb.setVisibility(View.GONE);
                viewHolder.finishCB.setChecked(true);
                viewHolder.finishCB.setEnabled(false);
                // A finished row is locked: its box is disabled and the disabled root view does
                // not deliver clicks.
                viewHolder.rootView.setEnabled(false);
            } else {
                viewHolder.cb.setVisibility(View.VISIBLE);
                viewHolder.finishCB.setVisibility(View.GONE);
                // The tick comes from finishList, not the recycled view, so the box shows this
                // row's own state.
                viewHolder.cb.setChecked(finishList.contains(itemData));
            }

            viewHolder.finishCB.setOnCheckedChangeListener((compoundButton, b) -> updateCheckbox(b, finishList, itemData));
            viewHolder.cb.setOnCheckedChangeListener((compoundButton, b) -> updateCheckbox(b, finishList, itemData));
        } else {
            viewHolder.finishCB.setVisibility(View.GONE);
            viewHolder.cb.setChecked(checked.contains(itemData));
            viewHolder.cb.setOnCheckedChangeListener((compoundButton, b) -> updateCheckbox(b, checked, itemData));
        }
        // Tapping the row toggles whichever box is visible, and setChecked fires the listener set
        // above, so the lists change exactly as if the box itself were tapped.
        viewHolder.rootView.setOnClickListener(v -> {
            if (viewHolder.finishCB.getVisibility() == View.VISIBLE) {
                viewHolder.finishCB.setChecked(!viewHolder.finishCB.isChecked());
            }
            if (viewHolder.cb.getVisibility() == View.VISIBLE) {
                viewHolder.cb.setChecked(!viewHolder.cb.isChecked());
            }
        });
    }

    /**
     * Ticking appends the row, and unticking removes its first matching entry. The loop then logs
     * each remaining entry with the list's current size.
     */
    private void updateCheckbox(boolean isChecked, List<MedicationDO> list, MedicationDO data) {
        if (isChecked) {
            list.add(data);
        } else {
            if (list.contains(data)) {
                list.remove(data);
            }
        }
        for (MedicationDO info : list) {
            LogUtils.d("updateCheckbox size " + list.size(), info.getName() + info.getMedTimeSpan());
        }
    }

    /**
     * Rebinds every row so the delete boxes appear or hide at once.
     */
    public void changeState() {
        delState = !delState;
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so changes made by the caller affect later binding.
     */
    public List<MedicationDO> getFinishList() {
        return finishList;
    }

    public int getCheckedSize() {
        return checked.size();
    }

    public void doAction() {
        if (type == 1) {

        } else if (type == 2) {
            showConfirmDialog(mContext);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class Holder extends RecyclerView.ViewHolder {

        private TextView nameTV, timeTV, modeTV;

        private RelativeLayout rootView;

        //勾选框
        private CheckBox cb, finishCB;


        public Holder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.it_rl_rootview);
            nameTV = itemView.findViewById(R.id.it_tv_name);
            timeTV = itemView.findViewById(R.id.it_tv_time);
            modeTV = itemView.findViewById(R.id.it_tv_mode);
            cb = itemView.findViewById(R.id.check_view_del);
            finishCB = itemView.findViewById(R.id.check_view_finish);
        }
    }

    /**
     * A null argument keeps the current rows but still refreshes. checked and finishList are not
     * cleared here.
     */
    public void setData(List<?> list) {
        if (list != null) {
            mList = list;
        }
        notifyDataSetChanged();
    }

    public List<?> getList() {
        return mList;
    }

    //删除弹窗
    private void showConfirmDialog(Context mContext) {
        // Only the positive button runs delete(). Both buttons dismiss the dialog.
        new GeneralDialog(mContext)
                .create()
                .setTitle("提示")
                .setContent("是否删除该服药提醒？")
                .setGradientRadius(20f)
                .setPositive(d -> {
                    delete();
                    d.dismiss();
                })
                .setNegative(d -> d.dismiss())
                .show();
    }

    //删除代码
    private void delete() {
        // The body is {"deleteMedicationSolutionDetails":[{"id":…,"medTimeSpans":[span]},…]}, with
        // one entry per ticked row and each span list holding one item, so two ticked rows give
        // two entries.
        List<Map> details = new ArrayList<>();
        for (MedicationDO data : checked) {
            Map map = new HashMap();
            List list = new ArrayList();
            list.add(data.getMedTimeSpan());
            map.put("id", data.getId());
            map.put("medTimeSpans", list);
            details.add(map);
        }
        Map params = new HashMap<>();
        params.put("deleteMedicationSolutionDetails", details);
        // map runs on the io thread chosen by subscribeOn, so reading the body stays off the main
        // thread. The result is handled on the main thread because it touches views.
        Api.getDefault(ApiConstants.APP_HOST)
                .deleteMedication(params)
                .map(ResponseBody::string)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    JSONObject jsonObject = JSON.parseObject(response);
                    // getBooleanValue yields false when "data" is missing, and then nothing
                    // changes and no toast appears.
                    boolean data = jsonObject.getBooleanValue("data");
                    if (data) {
                        // Removal uses the same identity match as checked, and the list is cleared
                        // only afterwards.
                        for (MedicationDO delItem : checked) {
                            mList.remove(delItem);
                        }
                        checked.clear();
                        if (mList.isEmpty()) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                        notifyDataSetChanged();
                        EventBus.getDefault().post(new BusEventSuccess(10010));
                        ToastUtils.show("操作成功");
                    }
                }, throwable -> {
                    // On a network or parse error the ticked rows stay in checked, so the user can
                    // retry.
                    ToastUtils.show("操作失败");
                });
    }
}
