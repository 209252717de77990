package app.dealer.data;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the tapped news item in the news pager; the position indexes the list the adapter shows.
 */
public class ListItemClickListener implements AdapterView.OnItemClickListener {
    public final RssNewsList newsList;

    public ListItemClickListener(RssNewsList newsList) {
        this.newsList = newsList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is passed unchanged, so it must index the same list the adapter shows.
        RssNewsList.openItem(newsList, position);
    }
}
