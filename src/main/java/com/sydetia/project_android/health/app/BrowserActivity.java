/*
 * Shows a web page in a full-screen landscape WebView and exposes this activity to the page's
 * JavaScript under the name mJsMethodApi. initView reads the launch extras and starts the load
 * through init. It then builds a JSON object from the stored user record, which the page fetches
 * through getDefaultData; the page URL recorded in onPageStarted decides whether that fetch is
 * answered. Page callbacks drive a progress bar, a loading dialog and an empty view shown when
 * offline or on a load error. The page can close the screen or open the add-measurement screen,
 * and it is told to refresh when an EventBus success event arrives.
 */
package com.sydetia.project_android.health.app;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydetia.project_android.health.R;
import com.sydetia.project_android.health.app.login.entity.UserDO;
import com.sydetia.project_android.health.app.main.MainActivity;
import com.sydetia.project_android.health.app.record.MeasureAddActy;
import com.sydetia.project_android.health.common.api.ApiConstants;
import com.sydetia.project_android.health.common.base.BaseActivity;
import com.sydetia.project_android.health.common.base.BusEventSuccess;
import com.sydetia.project_android.health.common.config.ConfigSPF;
import com.sydetia.project_android.health.common.utils.GsonUtil;
import com.sydetia.project_android.health.common.utils.NetWorkUtils;
import com.sydetia.project_android.health.common.views.X5WebView;
import com.sydetia.project_android.health.common.widget.WebViewProgressBar;
import com.google.gson.JsonObject;

