/*
 * Drives the home tab of MainActivity under Robolectric against TestServer, whose in-memory Store
 * a test can edit before the screen loads. setUp starts the server and clears the update flag.
 * Each test then calls start or startAs, which builds the activity and sets controller, and
 * tearDown relies on that. Tests tap a view, take the next started Intent from the shadow
 * activity, and assert its target class and extras. TestServer.waitFor polls until the
 * asynchronous loads have reached the views.
 */
package com.sydetia.project_android.health.app.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.StandInService;
import com.sydetia.project_android.health.R;
import com.sydetia.project_android.health.TestServer;
import com.sydetia.project_android.health.app.chat.ChatHelper;
import com.sydetia.project_android.health.app.chat.ChatOnlineActy;
import com.sydetia.project_android.health.app.medication.MedicationFinishActy;
import com.sydetia.project_android.health.app.medication.MedicationPlanActy;
import com.sydetia.project_android.health.app.medication.entity.MedicationPartDO;
import com.sydetia.project_android.health.app.plan.ReviewManagerActy;
import com.sydetia.project_android.health.app.preferred.PreferServiceActy;
import com.sydetia.project_android.health.app.record.MeasureAddActy;
import com.sydetia.project_android.health.app.sport.SportDetailActy;
import com.sydetia.project_android.health.common.api.HeaderConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import backend.Store;

