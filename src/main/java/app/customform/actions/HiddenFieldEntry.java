/*
 * Holds a hidden form field's name and value; fieldName is the third constructor argument.
 */
package app.customform.actions;

public class HiddenFieldEntry {
    public String fieldName;
    public String fieldValue;

    public HiddenFieldEntry(CustomScreenFormFragment fragment, String name, String screenId, String value){
        this.fieldName = screenId;
        this.fieldValue = value;
    }
}
