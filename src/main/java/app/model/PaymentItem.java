package app.model;

/**
 * One payment of an invoice, as the payment history lists it.
 */
public class PaymentItem {

    public String bankAccount;
    public String unit;
    public String paymentType;
    public String time;
    public String amount;

    /**
     * Parameters follow the field order, and amount comes last, kept as the text received.
     */
    public PaymentItem( String bankAccount, String unit, String paymentType, String time, String amount) {
        this.bankAccount = bankAccount;
        this.unit = unit;
        this.paymentType = paymentType;
        this.time = time;
        this.amount = amount;
    }
}
