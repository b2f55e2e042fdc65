/*
 * Shows one row per measurement, with its name and creation time, in a list adapter that starts
 * empty until setData supplies a list. Tapping a row opens BrowserActivity on the web host's
 * survey-details page. The intent carries the row's name, a title built from the name, its unit,
 * action 2 and a fixed measureId picked by matching the name. Names that match no case send no
 * measureId.
 */
package com.sydetia.project_android.health.app.record.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydetia.project_android.health.R;
import com.sydetia.project_android.health.app.BrowserActivity;
import com.sydetia.project_android.health.app.record.entity.MeasureDO;
import com.sydetia.project_android.health.common.api.ApiConstants;

import java.util.ArrayList;
import java.util.List;

public class MeasureListAdapter extends BaseAdapter {
    private Context mContext;
    private List<MeasureDO> mData;

    public MeasureListAdapter(Context mContext) {
        this.mContext = mContext;
        mData = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public MeasureDO getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a new view is inflated and its three child views are looked up only
        // once, then the holder stored in the view's tag is reused on later calls.
        ViewHolder holder = null;
        if(convertView == null) {
            holder = new ViewHolder();

            LayoutInflater mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so the row is not attached here; the list attaches the
            // returned view itself.
            convertView= mInflater.inflate(R.layout.item_measure, null);

            holder.nameTV = convertView.findViewById(R.id.it_tv_name);
            holder.dateTV = convertView.findViewById(R.id.it_tv_date);
            holder.rootView = convertView.findViewById(R.id.it_rl_rootView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MeasureDO mdo = mData.get(position);
        holder.nameTV.setText(mdo.getName());
        // A missing creation time shows as "--" rather than an empty cell.
        holder.dateTV.setText(mdo.getCreateTime() == null ? "--" : mdo.getCreateTime());

        // The listener is set again on every bind, so a recycled row opens the item now at this
        // position, not the one it showed before.
        holder.rootView.setOnClickListener((v)->{
            Intent intent = new Intent(mContext, BrowserActivity.class);
            intent.putExtra("title",mdo.getName() + "走势");
            intent.putExtra("name",mdo.getName());
            intent.putExtra("unit",mdo.getUnit());
            intent.putExtra("url",ApiConstants.WEB_HOST + "#/surveyDetails");
            intent.putExtra("action",2);

            // A switch on a String throws NullPointerException when the value is null, so
            // mdo.getName() must not be null here.
            switch (mdo.getName()) {
                case "空腹血糖":
                    intent.putExtra("measureId","a005db8c-6722-4969-87ec-6a334dbaf9e8");
                    break;
                case "早餐后血糖":
                    intent.putExtra("measureId","130c72e7-bd0d-5bae-fbf2-82e92252a90d");
                    break;
                case "中餐后血糖":
                    intent.putExtra("measureId","0c7f4613-e0ad-5dd9-9933-46fb1982fe68");
                    break;
                case "晚餐后血糖":
                    intent.putExtra("measureId","d3d20a8d-6b78-9b37-772e-40b880599613");
                    break;
                case "睡前血糖":
                    intent.putExtra("measureId","74f1c00a-ae26-68af-7a31-7932251c9494");
                    break;
                // Only this name adds a second id, systolicId, next to measureId.
                case "血压":
                    intent.putExtra("measureId","7a9eaf4a-0518-6c4c-e07a-2325b8f9d26c");
                    intent.putExtra("systolicId","f1b7e75f-7691-990f-fcf8-8417e5205f6f");
                    break;
                case "体重":
                    intent.putExtra("measureId","f7e5603c-7016-716c-9b29-085c62f47ee6");
                    break;
                case "脉率":
                    intent.putExtra("measureId","93668667-bb4a-b447-e1dc-70c4f06e0a99");
                    break;
            }

            mContext.startActivity(intent);
        });

        return convertView;
    }

    class ViewHolder {
        private TextView nameTV;
        private TextView dateTV;
        private RelativeLayout rootView;
    }

    /**
     * The list is stored as given, not copied, so later changes to it appear after the next
     * notifyDataSetChanged.
     */
    public void setData(List<MeasureDO> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }
}
