package express.psp.bpm.customer.view.chat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.api.response.ResultListResponse;
import app.chat.convert.MessageMapper;
import app.chat.model.ChatListModel;
import app.chat.model.ChatModel;
import app.chat.model.ChatPayload;
import express.psp.bpm.customer.component.room.entity.UserModel;
import app.chat.repository.MessageRepository;
import app.common.SessionManager;
import app.panel.api.ApiClient;
import express.psp.bpm.customer.Panel;
import express.psp.bpm.customer.component.room.database.MessageDatabase;
import panel.PanelServer;

/** Helpers of the chat screens' tests: a logged-in session, the chat store, the panel's messages. */
public final class ChatStore {
    /** Logs the seeded account in (person 501), grants storage and empties the chat store. */
    public static void prepare(PanelServer server) throws Exception {
        // The seeded login comes first; the settings written below it would otherwise be lost or
        // replaced by the login.
        Panel.logIn(server);
        SessionManager.getInstance().editor.putString("person", "{\"id\":\"501\"}").commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SessionManager.getInstance().editor.putBoolean("firstLogin", false).putBoolean("tapTarget", false).commit();
        // FileProvider keeps the storage roots of the first test that used it; each test has its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is private and static, so it is opened by reflection and read with get(null);
        // once it is cleared, the next lookup builds its roots from this test's storage.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // The database is one per process, so it keeps what earlier tests stored.
        Thread clear = new Thread(() -> MessageDatabase.getInstance(RuntimeEnvironment.getApplication()).clearAllTables());
        // Room refuses clearAllTables on the main thread, and the test runs on it, so the clear
        // runs on its own thread; join makes the test start only once the tables are empty.
        clear.start();
        clear.join();
    }

    /** Like Panel.await, but idles in short steps and not after, so delayed work stays queued. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        // Ten seconds of real time at most; each round moves the main looper's clock 10 ms and
        // sleeps 10 ms so background threads can finish their work.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** Stores a message of a chat through the app's repository, as a sync does. */
    public static ChatModel store(String chat, String title, ChatModel message) {
        // The chat's row with its title is written before its message, which is how the lists
        // below find a chat by its title.
        MessageRepository repository = new MessageRepository(RuntimeEnvironment.getApplication());
        UserModel draft = new UserModel();
        draft.contentId = chat;
        draft.name = title;
        repository.updateUser(draft);
        message.targetContactId = chat;
        // nanoTime gives each stored message its own id within the run; the wait below looks for
        // that id.
        message.contentId = "" + System.nanoTime();
        // Seconds, not milliseconds: 1700000000123 ms is stored as "1700000000".
        message.time = "" + System.currentTimeMillis() / 1000;
        repository.insertMessage(new MessageMapper().toEntity(message));
        // The insert can finish later, so the method returns only once the row can be read back.
        Panel.await(() -> column("SELECT id FROM messages WHERE id = ?", message.contentId).size() == 1);
        return message;
    }

    /** The first column of a query on the chat store. */
    public static List<String> column(String sql, Object... args) {
        // Every value comes back as text, so a status of 1 reads "1"; no matching rows gives an
        // empty list.
        List<String> values = new ArrayList<>();
        try (Cursor cursor = MessageDatabase.getInstance(RuntimeEnvironment.getApplication()).getOpenHelper()
                .getReadableDatabase().query(sql, args)) {
            while (cursor.moveToNext()) values.add(cursor.getString(0));
        }
        return values;
    }

    /** The rows of a list, all laid out. */
    public static List<View> rows(RecyclerView list) {
        // A fixed 1080 by 8000 layout gives every row a view holder; a row past 8000 px would have
        // none, and reading its itemView would throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) rows.add(list.findViewHolderForAdapterPosition(i).itemView);
        return rows;
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** A chat opened as ChatActivity.start opens it. */
    public static ActivityController<ChatActivity> chat(String id, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("user", new Gson().toJson(new ChatListModel(id, title, "", "", "")));
        return Robolectric.buildActivity(ChatActivity.class, intent).setup();
    }

    /** Waits until a chat shows that many messages, the last one with that status. */
    public static void awaitLast(ChatActivity chat, int count, ChatModel.MessageStatus status) {
        // count must be at least 1, since the last message is read at count - 1.
        Panel.await(() -> chat.adapter.getItemCount() == count && chat.adapter.messages.get(count - 1).messageStatus == status);
    }

    /** The newest message the panel holds for the account. */
    public static ChatPayload.MessagePayload panelNewest(PanelServer server) throws Exception {
        ChatPayload.MessagePayload newest = null;
        for (ResultListResponse.ResultItem item : new ApiClient().service.getChatMessagesList(server.token(Panel.MOBILE), "",
                "1", "100", "mobile: " + Build.MODEL, "express.psp.bpm.customer").execute().body().results)
            if (newest == null || Long.parseLong(item.result.message.id) > Long.parseLong(newest.id)) newest = item.result.message;
        return newest;
    }

    /** A real JPEG, as a camera or a gallery gives. */
    public static File jpeg(File file, int width, int height) throws Exception {
        // ImageIO writes no directories of its own; the image is a blank RGB one of the given
        // size, and a JPEG has no alpha.
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }
}
