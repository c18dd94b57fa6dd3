/*
 * Robolectric tests of the chat screen. Before each test a local panel server starts and
 * ChatStore.prepare logs the seeded account in and empties the chat store. A test opens a
 * ChatActivity through ChatStore.chat with a chat id and title, then drives it with clicks, touch
 * events on the send area and faked activity results. It then runs the main looper until a
 * condition holds and checks the adapter's messages, the stored rows, the row icons and what the
 * panel received. After each test, Panel.stop lets pending calls finish before it stops the
 * server, so no reply reaches the next test.
 */
package express.psp.bpm.customer.view.chat;

import static express.psp.bpm.customer.view.chat.ChatStore.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.karumi.dexter.DexterActivity;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import app.chat.model.ChatModel;
import app.chat.model.ChatPayload;
import app.chat.model.ImageInfo;
import app.chat.model.DocumentInfo;
import app.chat.model.VoicePlayer;
import app.chat.ui.ChatDiffCallback;
import app.media.download.MediaStorage;
import express.psp.bpm.customer.Panel;
import express.psp.bpm.customer.R;
import express.psp.bpm.customer.component.App;
import panel.PanelServer;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    /**
     * Short alias, since most tests wait for the last message to reach this status.
     */
    private static final ChatModel.MessageStatus SENT = ChatModel.MessageStatus.SENT;
    /**
     * Chat titles: SUPPORT goes with chat id "0" and ORDER with chat id "2001" throughout the
     * tests.
     */
    private static final String SUPPORT = "پشتیبانی", ORDER = "سفارش 140200011";
    /**
     * Not final: the resend test replaces it with a new server, so tearDown stops whichever server
     * is running at the end.
     */
    private PanelServer server;

    @Before
    public void setUp() throws Exception {
        // Must start before prepare, because Panel.logIn asks this server for the account's token.
        server = PanelServer.start();
        ChatStore.prepare(server);
    }

    @After
    public void tearDown() {
        // Panel.stop first settles the running panel calls and database tasks, then stops the
        // server.
        Panel.stop(server);
    }

    /**
     * Builds a single event whose down time and event time are both now, at the given x and y =
     * 10, and dispatches it to layoutSend. That one view both sends text and, held with empty
     * input, records voice, so x is what tells a tap from a drag.
     */
    private static void touch(ChatActivity chat, int action, float x) {
        long now = SystemClock.uptimeMillis();
        chat.findViewById(R.id.layoutSend).dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 10, 0));
    }

    /**
     * The text is set before the touch, so the down and up at the same x = 10 send it as text;
     * with empty input the same touch starts voice recording instead.
     */
    private static void send(ChatActivity chat, String text) {
        chat.messageInput.setText(text);
        touch(chat, MotionEvent.ACTION_DOWN, 10);
        touch(chat, MotionEvent.ACTION_UP, 10);
    }

    /**
     * Reads the message's stored status by contentId. get(0) throws if the row is not stored yet.
     * The tests see "0" while sending and "3" after a failure.
     */
    private static String status(ChatModel message) {
        return ChatStore.column("SELECT status FROM messages WHERE id = ?", message.contentId).get(0);
    }

    /**
     * Unread count of a chat's row in the users table; get(0) needs the chat to have been stored.
     */
    private static String unread(String chat) {
        return ChatStore.column("SELECT unReadCount FROM users WHERE contentId = ?", chat).get(0);
    }

    /**
     * Uses Robolectric's shadow to return the drawable resource the ImageView was created from, so
     * it can be compared with R.drawable ids.
     */
    private static int icon(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Stores a received 64×48 image, not yet downloaded, from the given address. */
    private static void storeImage(String address) {
        // Empty text, a fresh ImageInfo, and true for a received message, as the doc comment says.
        ChatModel image = new ChatModel("", new ImageInfo(), true);
        image.image.src = address;
        // The name is the part after the last slash, for example ".../files/chat-9004.jpg" gives
        // "chat-9004.jpg", which is the name the download tests look for in MediaStorage.
        image.image.name = address.substring(address.lastIndexOf('/') + 1);
        image.image.width = 64;
        image.image.height = 48;
        ChatStore.store("0", SUPPORT, image);
    }

    /** Stores a received document, the panel's invoice-4001.pdf, not yet downloaded. */
    private void storeDocument() {
        // The flag true marks the document as received; the document's fields are filled below.
        ChatModel document = new ChatModel(null, true);
        document.document = new DocumentInfo();
        // Points at the panel server's files path, so the download is served locally.
        document.document.src = server.url() + "files/invoice-4001.pdf";
        // The stored file name, under which MediaStorage.getDocumentFile finds the download;
        // showName below is what the row displays.
        document.document.name = "invoice-4001.pdf";
        document.document.showName = "فاکتور.pdf";
        ChatStore.store("0", SUPPORT, document);
    }

    /**
     * Fetched again on each call, because ChatStore.rows lays the list out anew and a refresh may
     * bind a message to another row's views.
     */
    private static View row(ChatActivity chat, int position) {
        return ChatStore.rows(chat.recyclerView).get(position);
    }

    /** Records what a view shows, as download progress; a refresh may move a message to another row's views. */
    private static void record(List<String> texts, View... rows) {
        // Each view is cast to TextView. Every text it shows after a change is added to the shared
        // list in order, so a value that showed only for a moment, such as 100%, is still caught.
        for (View row : rows)
            ((TextView) row).addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int a, int b, int c) {}
                public void onTextChanged(CharSequence s, int a, int b, int c) {}
                public void afterTextChanged(Editable s) { texts.add(s.toString()); }
            });
    }

    @Test
    public void aChatShowsItsMessagesLastAtTheBottomAndClearsItsUnreadCount() {
        // Twenty received messages in chat 2001 and one in 2002, each counted as unread, so 2001
        // starts at 20 and 2002 at 1.
        for (int i = 1; i <= 20; i++) ChatStore.store("2001", ORDER, new ChatModel("پیام " + i, true));
        ChatStore.store("2002", "سفارش 140200012", new ChatModel("دیگر", true));
        assertEquals("20", unread("2001"));

        ChatActivity chat = ChatStore.chat("2001", ORDER).get();
        // Waits for both the 20 rows to load and the opened chat's unread count to be reset to
        // "0".
        Panel.await(() -> chat.adapter.getItemCount() == 20 && unread("2001").equals("0"));
        assertEquals(ORDER, text(chat, R.id.textViewUser));
        LinearLayoutManager layout = (LinearLayoutManager) chat.recyclerView.getLayoutManager();
        // Position 19, the twentieth message, is fully visible, so the list opened scrolled to its
        // end.
        assertEquals(19, layout.findLastCompletelyVisibleItemPosition());
        // The first visible position is above 0, so the 20 rows do not all fit and the list really
        // did scroll.
        assertTrue(layout.findFirstVisibleItemPosition() > 0);
        assertEquals("پیام 20", text(layout.findViewByPosition(19), R.id.textViewMessage));
        // Opening one chat leaves the other chat's unread count as it was.
        assertEquals("1", unread("2002"));
    }

    @Test
    public void typedTextIsStoredAsSendingThenSentToThePanel() throws Exception {
        ChatActivity chat = ChatStore.chat("0", SUPPORT).get();
        chat.messageInput.setText("سلام");
        // An always-true condition just idles the looper for the one second Panel.await runs after
        // it, so the typed text's effects are applied.
        Panel.await(() -> true);
        assertFalse(chat.isVoiceMode);
        assertEquals(R.drawable.ic_send, shadowOf(chat.sendButton.getDrawable()).getCreatedFromResId());

        send(chat, "سلام");
        // ChatStore.until idles in short steps, so the message is picked up as soon as it is
        // stored, before the send completes.
        ChatStore.until(() -> chat.adapter.getItemCount() == 1);
        ChatModel message = chat.adapter.messages.get(0);
        ChatStore.awaitLast(chat, 1, SENT);
        // A sent message shows the done icon in its status view.
        assertEquals(R.drawable.ic_round_done_24, icon(row(chat, 0), R.id.imageViewStatus));
        ChatPayload.MessagePayload sent = ChatStore.panelNewest(server);
        assertEquals("سلام", sent.text);
        // The panel received the text addressed to chat "0".
        assertEquals("0", sent.userId);
    }

    @Test
    public void aMessageWhoseTextChangesIsRedrawnThoughItsStatusStays() {
        ChatModel before = new ChatModel("سلام", false);
        ChatModel after = new ChatModel("سلام، کی می رسد؟", false);
        before.contentId = after.contentId = "17";
        before.messageStatus = after.messageStatus = SENT;
        // Same id and same status but different text must count as changed contents, or the row
        // would keep its old text.
        assertFalse(new ChatDiffCallback(List.of(before), List.of(after)).areContentsTheSame(0, 0));
    }

    @Test
    public void aMessageThePanelDoesNotTakeFailsAndIsResentOnTheNextStart() throws Exception {
        ActivityController<ChatActivity> controller = ChatStore.chat("2001", ORDER);
        ChatActivity chat = controller.get();
        // The server stops after the chat has opened, so the send that follows cannot reach the
        // panel.
        server.stop();
        send(chat, "کی می رسد؟");
        // until, not Panel.await, so the sending state is still seen: status "0" and the clock
        // icon, before the failure lands.
        ChatStore.until(() -> chat.adapter.getItemCount() == 1);
        ChatModel message = chat.adapter.messages.get(0);
        assertEquals("0", status(message));
        assertEquals(R.drawable.ic_round_access_time_24, icon(row(chat, 0), R.id.imageViewStatus));
        ChatStore.awaitLast(chat, 1, ChatModel.MessageStatus.FAILED);
        // After the failure the stored status is "3" and the row shows the error icon.
        assertEquals("3", status(message));
        assertEquals(R.drawable.ic_round_error_outline_24, icon(row(chat, 0), R.id.imageViewStatus));

        // A fresh server is assigned to the field, so tearDown stops this one.
        server = PanelServer.start();
        // Cycling the screen through pause, stop, start and resume is the next start that resends
        // failed messages.
        controller.pause().stop().start().resume();
        ChatStore.awaitLast(chat, 1, SENT);
        assertEquals("کی می رسد؟", ChatStore.panelNewest(server).text);
    }

    @Test
    public void aFailedImageIsResentFromItsUploadButton() throws Exception {
        ChatModel image = new ChatModel("", new ImageInfo(), false);
        // A real 400×300 JPEG at the path MediaStorage gives for box.jpg, so the upload has a file
        // to read.
        image.image.src = ChatStore.jpeg(new MediaStorage().getImageFile("box.jpg"), 400, 300).getPath();
        image.image.name = "box.jpg";
        image.image.width = 400;
        image.image.height = 300;
        // A failed outgoing image makes its row show the upload button in place of the download
        // one.
        image.messageStatus = ChatModel.MessageStatus.FAILED;
        ChatStore.store("0", SUPPORT, image);
        ChatActivity chat = ChatStore.chat("0", SUPPORT).get();
        Panel.await(() -> chat.adapter.getItemCount() == 1);
        assertEquals(R.drawable.ic_upload, icon(row(chat, 0), R.id.imageViewDownload));
        row(chat, 0).findViewById(R.id.imageViewDownload).performClick();
        ChatStore.awaitLast(chat, 1, SENT);
        assertEquals("box.jpg", ChatStore.panelNewest(server).image.name);
    }

    @Test
    public void voiceNeedsTheMicrophoneAndSendsNothingWhenShortOrDraggedAway() throws Exception {
        ChatActivity chat = ChatStore.chat("0", SUPPORT).get();
        touch(chat, MotionEvent.ACTION_DOWN, 10);
        // The first touch with empty input asks for the microphone. The test builds the permission
        // screen from the started intent, grants RECORD_AUDIO and delivers the result.
        DexterActivity ask = Robolectric.buildActivity(DexterActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(ask).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ask.onRequestPermissionsResult(shadowOf(ask).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(chat.recordPermissionGranted);

        // Released at once: under a second, so dropped.
        touch(chat, MotionEvent.ACTION_DOWN, 10);
        // While the touch is held, the recording panel shows with its timer at "0:00".
        assertEquals(View.VISIBLE, chat.findViewById(R.id.layoutVoiceRecord).getVisibility());
        assertEquals("0:00", text(chat, R.id.textViewRecordingTime));
        touch(chat, MotionEvent.ACTION_UP, 10);
        assertEquals(View.GONE, chat.findViewById(R.id.layoutVoiceRecord).getVisibility());

        // Held over a second, then dragged away. Robolectric's recorder writes no file, so the
        // test puts one where it writes, to see it discarded.
        touch(chat, MotionEvent.ACTION_DOWN, 10);
        // Wall-clock sleep past the one-second minimum, so this recording is long enough to keep.
        Thread.sleep(1100);
        // The file the recorder would write, under the storage and file name the screen's recorder
        // holds.
        File recording = new File(chat.voiceRecorder.storage.getAudioPath(chat.voiceRecorder.fileName));
        Files.write(recording.toPath(), new byte[2048]);
        // Moving to x = 2000, far from the down at 10, counts as dragging away, so the release
        // discards the recording.
        touch(chat, MotionEvent.ACTION_MOVE, 2000);
        touch(chat, MotionEvent.ACTION_UP, 2000);
        assertFalse(recording.exists());
        Panel.await(() -> true);
        assertEquals(0, chat.adapter.getItemCount());
        // The panel's message count for the account stays at 4. The camera test sees it rise to 5
        // after its one send.
        assertEquals(4, server.count(Panel.MOBILE, "messages"));
    }

    @Test
    public void aCameraShotIsPreviewedAndSentWithItsCaptionAndAPickedOneCanBeDropped() throws Exception {
        ChatActivity chat = ChatStore.chat("0", SUPPORT).get();
        chat.findViewById(R.id.layoutAttach).performClick();
        // Opens the attach panel, then picks the camera, which must start an image-capture
        // activity for a result.
        chat.findViewById(R.id.attachCamera).performClick();
        Intent camera = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Writes an 800×600 JPEG into the first file of the image folder, taken to be the one the
        // app created for the camera.
        ChatStore.jpeg(new MediaStorage().getImageFile("").listFiles()[0], 800, 600);
        // A camera that wrote to the given output returns no data, so the result carries null.
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.layoutSendImage).getVisibility());
        assertEquals("تصویر جدید", text(chat, R.id.textViewName));
        ((EditText) chat.findViewById(R.id.editTextImageCaption)).setText("بسته من");
        chat.findViewById(R.id.imageViewSendImage).performClick();
        ChatStore.awaitLast(chat, 1, SENT);
        ImageInfo image = chat.adapter.messages.get(0).image;
        // The 800×600 shot is stored as 612×459, a factor of 612/800 = 0.765 on both sides (600 ×
        // 0.765 = 459), so the aspect ratio holds.
        assertEquals(612, image.width, 0);
        assertEquals(459, image.height, 0);
        ChatPayload.MessagePayload sent = ChatStore.panelNewest(server);
        assertEquals("بسته من", sent.text);
        assertEquals(image.size, sent.image.size);
        assertEquals(612, sent.image.width, 0);
        assertEquals(459, sent.image.height, 0);
        // The stored message keeps the address the panel holds for the uploaded image.
        assertEquals(sent.image.src, image.src);

        chat.findViewById(R.id.attachGallery).performClick();
        Intent gallery = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, gallery.getAction());
        File picked = ChatStore.jpeg(new File(chat.getExternalFilesDir(null), "beach.jpg"), 400, 300);
        // Deliver the picked file's uri, as a gallery result does.
        shadowOf(chat).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals("beach.jpg", text(chat, R.id.textViewName));
        // The picked image is copied into the app's image storage under sendImagePath.
        File copy = new MediaStorage().getImageFile(chat.sendImagePath);
        assertTrue(copy.exists());
        chat.findViewById(R.id.imageViewCloseSendImage).performClick();
        assertEquals(View.GONE, chat.findViewById(R.id.layoutSendImage).getVisibility());
        // Closing the preview deletes the copy and sends nothing.
        assertFalse(copy.exists());
        Panel.await(() -> true);
        // Only the camera shot reached the panel, so the count rose by one to 5.
        assertEquals(5, server.count(Panel.MOBILE, "messages"));
    }

    @Test
    public void aPickedFileIsCopiedAndSentWithItsName() throws Exception {
        ChatActivity chat = ChatStore.chat("2001", ORDER).get();
        chat.findViewById(R.id.layoutAttach).performClick();
        chat.findViewById(R.id.attachFile).performClick();
        Intent chooser = shadowOf(chat).getNextStartedActivityForResult().intent;
        // The file chooser is started with ACTION_GET_CONTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        File report = new File(chat.getExternalFilesDir(null), "report.pdf");
        // Just the PDF header bytes are enough for a file to pick.
        Files.write(report.toPath(), "%PDF-1.4".getBytes());
        shadowOf(chat).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(report)));
        ChatStore.awaitLast(chat, 1, SENT);
        DocumentInfo document = chat.adapter.messages.get(0).document;
        // The picked file is copied into document storage under the message's stored name, while
        // showName keeps the original name.
        assertTrue(new MediaStorage().getDocumentFile(document.name).exists());
        ChatPayload.MessagePayload sent = ChatStore.panelNewest(server);
        assertEquals("report.pdf", sent.document.showName);
        assertEquals(document.size, sent.document.size);
    }

    @Test
    public void severalPickedFilesAreEachSentOneWithoutAnExtensionToo() throws Exception {
        ChatActivity chat = ChatStore.chat("2001", ORDER).get();
        // attachFile is clicked without opening the attach panel first.
        chat.findViewById(R.id.attachFile).performClick();
        Intent chooser = shadowOf(chat).getNextStartedActivityForResult().intent;
        File notes = new File(chat.getExternalFilesDir(null), "notes");
        File list = new File(chat.getExternalFilesDir(null), "list.xlsx");
        Files.write(notes.toPath(), "box 1".getBytes());
        Files.write(list.toPath(), "PK".getBytes());
        // Several picked files come back as ClipData items, not as the intent's data.
        ClipData picked = ClipData.newRawUri("", Uri.fromFile(notes));
        picked.addItem(new ClipData.Item(Uri.fromFile(list)));
        Intent result = new Intent();
        result.setClipData(picked);
        shadowOf(chat).receiveResult(chooser, Activity.RESULT_OK, result);
        // awaitLast checks only the last of the two messages, so the next line waits for the first
        // as well.
        ChatStore.awaitLast(chat, 2, SENT);
        Panel.await(() -> chat.adapter.messages.get(0).messageStatus == SENT);
        List<String> names = new ArrayList<>();
        for (ChatModel message : chat.adapter.messages) {
            names.add(message.document.showName);
            assertTrue(new MediaStorage().getDocumentFile(message.document.name).exists());
        }
        // containsAll, because the order in which the two files are sent is not fixed.
        assertTrue(names.toString(), names.containsAll(List.of("notes", "list.xlsx")));
        // A file without an extension is stored under a name without a dot.
        assertFalse(chat.adapter.messages.get(names.indexOf("notes")).document.name.contains("."));
    }

    @Test
    public void aReceivedImageDownloadsWithItsProgress() {
        ((App) RuntimeEnvironment.getApplication()).loadChats();
        Panel.await(() -> ChatStore.column("SELECT id FROM messages WHERE targetContent = '2002'").size() == 1);
        ChatActivity chat = ChatStore.chat("2002", "سفارش 140200012").get();
        Panel.await(() -> chat.adapter.getItemCount() == 1);
        assertEquals("تصویر بسته بندی", text(row(chat, 0), R.id.textViewMessage));
        // The received image keeps the panel's 64×48 size before it is downloaded.
        assertEquals(64, chat.adapter.messages.get(0).image.width, 0);
        assertEquals(48, chat.adapter.messages.get(0).image.height, 0);
        List<String> progress = new ArrayList<>();
        record(progress, row(chat, 0).findViewById(R.id.textViewImageSize));
        row(chat, 0).findViewById(R.id.imageViewDownload).performClick();
        // Waits for both the downloaded file and the cleared downloading flag.
        Panel.await(() -> new MediaStorage().imageExists("chat-9004.jpg") && !chat.adapter.messages.get(0).image.downloading);
        // Progress reached 100% at some point; the recorded list holds each value the size view
        // showed.
        assertTrue(progress.toString(), progress.contains("در حال بارگیری: 100%"));
        // Once the image is downloaded, its download overlay is hidden.
        assertEquals(View.GONE, row(chat, 0).findViewById(R.id.layoutDownloadImage).getVisibility());
    }

    @Test
    public void anImageAndADocumentDownloadedTogetherEachLandInTheirFolder() {
        storeImage(server.url() + "files/chat-9004.jpg");
        storeDocument();
        ChatActivity chat = ChatStore.chat("0", SUPPORT).get();
        Panel.await(() -> chat.adapter.getItemCount() == 2);

        // Both downloads start before either ends, so they run at the same time.
        row(chat, 0).findViewById(R.id.imageViewDownload).performClick();
        row(chat, 1).findViewById(R.id.imageViewDownloadDocument).performClick();
        Panel.await(() -> !chat.adapter.messages.get(0).image.downloading && !chat.adapter.messages.get(1).document.downloading);
        assertTrue(new MediaStorage().imageExists("chat-9004.jpg"));
        // The image lands in image storage and the document in document storage.
        assertTrue(new MediaStorage().getDocumentFile("invoice-4001.pdf").exists());
    }

    @Test
    public void aDownloadThatBreaksOffLeavesNoFile() throws Exception {
        // A server that sends the image's first bytes and then drops, as a lost network does.
        ServerSocket dropping = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread serve = new Thread(() -> {
            try (Socket socket = dropping.accept()) {
                // One read takes in the request before the reply is sent.
                socket.getInputStream().read(new byte[4096]);
                // The chunk header announces 0x1000 = 4096 bytes, but only 300 follow before
                // try-with-resources closes the socket, so the body is cut short.
                socket.getOutputStream().write(("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n1000\r\n" + "x".repeat(300)).getBytes());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        serve.start();
        storeImage("http://127.0.0.1:" + dropping.getLocalPort() + "/files/chat-9005.jpg");
        ChatActivity chat = ChatStore.chat("0", SUPPORT).get();
        Panel.await(() -> chat.adapter.getItemCount() == 1);

        row(chat, 0).findViewById(R.id.imageViewDownload).performClick();
        // Once the thread ends, the connection has been dropped.
        serve.join();
        dropping.close();
        // Lets the failed download's handling finish before the file is checked.
        Panel.settle();
        assertFalse(new MediaStorage().imageExists("chat-9005.jpg"));
    }

    @Test
    public void aReceivedVoiceNotePlaysAndPausesAndADocumentOpens() {
        ChatModel voice = new ChatModel(null, true);
        // The note is served from the panel's files path and downloaded under the name set below.
        voice.voice = new VoicePlayer(server.url() + "files/invoice-4001.jpg");
        voice.voice.name = "note.m4a";
        // 3000 ms shows as "0:03" in the duration view.
        voice.voice.duration = 3000;
        ChatStore.store("0", SUPPORT, voice);
        storeDocument();
        ChatActivity chat = ChatStore.chat("0", SUPPORT).get();
        Panel.await(() -> chat.adapter.getItemCount() == 2);

        assertEquals("0:03", text(row(chat, 0), R.id.textViewVoiceDuration));
        row(chat, 0).findViewById(R.id.imageViewDownloadVoice).performClick();
        File note = new MediaStorage().getAudioFile("note.m4a");
        // Waits for the downloaded file and the cleared downloading flag.
        Panel.await(() -> note.exists() && !chat.adapter.messages.get(0).voice.downloading);
        // Robolectric's player decodes nothing; it is told the note's length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(note.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        row(chat, 0).findViewById(R.id.imageViewPlay).performClick();
        // Tapping play starts the adapter's player and swaps in the pause icon; the seek bar's max
        // is the 3000 ms length given above.
        assertTrue(chat.adapter.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_round_pause_24, icon(row(chat, 0), R.id.imageViewPlay));
        assertEquals(3000, ((SeekBar) row(chat, 0).findViewById(R.id.seekBarVoice)).getMax());
        row(chat, 0).findViewById(R.id.imageViewPlay).performClick();
        // A second tap pauses, releases the player to null and restores the play icon.
        assertNull(chat.adapter.mediaPlayer);
        assertEquals(R.drawable.ic_round_play_arrow_24, icon(row(chat, 0), R.id.imageViewPlay));
        // The play's progress tracker may start only after the pause; it finds no player and ends.
        chat.adapter.trackPlaybackProgress(chat.adapter.messages.get(0), (ImageView) row(chat, 0).findViewById(R.id.imageViewPlay));

        assertEquals("فاکتور.pdf", text(row(chat, 1), R.id.textViewDocumentName));
        List<String> progress = new ArrayList<>();
        // Both rows' size views are recorded, since a refresh may show the document in either row.
        record(progress, row(chat, 0).findViewById(R.id.textViewDocumentSize), row(chat, 1).findViewById(R.id.textViewDocumentSize));
        row(chat, 1).findViewById(R.id.imageViewDownloadDocument).performClick();
        Panel.await(() -> new MediaStorage().getDocumentFile("invoice-4001.pdf").exists() && !chat.adapter.messages.get(1).document.downloading);
        assertTrue(progress.toString(), progress.contains("100%"));
        // Once downloaded, the size view shows "PDF" in place of the progress.
        assertEquals("PDF", text(row(chat, 1), R.id.textViewDocumentSize));
        row(chat, 1).findViewById(R.id.imageViewDocument).performClick();
        Intent open = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The document opens through the app's FileProvider authority.
        assertEquals("express.psp.bpm.customer.provider", open.getData().getAuthority());
        // With no app that opens it, the tap says so.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        row(chat, 1).findViewById(R.id.imageViewDocument).performClick();
        // The tap shows this toast when no app can open the file.
        assertEquals("برنامه ای برای باز کردن این فایل نصب نیست", ShadowToast.getTextOfLatestToast());
    }
}
