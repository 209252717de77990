/*
 * Name, address and phone of a location.
 */
package app.model;

public class Location2
{
    public String name;
    public String address;
    public String phone;
}
