/*
 * Holds the views of one staff directory row together with the context and the
 * StaffDirectoryFragment used by the row's listeners. The call, email, text and favorite listeners
 * in this package each receive this holder and the row's OrderDetails, read context from it and
 * build the shared analytics path with buildAnalyticsPath. The favorite listener also uses
 * favoriteController to start a StaffDirectoryRequestTask.
 */
package app.ui.holders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvolor.dealerapp.R;

import app.model.OrderDetails;
import app.ui.handlers.StaffDirectoryFragment;
import app.util.StringUtils;

public class StaffDirectoryViewHolder extends RecyclerView.ViewHolder{

    // Context and class for accessing a fragments data controller methods.
    public Context context;
    /**
     * Read by StaffFavoriteListener, which takes the task's context from this fragment rather than
     * from the holder.
     */
    public StaffDirectoryFragment favoriteController;

    // View elements
    public TextView nameText;
    public LinearLayout emailLayout;
    public LinearLayout textLayout;
    public LinearLayout callLayout;
    public ImageView image;
    public LinearLayout favoriteLayout;
    public ImageView favoriteIcon;
    public TextView departmentDivider;
    public TextView titleText;
    public LinearLayout mainItem;
    public View favoriteDivider;
    public View callDivider;
    public View textDivider;


    /**
     * Every view is looked up once from itemView; an id not present under itemView leaves its
     * field null.
     */
    public StaffDirectoryViewHolder(Context context, View itemView, StaffDirectoryFragment fragmentController) {
        super(itemView);

        this.context = context;
        this.favoriteController = fragmentController;
        
        this.nameText = itemView.findViewById(R.id.StaffDirectoryName);
        this.emailLayout = itemView.findViewById(R.id.StaffDirectoryEmailLayout);
        this.textLayout = itemView.findViewById(R.id.StaffDirectoryTextLayout);
        this.callLayout = itemView.findViewById(R.id.StaffDirectoryCallLayout);
        this.image = itemView.findViewById(R.id.StaffDirectoryImage);
        this.favoriteLayout = itemView.findViewById(R.id.StaffDirectoryFavoriteLayout);
        this.favoriteIcon = itemView.findViewById(R.id.StaffDirectoryFavorite);
        this.departmentDivider = itemView.findViewById(R.id.StaffDirectoryDepartmentDivider);
        this.titleText = itemView.findViewById(R.id.StaffDirectoryTitle);
        this.mainItem = itemView.findViewById(R.id.StaffDirectoryMainItem);
        this.favoriteDivider = itemView.findViewById(R.id.StaffDirectoryFavoriteDivider);
        this.callDivider = itemView.findViewById(R.id.StaffDirectoryCallDivider);
        this.textDivider = itemView.findViewById(R.id.StaffDirectoryTextDivider);
    }

    /**
     * Builds the path that starts every staff analytics label from three OrderDetails fields,
     * under the labels shown: serviceType as id, email as first_name and name as last_name. For
     * serviceType "7", email "A" and name "B" it returns "/id=7/first_name=A/last_name=B". Each
     * listener then appends its own suffix, such as "/number=" followed by a phone field.
     */
    public static String buildAnalyticsPath(StaffDirectoryViewHolder holder, OrderDetails staff) {
        return StringUtils.newBuilder("/id=")
                .append(staff.serviceType)
                .append("/first_name=")
                .append(staff.email)
                .append("/last_name=")
                .append(staff.name)
                .toString();
    }
}
