/*
 * Opens the group member screen for the chat group, after the same chat sign-in as the chat screen
 * tests. It then idles the main looper so the member list has been filled from the server. One
 * test reads the names listed, and the other sends a message and then clears the history through a
 * confirm dialog.
 */
package com.sydetia.project_android.health.app.chat;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;


import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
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
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GroupMemberActyTest {
    private ActivityController<GroupMemberActy> controller;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        ChatOnlineActyTest.signInToChat();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupMemberActy.class)
                .putExtra("conversationId", ChatOnlineActyTest.GROUP);
        controller = Robolectric.buildActivity(GroupMemberActy.class, intent).setup();
        activity = controller.get();
        // Member data arrives through posted callbacks, and idling runs them before the tests read
        // the list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // Runs the activity down to destroyed after each test.
        controller.pause().stop().destroy();
    }

    @Test
    public void listsTheTeamFromServer() {
        // The list's text is joined and checked with contains, so the order of the rows does not
        // matter.
        String shown = TestServer.texts(activity.findViewById(R.id.recyclerView));
        // the team of 我的团队 (TeamManagerActy) and the patient
        assertTrue(shown, shown.contains("健康管理师-王芳") && shown.contains("主任医师-刘建国")
                && shown.contains("副主任医师-陈静") && shown.contains("张三"));
    }

    @Test
    public void clearHistoryDeletesConversation() {
        EMMessage message = EMMessage.createTxtSendMessage("旧消息", ChatOnlineActyTest.GROUP);
        message.setChatType(EMMessage.ChatType.GroupChat);
        // Sent through the client so that a conversation exists before the history is cleared.
        EMClient.getInstance().chatManager().sendMessage(message);
        activity.findViewById(R.id.fag_tv_clear_history).performClick();
        ChatOnlineActyTest.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // Clearing history deletes the whole conversation, not only its messages.
        assertNull(EMClient.getInstance().chatManager().getConversation(ChatOnlineActyTest.GROUP));
    }
}
