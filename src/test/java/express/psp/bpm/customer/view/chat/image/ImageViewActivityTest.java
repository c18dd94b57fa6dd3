/*
 * Tests the full-screen image viewer reached from a chat. The test writes a JPEG where
 * MediaStorage keeps images, stores an image message in chat "0" and opens that chat. It taps the
 * image and builds the viewer from the intent ChatActivity started. It then checks the caption and
 * time, and that save copies the local file byte for byte into the public Downloads folder. A
 * toast reports success, and a second save after the file is deleted reports failure.
 */
package express.psp.bpm.customer.view.chat.image;

import static express.psp.bpm.customer.view.chat.ChatStore.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.chat.model.ChatModel;
import app.chat.model.ImageInfo;
import app.media.download.MediaStorage;
import express.psp.bpm.customer.Panel;
import express.psp.bpm.customer.R;
import express.psp.bpm.customer.view.chat.ChatActivity;
import express.psp.bpm.customer.view.chat.ChatStore;
import panel.PanelServer;

@RunWith(RobolectricTestRunner.class)
public class ImageViewActivityTest {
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
    public void aTappedImageOpensWithItsCaptionAndTimeAndSaveCopiesItToDownloads() throws Exception {
        // A 400 by 300 JPEG written to MediaStorage's file for "box.jpg". The byte comparison
        // below is made against this local file, so this is what the save button copies.
        File picture = ChatStore.jpeg(new MediaStorage().getImageFile("box.jpg"), 400, 300);
        ChatModel image = new ChatModel("بسته من", new ImageInfo(), false);
        // The source points at the server's files path. The name "box.jpg" is also the file name
        // checked in Downloads after the save.
        image.image.src = server.url() + "files/chat-10001-box.jpg";
        image.image.name = "box.jpg";
        image.image.width = 400;
        image.image.height = 300;
        image.messageStatus = ChatModel.MessageStatus.SENT;
        ChatStore.store("0", "پشتیبانی", image);
        ChatActivity chat = ChatStore.chat("0", "پشتیبانی").get();
        // Exactly one message is expected, the image stored above.
        Panel.await(() -> chat.adapter.getItemCount() == 1);

        // Clicks the image view inside the first row, not the row itself, since that view starts
        // the viewer.
        ChatStore.rows(chat.recyclerView).get(0).findViewById(R.id.imageView).performClick();
        Intent open = shadowOf(chat).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), open.getComponent().getClassName());
        // The viewer is built from the intent the chat produced, so caption and time come from
        // that intent's extras.
        ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class, open).setup().get();
        assertEquals("بسته من", text(viewer, R.id.textViewMessage));
        assertTrue(text(viewer, R.id.textViewTime).matches("\\d\\d:\\d\\d"));

        viewer.findViewById(R.id.imageViewSave).performClick();
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "box.jpg");
        // Both files are read fully and compared byte for byte, so a re-encoded or partial copy
        // fails.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(saved.toPath()));
        assertEquals("ذخیره شد!", ShadowToast.getTextOfLatestToast());
        // Once the stored image is gone, nothing can be copied and the toast says so.
        assertTrue(picture.delete());
        // Tapping save again with the source gone must not throw; the latest toast must switch to
        // the failure text.
        viewer.findViewById(R.id.imageViewSave).performClick();
        assertEquals("ذخیره نشد!", ShadowToast.getTextOfLatestToast());
    }
}
