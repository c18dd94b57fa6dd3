package app.model;

/**
 * One row of the wallet history: amount holds the signed amount, unit its currency.
 */
public class TransactionItem {
    public String title;
    public String unit;
    public String time;
    public String description;
    public String amount;

    /**
     * Parameters follow the field order, and amount stays the server's text, with unit as its
     * currency.
     */
    public TransactionItem( String title, String unit, String time, String description, String amount) {
        this.title = title;
        this.unit = unit;
        this.time = time;
        this.description = description;
        this.amount = amount;
    }
}
