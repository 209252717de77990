/*
 * Adapts link items for a dialog list, each row showing the item's name and an icon decoded from a
 * PNG in the app's private files. iconSource picks the file: an uploaded icon named from the
 * current location's id and the link id, or a manufacturer icon named from manufacturerId. Any
 * other source uses a file named after the current location id. Rows keep a BankViewHolder in the
 * view's tag so recycled views skip findViewById.
 */
package app.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.dealer.inventory.LocationHelper;
import app.model.DealerSettings;
import app.model.LinkItem;

import com.ralvolor.dealerapp.R;

import java.io.File;
import java.util.ArrayList;

public class BankDialogAdapter extends ArrayAdapter<LinkItem> {

	public ArrayList<LinkItem> items;
	public Context context;

	public BankDialogAdapter(Activity context, int textViewResourceId,
			ArrayList<LinkItem> items) {
		super(context, textViewResourceId, items);
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		items.size();
		return super.getCount();

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		BankViewHolder viewHolder;

		// Only a new row is inflated and given a holder; recycled rows read theirs back with
		// getTag.
		if (v == null) {

			LayoutInflater vi;
			vi = (LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);

			v = vi.inflate(R.layout.bank_dialog_list_item, null);
			viewHolder = new BankViewHolder();
			viewHolder.icon = (ImageView) v.findViewById(R.id.bankDialogIcon);
			viewHolder.name = (TextView) v.findViewById(R.id.bankDialogName);

			v.setTag(viewHolder);

		} else {
			viewHolder = (BankViewHolder) v.getTag();
		}

		if (items != null) {

			viewHolder.name.setText(items.get(position).name);

			String maniIcon = items.get(position).manufacturerId;

			if (items.get(position).iconSource.equals("uploaded")) {
				DealerSettings settings = LocationHelper
						.getCurrentLocation(context);
				// For example, location id 7 and link id 3 give the file "Loc7Link3.png" in the
				// app's files directory.
				File filePath = context.getFileStreamPath("Loc"
						+ settings.id + "Link"
						+ items.get(position).id + ".png");
				// createFromPath returns null when the file is absent or undecodable, and setting
				// null clears the icon.
				Drawable d = Drawable.createFromPath(filePath.toString());
				viewHolder.icon.setImageDrawable(d);
			} else if (items.get(position).iconSource.equals("manufacturer_icon")) {
				// For example, manufacturerId 12 gives "manuIcon12.png".
				File filePath = context.getFileStreamPath("manuIcon" + maniIcon
						+ ".png");
				Drawable d = Drawable.createFromPath(filePath.toString());
				viewHolder.icon.setImageDrawable(d);
			} else {
				// This fallback file name is the location id alone, with no extension.
				File filePath = context.getFileStreamPath(LocationHelper
						.getCurrentLocation(context).id);
				Drawable d = Drawable.createFromPath(filePath.toString());
				viewHolder.icon.setImageDrawable(d);
			}
		}
		return v;
	}

}
