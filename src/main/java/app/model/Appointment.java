/*
 * Plain data holder for an appointment's text, location and two long timestamps.
 */
package app.model;

public class Appointment {

    public String title;
    public String subtitle;
    public String description;

    public String location;

    public long updatedTime;

    public long createdTime;

    public Appointment(){
    }

    public Appointment(String title, String subtitle, String description, String location, long timestamp) {
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.location = location;
        // The timestamp argument goes only to updatedTime, so createdTime stays 0 after this
        // constructor.
        this.updatedTime = timestamp;
    }
}
