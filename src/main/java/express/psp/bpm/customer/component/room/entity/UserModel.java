package express.psp.bpm.customer.component.room.entity;

/**
 * Text fields lastMessageId, lastMessage, lastMessageTime and lastMessageStatus start empty rather
 * than null, while contentId, name, photo and updateTime start null.
 */
public class UserModel {
    public String contentId;
    public String name;
    public String photo;
    public String updateTime;
    public String lastMessageId = "";
    public String lastMessage = "";
    public String lastMessageTime = "";
    public String lastMessageStatus = "";
    /**
     * Starts at 0; nothing here keeps it from going negative.
     */
    public int unReadCount = 0;
}
