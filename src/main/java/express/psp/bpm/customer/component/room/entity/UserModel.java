package express.psp.bpm.customer.component.room.entity;

/**
 * Text fields description, extra, label and hint start empty rather than null, while id, name,
 * type and value start null.
 */
public class UserModel {
    public String id;
    public String name;
    public String type;
    public String value;
    public String description = "";
    public String extra = "";
    public String label = "";
    public String hint = "";
    public int count = 0;
}
