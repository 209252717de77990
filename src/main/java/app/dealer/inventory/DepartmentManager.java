package app.dealer.inventory;

import android.content.Context;
import android.content.SharedPreferences;

import app.data.DealerDataLoader;
import app.model.Department;

import java.util.List;

public class DepartmentManager {

	public List departments;
	public Context context;

	public DepartmentManager(Context context) {
		this.context = context;
		// The department list is loaded once for the location selected at construction; later
		// location changes are not seen by this instance.
		departments = DealerDataLoader.parseDepartments(context,
				LocationHelper.getSelectedLocationIndex(context));
	}
	

	/**
	 * Gets a department matching a given name and location
	 * @param context
	 * @param locId
	 * @return The first department matching the given name
	 */
	public static Department findDepartmentByName(Context context, String name, int locId) {
		List<Department> deps = DealerDataLoader.parseDepartments(context, locId);
		for (Department d: deps) {
			if (d.name.equalsIgnoreCase(name)) {
				return d;
			}
		}
		return null;
	}
	
	/**
	 * Determines whether a department matching a given name exists in a given
	 * location.
	 * @param context
	 * @param name
	 * @param locId
	 */
	public static boolean hasDepartment(Context context, String name, int locId) {
		List<Department> deps = DealerDataLoader.parseDepartments(context, locId);
		for (int i = 0; i < deps.size(); i++) {
			if (deps.get(i).name.equalsIgnoreCase(name)) {
				return true;
			}
		}
		
		return false;
	}

    public static Department getChosenDepartment(Context context) {
        List departments = getDepartments(context);
        // An index saved for another location can fall out of range, so it falls back to the
        // first department.
        int index = getChosenIndex(context);
        if (index < 0 || index >= departments.size()) {
            index = 0;
        }

        return (Department) departments.get(index);
    }
	
	public static int getChosenIndex(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("UserData", Context.MODE_PRIVATE);
		return prefs.getInt("chosenDepartment", 0);
	}
	
    public static String getDepartmentCodeByName(Context context, String name, int locId) {
        List<Department> deps = DealerDataLoader.parseDepartments(context, locId);
        for (Department d: deps) {
            if (d.name.equalsIgnoreCase(name)) {
                return d.id;
            }
        }
        // An empty string, not null, means no department of that name was found.
        return "";
    }
    
    public static List getDepartments(Context context) {
		return DealerDataLoader.parseDepartments(context,
				LocationHelper.getSelectedLocationIndex(context));
    }
	
	public static void setChosenDepartment(Context context, int val) {
		SharedPreferences.Editor editor = context.getSharedPreferences("UserData", Context.MODE_PRIVATE).edit();
		editor.putInt("chosenDepartment", val);
		// commit writes synchronously, so the new index is saved before this returns.
		editor.commit();
	}
	
	public Department getCurrentDepartment() {
	    return (Department) departments.get(getChosenPosition());
    }

    public String getCurrentDepartmentId() {
        return ((Department) departments.get(getChosenPosition())).id;
    }

	public String getCurrentDepartmentName() {
		return ((Department) departments.get(getChosenPosition())).name;
	}

    public String getCurrentDepartmentHours() { return ((Department) departments.get(getChosenPosition())).hours; }

    /**
     * Read from preferences on every call, so it follows setChosenDepartment while departments
     * stays fixed. An index saved for another location falls back to the first department.
     */
    public int getChosenPosition() {
		int index = getChosenIndex(context);
		return index < 0 || index >= departments.size() ? 0 : index;
	}

}