import dialog.LoadIngDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BrowserActivity extends BaseActivity {
    private TextView tv_title;
    private X5WebView mWebView;
    private String url;
    private String title;
    private String measureId;
    /**
     * The flag extra, 0 when absent; onFinish uses it to choose between finishing and opening
     * MainActivity.
     */
    private Integer flag;
    /**
     * The type extra, 0 when absent; with 1, onKeyDown stops handling keys once the page has
     * loaded while online.
     */
    private Integer type;
    private String systolicId;
    private LoadIngDialog dialog;
    /**
     * Last connectivity check, taken at start and on title taps; onPageFinished reuses it to
     * decide the empty view.
     */
    private Boolean netState = false;
    /**
     * Becomes true when the first page finishes and is never reset.
     */
    private Boolean finishState = false;
    private JsonObject userJson;
    /**
     * volatile because onPageStarted writes it on the UI thread while getDefaultData, a JavaScript
     * bridge method, reads it on the WebView's bridge thread.
     */
    private volatile String pageUrl;


    private WebViewProgressBar webViewProgressBar;
    private RelativeLayout emptyView;

    /**
     * Runs before the layout is set, so the window is already full-screen and landscape when the
     * content is inflated.
     */
    @Override
    protected void doBeforeSetcontentView() {
        super.doBeforeSetcontentView();
        if (mImmersionBar != null){
            mImmersionBar.reset()
                    .fullScreen(true)
                    .init();
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); //强制横屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏

    }
    @Override
    public int getLayoutId() {
        return R.layout.layout_h_web;
    }

    @Override
    public void initPresenter() {

    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void initView() {
        dialog = new LoadIngDialog(mContext).create();
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        flag = getIntent().getIntExtra("flag",0);
        type = getIntent().getIntExtra("type",0);

        mWebView = findViewById(R.id.webView);
        emptyView = findViewById(R.id.error_);
        tv_title = findViewById(R.id.tv_title);
        // Tapping the title retries the load only when a connection exists now; offline taps do
        // nothing and the empty view stays as it is.
        tv_title.setOnClickListener(v -> {
            netState = NetWorkUtils.isNetConnected(this);
            if (netState) {
                dialog.show();
                mWebView.reload();
            }
        });
        webViewProgressBar = findViewById(R.id.webViewProgressBar);

        // Shows the empty view at once when offline at launch, before any page event arrives.
        netState = NetWorkUtils.isNetConnected(this);
        setNetState(netState);
        initHardwareAccelerate();
        // init starts loading the page before userJson below is built; until then userJson is null
        // and getDefaultData answers "{}".
        init();

        SharedPreferences preferences = ConfigSPF.getInstance().getConfigSPF(ConfigSPF.USER_INFO);
        String userInfo = preferences.getString(ConfigSPF.USER_INFO,"");
        // With no stored user, userJson stays null and the page always gets "{}".
        if (!TextUtils.isEmpty(userInfo)){
            UserDO userDO = GsonUtil.getInstance().fromJson(userInfo,UserDO.class);
            userJson = new JsonObject();
            userJson.addProperty("accessToken",userDO.getAccessToken());
            // Profile fields are added only when url equals WEB_HOST exactly; any other url gets
            // accessToken alone unless it is the survey page below.
            if (ApiConstants.WEB_HOST.equals(url)){
                userJson.addProperty("userId",userDO.getId());
                userJson.addProperty("nickName",null == userDO.getName() ? "" : userDO.getName());
                userJson.addProperty("gender",null == userDO.getSex() ? "" : userDO.getSex());
                userJson.addProperty("birth",null == userDO.getBirthday() ? "" : userDO.getBirthday());
                userJson.addProperty("height",userDO.getHeight());
                userJson.addProperty("weight",userDO.getWeight());
            }
            // For the survey details page, measureId is added, plus systolicId when the title
            // contains 血压 and the extra is present; e.g. such a title with a systolicId extra
            // yields accessToken, measureId and systolicId.
            if ((ApiConstants.WEB_HOST + "#/surveyDetails").equals(url)){
                measureId = getIntent().getStringExtra("measureId");
                if (title.contains("血压")){
                    systolicId = getIntent().getStringExtra("systolicId");
                }
                userJson.addProperty("measureId",measureId);
                if (null != systolicId){
                    userJson.addProperty("systolicId",systolicId);
                }
            }
        }



    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void init() {
        // The bridge object is the activity itself, so each @JavascriptInterface method here
        // (getDefaultData, scan, add) can be called by the loaded page.
        mWebView.addJavascriptInterface(this, "mJsMethodApi");
        mWebView.loadUrl(url);
        webViewProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.color_progressbar));
        mWebView.setWebViewClient(new WebViewClient() {
            @SuppressLint("JavascriptInterface")
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // Remembers the URL now loading so getDefaultData can compare its origin with the
                // launch url.
                pageUrl = s;
                webViewProgressBar.startProgress();
                dialog.show();
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load every link itself instead of handing it to
                // another app.
                return false;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                finishState = true;
                webViewProgressBar.finishProgress();
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Resets the empty view from netState, so a page that finishes after an error
                // while netState is true hides the error view again.
                setNetState(netState);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Shows the empty view without changing netState; this overload also reports
                // failed sub-resources, and each of those shows the empty view too.
                setNetState(false);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsConfirm(WebView view, String url, String message,
                                       JsResult result) {
                // Delegates to the default handling, so confirm dialogs behave as in a plain
                // WebChromeClient.
                return super.onJsConfirm(view, url, message, result);
            }
        });
    }

    /**
     * Returns userJson as a string only when the current page has the same scheme, host and port
     * as the launch url; otherwise, or with no user, it returns "{}".
     */
    @JavascriptInterface
    public String getDefaultData(){
        if (!isSameOrigin(pageUrl, url)) {
            return "{}";
        }
        return userJson == null ? "{}" : userJson.toString();
    }

    /**
     * Scheme and host compare case-insensitively and port exactly; Uri.getPort gives -1 when no
     * port is written, so an https URL with an explicit :443 and one without do not match, and a
     * null input or a missing scheme or host gives false.
     */
    private static boolean isSameOrigin(String first, String second) {
        if (first == null || second == null) {
            return false;
        }
        Uri a = Uri.parse(first);
        Uri b = Uri.parse(second);
        return a.getScheme() != null && a.getScheme().equalsIgnoreCase(b.getScheme())
                && a.getHost() != null && a.getHost().equalsIgnoreCase(b.getHost())
                && a.getPort() == b.getPort();
    }

    @JavascriptInterface
    public void scan(){
        onFinish();
    }

    /**
     * Passes this screen's name and unit extras on to MeasureAddActy; either is null when absent.
     */
    @JavascriptInterface
    public void add(){
        String name = getIntent().getStringExtra("name");
        String unit = getIntent().getStringExtra("unit");
        Intent intent = new Intent(getApplicationContext(), MeasureAddActy.class);
        intent.putExtra("name",name);
        intent.putExtra("unit",unit);
        startActivity(intent);
    }

    /**
     * With flag 0 the screen finishes after 500 ms on mHandler; otherwise MainActivity is started
     * and this activity stays in the stack.
     */
    private void onFinish() {
        if (flag == 0){
            mHandler.postDelayed(this::finish,500);
        }else {
            startActivity(new Intent(this,MainActivity.class));
        }
    }

    /**
     * 刷新
     */
    public void refresh(){
        mWebView.loadUrl("javascript:javaCallJs()");
    }
    private void initHardwareAccelerate() {
        try {
            // A failure to parse the SDK string is swallowed, leaving the window flags unchanged.
            if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {  //android 3.0向上才有硬件加速选项
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);  //添加硬件加速选项
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false without calling super for any non-back key, and for every key when type is
        // 1 after a load while online; otherwise back walks the WebView history first and falls to
        // the default only when it is empty.
        if ((type == 1 && finishState && netState) || keyCode != KeyEvent.KEYCODE_BACK){
            return false;
        }else {
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; eventAddSuccessPost receives events only while
        // registered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (mWebView != null) {
            mWebView.destroy();
        }
        // dialog is always set by initView; dismissing it here keeps it from outliving the
        // activity's window.
        if (dialog.isShowing()){
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventAddSuccessPost(BusEventSuccess event){
        // Only this event code triggers refresh, which makes the page run its javaCallJs function.
        if (event.getWhat() == 10004){
            //新增指标成功
            refresh();
        }
    }

    /**
     * 设置网络状态,做出相应展示
     */
    private void setNetState(boolean net) {
        if (net) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
