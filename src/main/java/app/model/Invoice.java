/*
 * Serializable invoice model, built from a JSON object by fromJson.
 */
package app.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Invoice implements Serializable {

    public String name;
    public String invoiceNumber;
    public String accountNumber;
    public String vehicleMake;
    public String vehicleModel;
    public Integer vehicleYear;
    public String dueDate;
    public double originalBalance;
    public double amountDue;
    public double totalBalance;

    /**
     * Missing top-level numbers become NaN through optDouble, and missing strings become ""
     * through optString. name and invoiceNumber are not filled here.
     */
    public static Invoice fromJson(JSONObject json) {
        Invoice inv = new Invoice();
        inv.accountNumber = json.optString("accountNumber");
        inv.amountDue = json.optDouble("amountDue");
        inv.dueDate = json.optString("dueDate");
        inv.totalBalance = json.optDouble("totalBalance");
        inv.originalBalance = json.optDouble("originalBalance");

        try {
            // getJSONObject throws when "vehicle" is absent or not an object; the trace is
            // printed, the vehicle fields stay null, and the invoice is still returned. A missing
            // year becomes 0 through optInt.
            JSONObject j = json.getJSONObject("vehicle");
            inv.vehicleMake = j.optString("make");
            inv.vehicleModel = j.optString("model");
            inv.vehicleYear = j.optInt("year");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return inv;
    }
}
