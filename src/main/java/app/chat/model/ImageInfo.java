/*
 * Carries an image attachment's thumbnail, source, name, size text and dimensions, plus runtime
 * state for downloads. ChatModel.hasImage counts the image as present only when src is non-empty,
 * whatever thumb holds.
 */
package app.chat.model;

import android.widget.TextView;

/**
 * Image attachment info plus the view that shows its size; downloading marks a download in
 * progress.
 */
public class ImageInfo {
    public TextView sizeView;
    public String thumb;
    public String name;
    public String src;
    /**
     * Shows "2.3 KB" until setSize replaces it, so an image built without a size still displays
     * that text.
     */
    public String size = "2.3 KB";
    public float width;
    public float height;
    public boolean downloading;


    public float getWidth() {
        return width;
    }

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }

    public String getSrc() {
        return src;
    }

    public String getThumb() {
        return thumb;
    }

    public float getHeight() {
        return height;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setHeight(float height) {
        this.height = height;
    }
}
