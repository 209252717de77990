/*
 * Lays out home-screen tiles once the grid has been measured, splitting its size into a
 * two-column, five-row cell grid. Each tile is sized from its spans and given the next free cell
 * found by a row-major scan over an occupancy table.
 */
package app.customform.actions;

import android.graphics.Point;
import android.view.ViewTreeObserver;
import android.widget.GridLayout;
import android.widget.RelativeLayout;

import java.lang.reflect.Array;

import app.model.HomeScreenTile;

public class CustomFormLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final CustomScreenFormFragment fragment;

    public CustomFormLayoutListener(CustomScreenFormFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Runs on the first global layout pass; the listener removes itself first, so later layout
     * passes do not add the tiles again.
     */
    @Override
    public void onGlobalLayout() {
        // gets called after layout has been done,
        // so the measured size of the grid is known

        fragment.homeScreenView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Integer division gives the cell size, e.g. a grid 1000 px high and 600 px wide yields
        // cells 200 px high and 300 px wide.
        fragment.gridHeight =  (int)fragment.gridLayout.getMeasuredHeight() /5;
        fragment.gridWidth = (int)fragment.gridLayout.getMeasuredWidth() / 2;

        // place each tile in the first free cell of a 2 x 5 grid
        boolean[][] occupied = (boolean[][]) Array.newInstance(boolean.class, 2, 5);
        Point nextCell = new Point(0, 0);
        for (int i = 0; i < fragment.homeItems.size(); i++) {
            // size.x is the tile's column span and size.y its row span.
            int columns = ((HomeScreenTile) fragment.homeItems.get(i)).size.x;
            int rows = ((HomeScreenTile) fragment.homeItems.get(i)).size.y;
            RelativeLayout tileLayout = ((HomeScreenTile) fragment.homeItems.get(i)).createView(fragment.getActivity());
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = fragment.gridWidth * columns;
            params.height = fragment.gridHeight * rows;
            params.columnSpec = GridLayout.spec(nextCell.x, columns);
            params.rowSpec = GridLayout.spec(nextCell.y, rows);
            tileLayout.setLayoutParams(params);
            // Cells are marked and the next cell looked up for every tile but the last, since no
            // tile follows it.
            if (i < fragment.homeItems.size() - 1) {
                for (int r = 0; r < rows; r++) {
                    for (int c = 0; c < columns; c++) {
                        // The table is indexed [column][row]; a span reaching past column 1 or row
                        // 4 throws ArrayIndexOutOfBoundsException.
                        occupied[nextCell.x + c][nextCell.y + r] = true;
                    }
                }
                // Scans row by row, left column first, e.g. after a 2x1 tile at (0,0) row 0 is
                // full and the next cell becomes column 0, row 1.
                int row = 0;
                int column = 0;
                boolean found = false;
                while (row < 5) {
                    for (column = 0; column < 2; column++) {
                        if (!occupied[column][row]) {
                            found = true;
                            break;
                        }
                    }
                    if (found) {
                        break;
                    }
                    row++;
                }
                // When every cell is taken the scan ends with row at 5, and column is reset from 2
                // to 0.
                if (!found) {
                    column = 0;
                }
                nextCell.x = column;
                nextCell.y = row;
            }
            if (tileLayout.getParent() != null) {
                ((GridLayout) tileLayout.getParent()).removeView(tileLayout);
            }
            fragment.gridLayout.addView(((HomeScreenTile) fragment.homeItems.get(i)).createView(fragment.getActivity()));
        }
    }
}
