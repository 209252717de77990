package app.model;

/**
 * Fire department details of an accident record; they are kept in the accident's own row.
 */
public class FireDepartment {
    public String name;
    public String phone;
    /**
     * This is the id of the accident whose row holds these values.
     */
    public long accidentId;

    public FireDepartment() {
    }

    public FireDepartment(String name, String phone, long accidentId) {
        this.name = name;
        this.phone = phone;
        this.accidentId = accidentId;
    }
}
