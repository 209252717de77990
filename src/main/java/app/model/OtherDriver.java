/*
 * Plain record of another driver in an accident, holding contact, vehicle, licence and insurance
 * details. It links to its accident through accidentId. The empty constructor leaves strings null
 * and ids at 0 for filling field by field, while the full constructor sets each field in parameter
 * order.
 */
package app.model;

/**
 * Another driver involved in an accident, one row of the witnesses table.
 */
public class OtherDriver {
    /**
     * Row id of this driver, which is 0 until it is set.
     */
    public long id;
    public String name;
    public String address;
    public String phone;
    public String email;
    /**
     * Id of the accident this driver belongs to.
     */
    public long accidentId;
    /**
     * The year is kept as a string, like the other vehicle fields.
     */
    public String year;
    public String make;
    public String model;
    public String licenseNumber;
    public String licensePlate;
    public String insuranceName;
    public String policyNumber;
    public String insurancePhone;

    public OtherDriver() {
    }

    public OtherDriver(long id, String name, String address, String phone, String email, long accidentId,
            String year, String make, String model, String licenseNumber, String licensePlate,
            String insuranceName, String policyNumber, String insurancePhone) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.phone = phone;
        this.email = email;
        this.accidentId = accidentId;
        this.year = year;
        this.make = make;
        this.model = model;
        this.licenseNumber = licenseNumber;
        this.licensePlate = licensePlate;
        this.insuranceName = insuranceName;
        this.policyNumber = policyNumber;
        this.insurancePhone = insurancePhone;
    }
}
