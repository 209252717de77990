/*
 * Pair of strings; ServiceOrder keeps a list of these as its services.
 */
package app.model;

public class NamePair {

    public String first;
    public String second;
}
