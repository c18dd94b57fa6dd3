package app.model;

public class TrackingStatus{

    public String status;
    public String time;

    /**
     * Only a time with no dash is changed: it is trimmed and each space becomes " - ", so "12 34"
     * gives "12 - 34".
     */
    public String formatWithDashes() {

        // Two spaces in a row give two separators, so "12  34" gives "12 -  - 34".
        if(!time.contains("-")) {
            return time.trim().replaceAll(" ", " - ");
        }

        return time;
    }
}
