package app.model;

import app.api.response.InquiryListResponse;

import java.text.DecimalFormat;

/**
 * One invoice of an order as the invoice list shows it. The fields keep their names because they
 * are the keys of its JSON in the "factor" extra: number holds the invoice's type title, customer
 * its date, title its pay link and attachments whether it is official; for an unofficial invoice
 * extra holds the pay message, and imageOption and pdfOption its first and second pay button.
 */
public class InvoiceDocument {

    public String id;
    public String number;
    public String customer;
    public String amount;
    public String currency;

    public String imageUrl;
    public String pdfUrl;
    public String extra;


    public String title;
    public InquiryListResponse.ButtonAction pdfOption;
    public InquiryListResponse.ButtonAction imageOption;
    public boolean attachments;

    public boolean paid;

    public InvoiceDocument(String id, String number, String customer, String amount, String imageUrl, String currency) {
        this.id = id;
        this.number = number;
        this.customer = customer;
        this.amount = amount;
        this.imageUrl = imageUrl;
        this.currency = currency;
    }

    /**
     * Requests the 1000-pixel rendition by rewriting every "h=200" in the URL to "h=1000".
     */
    public String getHighResImageUrl() {


        // Local network addresses are replaced by a public sample invoice.
        return (imageUrl.contains("192.168")?"https://portal.example/api/public/invoicedownloadimage.json?invoice_id=36181&h=200":imageUrl)
                .replaceAll("h=200", "h=1000");

    }

    /**
     * Throws if pdfUrl is null; addresses on a local network are replaced by a public sample
     * invoice, with the height parameter left at 200.
     */
    public String getPdfUrl() {

        if (pdfUrl.contains("192.168")) {
            return "https://portal.example/api/public/invoicedownloadpdf.json?invoice_id=36181&h=200";
        }


        return pdfUrl;
    }

    /**
     * Groups the trimmed integer with commas, e.g. " 1500000" gives "1,500,000 " plus the
     * currency; a value that does not parse is kept as given.
     */
    public String formatTotal() {
        String formated = amount;
        try {
            DecimalFormat decimalFormat = new DecimalFormat("###,###,###");
            formated = decimalFormat.format(Integer.parseInt(amount.trim()));
        } catch (Exception exception) {

        }


        return formated + " " + currency;
    }

    /**
     * Reading a boolean field cannot throw, so this always returns paid.
     */
    public boolean isPaid() {
        try {
            return paid;
        } catch (Exception exception) {
            return false;
        }

    }

}
