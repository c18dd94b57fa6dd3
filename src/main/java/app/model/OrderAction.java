package app.model;

import java.text.DecimalFormat;

/**
 * An action the customer is asked to take on an order. The fields keep their names because they
 * are the keys of its JSON in the "action" extra: value is the tracking number, label its
 * action_left, date and note its title and text, time the kind of action (user_account,
 * pay_invoice, delivery_call, confirm_invoice), status its image and description its id.
 */
public class OrderAction {

    public String value;
    public String label;

    public String date;

    public String note;

    public String time;
    public String status;

    public String description;



    /**
     * The des argument is stored in label.
     */
    public OrderAction(String value, String des, String date,String note,String time,String status,String description) {
        this.value = value;
        label = des;
        this.date = date;
        this.note=note;
        this.time=time;
        this.status=status;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Groups the tracking number in threes with " - " between groups, e.g. "1234567" gives "1 - 234
     * - 567"; a non-integer or overflowing value is returned unchanged.
     */
    public String formatTrackingNumber()
    {

        // This starts as the raw value, so the catch path returns it untouched, including null.
        String formated=value;


        try {
            DecimalFormat decimalFormat = new DecimalFormat("###,###,###");
            // Parsing as an int drops leading zeros, so "007123" gives "7 - 123". Values above
            // 2147483647 throw and keep the raw text.
            formated = decimalFormat.format(Integer.parseInt(value));
            formated=formated.replace(",", " - ");
        } catch (Exception exception) {
            exception.printStackTrace();
        }



        return formated;
    }
}
