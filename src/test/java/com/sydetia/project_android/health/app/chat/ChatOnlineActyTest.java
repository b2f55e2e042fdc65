/*
 * Exercises the group chat screen against the test server and the chat service, both running in
 * process. signInToChat is shared with the group member tests. It signs in, resets the chat login,
 * creates the care team group and empties its conversation, then logs in to chat and waits for
 * member info. Each test opens the screen on that group and tearDown runs the controller down to
 * destroyed. Messages are read as text from the message list after idling the main looper, and the
 * server's store records the sent messages and uploaded files.
 */
package com.sydetia.project_android.health.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;


import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.StandInService;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class ChatOnlineActyTest {
    /**
     * Group id used both for the chat service group and as the conversation id.
     */
    static final String GROUP = "g-1001";
    private Store store;
    private ActivityController<ChatOnlineActy> controller;

    /** The user signed in, the care team's group at the chat service, chat login as the home tab starts it. */
    static Store signInToChat() throws Exception {
        Store store = TestServer.start().store;
        TestServer.signIn("13800000000");
        // Logs out first so autoLogin starts a fresh session that sees the group created below.
        ChatHelper.getInstance().imLogout();
        StandInService.createGroup(GROUP, "13900000001", Collections.singletonList("13900000002"), Collections.singletonList("13800000000"));
        // Deleting the conversation clears messages left by an earlier test.
        EMClient.getInstance().chatManager().deleteConversation(GROUP, true);
        ChatHelper.getInstance().autoLogin();
        // Member info comes from the server after login; waiting for it lets the screen show
        // senders by name.
        TestServer.waitFor(() -> ChatHelper.getInstance().getMemberInfo("13900000001") != null);
        return store;
    }

    /**
     * Unlike ViewFinder.withText, this search also enters hidden views and compares the text as a
     * string.
     */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Before
    public void setUp() throws Exception {
        store = signInToChat();
        // Confirms that the chat login picked up the group before any test opens it.
        assertEquals(GROUP, ChatHelper.getInstance().getEmGroup().getGroupId());
    }

    @After
    public void tearDown() {
        // Null when a test never opened the screen or already closed it itself.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private Activity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatOnlineActy.class)
                .putExtra("conversationId", GROUP).putExtra("chatType", 2);
        controller = Robolectric.buildActivity(ChatOnlineActy.class, intent).setup();
        return controller.get();
    }

    private String messages(Activity activity) {
        // Idles first so posted list refreshes are done before the text is read.
        shadowOf(Looper.getMainLooper()).idle();
        return TestServer.texts(activity.findViewById(R.id.message_list));
    }

    @Test
    public void sentTextShowsAndIsRecordedAsTyped() throws Exception {
        Activity activity = open();
        ((EditText) activity.findViewById(R.id.et_sendmessage)).setText("好的, 谢谢");
        activity.findViewById(R.id.btn_send).performClick();
        assertTrue(messages(activity).contains("好的, 谢谢"));
        // Sending clears the input box.
        assertEquals("", ((EditText) activity.findViewById(R.id.et_sendmessage)).getText().toString());
        // The record reaches the store asynchronously, so this polls for it by its Data field.
        TestServer.waitFor(() -> store.find("chatMessages", "Data", "好的, 谢谢") != null);
        JsonObject record = store.find("chatMessages", "Data", "好的, 谢谢");
        assertEquals("TEXT", record.get("DataType").getAsString());
        assertEquals(GROUP, record.get("GroupId").getAsString());
    }

    @Test
    public void pickedPictureIsUploadedAndRecorded() throws Exception {
        // An 8 by 8 PNG written to a temp file, to be picked as the picture.
        File picture = File.createTempFile("pic", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity activity = open();
        activity.findViewById(R.id.btn_more).performClick();
        activity.findViewById(R.id.extend_item_picture).performClick();
        // The picture item asks for content through a started-for-result intent, which the test
        // answers with the file's uri.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        TestServer.waitFor(() -> store.find("chatMessages", "DataType", "IMAGE") != null);
        String file = store.find("chatMessages", "DataType", "IMAGE").get("Filename").getAsString();
        // The uploaded bytes stored under the recorded file name have the picked file's size.
        assertEquals(picture.length(), store.files.get(file).length);
    }

    @Test
    public void receivedMessageCountsUnreadUntilChatOpens() throws Exception {
        EMMessage message = EMMessage.createTxtSendMessage("请按时服药", GROUP);
        message.setChatType(EMMessage.ChatType.GroupChat);
        assertEquals(0, StandInService.send("13900000001", message));
        // Idling lets the receive callback run so the unread count updates.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ChatHelper.getInstance().getEMClient().chatManager().getUnreadMessageCount());
        String shown = messages(open());
        // The sender appears under the role name that the member info gave.
        assertTrue(shown, shown.contains("健康管理师\n请按时服药"));
        // Opening the chat marks the conversation as read.
        assertEquals(0, ChatHelper.getInstance().getEMClient().chatManager().getUnreadMessageCount());
    }

    @Test
    public void longPressDeleteRemovesMessage() throws Exception {
        Activity activity = open();
        ((EditText) activity.findViewById(R.id.et_sendmessage)).setText("删掉这条");
        activity.findViewById(R.id.btn_send).performClick();
        messages(activity);
        // A long press opens a popup menu, and delete then asks for confirmation in a dialog.
        withText(activity.findViewById(R.id.message_list), "删掉这条").performLongClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        withText(menu, "删除").performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertFalse(messages(activity).contains("删掉这条"));
    }

    @Test
    public void unsentDraftComesBackOnReopen() throws Exception {
        Activity activity = open();
        ((EditText) activity.findViewById(R.id.et_sendmessage)).setText("稍后再问");
        // The draft stays in the box while the screen is finished and destroyed, so the reopened
        // screen is a new instance that must bring the text back.
        activity.finish();
        controller.pause().stop().destroy();
        // Cleared so tearDown does not destroy it twice; open sets the new controller.
        controller = null;
        assertEquals("稍后再问", ((EditText) open().findViewById(R.id.et_sendmessage)).getText().toString());
    }
}
