/*
 * Caches the views of one navigation list row. The same holder serves group rows and slide menu
 * item rows. Group rows have a title, an expand icon, a sub header, and a main header with name
 * and slogan. Slide menu item rows have a layout, an image and a title. Fields for views missing
 * from the inflated layout are left null.
 */
package app.ui.holders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvolor.dealerapp.R;

public class NavigationViewHolder extends RecyclerView.ViewHolder {

	public Context context;

	public ImageView slideMenuItemImage;
	public TextView slideMenuItemTitle;
	public TextView groupTitle;
	public ImageView expandIcon;
	public LinearLayout subHeader;
	public LinearLayout mainHeader;
	public TextView mainHeaderName;
	public TextView mainHeaderSlogan;
	public LinearLayout mainLayout;
	public RelativeLayout slideMenuLayout;

	/**
	 * Context is stored for binding code. The view must be the row already inflated, since every
	 * lookup runs against it.
	 */
	public NavigationViewHolder( Context context, View view ) {
		super( view );
		this.context = context;

		this.groupTitle = view.findViewById( R.id.navigationListGroupTitle );
		this.expandIcon = view.findViewById( R.id.navigationListGroupExpandIcon );
		this.subHeader = view.findViewById( R.id.navigationListGroupSubHeader );
		this.mainHeader = view.findViewById( R.id.navigationListGroupMainHeader );
		this.mainHeaderName = view.findViewById( R.id.navigationListGroupMainHeaderName );
		this.mainHeaderSlogan = view.findViewById( R.id.navigationListGroupMainHeaderSlogan );
		this.mainLayout = view.findViewById( R.id.navigationListGroupMainLayout );

		// Slide menu item views, looked up from a separate set of ids than the group views above.
		this.slideMenuLayout = view.findViewById( R.id.slideMenuMainLayout );
		this.slideMenuItemImage = view.findViewById( R.id.slideMenuItemImage );
		this.slideMenuItemTitle = view.findViewById( R.id.slideMenuItemTitle );
		// Custom Header
		LinearLayout slideMenuSelectionLayout = (LinearLayout) view.findViewById(R.id.slideMenuItemSelection);
		LinearLayout slideMenuHeaderLayout = (LinearLayout) view.findViewById(R.id.slideMenuMainHeaderLayout);
	}
}
