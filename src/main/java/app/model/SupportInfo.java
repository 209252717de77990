/*
 * Support contact details: name, company, address, phone, email and website.
 */
package app.model;

public class SupportInfo {

    public String customerName;
    public String company;
    public String address;
    public String phone;
    public String email;
    public String website;
}
