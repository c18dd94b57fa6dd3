/*
 * Holds one balance entry: a code, an amount and unit kept as text, and an int icon.
 */
package app.model;

public class BalanceItem {
        public String amount;
        public String unit;
    public int icon;
    public String code;

    public BalanceItem( String code ,String amount, String unit, int icon) {
        this.amount = amount;
        this.unit = unit;
        this.icon = icon;
        this.code = code;
    }


}
