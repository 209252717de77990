/*
 * Caches the views of one inventory list row so binding code can fill in text, prices and the
 * image without repeated lookups. It holds paired price views whose ids mark image and no-image
 * variants, plus a progress bar alongside the icon. ImageLoadCallback rescales the icon after
 * Picasso loads it.
 */
package app.ui.holders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.models.Inventory;

public class InventoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    // Inventory views
    public Context context;
    /**
     * Not set by the constructor; it stays null until whoever binds the row assigns it.
     */
    public Inventory inventory;

    // Text views
    public TextView makeText;
    public TextView modelText;
    public TextView mileageText;
    public TextView priceText;
    public TextView retailPriceText;
    public TextView priceNoImageText;
    public TextView retailPriceNoImageText;
    public TextView imagesComingSoonText;

    // Layout views
    public LinearLayout imagePriceLayout;
    public LinearLayout noImagePriceLayout;
    public View retailPriceNoImagePadding;
    public LinearLayout noImagePadding;

    // Image views
    public ImageView icon;
    public ProgressBar progressBar;

    /**
     * Looks up every view from the inflated row; an id absent from that layout leaves its field
     * null.
     */
    public InventoryViewHolder(Context context, View view) {
        super(view);
        this.context = context;

        // Initialize text views
        this.makeText = view.findViewById(R.id.inventoryMakeTextView);
        this.modelText = view.findViewById(R.id.inventoryModelTextView);
        this.mileageText = view.findViewById(R.id.inventoryMileageTextView);
        this.priceText = view.findViewById(R.id.inventoryPriceTextView);
        this.retailPriceText = view.findViewById(R.id.inventoryRetailPriceTextView);
        this.priceNoImageText = view.findViewById(R.id.inventoryPriceNoImageTextView);
        this.retailPriceNoImageText = view.findViewById(R.id.inventoryRetailPriceNoImageTextView);
        this.imagesComingSoonText = view.findViewById(R.id.inventoryImagesComingSoon);

        // Initialize layout views
        this.imagePriceLayout = view.findViewById(R.id.inventoryImagePriceLayout);
        this.noImagePriceLayout = view.findViewById(R.id.inventoryNoImagePriceLayout);
        this.retailPriceNoImagePadding = view.findViewById(R.id.inventoryRetailPriceNoImagePadding);
        this.noImagePadding = view.findViewById(R.id.inventoryNoImagePadding);

        // Initialize image views
        this.icon = view.findViewById(R.id.inventoryIcon);
        this.progressBar = view.findViewById(R.id.inventoryProgressBar);
    }

    /**
     * Clicks are not handled here: the holder implements the listener, but this method does
     * nothing, so any click behaviour has to be attached elsewhere.
     */
    @Override
    public void onClick(View v) {

    }
}
