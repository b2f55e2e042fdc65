/*
 * Runs a four-step registration wizard for a health profile, with one fragment per step in a
 * ViewPager2 that cannot be swiped, so the step field alone decides the page. Button clicks change
 * step, checkData validates the current page before moving forward, and setStep redraws the title,
 * progress bar and page counter from step. Pressing next on step 4 sets isFinish, which makes
 * setStep call doRegister instead of redrawing. doRegister reads every fragment's inputs, sends
 * them through the presenter and fills the shared HeaderConfig.localUser. When the presenter
 * reports success, updateInfoSuccess saves that user as JSON in shared preferences and shows the
 * questionnaire panel.
 */
package com.sydetia.project_android.health.app.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.sydetia.project_android.health.R;
import com.sydetia.project_android.health.app.BrowserActivity;
import com.sydetia.project_android.health.app.login.entity.UserDO;
import com.sydetia.project_android.health.app.login.net.RegisterContract;
import com.sydetia.project_android.health.app.login.net.RegisterModel;
import com.sydetia.project_android.health.app.login.net.RegisterPresent;
import com.sydetia.project_android.health.app.main.MainActivity;
import com.sydetia.project_android.health.common.adapter.ViewPagerAdapter;
import com.sydetia.project_android.health.common.api.ApiConstants;
import com.sydetia.project_android.health.common.api.HeaderConfig;
import com.sydetia.project_android.health.common.base.BaseActivity;
import com.sydetia.project_android.health.common.config.ConfigSPF;
import com.sydetia.project_android.health.common.utils.GsonUtil;
import com.sydetia.project_android.health.common.utils.TextUtil;
import com.sydetia.project_android.health.common.widget.TitleBar;

import dialog.LoadIngDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 注册页
 */
