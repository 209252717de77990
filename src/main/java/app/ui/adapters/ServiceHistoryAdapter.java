/*
 * Binds each ServiceHistory in the list to a row. It reuses the row view the list passes in and
 * inflates the layout only when none is given. The status text comes from one of two string
 * resources, chosen by the entry's flag.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.models.ServiceHistory;

import java.util.ArrayList;

/**
 * Lists service history entries: date, services and whether the entry is flagged completed.
 */
public class ServiceHistoryAdapter extends ArrayAdapter {
    public ArrayList entries;
    public Context context;

    public ServiceHistoryAdapter(Context context, int resourceId, ArrayList entries) {
        super(context, resourceId, entries);
        this.entries = entries;
        this.context = context;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.pro_service_history_list_item, viewGroup, false);
        }
        // entries is the same list given to the ArrayAdapter superclass, so every item must be a
        // ServiceHistory or this cast throws. A flag of "true" in any letter case shows completed;
        // null or any other text shows not completed.
        ServiceHistory entry = (ServiceHistory) entries.get(i);
        ((TextView) view.findViewById(R.id.serviceHistoryItemDate)).setText(entry.serviceDate);
        ((TextView) view.findViewById(R.id.serviceHistoryItemService)).setText(entry.service);
        ((TextView) view.findViewById(R.id.serviceHistoryItemStatus)).setText(
                "true".equalsIgnoreCase(entry.flag) ? R.string.service_history_completed : R.string.service_history_not_completed);
        return view;
    }
}
