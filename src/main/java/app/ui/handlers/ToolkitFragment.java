/*
 * Shows the toolkit grid. Once the activity exists it reads the current location's toolkit items,
 * falls back to a default list from resources when there are none, and binds them to a grid
 * adapter. A layout listener built with this fragment is attached to the grid. A cache-clean task
 * starts each time the fragment starts, and analytics are logged on every resume. A recursive
 * static helper deletes a file or a directory tree.
 */
package app.ui.handlers;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.analytics.AnalyticsTracker;
import app.dealer.data.AppFeature;
import app.dealer.inventory.LocationHelper;
import app.model.DealerSettings;
import app.model.InvoiceHolder;
import com.events.logging.AnalyticsFactory;
import app.ui.adapters.ToolkitGridAdapter;
import com.ralvolor.dealerapp.R;

import java.io.File;

public class ToolkitFragment extends Fragment {
  public Context context;
  public View rootView;

  public DealerSettings toolkitData;
  public ToolkitGridAdapter adapter;

  public int selectedPosition;

  public GridView gridView;

  public ImageView bgImage;

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // The context is set here, before onResume uses it for analytics.
    context = getActivity();

    toolkitData = LocationHelper.getCurrentLocation(context);

    bgImage = (ImageView) getView().findViewById(R.id.dashBoardBgLayout);

    RelativeLayout header_layout = (RelativeLayout) getActivity().findViewById(R.id.dashBoardTitleHeader);
    RelativeLayout progressBarLayout = (RelativeLayout) getActivity().findViewById(R.id.dashBoardRssProgressBarLayout);
    TextView loadingTextView = (TextView) getActivity().findViewById(R.id.dashBoardRssLoadingTextView);
    TextView noFeedsTextView = (TextView) getActivity().findViewById(R.id.dashBoardRssNoFeeds);
    ImageView headerImage = (ImageView) getActivity().findViewById(R.id.dashBoardCustomHeaderImageView);
    gridView = (GridView) getActivity().findViewById(R.id.toolKitGridView);

    InvoiceHolder[] data = toolkitData.toolkitItems;
    // Each default label becomes an InvoiceHolder whose invoice is the feature
    // AppFeature.fromLabel returns; three labels give three grid cells.
    if (data.length == 0) {
      String[] toolkitValues = getResources().getStringArray(R.array.default_toolkit_items);
      data = new InvoiceHolder[toolkitValues.length];

      for (int k = 0; k < toolkitValues.length; k++) {
        data[k] = new InvoiceHolder();
        data[k].invoice = AppFeature.fromLabel(toolkitValues[k]);
      }
    }

    adapter = new ToolkitGridAdapter(context, data);
    gridView.setAdapter(adapter);

    gridView.getViewTreeObserver().addOnGlobalLayoutListener(new BackgroundImageLayoutListener(this));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // With no container there is nothing to attach the view to, so no view is made.
    if (container == null) {
      return null;
    }

    rootView = inflater.inflate(R.layout.pro_toolkit_fragment, container, false);

    return rootView;
  }

  @Override
  public void onStart() {
    try {
      // Runs before super.onStart; any exception thrown while creating or starting the task is
      // printed and does not stop the fragment.
      CacheCleanTask cacheCleanTask = new CacheCleanTask(this, null);
      cacheCleanTask.execute(new Void[0]);
    } catch (Exception e) {
      e.printStackTrace();
    }
    super.onStart();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();

    AnalyticsTracker.trackScreenView(context, "Toolkit");

    AnalyticsFactory.getInstance(context).logEvent("Toolkit");
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  public static boolean deleteDirectory(File path) {
    if( path == null ) {
      return false;
    }

    if (path.isDirectory()) {
      // Children are deleted depth first; the first one that fails stops the walk and returns
      // false, leaving the rest in place.
      for (final String child : path.list()) {
        if (!deleteDirectory(new File(path, child))) {
          return false;
        }
      }
    }

    return path.delete();
  }
}
