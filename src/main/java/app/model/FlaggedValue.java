/*
 * A text value with a flag that starts false.
 */
package app.model;

public class FlaggedValue {
    public boolean flag;
    public String text;

    public FlaggedValue(String valueData) {
        text = valueData;
    }
}