/** The home tab (IndexFragment) of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class IndexFragmentTest {
    /**
     * The same Store the server answers from, so a change made here before start alters what the
     * home tab receives.
     */
    private Store store;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        store = TestServer.start().store;
        // HeaderConfig fields are static, so this one is reset before every test rather than left
        // as an earlier test set it.
        HeaderConfig.isUpdateApp = false;
    }

    @After
    public void tearDown() {
        // Needs controller to be set, so every test must call start or startAs.
        controller.pause().stop().destroy();
    }

    private void start() throws Exception {
        // setup() takes the activity through create, start and resume, so the fragment begins
        // loading before this returns.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Signs in before the activity is built, so the screen loads as this user.
     */
    private void startAs(String phone) throws Exception {
        TestServer.signIn(phone);
        start();
        // A non-empty user name is the sign that the user's data has come back and been bound.
        TestServer.waitFor(() -> ((TextView) activity.findViewById(R.id.userNameTV)).length() > 0);
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * Searches are scoped to one card because the same text can sit in several cards; "什么是高血压"
     * appears in both the edu and the known cards.
     */
    private View card(int include) {
        return activity.findViewById(include);
    }

    /** Taps a row of a card (by its text) and returns the screen it opens. */
    private Intent tapRow(int include, String text) {
        ((View) TestServer.find(card(include), text).getParent()).performClick();
        // The click goes to the text's parent, which is the row. getNextStartedActivity takes the
        // Intent off the queue, so each started screen is read only once, and it returns null if
        // nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void cardsOpenTheirScreens() throws Exception {
        // other tests may have taken today's doses or done the review: none taken, one review to come
        store.list("medicationHistory").asList().removeIf(e -> e.getAsJsonObject().get("customerId").getAsString().equals("u-1001"));
        store.find("reviewDetails", "id", "rv-1").addProperty("status", 0);
        startAs("13800000000");
        // The drug card fills after the user name, so the test waits for its row before tapping
        // it.
        TestServer.waitFor(() -> TestServer.find(card(R.id.fag_include_drug), "上午服药") != null);
        Intent medication = tapRow(R.id.fag_include_drug, "上午服药");
        assertEquals(MedicationFinishActy.class.getName(), medication.getComponent().getClassName());
        // The tapped slot travels as the serializable "info" extra, so its title shows which row
        // was opened.
        assertEquals("上午服药", ((MedicationPartDO) medication.getSerializableExtra("info")).getTitle());
        assertEquals("晚上服药", ((TextView) TestServer.find(card(R.id.fag_include_drug), "晚上服药")).getText().toString());
        assertEquals("k-1", tapRow(R.id.fag_include_edu, "什么是高血压").getStringExtra("articleId"));
        // Both cards open the same article k-1, each through its own row.
        assertEquals("k-1", tapRow(R.id.fag_include_known, "什么是高血压").getStringExtra("articleId"));
        // This text counts the single review left pending by resetting rv-1's status above.
        assertEquals(ReviewManagerActy.class.getName(), tapRow(R.id.fag_include_plan, "您近期有1个重要复诊").getComponent().getClassName());
        // The diet row passes the meal as the "part" extra.
        assertEquals("早餐", tapRow(R.id.fag_include_diet, "早餐上传").getStringExtra("part"));
        // the sport prescription: weekly sessions and the start
        assertEquals("(本周频次10~20次)", ((TextView) card(R.id.fag_include_sport).findViewById(R.id.it_tv_content)).getText().toString());
        // The start control has its own id, so it is clicked directly rather than through tapRow.
        card(R.id.fag_include_sport).findViewById(R.id.it_rl_start).performClick();
        assertEquals(SportDetailActy.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // it_tv_next on the drug card opens the whole medication plan, not a single slot.
        card(R.id.fag_include_drug).findViewById(R.id.it_tv_next).performClick();
        assertEquals(MedicationPlanActy.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void glucoseCardAsksWhichGlucoseThenOpensTheMeasurement() throws Exception {
        startAs("13800000000");
        // The diet card turning visible marks the point at which the home data has been bound.
        TestServer.waitFor(() -> visibility(R.id.fag_include_diet) == View.VISIBLE);
        // the measure row scrolls sideways: fasting glucose is its fourth card
        ((androidx.recyclerview.widget.RecyclerView) card(R.id.fag_include_measure).findViewById(R.id.it_rv_list)).scrollToPosition(3);
        // Idling the main looper lets the RecyclerView lay out the item scrolled to before the
        // text is searched for.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View glucose = TestServer.find(card(R.id.fag_include_measure), "空腹血糖");
        ((View) glucose.getParent()).performClick();
        // The glucose card opens a sheet of glucose kinds rather than a screen, and choosing a
        // kind starts the measurement with that kind's name and unit.
        Dialog sheet = ShadowDialog.getLatestDialog();
        TestServer.find(sheet.getWindow().getDecorView(), "早餐后血糖").performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MeasureAddActy.class.getName(), next.getComponent().getClassName());
        assertEquals("早餐后血糖", next.getStringExtra("name"));
        assertEquals("mmol/L", next.getStringExtra("unit"));
    }

    @Test
    public void userWithoutServiceIsOfferedOne() throws Exception {
        // This user has no service, so the home tab shows id_iv_head2 and hides the progress and
        // diet cards.
        startAs("13800000001");
        TestServer.waitFor(() -> visibility(R.id.id_iv_head2) == View.VISIBLE);
        assertEquals(View.GONE, visibility(R.id.in_rl_progress));
        assertEquals(View.GONE, visibility(R.id.fag_include_diet));
        // id_iv_head2 is the entry point to PreferServiceActy for a user without a service.
        activity.findViewById(R.id.id_iv_head2).performClick();
        assertEquals(PreferServiceActy.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedLoadShowsErrorViewThatRetries() throws Exception {
        TestServer.signIn("13800000000");
        // Set after sign-in, so the screen's requests go out with a token the server refuses.
        HeaderConfig.token = "expired";
        start();
        // both the user and the home data are refused
        TestServer.waitFor(() -> visibility(R.id.in_error) == View.VISIBLE && ShadowToast.shownToastCount() == 2);
        // The latest of the two toasts carries the login-expired text.
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        // Signs in again so the retry carries a valid token.
        TestServer.signIn("13800000000");
        // Tapping the error text reloads, and success shows rl_content and hides the error view
        // again.
        activity.findViewById(R.id.error_text).performClick();
        TestServer.waitFor(() -> visibility(R.id.rl_content) == View.VISIBLE && visibility(R.id.in_error) == View.GONE);
    }

    @Test
    public void readChatHidesTheBadgeWhileTheUserIsRefused() throws Exception {
        TestServer.signIn("13800000000");
        // Ends any chat session first so the group and message below are set up from a known
        // state.
        ChatHelper.getInstance().imLogout();
        // Creates group g-1001 with 13900000001 and this user's phone, so the message sent below
        // reaches this user.
        StandInService.createGroup("g-1001", "13900000001", Collections.emptyList(), Collections.singletonList("13800000000"));
        HeaderConfig.token = "expired";
        start();
        // Chat loads even though the user and home calls were refused, so the badge can be checked
        // while the error view is showing.
        TestServer.waitFor(() -> visibility(R.id.in_error) == View.VISIBLE && ChatHelper.getInstance().getEmGroup() != null);
        EMMessage message = EMMessage.createTxtSendMessage("请按时服药", "g-1001");
        message.setChatType(EMMessage.ChatType.GroupChat);
        StandInService.send("13900000001", message);
        // Idling delivers the incoming message to the main thread, where the unread badge is
        // shown.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, visibility(R.id.tv_msg_count));
        // Opening the group conversation with chatType 2 marks it read, and the main screen's
        // badge hides without being rebuilt.
        ActivityController<ChatOnlineActy> chat = Robolectric.buildActivity(ChatOnlineActy.class,
                new Intent(activity, ChatOnlineActy.class).putExtra("conversationId", "g-1001").putExtra("chatType", 2)).setup();
        assertEquals(View.GONE, visibility(R.id.tv_msg_count));
        // tearDown destroys only the main activity, so the chat activity is torn down here.
        chat.pause().stop().destroy();
    }

    /** The staff sets the order's state; the server announces it on the broker and the home tab reloads. */
    @Test
    public void orderStateChangeReloadsTheHomeTab() throws Exception {
        // A fresh Unpaid order for u-1002, the user behind 13800000001, gives the staff call below
        // something to change.
        JsonObject order = new JsonObject();
        order.addProperty("id", Store.newId());
        order.addProperty("customerId", "u-1002");
        order.addProperty("orderState", "Unpaid");
        store.list("orders").add(order);
        try {
            startAs("13800000001");
            TestServer.waitFor(() -> visibility(R.id.id_iv_head2) == View.VISIBLE);
            // the app binds its queue in the background: a change made before that is not heard, so the staff saves again
            for (int i = 0; i < 20 && visibility(R.id.in_rl_progress) != View.VISIBLE; i++) {
                TestServer.post("api/Staff/setOrderState", "{\"customerId\":\"u-1002\",\"orderState\":\"Pai\"}");
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
                Thread.sleep(200);
                shadowOf(android.os.Looper.getMainLooper()).idle();
            }
            // After the reload the progress card and id_iv_head are shown, which is the home tab
            // with a service.
            TestServer.waitFor(() -> visibility(R.id.in_rl_progress) == View.VISIBLE && visibility(R.id.id_iv_head) == View.VISIBLE);
            assertEquals(View.VISIBLE, visibility(R.id.in_iv_progress));
        } finally {
            // The order is removed even if an assertion fails, so later tests see the orders list
            // as seeded.
            store.list("orders").remove(order);
        }
    }
}
