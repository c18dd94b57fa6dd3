/*
 * Robolectric tests of the chat list screen against a local PanelServer. Each test starts a new
 * server and hands it to ChatStore.prepare, stores local chat messages, builds the list activity
 * and waits with Panel.await until the adapter holds the expected rows. The first test reaches the
 * list through MainActivity's card and checks that a message stored as FAILED is sent again and
 * that the panel's chats are listed. The second test checks which chat a row and the floating
 * button open, by reading the intents the list starts.
 */
package express.psp.bpm.customer.view.chat.chat_list;

import static express.psp.bpm.customer.view.chat.ChatStore.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import app.chat.model.ChatListModel;
import app.chat.model.ChatModel;
import app.panel.api.ApiClient;
import express.psp.bpm.customer.Panel;
import express.psp.bpm.customer.R;
import express.psp.bpm.customer.view.chat.ChatActivity;
import express.psp.bpm.customer.view.chat.ChatStore;
import express.psp.bpm.customer.view.main.MainActivity;
import panel.PanelServer;

@RunWith(RobolectricTestRunner.class)
public class ChatListActivityTest {
    /**
     * A new server for each test, started in setUp and stopped in tearDown.
     */
    private PanelServer server;

    @Before
    public void setUp() throws Exception {
        server = PanelServer.start();
        // ChatStore.prepare needs the running server, so it can only run after start.
        ChatStore.prepare(server);
    }

    @After
    public void tearDown() {
        Panel.stop(server);
    }

    /**
     * Returns the first row whose title text equals title, among the rows ChatStore.rows yields.
     * If no row matches it throws AssertionError instead of returning null, so a missing chat
     * fails the test here.
     */
    private static View row(RecyclerView list, String title) {
        for (View row : ChatStore.rows(list)) if (text(row, R.id.textViewTitle).equals(title)) return row;
        throw new AssertionError("no row " + title);
    }

    /**
     * Each call consumes one started intent, so two calls in a row read two different launches.
     * The "user" extra is JSON that Gson parses back into a ChatListModel.
     */
    private static ChatListModel openedChat(ChatListActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        return new Gson().fromJson(intent.getStringExtra("user"), ChatListModel.class);
    }

    @Test
    public void openingResendsFailedMessagesAndListsTheNewOnesFromThePanel() throws Exception {
        // Marking the message FAILED before it is stored is what makes the list send it again on
        // open; the await below waits for its status column to contain "1".
        ChatModel failed = new ChatModel("کی می رسد؟", false);
        failed.messageStatus = ChatModel.MessageStatus.FAILED;
        ChatStore.store("2001", "سفارش 140200011", failed);

        // The actions tab's chat card opens the list.
        ShadowChoreographer.setPaused(true);
        // With frames paused at 16 ms, the 500 ms idle below runs about 31 frames, enough for
        // MainActivity to lay out its tab before the card is clicked.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        main.findViewById(R.id.cardViewCategory).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatListActivity.class.getName(), open.getComponent().getClassName());

        // Built from the intent MainActivity started, so the list gets exactly the extras the card
        // put on it.
        ChatListActivity activity = Robolectric.buildActivity(ChatListActivity.class, open).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Three rows are expected: the locally stored chat plus the two chats the panel returns.
        Panel.await(() -> list.getAdapter().getItemCount() == 3
                && ChatStore.column("SELECT status FROM messages WHERE id = ?", failed.contentId).contains("1"));
        assertEquals(5, server.count(Panel.MOBILE, "messages"));

        View order = row(list, "سفارش 140200012");
        assertEquals("1", text(order, R.id.textViewUnReadMessage));
        assertEquals("🖼️تصویر بسته بندی", text(order, R.id.textViewLastMessage));
        View support = row(list, "پشتیبانی");
        assertEquals("1", text(support, R.id.textViewUnReadMessage));
        assertEquals("بار شما در مسیر است و تا یک هفته دیگر می رسد", text(support, R.id.textViewLastMessage));
        // The time is shown as two-digit hours and minutes, for example "09:45".
        assertTrue(text(support, R.id.textViewTime).matches("\\d\\d:\\d\\d"));
        assertEquals(View.GONE, support.findViewById(R.id.imageViewStatus).getVisibility());
        // The resent message is now the last of its chat, sent.
        View resent = row(list, "سفارش 140200011");
        assertEquals("کی می رسد؟", text(resent, R.id.textViewLastMessage));
        // The unread badge is INVISIBLE rather than GONE, so it keeps its space in the row.
        assertEquals(View.INVISIBLE, resent.findViewById(R.id.textViewUnReadMessage).getVisibility());
        assertEquals(View.VISIBLE, resent.findViewById(R.id.imageViewStatus).getVisibility());

        // Both were marked received, so the panel has nothing new left.
        assertTrue(new ApiClient().service.getChatMessagesNotReceivedList(server.token(Panel.MOBILE), "1", "100",
                "mobile: " + Build.MODEL, "express.psp.bpm.customer").execute().body().results.isEmpty());
    }

    @Test
    public void aRowOpensItsChatAndTheButtonOpensSupport() {
        // One local chat with content id "2003"; the panel's two chats make the count three again.
        ChatStore.store("2003", "سفارش 140200013", new ChatModel("سلام", true));
        ChatListActivity activity = Robolectric.buildActivity(ChatListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        Panel.await(() -> list.getAdapter().getItemCount() == 3);

        row(list, "سفارش 140200013").performClick();
        ChatListModel chat = openedChat(activity);
        assertEquals("2003", chat.contentId);
        assertEquals("سفارش 140200013", chat.title);

        // The floating button opens the support chat, whose content id is "0".
        activity.findViewById(R.id.floating_button).performClick();
        chat = openedChat(activity);
        assertEquals("0", chat.contentId);
        assertEquals("پشتیبانی", chat.title);
    }
}
