package app.model;

import java.util.ArrayList;

/**
 * One element of a custom screen form, built by FormLoadTask from the screen's JSON.
 */
public class FormElement {
    public String name;
    public String label;
    public String type;
    public String subType;
    public String value;
    public String command;
    public String uri;
    public String alignment;
    public boolean background;
    public boolean required;
    /**
     * options and accounts have no default and stay null until the builder fills them.
     */
    public ArrayList<KeyValue> options;
    public ArrayList<Invoice> accounts;
}
