/*
 * Mirrors the JSON of a chat event as three parts: a user, a message and a seen notice. Each is a
 * nested object whose fields map one-to-one to the keys named in SerializedName. A message nests
 * optional image, voice and document objects, so callers check each one for null before use.
 */
package app.chat.model;

import com.google.gson.annotations.SerializedName;

/**
 * JSON payload for chat events; SerializedName supplies each field's serialized key.
 */
public class ChatPayload {
    /**
     * Any of these three stays null when its key is absent from the JSON.
     */
    @SerializedName(value = "user") public UserPayload user;
    @SerializedName(value = "message") public MessagePayload message;
    @SerializedName(value = "seenMessage") public SeenPayload seenMessage;

    public class DocumentPayload {
        @SerializedName(value = "name") public String name;
        @SerializedName(value = "showName") public String showName;
        @SerializedName(value = "size") public String size;
        @SerializedName(value = "src") public String src;
    }

    public class ImagePayload {
        @SerializedName(value = "thumb") public String thumb;
        @SerializedName(value = "src") public String src;
        @SerializedName(value = "name") public String name;
        @SerializedName(value = "size") public String size;
        /**
         * width and height are primitive floats, so a missing key leaves them at 0 rather than
         * null.
         */
        @SerializedName(value = "width") public float width;
        @SerializedName(value = "height") public float height;
    }

    public class MessagePayload {
        /**
         * id, userId and time are kept as the strings sent; no parsing happens here.
         */
        @SerializedName(value = "id") public String id;
        @SerializedName(value = "userId") public String userId;
        @SerializedName(value = "text") public String text;
        @SerializedName(value = "time") public String time;
        @SerializedName(value = "image") public ImagePayload image;
        @SerializedName(value = "voice") public VoicePayload voice;
        @SerializedName(value = "document") public DocumentPayload document;
    }

    public class SeenPayload {
        @SerializedName(value = "messageId") public String messageId;
        @SerializedName(value = "userId") public String userId;
    }

    public class UserPayload {
        @SerializedName(value = "id") public String id;
        @SerializedName(value = "name") public String name;
        @SerializedName(value = "photo") public String photo;
    }

    public class VoicePayload {
        @SerializedName(value = "name") public String name;
        @SerializedName(value = "src") public String src;
        /**
         * duration is an Integer, so, unlike the image dimensions, it stays null when the key is
         * absent.
         */
        @SerializedName(value = "duration") public Integer duration;
    }
}
