package app.model;

/**
 * One order as the screens show it; travels between them as Gson JSON in the "order" extra.
 */
public class ItemDetail {
    public String orderId;
    public String time;
    public String status;
    /**
     * statusCode starts as an empty string, while the other text fields start null.
     */
    public String statusCode = "";
    public String serviceType;
    public String totalWeight;
    public String senderCity;
    public String receiverCity;
    public String receiverPerson;
    public String createdTime;
    public String orderType;
    public String personCreated;
    public String invoiceToPerson;
    public String vWeight;
    public String gWeight;
    public String priceUnit;
    public String expertPerson;
    public String contentId;
    public String session;
    public boolean hasAccount;
    public boolean isOwner;

    public ItemDetail() {
    }

    public ItemDetail(String orderId, String time, String status) {
        this.orderId = orderId;
        this.time = time;
        this.status = status;
    }

    /**
     * The tracking number as shown, in groups of three from the right: "123456789" gives
     * "123 - 456 - 789"; a number that is not all digits is returned as it is.
     */
    public String getOrderId() {
        // The whole string must be digits, so an empty or null id comes back unchanged.
        if (orderId == null || !orderId.matches("\\d+"))
            return orderId;
        StringBuilder shown = new StringBuilder(orderId);
        // Inserting from the right keeps the earlier positions valid. Stopping at i > 0 keeps a
        // separator off the front, so "1234" gives "1 - 234" and "123" gets none.
        for (int i = orderId.length() - 3; i > 0; i -= 3)
            shown.insert(i, " - ");
        return shown.toString();
    }
}
