package app.model;

import java.text.DecimalFormat;

public class Amount {

    public String value;
    public String label;

    public String date;

    public String note;

    public String time;
    public String status;

    public String description;



    public Amount(String value, String des, String date,String note,String time,String status,String description) {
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
     * Groups the integer amount in threes with " - " between groups, e.g. "1234567" gives "1 - 234
     * - 567"; a non-integer or overflowing value is returned unchanged.
     */
    public String formatAmount()
    {

        String formated=value;


        try {
            DecimalFormat decimalFormat = new DecimalFormat("###,###,###");
            formated = decimalFormat.format(Integer.parseInt(value));
            formated=formated.replace(",", " - ");
        } catch (Exception exception) {
            exception.printStackTrace();
        }



        return formated;
    }
}
