/*
 * Mutable contact-details form whose six string fields start as empty strings, so unset fields
 * read as "" rather than null.
 */
package app.model;

public class ContactForm {
    public String firstName = "";
    public String lastName = "";
    public String email = "";
    public String phone = "";
    public String street = "";
    public String city = "";

    public ContactForm() {

    }

    /**
     * Each setter assigns its argument as given, with no trimming or checks; passing null replaces
     * the empty-string default with null.
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
