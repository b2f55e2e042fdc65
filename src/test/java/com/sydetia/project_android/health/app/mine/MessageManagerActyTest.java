/*
 * Exercises the message manager screen for one signed-in user in two steps. The chat entry must
 * start ChatOnlineActy for group g-1001 once ChatHelper holds a group. The system-message entry
 * must start SystemMessageActy, which is built from that captured intent. The message list must
 * then load three messages and leave the user's unread flag false in the server store.
 */
package com.sydetia.project_android.health.app.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.sydetia.project_android.health.R;
import com.sydetia.project_android.health.TestServer;
import com.hyphenate.chat.StandInService;
import com.sydetia.project_android.health.app.chat.ChatHelper;
import com.sydetia.project_android.health.app.chat.ChatOnlineActy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MessageManagerActyTest {
    @Test
    public void systemMessagesAreListedAndReadAndChatOpens() throws Exception {
        TestServer.signIn("13800000000");
        // The group is created between logout and autoLogin. The wait below holds the test until
        // ChatHelper reports a group, whose id the chat intent must carry.
        ChatHelper.getInstance().imLogout();
        StandInService.createGroup("g-1001", "13900000001", Collections.emptyList(), Collections.singletonList("13800000000"));
        ChatHelper.getInstance().autoLogin();
        TestServer.waitFor(() -> ChatHelper.getInstance().getEmGroup() != null);
        MessageManagerActy activity = Robolectric.buildActivity(MessageManagerActy.class).setup().get();
        activity.findViewById(R.id.mm_tv_chat).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatOnlineActy.class.getName(), chat.getComponent().getClassName());
        assertEquals("g-1001", chat.getStringExtra("conversationId"));
        // The chat intent must carry 2 as its chatType; 0 is only getIntExtra's fallback when the
        // extra is missing.
        assertEquals(2, chat.getIntExtra("chatType", 0));

        activity.findViewById(R.id.mm_tv_system).performClick();
        Intent system = shadowOf(activity).getNextStartedActivity();
        assertEquals(SystemMessageActy.class.getName(), system.getComponent().getClassName());
        // Building from the captured intent rather than a bare one passes on any extras
        // MessageManagerActy put in it.
        SystemMessageActy messages = Robolectric.buildActivity(SystemMessageActy.class, system).setup().get();
        RecyclerView list = messages.findViewById(R.id.recyclerView);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 3);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertTrue(TestServer.texts(list.getChildAt(0)).contains("复诊计划"));
        // Once the list has loaded, the server's record for u-1001 must have unread set to false,
        // so the flag is read from the store rather than from the screen.
        assertFalse(TestServer.server.store.find("users", "id", "u-1001").get("unread").getAsBoolean());
    }
}
