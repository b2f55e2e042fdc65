/*
 * Tests the sport prescription detail screen against the test server. It shows prescription
 * "sp-1001" and previews one action. Training is gated behind a safety notice whose answer is
 * saved to the prescription's "isCheck" field. setUp waits until the name text is filled, which
 * shows the data has loaded. answerNotice opens the notice popup, checks one answer and confirms.
 */
package com.sydetia.project_android.health.app.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sydetia.project_android.health.R;
import com.sydetia.project_android.health.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class SportDetailActyTest {
    private Store store;
    private ActivityController<SportDetailActy> controller;
    private SportDetailActy activity;

    @Before
    public void setUp() throws Exception {
        store = SportSteps.setUp();
        controller = Robolectric.buildActivity(SportDetailActy.class).setup();
        activity = controller.get();
        TestServer.waitFor(() -> text(R.id.sp_tv_name).length() > 0);
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private PopupWindow answerNotice(int answer) throws Exception {
        activity.findViewById(R.id.al_tv_start).performClick();
        // The notice is a PopupWindow, not a dialog, so it is taken from the application's shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((RadioButton) popup.getContentView().findViewById(answer)).setChecked(true);
        popup.getContentView().findViewById(R.id.it_tv_confirm).performClick();
        return popup;
    }

    @Test
    public void showsPrescriptionAndPreviewsAnAction() {
        assertEquals("有氧耐力训练（第一周）", text(R.id.sp_tv_name));
        assertEquals("10分钟", text(R.id.sp_tv_time));
        assertEquals("100~130次/分", text(R.id.sp_tv_rate));
        assertEquals("10-20次", text(R.id.sp_tv_times));
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        // Two actions are listed; tapping the second starts the preview with "pos" 1.
        assertEquals(2, grid.getAdapter().getItemCount());
        grid.getChildAt(1).findViewById(R.id.it_ll_rootView).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(SportPreviewActy.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("pos", -1));
    }

    @Test
    public void safetyNoticeAnsweredNoDownloadsPackAndOpensPlayer() throws Exception {
        activity.findViewById(R.id.al_tv_start).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Confirming without choosing an answer is refused with a toast and leaves the popup's
        // flow stopped.
        popup.getContentView().findViewById(R.id.it_tv_confirm).performClick();
        assertEquals("请选择是否有上述情况", ShadowToast.getTextOfLatestToast());
        answerNotice(R.id.rb_no);
        // Answering "no" starts a download of the action pack, and the player only starts after
        // it, so the test polls.
        TestServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("否", store.find("sportPrescriptions", "id", "sp-1001").get("isCheck").getAsString());
        Bundle bundle = shadowOf(activity).getNextStartedActivity().getBundleExtra("bundle");
        // The alarm limits match the 100~130 beats per minute rate shown on the screen.
        assertEquals(130, bundle.getInt("heartHighAlarm"));
        assertEquals(100, bundle.getInt("heartLowAlarm"));
        // Two playlist entries, one per action, and the pack was unpacked under "path".
        assertEquals(2, ((List<?>) bundle.getSerializable("playList")).size());
        assertTrue(new File(bundle.getString("path"), "squat.gif").isFile());
        // After the pack is ready the start button reads 开始运动.
        assertEquals("开始运动", text(R.id.al_tv_start));
    }

    @Test
    public void answerYesBlocksTraining() throws Exception {
        answerNotice(R.id.rb_yes);
        // Answering "yes" shows the 注意事项 dialog instead, and no activity is started.
        SportSteps.dialog("注意事项");
        assertEquals("是", store.find("sportPrescriptions", "id", "sp-1001").get("isCheck").getAsString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
