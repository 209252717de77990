/*
 * Shows a list of Vehicle objects as rows with make, model, year and an optional local photo. The
 * constructor stores the screen width in pixels as the target width for decoding photos. getView
 * reuses or inflates the row layout, looks up its views into a fresh GarageItemHolder on each call
 * and fills the text. It then either decodes the file at photoLocation or shows the no-image text.
 * A photoLocation that is null, empty or contains "http" is never read from disk, and a failed
 * decode also leaves the no-image text showing.
 */
package app.ui.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.models.Vehicle;

import app.analytics.AppUtils;

import java.io.File;
import java.util.ArrayList;

public class GarageListAdapter extends ArrayAdapter {
    /**
     * Raw list shared with the ArrayAdapter superclass; getView casts each element to Vehicle.
     */
    public ArrayList vehicles;
    public Context context;


    /**
     * Full display width in pixels, passed to decodeScaledBitmap as the target width.
     */
    public int imageWidth;

    public GarageListAdapter(Context context, int resourceId, ArrayList vehicles) {
        super(context, resourceId, vehicles);
        this.vehicles = vehicles;
        this.context = context;
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        AppUtils.dpToPx(250, context);
        int width = metrics.widthPixels;
         imageWidth = width;


    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

            view = vi.inflate(R.layout.pro_my_garage_list_item, null);
        }

        if (vehicles != null) {
            // A new holder is built on every call, so the view lookups run even for recycled rows,
            // and the view's tag is overwritten each time.
            GarageItemHolder holder = new GarageItemHolder();
            holder.makeView = (TextView) view.findViewById(R.id.myGarageMakeTextView);
            holder.yearView = (TextView) view.findViewById(R.id.myGarageYearTextView);
            holder.modelView = (TextView) view.findViewById(R.id.myGarageModelTextView);
            holder.noImageView =
                    (TextView) view.findViewById(R.id.myGarageNoImageTextView);
            holder.iconView = (ImageView)view.findViewById(R.id.myGarageIcon);
            view.setTag(holder);

            // Only the make view is null-checked; when it exists, the layout must also provide the
            // model, year, icon and no-image views.
            if (holder.makeView != null) {
                holder.modelView.setText(((Vehicle) vehicles.get(i)).model);
                holder.makeView.setText(((Vehicle) vehicles.get(i)).make);
                holder.yearView.setText(((Vehicle) vehicles.get(i)).year);

                // Missing paths and any path containing "http" go straight to the no-image state
                // without touching the file system.
                if(((Vehicle) vehicles.get(i)).photoLocation==null ||
                        ((Vehicle) vehicles.get(i)).photoLocation.length()==0 ||
                        ((Vehicle) vehicles.get(i)).photoLocation.contains("http")){
                    // Visibility is set in every branch because a recycled row may still carry the
                    // previous vehicle's state.
                    holder.iconView.setVisibility(View.GONE);
                    holder.noImageView.setVisibility(View.VISIBLE);
                } else {

                    Bitmap bitmap=null;
                    try {

                        // Any exception thrown while decoding is caught and leaves bitmap null,
                        // which selects the no-image branch below.
                        bitmap = AppUtils.decodeScaledBitmap(new File(((Vehicle) vehicles.get(i)).photoLocation), imageWidth);
                    }catch (Exception e){

                    }

                    if(bitmap!=null) {
                        holder.iconView.setImageBitmap(bitmap);
                        // The height is set after the bitmap is assigned, and center-crop then
                        // fills that box without distortion.
                        AppUtils.scaleImageViewHeight(holder.iconView, context);
                        holder.iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);


                        holder.iconView.setVisibility(View.VISIBLE);
                        holder.noImageView.setVisibility(View.GONE);
                    }
                    else {
                        holder.iconView.setVisibility(View.GONE);
                        holder.noImageView.setVisibility(View.VISIBLE);
                    }
                }

            }


        }

        return view;
    }


}
