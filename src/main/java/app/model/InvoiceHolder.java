/*
 * Customer contact details for an invoice plus the invoice feature type; the string fields default
 * to "".
 */
package app.model;

import app.dealer.data.AppFeature;

public class InvoiceHolder {

    public String name = "";
    public String address = "";
    public String phone = "";
    public String email = "";
    public String vin = "";
    public String notes = "";

    public AppFeature invoice;

    /**
     * Converts the label with AppFeature.fromLabel.
     */
    public void setInvoice(String invoice){
        this.invoice = AppFeature.fromLabel(invoice);
    }

}
