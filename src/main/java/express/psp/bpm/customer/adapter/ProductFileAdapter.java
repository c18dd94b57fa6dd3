package express.psp.bpm.customer.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import express.psp.bpm.customer.R;

import app.common.widget.ViewCallback;
import app.common.widget.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The images of one product: a File is a new pick, shown as its thumbnail; a String is the URL of
 * an image the server already holds, shown by its name. A tap asks the listener to remove it.
 */
public class ProductFileAdapter extends RecyclerView.Adapter<ProductFileAdapter.FileHolder> {

    public final List<Object> items = new ArrayList<>();
    public ViewCallback<Object> listener;

    public void setRecyclerView(RecyclerView recyclerView) {
        recyclerView.setAdapter(this);
    }

    /** Appends the given entries; the list passed in is copied, not kept. */
    public void setItems(List<Object> files) {
        items.addAll(files);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public FileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FileHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_file, parent, false));
    }

    @Override
    public void onBindViewHolder(FileHolder holder, int position) {
        Object item = items.get(position);
        // An entry that is not a File gets a null image, so a recycled holder does not keep the
        // previous row's thumbnail. Each File is decoded again on every bind.
        holder.imageView.setImageBitmap(item instanceof File ? thumbnail((File) item) : null);
        // For a URL entry the shown name is its last path segment; a URL with no path gives null,
        // shown as empty text.
        holder.textView.setText(item instanceof File ? ((File) item).getName() : Uri.parse(String.valueOf(item)).getLastPathSegment());
        holder.itemView.setOnClickListener(v -> {
            // The tap passes the entry itself, File or String, so the listener must handle both
            // kinds.
            if (listener != null) listener.onItemSelected(item);
        });
        ViewUtils.style(holder.itemView);
    }

    /** A small bitmap of an image file, or null when the file is not an image. */
    static Bitmap thumbnail(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        // This shrinks the longer side toward 200 px. A 4000-px side gives 20, which the decoder
        // rounds down to a power of two, 16, giving about 250 px. Sides under 400 px give 1, full
        // size. An unreadable file leaves both sizes at -1, so the value falls back to 1 and the
        // second decode returns null.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 200);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class FileHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final TextView textView;

        public FileHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            textView = itemView.findViewById(R.id.textView);
        }
    }
}
