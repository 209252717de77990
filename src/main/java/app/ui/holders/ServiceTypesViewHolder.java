/*
 * Holds the title, price and checkbox views of one service type list row, looked up once when the
 * holder is created.
 */
package app.ui.holders;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvolor.dealerapp.R;

public class ServiceTypesViewHolder extends RecyclerView.ViewHolder{


    public TextView title;
    public TextView price;
    public CheckBox checkbox;


    /**
     * Each field is null if its id is not present under itemView.
     */
    public ServiceTypesViewHolder(View itemView) {
        super(itemView);

        this.title                  = (TextView)itemView.findViewById(R.id.ServiceTypesScheduleListItemTitle);
        this.price                  = (TextView)itemView.findViewById(R.id.ServiceTypesScheduleListItemPrice);
        this.checkbox               = (CheckBox)itemView.findViewById(R.id.ServiceTypesScheduleListItemCheckbox);

    }

}
