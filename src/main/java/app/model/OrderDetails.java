/*
 * Mutable details of a service order, including contact, address, urgency and completion fields.
 */
package app.model;

public class OrderDetails {

    public String id;
    public String location;
    public String notes;
    public String phone;
    public String email;
    public String name;
    public String reference;
    public String serviceType;
    public String description;
    public boolean urgent;
    public boolean completed;
    public int count;

    public String street;
    public String city;

    /**
     * Normalizes the reference so that null and "" both come back as null; for example "" gives
     * null and "A1" gives "A1".
     */
    public String getReference(){ return (reference != null && reference.length() > 0) ? reference : null;}

    /**
     * The setters assign their arguments as given, with no checks.
     */
    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLocation(String location){
        this.location = location;
    }

    public void setReference(String reference){
        this.reference = reference;
    }
}