public class RegisterActy extends BaseActivity<RegisterPresent, RegisterModel>
        implements RegisterContract.View, View.OnClickListener {

    //根布局
    private LinearLayout rootView;
    //界面Fragment
    private Step1Fragment step1Fragment;
    /**
     * The step fragments are read directly by checkData and doRegister, so their input views must
     * exist when next is pressed.
     */
    private Step2Fragment step2Fragment;
    private Step3Fragment step3Fragment;
    private Step4Fragment step4Fragment;
    //创建档案矩形
    private RelativeLayout createRL;
    //页数矩形
    private RelativeLayout pageRL;
    private TextView titleTV;
    private TextView pageTV;
    private TextView previousTV;
    private TextView nextTV;
    private ProgressBar stepBar;
    private LinearLayout questionLL;
    //viewpage
    private ViewPager2 viewPager;
    private ViewPagerAdapter adapter;
    //加载弹出框
    private LoadIngDialog loading;
    private TextWatcher textWatcher;

    /**
     * Current wizard position: 0 is the intro screen shown before a profile is started, and 1 to 4
     * are the pages, shown at ViewPager2 index step - 1.
     */
    private int step = 0;
    /**
     * Set only when next is pressed on step 4 with valid data; setStep clears it before calling
     * doRegister, so each press submits once.
     */
    private boolean isFinish = false;

    /**
     * Pages in display order; index i holds the fragment for step i + 1.
     */
    private List<Fragment> list = new ArrayList<>();

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public int getLayoutId() {
        return R.layout.acty_register;
    }


    @Override
    protected void doBeforeSetcontentView() {
        super.doBeforeSetcontentView();
        // A white status bar needs dark icons to stay readable, and fitsSystemWindows keeps the
        // content below the bar.
        mImmersionBar.statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .fitsSystemWindows(true)
                .init();
    }

    @Override
    public void initView() {
        //加载等待
        loading = new LoadIngDialog(this).create();
        //视图
        rootView = findViewById(R.id.al_ll_root);
        RelativeLayout pageBar = findViewById(R.id.ll_page);
        stepBar = findViewById(R.id.reg_pb_step);
        createRL = findViewById(R.id.reg_rl_create);
        pageRL = findViewById(R.id.reg_rl_page);
        pageTV = findViewById(R.id.reg_tv_page);
        previousTV = findViewById(R.id.reg_tv_previous);
        nextTV = findViewById(R.id.reg_tv_next);
        questionLL = findViewById(R.id.reg_rl_question);
        //viewPage
        viewPager = findViewById(R.id.viewPager);
        Step1Fragment step1Fragment = Step1Fragment.Companion.newInstance();
        Step2Fragment step2Fragment = Step2Fragment.Companion.newInstance();
        Step3Fragment step3Fragment = Step3Fragment.Companion.newInstance();
        Step4Fragment step4Fragment = Step4Fragment.Companion.newInstance();
        list.add(step1Fragment);
        list.add(step2Fragment);
        list.add(step3Fragment);
        list.add(step4Fragment);
        adapter = new ViewPagerAdapter(this, list);
        viewPager.setAdapter(adapter);
        // Swiping is off, so the page only changes through setStep and viewPager stays in line
        // with step.
        viewPager.setUserInputEnabled(false);
        // A limit of 4 covers all four pages, so each step's fragment stays alive while the user
        // is on another step.
        viewPager.setOffscreenPageLimit(4);

        // The fields are filled from the adapter so that checkData and doRegister can read each
        // step's inputs.
        this.step1Fragment = (Step1Fragment) adapter.createFragment(0);
        this.step2Fragment = (Step2Fragment) adapter.createFragment(1);
        this.step3Fragment = (Step3Fragment) adapter.createFragment(2);
        this.step4Fragment = (Step4Fragment) adapter.createFragment(3);
        //键盘监听
        addBottomLayoutChangeListener(rootView, pageBar);
        TitleBar titleBar = findViewById(R.id.reg_tb_title);
        titleTV = findViewById(R.id.it_tv_title);
        titleTV.setTextColor(getResources().getColor(R.color.black_333333));

        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateButton(s);
            }
        };

        // Start on the intro screen, where setStep shows the create title and hides the progress
        // bar.
        step = 0;
        setStep();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Leaving the intro swaps the create panel for the page controls and starts the wizard
            // at step 1.
            case R.id.al_tv_createInfo://创建档期
                createRL.setVisibility(View.GONE);
                pageRL.setVisibility(View.VISIBLE);
                step = 1;
                setStep();
                break;
            case R.id.reg_tv_question://问卷跳转
                // Opens the questionnaire in BrowserActivity and finishes this screen, so back
                // does not return to the wizard.
                Intent intentQuestion = new Intent(this, BrowserActivity.class);
                intentQuestion.putExtra("url", ApiConstants.WEB_HOST);
                //基本信息调查
                intentQuestion.putExtra("type", 1);
                intentQuestion.putExtra("title", "基本信息调查");
                intentQuestion.putExtra("flag", 1);
                startActivity(intentQuestion);
                finish();
                break;
            case R.id.reg_tv_previous://上一步
                // Previous never goes below 1, so the intro screen cannot be reached again; on
                // step 1 it only redraws.
                if (step > 1)
                    step -= 1;
                setStep();
                break;
            case R.id.reg_tv_next://下一步
                // Next moves forward only when the current page passes checkData, and on step 4 it
                // raises isFinish so the following setStep submits instead. Example: on step 2
                // with an empty birth date, a toast is shown and setStep redraws step 2 unchanged.
                if (checkData()) {
                    if (step < 4)
                        step += 1;
                    else if (step == 4) {
                        isFinish = true;
                    }
                }
                setStep();
                break;
            case R.id.reg_tv_skip://跳过
                // Skip goes straight to the main screen without sending or saving any profile
                // data.
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            default:
                break;
        }
    }

    private void updateButton(Editable s) {
    }

    /**
     * 检查页面填写内容 true 通过
     */
    private boolean checkData() {
        // Messages are collected in tip, and any non-empty tip fails the check and is shown as a
        // toast.
        StringBuilder tip = new StringBuilder();
        switch (step) {
            case 1:
                // Step 1 requires a name; TextUtil.isEmpty decides what counts as empty.
                if (TextUtil.isEmpty(step1Fragment.nameET.getText().toString())) {
                    tip.append("姓名不能为空");
                }
                break;
            case 2:
                // Step 2 requires a birth date in dateTV.
                if (TextUtil.isEmpty(step2Fragment.dateTV.getText().toString())) {
                    tip.append("出生日期不能为空");
                }
                break;
            // Steps 3 and 4 fall through to default with no check, so they always pass, as step 0
            // does.
            case 3:

            case 4:

            default:
                break;
        }
        if (tip.length() > 0) {
            showToast(tip.toString());
            return false;
        } else {
            return true;
        }
    }


    /**
     * 显示当前步骤
     */
    private void setStep() {
        String pageTip = "";
        switch (step) {
            case 0:
                titleTV.setText("建立健康档案");
                stepBar.setVisibility(View.GONE);
                break;
            case 1://第一页
                titleTV.setText("基本信息");
                stepBar.setVisibility(View.VISIBLE);
                // Progress rises by 25 per step, so step 3 shows 75.
                stepBar.setProgress(25);
                nextTV.setText(getResources().getString(R.string.action_next));
                // Previous is hidden on the first page because there is no earlier page to return
                // to.
                previousTV.setVisibility(View.GONE);
                questionLL.setVisibility(View.GONE);
                break;
            case 2://第二页
                titleTV.setText("基本信息");
                stepBar.setVisibility(View.VISIBLE);
                stepBar.setProgress(50);
                nextTV.setText(getResources().getString(R.string.action_next));
                previousTV.setVisibility(View.VISIBLE);
                questionLL.setVisibility(View.GONE);
                break;
            case 3://第三页
                titleTV.setText("基本信息");
                stepBar.setVisibility(View.VISIBLE);
                stepBar.setProgress(75);
                nextTV.setText(getResources().getString(R.string.action_next));
                previousTV.setVisibility(View.VISIBLE);
                questionLL.setVisibility(View.GONE);
                break;
            case 4://第四页
                // When isFinish is set, the page is not redrawn: the flag is cleared first and the
                // registration is submitted.
                if (isFinish) {
                    isFinish = false;
                    doRegister();
                } else {
                    titleTV.setText("基本信息");
                    stepBar.setVisibility(View.VISIBLE);
                    stepBar.setProgress(100);
                    // On the last page the next button reads as finish.
                    nextTV.setText(getResources().getString(R.string.action_finish));
                    previousTV.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
        // The counter shows step out of 4 through the action_page format string, and the pager
        // index is step - 1, so step 1 shows page 0.
        pageTip = String.format(getResources().getString(R.string.action_page)
                , step, 4);
        viewPager.setCurrentItem(step - 1);
        pageTV.setText(pageTip);
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {
        // Dismisses the dialog opened in doRegister; the presenter calls this on both a reply and
        // an error.
        loading.dismiss();
    }

    @Override
    public void showErrorTip(String msg) {
        // Error messages from the presenter are shown to the user as toasts.
        showToast(msg);
    }

    /**
     * 注册并上传基本信息
     */
    private void doRegister() {
        // The dialog stays up until the presenter calls stopLoading.
        loading.show();
        Map<String, Object> map = new HashMap<>();
        map.put("name", step1Fragment.nameET.getText().toString());
        int sexId = step2Fragment.genderRG.getCheckedRadioButtonId();
        int typeID = step4Fragment.userTypeRG.getCheckedRadioButtonId();
        // Sex is the male button's text only when that button is checked; any other state,
        // including no selection, sends the female text.
        if (step2Fragment.maleRB.getId() == sexId) {
            map.put("sex", step2Fragment.maleRB.getText());
        } else {
            map.put("sex", step2Fragment.femaleRB.getText());
        }
        map.put("birthday", step2Fragment.dateTV.getText());
        // Height and weight come from the step 3 pickers and are later parsed with Double.valueOf,
        // so their values must be numeric text.
        map.put("height", step3Fragment.heightLA.getSelectedItem());
        map.put("weight", step3Fragment.weightLA.getSelectedItem());
        // isHeartSecurity is true only when the yes button on step 4 is checked, and false
        // otherwise, including when nothing is selected.
        if (step4Fragment.yesRB.getId() == typeID) {
            map.put("isHeartSecurity", true);
        } else {
            map.put("isHeartSecurity", false);
        }
        Log.d("updateInfo data :", map.toString());
        // The request is asynchronous and its reply is delivered on the main thread, so the lines
        // below run before updateInfoSuccess can read localUser.
        mPresenter.updateInfo(map);
        // localUser is shared static state; it is created here when absent and filled from the
        // same map values that were sent.
        if (HeaderConfig.localUser == null) {
            HeaderConfig.localUser = new UserDO();
        }
        HeaderConfig.localUser.setId(HeaderConfig.customerId);
        HeaderConfig.localUser.setAccessToken(HeaderConfig.token);
        HeaderConfig.localUser.setName(map.get("name").toString());
        HeaderConfig.localUser.setSex(map.get("sex").toString());
        HeaderConfig.localUser.setHasInfo(true);
        HeaderConfig.localUser.setBirthday(map.get("birthday").toString());
        // Example: a selected height whose string is 170 becomes 170.0, while non-numeric text
        // would throw NumberFormatException here.
        HeaderConfig.localUser.setHeight(Double.valueOf(map.get("height").toString()));
        HeaderConfig.localUser.setWeight(Double.valueOf(map.get("weight").toString()));
    }

    @Override
    public void updateInfoSuccess() {
        // Saves the user built in doRegister as JSON under the USER_INFO key, then clears the
        // in-memory copy.
        SharedPreferences sharedPreferences = ConfigSPF.getInstance().getConfigSPF(ConfigSPF.USER_INFO);
        sharedPreferences.edit().putString(ConfigSPF.USER_INFO, GsonUtil.getInstance().toJson(HeaderConfig.localUser)).apply();
        HeaderConfig.localUser = null;
        // The wizard controls are hidden and the questionnaire panel is shown for the next step.
        titleTV.setVisibility(View.GONE);
        questionLL.setVisibility(View.VISIBLE);
        pageRL.setVisibility(View.GONE);
        stepBar.setVisibility(View.GONE);
    }
}
