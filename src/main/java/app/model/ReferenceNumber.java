package app.model;

public class ReferenceNumber{

    public String prefix;
    public String value;

    /**
     * Only a value with no dash is changed: it is trimmed and each space becomes " - ", so "12 34"
     * gives "12 - 34".
     */
    public String formatWithDashes() {

        if(!value.contains("-")) {
            return value.trim().replaceAll(" ", " - ");
        }

        return value;
    }
}
