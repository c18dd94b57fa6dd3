package app.chat.model;

import android.widget.TextView;

/**
 * Image attachment info plus the view that shows its size; loaded marks whether the file is
 * available.
 */
public class ImageInfo {
    public TextView sizeView;
    public String id;
    public String url;
    public String name;
    /**
     * Placeholder size shown until setSize is called.
     */
    public String size = "2.3 KB";
    public float width;
    public float height;
    public boolean loaded;


    public float getWidth() {
        return width;
    }

    public String getUrl() {
        return url;
    }

    public String getSize() {
        return size;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public float getHeight() {
        return height;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setHeight(float height) {
        this.height = height;
    }
}
