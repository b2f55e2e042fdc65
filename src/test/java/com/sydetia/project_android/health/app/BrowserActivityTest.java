/*
 * Drives the in-app browser screen under Robolectric with a user signed in on the test server. The
 * tests call the WebView client's page-start and page-finish callbacks by hand rather than running
 * real pages. Each test builds the activity through open, which puts the given extras on an
 * explicit intent and runs the activity to resumed. The checks cover which JSON a page can read
 * through getDefaultData, depending on the page's origin and the saved user, and the ids a trend
 * row hands over. They also cover what scan and the back key do for different extras, how an
 * add-success event reloads the page, and the offline error view.
 */
package com.sydetia.project_android.health.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sydetia.project_android.health.R;
import com.sydetia.project_android.health.TestServer;
import com.sydetia.project_android.health.app.main.MainActivity;
import com.sydetia.project_android.health.app.record.MeasureAddActy;
import com.sydetia.project_android.health.app.record.MeasureListActy;
import com.sydetia.project_android.health.common.api.ApiConstants;
import com.sydetia.project_android.health.common.base.BusEventSuccess;
import com.sydetia.project_android.health.common.config.ConfigSPF;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {
    /**
     * The app's web host; pages started under it count as being on the app's own origin.
     */
    private static final String HEART = ApiConstants.WEB_HOST;

    /**
     * Runs before each test so a user profile is saved and the screen has user data to hand the
     * page.
     */
    @Before
    public void signIn() throws Exception {
        TestServer.signIn("13800000000");
    }

    /**
     * putExtras copies every extra of the given intent, so an intent captured from another screen
     * can be replayed as it is.
     */
    private ActivityController<BrowserActivity> open(Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class).putExtras(extras);
        return Robolectric.buildActivity(BrowserActivity.class, intent).setup();
    }

    private WebView web(BrowserActivity activity) {
        return activity.findViewById(R.id.webView);
    }

    /** The page at url has started loading, as the WebView tells its client. */
    private void pageStarted(BrowserActivity activity, String url) {
        // Calls the client that the activity set on its WebView directly, so the activity's
        // page-start handling runs without a page load.
        shadowOf(web(activity)).getWebViewClient().onPageStarted(web(activity), url, null);
    }

    @Test
    public void pageGetsTheUserDataOnlyOnItsOwnOrigin() {
        // setup has already loaded the url extra, so the last loaded url is the host itself.
        BrowserActivity activity = open(new Intent().putExtra("url", HEART).putExtra("title", "健康")).get();
        assertEquals(HEART, shadowOf(web(activity)).getLastLoadedUrl());
        pageStarted(activity, HEART + "#/home");
        // A page on the same origin gets the saved user's fields, whose values come from the
        // profile that signIn stored.
        JSONObject data = JSON.parseObject(activity.getDefaultData());
        assertEquals("u-1001", data.getString("userId"));
        assertEquals("张三", data.getString("nickName"));
        assertEquals(172.0, data.getDoubleValue("height"), 0);
        // A start on another host makes the data fall back to an empty JSON object, so what the
        // earlier origin could read is dropped.
        pageStarted(activity, "https://elsewhere.example/");
        assertEquals("{}", activity.getDefaultData());
    }

    @Test
    public void pageGetsNoDataWhenNoUserIsSaved() {
        // Clearing the user-info preferences after signIn leaves the origin right but no user,
        // which must also give an empty object.
        ConfigSPF.getInstance().getConfigSPF(ConfigSPF.USER_INFO).edit().clear().commit();
        BrowserActivity activity = open(new Intent().putExtra("url", HEART).putExtra("title", "健康")).get();
        pageStarted(activity, HEART + "#/home");
        assertEquals("{}", activity.getDefaultData());
    }

    @Test
    public void bloodPressureTrendRowHandsItsMeasureIdsToThePage() throws Exception {
        // Starts from the measure list so the browser gets the intent the app itself builds.
        ActivityController<MeasureListActy> list = Robolectric.buildActivity(MeasureListActy.class).setup();
        ListView rows = list.get().findViewById(R.id.listView);
        // The list fills from the test server in the background, so this waits until a row shows
        // the blood pressure name.
        TestServer.waitFor(() -> TestServer.find(rows, "血压") != null);
        ((View) TestServer.find(rows, "血压").getParent()).performClick();
        // The row click only records the next activity; the intent is taken and the list destroyed
        // before the browser opens.
        Intent trend = shadowOf(list.get()).getNextStartedActivity();
        list.destroy();
        BrowserActivity activity = open(trend).get();
        // Starting the page at the url it was given passes the origin check.
        pageStarted(activity, shadowOf(web(activity)).getLastLoadedUrl());
        JSONObject data = JSON.parseObject(activity.getDefaultData());
        // The trend page gets the measure ids instead of the user fields, as the missing userId
        // shows.
        assertEquals("7a9eaf4a-0518-6c4c-e07a-2325b8f9d26c", data.getString("measureId"));
        assertEquals("f1b7e75f-7691-990f-fcf8-8417e5205f6f", data.getString("systolicId"));
        assertFalse(data.containsKey("userId"));
    }

    @Test
    public void scanFinishesThePageOrOpensHome() {
        // Without a flag, scan finishes the page through a posted step, so the main looper is run
        // forward 600 ms before the check.
        BrowserActivity page = open(new Intent().putExtra("url", HEART)).get();
        page.scan();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(page.isFinishing());

        // With flag 1, scan opens the home screen instead and leaves this page alive.
        BrowserActivity questionnaire = open(new Intent().putExtra("url", HEART).putExtra("flag", 1)).get();
        questionnaire.scan();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(questionnaire).getNextStartedActivity().getComponent().getClassName());
        assertFalse(questionnaire.isFinishing());
    }

    @Test
    public void aLoadedQuestionnaireKeepsTheBackKeyOtherPagesClose() {
        // type 1 marks a questionnaire; once its page has finished loading, the page keeps the
        // back key and the screen stays.
        BrowserActivity questionnaire = open(new Intent().putExtra("url", HEART).putExtra("type", 1)).get();
        shadowOf(web(questionnaire)).getWebViewClient().onPageFinished(web(questionnaire), HEART);
        pressBack(questionnaire);
        assertFalse(questionnaire.isFinishing());

        // The same steps without type close the page.
        BrowserActivity page = open(new Intent().putExtra("url", HEART)).get();
        shadowOf(web(page)).getWebViewClient().onPageFinished(web(page), HEART);
        pressBack(page);
        assertTrue(page.isFinishing());
    }

    /** The back key as the system sends it: down, then up. */
    private static void pressBack(BrowserActivity activity) {
        // Both halves are sent because the activity handles back on the up event after a matching
        // down.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void addOpensMeasureEntryAndItsSuccessRefreshesThePage() {
        // The name and unit extras are passed on to the measure entry screen.
        ActivityController<BrowserActivity> controller = open(new Intent().putExtra("url", HEART + "#/surveyDetails")
                .putExtra("title", "体重").putExtra("name", "体重").putExtra("unit", "kg"));
        BrowserActivity activity = controller.get();
        activity.add();
        // Read from the application's shadow, where the started intent is recorded.
        Intent add = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MeasureAddActy.class.getName(), add.getComponent().getClassName());
        assertEquals("体重", add.getStringExtra("name"));
        assertEquals("kg", add.getStringExtra("unit"));
        // A success event with this code on the default bus makes the page reload through its
        // script entry, seen as a javascript: url loaded into the WebView.
        EventBus.getDefault().post(new BusEventSuccess(10004));
        assertEquals("javascript:javaCallJs()", shadowOf(web(activity)).getLastLoadedUrl());
        // The controller is kept only so the activity can be destroyed once the event check has
        // run.
        controller.destroy();
    }

    @Test
    public void offlineShowsTheErrorViewAndRetryWaitsForTheNetwork() {
        // With no active network, the screen starts offline.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        BrowserActivity activity = open(new Intent().putExtra("url", HEART)).get();
        View error = activity.findViewById(R.id.error_);
        assertEquals(View.VISIBLE, error.getVisibility());
        // The title acts as retry; with the network still gone, the error view stays up.
        activity.findViewById(R.id.tv_title).performClick();
        assertEquals(View.VISIBLE, error.getVisibility());
    }
}
