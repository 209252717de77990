/*
 * Option entry; label and icon default to "", while value and description start null.
 */
package app.model;

public class Option {

    public String label = "";
    public String value;
    public String description;
    public String icon = "";
}
