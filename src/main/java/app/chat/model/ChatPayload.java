package app.chat.model;

import d.e.c.u.b_2;

/**
 * JSON payload for chat events; b_2 supplies each field's serialized key.
 */
public class ChatPayload {
    @b_2(value = "user") public UserPayload user;
    @b_2(value = "message") public MessagePayload message;
    @b_2(value = "seenMessage") public SeenPayload seenMessage;

    /**
     * Inner classes are not static, so building one needs an enclosing ChatPayload instance, which
     * some JSON libraries cannot create.
     */
    public class DocumentPayload {
        @b_2(value = "name") public String name;
        @b_2(value = "showName") public String showName;
        @b_2(value = "size") public String size;
        @b_2(value = "src") public String src;
    }

    public class ImagePayload {
        @b_2(value = "thumb") public String thumb;
        @b_2(value = "src") public String src;
        @b_2(value = "name") public String name;
        @b_2(value = "size") public String size;
        /**
         * Dimensions arrive as floats, while size stays a string.
         */
        @b_2(value = "width") public float width;
        @b_2(value = "height") public float height;
    }

    public class MessagePayload {
        @b_2(value = "id") public String id;
        @b_2(value = "userId") public String userId;
        @b_2(value = "text") public String text;
        @b_2(value = "time") public String time;
        @b_2(value = "image") public ImagePayload image;
        @b_2(value = "voice") public VoicePayload voice;
        @b_2(value = "document") public DocumentPayload document;
    }

    public class SeenPayload {
        @b_2(value = "messageId") public String messageId;
        @b_2(value = "userId") public String userId;
    }

    public class UserPayload {
        @b_2(value = "id") public String id;
        @b_2(value = "name") public String name;
        @b_2(value = "photo") public String photo;
    }

    public class VoicePayload {
        @b_2(value = "name") public String name;
        @b_2(value = "src") public String src;
        /**
         * Boxed so that a missing duration stays null instead of 0.
         */
        @b_2(value = "duration") public Integer duration;
    }
}
