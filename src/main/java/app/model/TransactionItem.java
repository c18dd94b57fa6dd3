package app.model;

/**
 * One row of the wallet history: title holds the signed amount, unit its currency.
 */
public class TransactionItem {
    public String account;
    public String unit;
    public String time;
    public String description;
    public String title;

    public TransactionItem( String account, String unit, String time, String description, String title) {
        this.account = account;
        this.unit = unit;
        this.time = time;
        this.description = description;
        this.title = title;
    }
}
