/*
 * Label and value pair for a selectable choice; both default to empty strings.
 */
package app.model;

public class Choice {

    public String label = "";
    public String value = "";
}
