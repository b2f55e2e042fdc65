/*
 * Routes the user at launch with no screen of its own. onCreate reads the saved user JSON; when
 * present it loads the access token and customer id into HeaderConfig, then opens the main screen
 * if the user has profile info or the login screen if not. With no saved user it opens login, then
 * fades out and finishes.
 */
package com.sydetia.project_android.health.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.sydetia.project_android.health.app.login.LoginActy;
import com.sydetia.project_android.health.app.login.entity.UserDO;
import com.sydetia.project_android.health.app.main.MainActivity;
import com.sydetia.project_android.health.common.api.HeaderConfig;
import com.sydetia.project_android.health.common.config.ConfigSPF;
import com.sydetia.project_android.health.common.utils.GsonUtil;

public class SplashActivity extends AppCompatActivity {

    private boolean isRequestPermisson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        autoLogin();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //自动登录
    private void autoLogin() {
        // An empty default means no saved user, which sends the user to login.
        String userInfo = ConfigSPF.getInstance().getConfigSPF(ConfigSPF.USER_INFO).getString(ConfigSPF.USER_INFO, "");
        if (!TextUtils.isEmpty(userInfo)) {
            UserDO udo = GsonUtil.getInstance().fromJson(userInfo, UserDO.class);
            // Header values are set before starting the next screen so its requests carry the
            // token and id.
            HeaderConfig.token = udo.getAccessToken();
            HeaderConfig.customerId = udo.getId();
            // A user without profile info still goes to login, even though the token has been
            // loaded.
            if (udo.isHasInfo()) {
                startActivity(new Intent(this, MainActivity.class));
            } else {
                startActivity(new Intent(this, LoginActy.class));
            }
        } else {
            startActivity(new Intent(this, LoginActy.class));
        }
        // Called right after startActivity so the fade applies to this transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // Finishing removes the splash from the back stack, so pressing back does not return to
        // it.
        finish();
    }

    private void addPermission() {
    }

    public static void reStart(Context context) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
