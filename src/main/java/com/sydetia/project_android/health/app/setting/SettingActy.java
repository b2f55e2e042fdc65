/*
 * Settings screen whose only row opens a list dialog offering Chinese and English. Choosing one
 * applies and saves that locale through LanguageUtil, then restarts the app via SplashActivity so
 * screens are rebuilt in the new language.
 */
package com.sydetia.project_android.health.app.setting;

import android.view.View;

import com.sydetia.project_android.health.R;
import com.sydetia.project_android.health.app.SplashActivity;
import com.sydetia.project_android.health.app.setting.language.LanguageUtil;
import com.sydetia.project_android.health.common.base.BaseActivity;
import com.sydetia.project_android.health.common.widget.ListDialog;

import java.util.Arrays;
import java.util.Locale;

/**
 * 设置页面
 */
public class SettingActy extends BaseActivity implements View.OnClickListener {

    /**
     * Created on the first tap and reused on later taps.
     */
    private ListDialog changePickDialog;

    @Override
    public int getLayoutId() {
        return R.layout.acty_setting;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        findViewById(R.id.rl_lan_change).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_lan_change :
                showChangePickDialog();
                break;
            default:
        }
    }
    /**
     * 弹窗选择中英文版
     */
    private void showChangePickDialog() {
        if (changePickDialog == null) {
            changePickDialog = new ListDialog(mContext);
            // The list order fixes the positions, 0 for Chinese and 1 for English, which the
            // switch below relies on.
            changePickDialog.addData(Arrays.asList(getResources().getString(R.string.language_cn),getResources().getString(R.string.language_en)));
            changePickDialog.setOnItemSelectedListener(new ListDialog.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int position, String data) {
                    // Positions other than 0 and 1 are ignored.
                    switch (position) {
                        case 0:
                            appLanguageSwitchToChinese();
                            break;
                        case 1:
                            appLanguageSwitchToEnglish();
                            break;
                    }
                }
            });
        }
        changePickDialog.show();
    }
    /**
     * 选择英文版  app全局切换
     */
    private void appLanguageSwitchToEnglish(){
        // Passing true saves the locale so getAppLocale returns it on later launches.
        LanguageUtil.changeAppLanguage(new Locale("en", "US"),true);
        SplashActivity.reStart(this);

    }
    /**
     * 选择中文版  app全局切换
     */
    private void appLanguageSwitchToChinese(){
        LanguageUtil.changeAppLanguage(new Locale("zh", "CN"),true);
        // The restart makes already-created screens show the new language instead of keeping their
        // old strings.
        SplashActivity.reStart(this);

    }
}
