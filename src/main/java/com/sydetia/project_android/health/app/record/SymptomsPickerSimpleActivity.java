/*
 * A full-screen picker over a symptom tree of up to five levels that hands the chosen nodes back
 * to its caller as an activity result. launch stores the tree in a static field and starts the
 * activity with REQUEST_CODE. onCreate gives that tree to AddressPickerView; when a pick
 * completes, it puts the level and the five nodes into an Intent, sets RESULT_OK and finishes.
 */
package com.sydetia.project_android.health.app.record;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.sydetia.project_android.health.R;
import com.sydetia.project_android.health.common.widget.symptomPicker.model.TreeNode;
import com.sydetia.project_android.health.common.widget.symptomPicker.view.AddressPickerView;
import com.gyf.barlibrary.ImmersionBar;

import java.util.List;

public class SymptomsPickerSimpleActivity extends AppCompatActivity implements View.OnClickListener {
    private AddressPickerView pickerView;

    public static int REQUEST_CODE = 1008;
    /**
     * Static so that launch can pass the tree to onCreate without putting it in the Intent; it
     * keeps the last list passed in.
     */
    private static List<TreeNode> mData;
    public static void launch(Activity activity, List<TreeNode> data) {
        Intent intent = new Intent(activity, SymptomsPickerSimpleActivity.class);
        activity.startActivityForResult(intent, REQUEST_CODE);
        // onCreate reads this field, so the tree must be set before the new activity is created;
        // an instance created without launch sees whatever list was stored last.
        mData = data;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).init();
        setContentView(R.layout.lib_act_address_picker);

        pickerView = findViewById(R.id.pickerView);

        pickerView.setProvinceData(mData);
        pickerView.setPickerResultCallBack((level, nodeLv1, nodeLv2, nodeLv3, nodeLv4, nodeLv5) -> {
            Intent intent = new Intent();
            intent.putExtra("level",level);
            intent.putExtra("nodeLv1",nodeLv1);
            intent.putExtra("nodeLv2",nodeLv2);
            intent.putExtra("nodeLv3",nodeLv3);
            intent.putExtra("nodeLv4",nodeLv4);
            intent.putExtra("nodeLv5",nodeLv5);
            setResult(RESULT_OK,intent);
            finish();
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Closing this way sets no result, so the caller receives RESULT_CANCELED.
        if (i == R.id.view || i == R.id.it_tv_right) {
            finish();

        }
    }
}
