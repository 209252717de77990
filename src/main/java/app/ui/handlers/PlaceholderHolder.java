/*
 * Empty class with no fields or behaviour; an instance carries no data.
 */
package app.ui.handlers;

public class PlaceholderHolder {

    public PlaceholderHolder(){
        //blank placeholder
    }
}
