/*
 * Label and value pair; both default to empty strings.
 */
package app.model;

public class LabelValue {

    public String label = "";
    public String value = "";
}
