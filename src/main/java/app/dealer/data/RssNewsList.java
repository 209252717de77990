/*
 * Loads news items, from a local SQLite table or by SAX-parsing a feed URL, into two static lists
 * shared by every instance: dealer (social) news and manufacturer news. The isSocial flag chooses
 * which list the adapter, the empty view and item taps use. Once the lists are filled, sortAndShow
 * orders both by date, builds the adapter, fades the list in and hides the loading layout.
 * extractImage and resolveLink are static helpers that pull an image URL out of item markup and
 * make relative links absolute.
 */
package app.dealer.data;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.ui.RSSPagerActivity;

import app.analytics.AnalyticsTracker;
import app.dealer.inventory.LocationFilter;
import app.dealer.inventory.LocationHelper;
import app.model.DateParser;
import app.model.DealerSettings;
import app.model.FeedSource;
import app.storage.db.NewsDbHelper;
import app.ui.adapters.NewsListAdapter;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class RssNewsList {

	public int visibleCount = 0, pendingCount = 0, errorCount = 0, completedCount = 0, pageIndex , retryCount;
	public boolean refreshing = false, isSocial = false, loaded = false, hasError = false;
	public List<FeedSource> sourceItems;
	/**
	 * Static, so the lists outlive any one instance, and loadFromDb replaces them for all
	 * instances; the raw lists hold DateParser items.
	 */
	public static List manufacturerNews = new ArrayList(), dealerNews = new ArrayList();
	public FeedLoader loader;
	public NewsListAdapter adapter;
	public RelativeLayout loadingLayout;
	public DealerSettings feedState;
	public Context context;
	public TextView statusView, emptyView;
	public ListView listView;
	/**
	 * Authority of the last URL given to parseFeed; resolveLink prefixes relative links with it.
	 */
	public String host = "";
	public NewsDbHelper newsDb;
	public RssFeedTask feedCache;
	
	public RssNewsList(Context context, ListView listView, RelativeLayout loadingLayout, TextView statusView, TextView emptyView) {
		this.context = context;
		this.listView = listView;
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		this.loadingLayout = loadingLayout;
		this.statusView = statusView;
		this.emptyView = emptyView;
		this.feedState = LocationHelper.getCurrentLocation(context);
		this.sourceItems = LocationFilter.getMessageLocations(context);
		
		// The list stays hidden until there is manufacturer news and this instance has marked its
		// data loaded.
		if(manufacturerNews.size() == 0 || !loaded){		
			listView.setVisibility(View.GONE);
		}	
		else {
			attachViews(loadingLayout, listView, emptyView);
		}
	}
	
	public void attachViews(RelativeLayout loadingLayout, ListView listView, TextView emptyView){
		loadingLayout.setVisibility(View.GONE);
		this.emptyView = emptyView;
		this.listView = listView;
		
		refreshAdapter();
		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ListItemClickListener(this));
	}
	
	/**
	 * With the chosen list null or empty, the empty view is shown and the adapter field is not
	 * changed.
	 */
	public final void refreshAdapter(){
		if(!isSocial){
			if(manufacturerNews == null || manufacturerNews.size() == 0)
				showEmpty();
			else {
				adapter = new NewsListAdapter(context, R.layout.pro_html_list_item, manufacturerNews);
				showList();
			}						
		}
		else {	
			if(dealerNews == null || dealerNews.size() == 0)
				showEmpty();
			else {
				adapter = new NewsListAdapter(context, R.layout.pro_html_list_item, dealerNews);
				showList();
			}				
		}
	}

	public final void showList() {
		emptyView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
	}

	public final void showEmpty() {
		emptyView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
	}
	
	public final void loadFromDb(){
        // newsDb must be assigned before this call; the constructor does not set it.
        SQLiteDatabase db = newsDb.getReadableDatabase();
        Cursor c = db.query("newsItems", null, null, null, null, null, null);
        DateParser dp;
        List list = new ArrayList();
        // On an empty table moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and both lists end up empty.
        c.moveToFirst();
        while(!c.isAfterLast()){
            dp = new DateParser();
            dp.title = c.getString(c.getColumnIndex("title"));
            dp.feedType = c.getString(c.getColumnIndex("site"));
            dp.link = c.getString(c.getColumnIndex("link"));
            dp.description = c.getString(c.getColumnIndex("desc"));
            dp.imageUrl = c.getString(c.getColumnIndex("imageUrl"));
            dp.text = c.getString(c.getColumnIndex("channelTitle"));
            dp.formatIndex = c.getInt(c.getColumnIndex("iconInt"));
            dp.parseDate(c.getString(c.getColumnIndex("pubDate")), 1);
            // A value of 1 marks dealer news; any other value counts as manufacturer news.
            boolean isSoc = c.getInt(c.getColumnIndex("isSocial")) == 1 ? true : false;
            dp.flag = isSoc;
            list.add(dp);
            c.moveToNext();           
        }
        c.close();
        db.close();
        
        // Both static lists are replaced rather than appended to, so each load drops the items
        // held before it.
        dealerNews = new ArrayList();
        manufacturerNews = new ArrayList();
        
        for (DateParser i : (ArrayList<DateParser>)list) {
        	if(i.flag)
            	dealerNews.add(i);
            else
            	manufacturerNews.add(i);
		}
        loaded = true;
	}
	
	public final void sortAndShow(){
        // Both lists are sorted, so the date order holds whichever mode is shown later.
        Collections.sort(manufacturerNews, new DateComparator(this)); 
        Collections.sort(dealerNews, new DateComparator(this)); 
        refreshAdapter();
    	listView.setAdapter(adapter);
    	
    	loaded = true;
 	    // The list is made visible here even after refreshAdapter has shown the empty view.
 	    listView.setVisibility(View.VISIBLE);
		Animation an = AnimationUtils.loadAnimation(context, R.anim.fade_in_anim);
		listView.startAnimation(an);
		an = AnimationUtils.loadAnimation(context, R.anim.fade_out_anim);
		loadingLayout.startAnimation(an);	    	
 	    loadingLayout.setVisibility(View.GONE); 	   
		listView.setOnItemClickListener(new ListItemClickListener(this));
	}
	
	/**
	 * position indexes the list chosen by isSocial; only the position and the flag go to the
	 * pager, not the item itself.
	 */
	public static void openItem(RssNewsList newsList, int position){
		DateParser dp;
		String site = "";
		if(newsList.isSocial){			
			dp = (DateParser) dealerNews.get(position);				
			site = "dealer_news";
		}
	    else{	    	
	    	dp = (DateParser) manufacturerNews.get(position);
			site = "manufacturer_news";
	    }
					
		AnalyticsTracker.trackEvent(newsList.context, site, "Rss Reader", "button_press", "news_item", "type=" + dp.feedType);
		Intent i = new Intent(newsList.context, RSSPagerActivity.class);
        i.putExtra("position", position);
        i.putExtra("isSocial", newsList.isSocial);
        newsList.context.startActivity(i);
	}
	
    public static String extractImage(RssNewsList newsList, String text, String tag)
    {
      String str = "";
      // The three entity escapes are undone first, so escaped and raw markup match the same
      // patterns.
      String searchText = text.replace("&lt;", "<");
      searchText = searchText.replace("&gt;", ">");
      searchText = searchText.replace("&quot;", "\"");

      String imageString = "<img";
      String srcString;
      String endString = ">";
      String endSrc = "\"";

      // Checked in order, <img with src, then <image with <url>, then <media:thumbnail with url;
      // the first match sets the start, end and source delimiters.
      if (searchText.contains(imageString))
      {
        srcString = "src=\"";
      }
      else if (searchText.contains("<image"))
      {
        imageString = "<image>";
        srcString = "<url>";
        endString = "</image>";
        endSrc = "</url>";
      }
      else if (searchText.contains("<media:thumbnail"))
      {
        imageString = "<media:thumbnail";
        srcString = "url=\"";
      }
      else
      {
        // With no match every delimiter is empty, and the empty string matches at index 0, so both
        // substrings are empty and the result is empty.
        imageString = "";
        srcString = "";
        endString = "";
        endSrc = "";
      }

      if(searchText.contains(imageString)){
        int indexS = searchText.indexOf(imageString);
        // Example: <img src="a.jpg"> gives a header ending after > at 17 and a src value from 10
        // to 15, so a.jpg. A missing delimiter leads to an out-of-range substring, which is caught
        // and leaves the result empty.
        int indexE = searchText.indexOf(endString, indexS) + endString.length();
        try{
        String imageHeader = searchText.substring(indexS, indexE);
        indexS = imageHeader.indexOf(srcString) + srcString.length();
        indexE = imageHeader.indexOf(endSrc, indexS);
        str = imageHeader.substring(indexS, indexE);
        }
        catch(StringIndexOutOfBoundsException e){
        	Log.d("RSS", "From image parser: " + searchText);
        }
      }

      return str;
    }

    public static String resolveLink(RssNewsList newsList, String link)
    {
      if (!link.startsWith("http"))
      {
        StringBuilder sb = new StringBuilder();
        sb.append("http://");
        sb.append(newsList.host);
        sb.append(link);
        return sb.toString();
      }
      return link;
    }

    public static void parseFeed(RssNewsList newsList, URL url, String type)
    {
      try
      {
        // Stored before parsing, so resolveLink sees this feed's host.
        newsList.host = url.getAuthority();
        SAXParserFactory spf = SAXParserFactory.newInstance();
        // Namespace awareness makes the parser report prefixed elements by namespace and local
        // name.
        spf.setNamespaceAware(true);
        SAXParser sp = spf.newSAXParser();
        // keep the parser from loading external entities where it supports these features
        try
        {
          sp.getXMLReader().setFeature("http://xml.org/sax/features/external-general-entities", false);
          sp.getXMLReader().setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        }
        catch (SAXException e)
        {
          // the parser does not know the feature and keeps its own entity handling
        }

        // Both feed types are parsed by an RssHandler bound to this list; the type only selects
        // the branch.
        if (type.equals("facebook")){
          RssHandler fh = new RssHandler(newsList);
          sp.parse(url.openStream(), fh);
        }
        else {
          RssHandler rssHandler = new RssHandler(newsList);
          sp.parse(url.openStream(), rssHandler);
        }
      }
      catch (SAXException e)
      {
        // Every failure, including network errors from openStream, is printed and swallowed, so
        // the void return gives callers no sign of failure.
        e.printStackTrace();
      }
      catch (ParserConfigurationException e)
      {
        e.printStackTrace();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
		
}
