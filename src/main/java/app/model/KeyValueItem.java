/*
 * A key and value pair whose enabled flag starts false.
 */
package app.model;

public class KeyValueItem {

    public boolean enabled;

    public String key;

    public String value;

    public KeyValueItem( String key, String value) {
        this.key = key;
        this.value = value;
    }
}
