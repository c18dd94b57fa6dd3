/*
 * Holds one messages row as a plain mutable object, with text, image, document and voice
 * attachment fields side by side on every message. Each field is public and has a setter and
 * getter that read or write it directly, with no checks. Field names match the messages column
 * names, and Java types line up with column types: boolean and int map to INTEGER, float to REAL,
 * and String to TEXT.
 */
package express.psp.bpm.customer.component.room.entity;

/**
 * A row of the messages table, with public fields, so callers may bypass the setters; defaults
 * apply only to a freshly constructed instance.
 */
public class MessageModel {
    public String documentName;
    public String documentShowName;
    public String documentSize;
    public String documentSrc;
    /**
     * The id column is the table's NOT NULL primary key, yet this field starts null, so it needs a
     * value before the object is written as a row.
     */
    public String id;
    /**
     * imageHeight and imageWidth are float and default to 0 when never set, which cannot be told
     * apart from a real zero size.
     */
    public float imageHeight;
    public String imageName;
    public String imageSize;
    public String imageSrc;
    public String imageThumb;
    public float imageWidth;
    /**
     * A nullable text value kept separately from id; nothing here links the two.
     */
    public String localId;
    /**
     * Starts false, an outgoing message, unless set otherwise.
     */
    public boolean incomingMessage = false;
    /**
     * seen is kept as text, starting at "0", not as a number.
     */
    public String seen = "0";
    public String status;
    public String targetContent;
    public String textMessage;
    public String time;
    /**
     * Backs a NOT NULL column that is not a key, so an unset instance stores 0.
     */
    public int uniqueId;
    /**
     * Starts at 60000 rather than 0, so an instance whose duration is never set still carries that
     * value; voicePosition starts at 0.
     */
    public int voiceDuration = 60000;
    public String voiceSrc;
    public int voicePosition;
    public String voiceName;
    public boolean documentDownloading;
    public boolean imageDownloading;
    /**
     * Starts not playing; documentDownloading, imageDownloading and voiceDownloading start false by
     * Java's boolean default.
     */
    public boolean voicePlaying = false;
    public boolean voiceDownloading;

    /**
     * Boolean fields use the is prefix for their getters rather than get.
     */
    public boolean isVoicePlaying() {return voicePlaying;}

    public void setDocumentDownloading(boolean documentDownloading) {
        this.documentDownloading = documentDownloading;
    }

    public void setDocumentName(String documentName) {
        this.documentName = documentName;
    }

    public void setDocumentShowName(String documentShowName) {
        this.documentShowName = documentShowName;
    }

    public void setDocumentSize(String documentSize) {
        this.documentSize = documentSize;
    }

    public void setDocumentSrc(String documentSrc) {
        this.documentSrc = documentSrc;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageDownloading(boolean imageDownloading) {
        this.imageDownloading = imageDownloading;
    }

    /**
     * Takes any float, including negative values; nothing here ties it to imageWidth or imageSize.
     */
    public void setImageHeight(float imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setImageSize(String imageSize) {
        this.imageSize = imageSize;
    }

    public void setImageSrc(String imageSrc) {
        this.imageSrc = imageSrc;
    }

    public void setImageThumb(String imageThumb) {
        this.imageThumb = imageThumb;
    }

    public void setImageWidth(float imageWidth) {
        this.imageWidth = imageWidth;
    }

    /**
     * Setting true marks the message incoming; it replaces the false default.
     */
    public void setIncomingMessage(boolean incomingMessage) {
        this.incomingMessage = incomingMessage;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    /**
     * Takes any string, including null, since the seen column accepts null; "0" is only the
     * starting value.
     */
    public void setSeen(String seen) {
        this.seen = seen;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTargetContent(String targetContent) {
        this.targetContent = targetContent;
    }

    public void setTextMessage(String textMessage) {
        this.textMessage = textMessage;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUniqueId(int uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setVoiceDownloading(boolean voiceDownloading) {
        this.voiceDownloading = voiceDownloading;
    }

    /**
     * Takes any int; nothing here relates it to voicePosition, so a position past the duration is
     * not rejected.
     */
    public void setVoiceDuration(int voiceDuration) {
        this.voiceDuration = voiceDuration;
    }

    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }

    /**
     * Only this setter or direct field access changes the playing flag; no other method in the
     * class touches it.
     */
    public void setVoicePlaying(boolean voicePlaying) {
        this.voicePlaying = voicePlaying;
    }

    public String getDocumentName() {
        return documentName;
    }

    /**
     * Accepts any int, including negative positions.
     */
    public void setVoicePosition(int voicePosition) {
        this.voicePosition = voicePosition;
    }

    public String getDocumentShowName() {
        return documentShowName;
    }

    public void setVoiceSrc(String voiceSrc) {
        this.voiceSrc = voiceSrc;
    }

    public String getDocumentSize() {
        return documentSize;
    }

    public String getDocumentSrc() {
        return documentSrc;
    }

    public String getId() {
        return id;
    }

    public float getImageHeight() {
        return imageHeight;
    }

    public String getImageName() {
        return imageName;
    }

    public String getImageSize() {
        return imageSize;
    }

    public String getImageSrc() {
        return imageSrc;
    }

    public String getImageThumb() {
        return imageThumb;
    }

    public float getImageWidth() {
        return imageWidth;
    }

    public String getLocalId() {
        return localId;
    }

    public String getSeen() {
        return seen;
    }

    public String getStatus() {
        return status;
    }

    public String getTargetContent() {
        return targetContent;
    }

    public String getTextMessage() {
        return textMessage;
    }

    public String getTime() {
        return time;
    }

    public int getUniqueId() {
        return uniqueId;
    }

    public int getVoiceDuration() {
        return voiceDuration;
    }

    public String getVoiceName() {
        return voiceName;
    }

    public int getVoicePosition() {
        return voicePosition;
    }

    public String getVoiceSrc() {
        return voiceSrc;
    }

    public boolean isDocumentDownloading() {
        return documentDownloading;
    }

    public boolean isImageDownloading() {
        return imageDownloading;
    }

    public boolean isIncomingMessage() {
        return incomingMessage;
    }

    public boolean isVoiceDownloading() {
        // Returns the field as last set; it is false on a fresh instance.
        return voiceDownloading;
    }
}
