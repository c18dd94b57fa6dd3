package app.model;

public class LineItem {
        public String name;
        public String unit;
    public int quantity;
    public String code;

    /**
     * The parameter order puts code first, which differs from the field order.
     */
    public LineItem( String code ,String name, String unit, int quantity) {
        this.name = name;
        this.unit = unit;
        this.quantity = quantity;
        this.code = code;
    }


}
