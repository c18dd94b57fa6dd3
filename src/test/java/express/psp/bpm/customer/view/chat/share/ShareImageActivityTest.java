/*
 * Tests sharing an image into the app. A system ACTION_SEND intent for a JPEG resolves to
 * ShareImageActivity, which lists the stored chats. Tapping one finishes the share screen and
 * starts a chat whose data URI is the shared file. That chat shows the image ready to send. After
 * send, the image becomes the chat's second message, marked SENT, and the panel's newest payload
 * names the chat and the same image source.
 */
package express.psp.bpm.customer.view.chat.share;

import static express.psp.bpm.customer.view.chat.ChatStore.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.chat.model.ChatModel;
import app.chat.model.ChatPayload;
import express.psp.bpm.customer.Panel;
import express.psp.bpm.customer.R;
import express.psp.bpm.customer.view.chat.ChatActivity;
import express.psp.bpm.customer.view.chat.ChatStore;
import panel.PanelServer;

@RunWith(RobolectricTestRunner.class)
public class ShareImageActivityTest {
    private PanelServer server;

    @Before
    public void setUp() throws Exception {
        server = PanelServer.start();
        ChatStore.prepare(server);
    }

    @After
    public void tearDown() {
        Panel.stop(server);
    }

    @Test
    public void aSharedImageOpensTheChosenChatReadyToSend() throws Exception {
        // A 640 by 480 JPEG in the app's external files folder, so the file URI below points at a
        // real readable file.
        File holiday = ChatStore.jpeg(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "holiday.jpg"), 640, 480);
        ChatStore.store("2001", "سفارش 140200011", new ChatModel("سلام", true));
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(holiday));
        // Checks the manifest: the first activity that resolves the send intent must be the share
        // screen.
        assertEquals(ShareImageActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(send, 0).get(0).activityInfo.name);

        ShareImageActivity share = Robolectric.buildActivity(ShareImageActivity.class, send).setup().get();
        RecyclerView list = share.findViewById(R.id.recyclerView);
        // One row, since only one chat was stored.
        Panel.await(() -> list.getAdapter().getItemCount() == 1);
        ChatStore.rows(list).get(0).performClick();
        // Picking a chat finishes the share screen at once; the chat is a new activity, not a
        // return.
        assertTrue(share.isFinishing());
        Intent open = shadowOf(share).getNextStartedActivity();
        assertEquals(Uri.fromFile(holiday), open.getData());

        // The chat is built from the share screen's intent, which carries the image as its data
        // URI.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        assertEquals("سفارش 140200011", text(chat, R.id.textViewUser));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.layoutSendImage).getVisibility());
        assertEquals("holiday.jpg", text(chat, R.id.textViewName));
        chat.findViewById(R.id.imageViewSendImage).performClick();
        // Waits until the chat holds two messages and the last is SENT: the stored greeting at
        // index 0 and the image at index 1.
        ChatStore.awaitLast(chat, 2, ChatModel.MessageStatus.SENT);
        ChatPayload.MessagePayload sent = ChatStore.panelNewest(server);
        // The payload's userId is the chat's content id "2001", the chat picked from the list.
        assertEquals("2001", sent.userId);
        assertEquals(chat.adapter.messages.get(1).image.src, sent.image.src);
    }
}
