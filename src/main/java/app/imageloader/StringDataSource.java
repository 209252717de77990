/*
 * Serves pieces of the single path string in StringDataSourceHolder, splitting it with
 * AppUtils.splitList again on every call. The count is the number of pieces, and each item is one
 * piece, logged before it is returned.
 */
package app.imageloader;

import android.util.Log;

import app.analytics.AppUtils;

public final class StringDataSource extends DataSource {

    @Override
    public int getCount() {
        String pathPhotos = StringDataSourceHolder.photoPath;
        String[] pathArr = AppUtils.splitList(pathPhotos);
        return pathArr.length;
    }

    @Override
    public Object getItem(int n) {

        String pathPhotos = StringDataSourceHolder.photoPath;
        String[] pathArr = AppUtils.splitList(pathPhotos);
        Log.d("TEST", "Value of String in InventoryPhotosContentProvider = " + pathArr[n]);
        return pathArr[n];
    }
}
