/*
 * Calendar-style entry with a long timestamp, text fields and an all-day flag.
 */
package app.model;

public class ScheduleEntry
{
    public long timestamp;
    public String title;
    public String description;
    public String location;
    public String owner;
    public String note;
    public boolean allDay;
}
