/*
 * ChatModel.hasDocument treats the document as present only when src is non-empty. The size view
 * and the downloading flag are runtime state set around a download, not parsed data.
 */
package app.chat.model;

import android.widget.TextView;

/**
 * Document attachment data plus the TextView that download progress writes into.
 */
public class DocumentInfo {
    public String src;
    public String showName;
    public String size;
    public String name;

    /**
     * Holds a view, so it must be assigned before any download progress is written into it.
     */
    public TextView sizeView;
    public boolean downloading;

    public String getName() {
        return name;
    }

    public String getShowName() {
        return showName;
    }

    public String getSize() {
        return size;
    }

    public String getSrc() {
        return src;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setSrc(String src) {
        this.src = src;
    }
}
