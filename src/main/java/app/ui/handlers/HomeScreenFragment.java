/*
 * Builds the home screen as a grid of tiles. onActivityCreated loads the tile list and the
 * background image, then sets the grid's bottom margin from the nav bar setting. It also registers
 * a FragmentLayoutListener on the grid's view tree. layoutTiles then sizes each tile and places it
 * on a two-column, five-row grid by first fit. It reads cellWidth and cellHeight, so those must
 * hold the pixel size of one grid unit before it runs. onActivityResult lays the tiles out again,
 * and onCreateView may show a thanks dialog.
 */
package app.ui.handlers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralvolor.dealerapp.R;

import app.data.DealerDataLoader;
import app.dealer.inventory.LocationHelper;
import app.model.HomeScreenTile;
import app.analytics.AppUtils;
import androidx.fragment.app.Fragment;

import java.util.List;

public class HomeScreenFragment extends Fragment {

    public View rootView;

    /**
     * Pixel size of one grid unit; layoutTiles multiplies each tile's unit size by these to get
     * its width and height.
     */
    public int cellWidth;
    public int cellHeight;

    public GridLayout gridLayout;

    /**
     * Loaded in onActivityCreated; layoutTiles walks it in order, so list order decides placement.
     */
    public List<HomeScreenTile> tiles;
    /**
     * Static, so it is shared by every instance; onCreateView reads it to decide whether to show
     * the thanks dialog.
     */
    public static boolean showSpecialThanks = false;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tiles = DealerDataLoader.loadHomeScreenTiles(getContext());

        gridLayout = (GridLayout)getView().findViewById(R.id.homeScreenFragmentGridLayout);
        ImageView bgLayout =  (ImageView) getActivity().findViewById(R.id.homeScreenFragmentBgLayout);
        try {
            // A failed background load is only logged, so the rest of the setup still runs.
            bgLayout.setImageBitmap(DealerDataLoader.loadBackgroundBitmap(getActivity()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean showNavBar = LocationHelper.isNavBarShownInHome(getContext());
        // When the nav bar is not shown on the home screen, the grid fills its parent with a 56 dp
        // bottom margin, converted to pixels for the current density.
        if (!showNavBar) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, 0, 0, AppUtils.dpToPx(56, getContext()));
            gridLayout.setLayoutParams(layoutParams);
        }
        if (gridLayout == null) {
            gridLayout = (GridLayout)getView().findViewById(R.id.homeScreenFragmentGridLayout);
        }
        try {
            ViewTreeObserver vto = gridLayout.getViewTreeObserver();
            // The listener is given this fragment, so it can reach the grid and the public fields
            // above; errors while registering are logged, not thrown.
            vto.addOnGlobalLayoutListener(new FragmentLayoutListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("GET_URL", "HomeScreenFrag - " + String.valueOf(requestCode));
        // Tiles are laid out again if the request code is 1 or the result is RESULT_OK; either one
        // alone is enough.
        if (requestCode == 1 || resultCode == Activity.RESULT_OK) {
            layoutTiles();
        }
    }

    /**
     * Places tiles in list order. Each tile takes the current position and its cells are marked as
     * taken. The next tile then goes to the first free cell, scanning rows from top to bottom and
     * columns from left to right.
     */
    public final void layoutTiles() {
        // Occupancy is indexed [column][row], 2 columns by 5 rows; a tile reaching past either
        // edge throws ArrayIndexOutOfBoundsException when its cells are marked.
        boolean[][] positions = new boolean[2][5];
        Point currentPos = new Point(0, 0);

        for (int i=0;i<tiles.size();i++) {
            int wUnits = tiles.get(i).size.x;
            int hUnits = tiles.get(i).size.y;

	        RelativeLayout tile = tiles.get(i).createView(getActivity());
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            // Example: a 2 by 1 tile with cellWidth 300 and cellHeight 200 gets 600 by 200 pixels
            // and spans two columns from its start column.
            params.width = wUnits*cellWidth;
            params.height = hUnits*cellHeight;
            GridLayout.Spec columnSpec = GridLayout.spec(currentPos.x, wUnits);
            GridLayout.Spec rowSpec = GridLayout.spec(currentPos.y, hUnits);
            params.columnSpec = columnSpec;
            params.rowSpec = rowSpec;

            tile.setLayoutParams(params);

            if (i<tiles.size()-1) { // no next position is needed after the last tile
                for (int rowC=0;rowC<hUnits;rowC++) for (int colC=0;colC<wUnits;colC++) positions[currentPos.x+colC][currentPos.y+rowC] = true; //record occupied space

                boolean foundPosition = false;
                // with no free cell left, the next position lies below the grid
                currentPos.x = 0;
                currentPos.y = 5;

                // Example with tiles of 2x1, 1x1 and 1x1. The first fills (0,0) and (1,0), so row
                // 0 is full and the second goes to (0,1). After that cell is marked, the third
                // goes to (1,1).
                for (int j=0;j<5;j++) {
                    for (int k=0;k<2;k++) {
                        if (!positions[k][j]) {
                            currentPos.x = k;
                            currentPos.y = j;
                            foundPosition = true;
                            break;
                        }
                    }
                    if (foundPosition) break;
                }
            }

            // A view already attached to a parent must be detached before it can be added again;
            // the cast assumes that parent is a GridLayout.
            if (tile.getParent() != null) {
                GridLayout parent = (GridLayout)tile.getParent();
                parent.removeView(tile);
            }

            RelativeLayout personTileLayout = tiles.get(i).createView(getActivity());
	        gridLayout.addView(personTileLayout);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null) {
            // nothing to inflate into without a container
            return null;
        }

        rootView = inflater.inflate(R.layout.home_screen_fragment, container, false);
        try {
            // The dialog appears only when the static flag is set and the app's bundle_id string
            // matches this one value. Any failure while building it is logged, and the inflated
            // view is still returned.
            if (showSpecialThanks && getResources().getString( R.string.bundle_id).equals("com.sampledealer.mlink")) {

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());

                alertDialogBuilder
                        .setMessage(getResources().getString(R.string.msg_special_thanks_from_route_23auto_mall))
                        .setCancelable(false)
                        .setPositiveButton("OK",new DismissClickListener(this));

                AlertDialog alertDialog = alertDialogBuilder.create();

                alertDialog.show();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }
}
