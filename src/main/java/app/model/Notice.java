/*
 * Notice with text fields, a link and a long timestamp; the full constructor sets all five fields.
 */
package app.model;

public class Notice {

    public String title;
    public String subtitle;
    public String body;
    public String link;
    public long timestamp;

    public Notice(){
    }

    public Notice(String title, String subtitle, String body, String link, long timestamp) {
        this.title = title;
        this.subtitle = subtitle;
        this.body = body;
        this.link = link;
        this.timestamp = timestamp;
    }
}
