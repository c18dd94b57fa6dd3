/*
 * Shows one stored chat image full screen, taking the media key, the caption and a numeric time
 * string from the "image", "text" and "time" extras. onCreate loads the file from MediaStorage
 * into the ImageView, fills in the caption and formatted time, and wires the back and save
 * buttons. Saving runs onSaveClicked, then copyRecursively, then copyFile to copy that same file
 * into the public Downloads directory.
 */
package express.psp.bpm.customer.view.chat.image;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import express.psp.bpm.customer.R;

import app.common.widget.ViewUtils;
import app.ImageLoader;
import app.media.download.MediaStorage;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import app.common.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class ImageViewActivity extends AppCompatActivity {

    /**
     * Copies the stored image into the public Downloads directory under its own file name; the
     * toast says whether the copy succeeded.
     */
    public void onSaveClicked(View view) {
        MediaStorage mediaStorage = new MediaStorage();
        // Resolves the same MediaStorage file that onCreate displays, so the saved copy is the
        // image on screen.
        String oldPath = mediaStorage.getImageFile(getIntent().getExtras().getString("image"))
                .getAbsolutePath();
        // Only the target directory is given; copyRecursively adds the source file's own name.
        String destination =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                        .getAbsolutePath();
        // The failure path returns early, so exactly one toast appears per tap.
        if (!copyRecursively(oldPath, destination)) {
            Toast.makeText(this, "ذخیره نشد!", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this, "ذخیره شد!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);

        ImageLoader.Request request = ImageLoader.with(this);
        // The intent must carry extras; getExtras() returns null without them and these lines
        // throw.
        request.file = new MediaStorage().getImageFile(getIntent().getExtras().getString("image"));
        request.into(findViewById(R.id.imageView));
        ((TextView) findViewById(R.id.textViewMessage)).setText(getIntent().getExtras().getString("text"));
        ((TextView) findViewById(R.id.textViewTime)).setText(Utils.formatTime(Long.parseLong(getIntent().getExtras().getString("time"))));

        ImageView btnBack = findViewById(R.id.image_view_back);
        ViewUtils.style(btnBack);
        btnBack.setOnClickListener(view -> {
            onBackPressed();
        });

        ImageView btnSave = findViewById(R.id.imageViewSave);
        ViewUtils.style(btnSave);
        btnSave.setOnClickListener(this::onSaveClicked);
    }

    public static void copyFile(File sourceFile, File destFile) throws IOException {
        // Missing parent directories are created so that FileOutputStream can open the target.
        if (!destFile.getParentFile().exists())
            destFile.getParentFile().mkdirs();

        // FileOutputStream truncates an existing file, so a same-named file already in the target
        // is overwritten.
        if (!destFile.exists())
            destFile.createNewFile();

        FileChannel source = null;
        FileChannel destination = null;
        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            // Copies source.size() bytes into the destination starting at position 0.
            destination.transferFrom(source, 0, source.size());
        } finally {
            // Both channels are closed in finally, even when the transfer throws, and the
            // exception still propagates to the caller.
            if (source != null)
                source.close();

            if (destination != null)
                destination.close();
        }
    }

    /**
     * Copies a file, or a directory tree, into toDir, keeping the source name; e.g. "/a/img.jpg"
     * into "/d" gives "/d/img.jpg".
     * Returns false if any copy failed.
     */
    public static boolean copyRecursively(String fromDir, String toDir) {
        try {
            File fromFile = new File(fromDir);
            File toFile = new File(toDir, fromFile.getName());
            // A directory is recreated by name under toDir, and each child is copied into it, e.g.
            // "/a/dir/x.jpg" ends up as "/d/dir/x.jpg".
            if (fromFile.isDirectory()) {
                for (String child : fromFile.list()) {
                    String childPath = new File(fromFile, child).getPath();
                    // Stops at the first failing child; files already copied stay in place.
                    if (!copyRecursively(childPath, toFile.getPath())) return false;
                }
            } else {
                copyFile(fromFile, toFile);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
