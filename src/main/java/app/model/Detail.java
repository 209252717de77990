/*
 * Data holder for a detail entry, with a nullable Boolean enabled flag.
 */
package app.model;

public class Detail
{
    public String body;

    public String subtitle;
    public String link;
    public String title;

    public Boolean enabled;
}
