/*
 * Runs a feed refresh as an Android AsyncTask. onPreExecute clears the newsItems table, and
 * doInBackground parses each manufacturer feed selected by the current location, then each social
 * feed, through RssNewsList.parseFeed. onPostExecute records the download and reloads and sorts
 * the stored items. State passes through shared RssNewsList fields rather than return values:
 * pageIndex, retryCount and hasError tell RssHandler which feed it is parsing and whether that
 * feed belongs to the social pass.
 */
package app.dealer.data;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import app.data.UserPrefs;
import app.model.DateParser;
import app.model.LabelValue;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

// provides asynchronous interface for application to load and download
// the source rss and xml files
public class RssFeedTask extends AsyncTask<String, String, Boolean>
{

	public final RssNewsList manager;

	public RssFeedTask(RssNewsList rssNewsList, ListItemClickListener listener)
	{
		this.manager = rssNewsList;
	}

	protected Boolean doInBackground(String... urls)
	{
		Thread.currentThread().setName("RSSReader - getRSSFeed (AsyncTask)");
		
		String[] feedIds;
		String manufacturerIds = manager.feedState.manufacturerIds;
	    // The location's manufacturer ids are a comma-separated string, so "3,5" selects source
	    // items whose id is exactly "3" or "5"; the pieces are not trimmed.
	    feedIds = manufacturerIds.split(",");
	    
	    Log.d("RSS", "ManIds: " + manager.feedState.manufacturerIds);
	    
	    LabelValue[] socialSource = manager.feedState.labels;
		for(int i=0; i<manager.sourceItems.size(); i++) {
			for(int j=0; j< feedIds.length; j++) {
				if(feedIds[j].equals(manager.sourceItems.get(i).id)) {
					for(int x=0; x<manager.sourceItems.get(i).newsFeeds.length; x++) {
						URL url;
						try {
							String name = manager.sourceItems.get(i).newsFeeds[x].label;
							publishProgress(name, manager.sourceItems.get(i).name);
							url = new URL(manager.sourceItems.get(i).newsFeeds[x].value);
							// These must be set before parseFeed: RssHandler.endDocument reads
							// newsFeeds[pageIndex] of sourceItems[retryCount] to label each saved
							// item, and it uses retryCount as that item's formatIndex.
							manager.pageIndex = x;
							manager.retryCount = i;
							
							Log.d("RSS", name + ": " + url);
							
							// false marks the manufacturer pass, so the handler and the progress
							// text use source feed labels.
							manager.hasError = false;
							RssNewsList.parseFeed(manager, url, name);
						} catch (MalformedURLException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			
			}
		}
		
		// Stays true for the whole social pass: items take their type from
		// feedState.labels[pageIndex], are saved with flag true, and progress shows the "Social"
		// wording.
		manager.hasError = true;
		for(int i=0; i<socialSource.length; i++) {
			String name = socialSource[i].label;
			publishProgress(name, "Social");
			manager.pageIndex = i;
			
			try {
				URL url = new URL(socialSource[i].value);
				Log.d("RSS", name + ": " + url);
				RssNewsList.parseFeed(manager, url, name);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
		// Reset before returning; the result is true even when single feeds failed, because their
		// exceptions are only logged.
		manager.hasError = false;
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result)
	{
		
		// Runs on the UI thread after all feeds are done: stores the finish time and location id
		// in preferences, then reloads the rows RssHandler wrote during doInBackground.
		UserPrefs.setLong(manager.context, "lastRssDownloadInMillis", System.currentTimeMillis());
		UserPrefs.saveString(manager.context, "lastRssDownloadLocationId", manager.feedState.id);
		manager.loadFromDb();
		manager.sortAndShow();
		
		
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		// Runs on the UI thread before doInBackground; emptying newsItems first means the reload
		// after the task shows only items from this download.
		manager.manufacturerNews = new ArrayList<DateParser>();
		
		SQLiteDatabase db = manager.newsDb.getReadableDatabase();
		db.delete("newsItems", null, null);
		db.close();
	}
	
	@Override
	protected void onProgressUpdate(String... progress) {
		super.onProgressUpdate(progress);
		String progressText = progress[0];
		// Capitalizes the label's first letter, so "blog" shows as "Blog"; the label must be
		// non-empty or charAt(0) throws.
		progressText = Character.toUpperCase(progressText.charAt(0)) + progressText.substring(1);
		if(!manager.hasError) {
			manager.statusView.setText("Loading " + progress[1] + " " + progressText + " Feeds...");
		} else {
			manager.statusView.setText("Loading " + progressText + " Social Feeds...");
		}
	}
}
