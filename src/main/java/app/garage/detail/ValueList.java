/*
 * Named list of values that starts empty; getFirst returns element 0 as a String and throws when
 * the list is empty.
 */
package app.garage.detail;

import java.util.ArrayList;
import java.util.List;

public class ValueList {
	@SuppressWarnings("UnusedDeclaration")
    public String name;
	public List items;

	public ValueList(String name) {
		this.name = name;
		this.items = new ArrayList();
	}

    @SuppressWarnings("unchecked")
    public String getFirst() {
		return (String) items.get(0);
	}
}
