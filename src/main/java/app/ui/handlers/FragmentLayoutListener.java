/*
 * Once the home screen grid has been laid out, sizes its cells from the grid's measured size (five
 * rows, two columns) and then lays out the tiles. The listener unregisters itself so it runs once
 * per registration.
 */
package app.ui.handlers;

import android.view.ViewTreeObserver;

public class FragmentLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final HomeScreenFragment mFragment;

    public FragmentLayoutListener(HomeScreenFragment fragment){
        mFragment = fragment;
    }

    @Override
    public void onGlobalLayout() {

        // Removed first, so later layout passes, including any caused by layoutTiles, don't run
        // this again.
        mFragment.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        // Integer division truncates; a grid measured at 1003 px tall gives 200 px cells.
        mFragment.cellHeight = mFragment.gridLayout.getMeasuredHeight() / 5;

        // The grid width is split into two columns.
        mFragment.cellWidth = mFragment.gridLayout.getMeasuredWidth() / 2;

        mFragment.layoutTiles();

    }
}
