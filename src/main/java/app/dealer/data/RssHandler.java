/*
 * Parses one RSS document with SAX into RssItem objects and, when the document ends, turns each
 * into a DateParser record saved to the manager's news database. startElement clears the text
 * buffer and opens channel or item state. endElement stores the buffered text into the current
 * item or into the channel's FeedLoader. endDocument takes the feed's identity from the
 * RssNewsList fields that RssFeedTask set before parsing, and one handler instance keeps its item
 * list and chosen date format throughout.
 */
package app.dealer.data;

import com.ralvolor.dealerapp.R;

import app.model.DateParser;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class RssHandler extends DefaultHandler
{
	/**
	 * Holds only the text of the most recently opened element, since startElement replaces it.
	 */
	public StringBuilder textBuffer;
	// used to store all items
	public ItemList items;
	public RssItem currentItem;
	public final RssNewsList feedManager;

	/**
	 * Position flags: inside an item, whether that item's first description has been stored, and
	 * inside a channel image block.
	 */
	public boolean inItem = false;
	public boolean descriptionSeen = false;
	public boolean inImage = false;
	/**
	 * 0 until chosen; then 1 to 6 for the date pattern that worked on the first blog item, or -1
	 * if none did, and the same value is passed to parseDate for every later item.
	 */
	public int dateFormatIndex=0;
	
	public RssHandler(RssNewsList feedManager)
	{
		this.feedManager = feedManager;
		items = new ItemList(feedManager);
		textBuffer = new StringBuilder();
	}

	@Override
	// xml content
	public void characters(char ch[], int start, int len)
	{
		textBuffer.append(ch, start, len);
	}

	@Override
	public void endDocument()
	{
		String[] dates = new String[feedManager.loader.items.size()];
		String[] dates2 = new String[feedManager.loader.items.size()];

		for(int i=0; i<feedManager.loader.items.size(); i++) {
			DateParser msg = new DateParser();
			msg.title = ((RssItem) feedManager.loader.items.get(i)).title;
			
			// Each saved item carries the channel title of its feed as its text.
			msg.text = feedManager.loader.title;
			
			// hasError selects where the feed label comes from: the manufacturer feed at
			// sourceItems[retryCount].newsFeeds[pageIndex], or the social label at
			// feedState.labels[pageIndex].
			if(!feedManager.hasError) {
				msg.feedType = feedManager.sourceItems.get(feedManager.retryCount).newsFeeds[feedManager.pageIndex].label;
			} else {
				msg.feedType = feedManager.feedState.labels[feedManager.pageIndex].label;
			}
			msg.imageUrl = RssNewsList.extractImage(feedManager, ((RssItem) feedManager.loader.items.get(i)).description, msg.feedType);
			if(!msg.imageUrl.startsWith("http") && !msg.imageUrl.equals("") && msg.feedType.equals("blog")) {
				msg.description = ((RssItem)feedManager.loader.items.get(i)).description.replace(msg.imageUrl, "http://" + feedManager.host + msg.imageUrl);
				msg.imageUrl = RssNewsList.resolveLink(feedManager, msg.imageUrl);
			} else {
				msg.description = ((RssItem)feedManager.loader.items.get(i)).description;
			}
			// Only blog links are resolved; other feed types keep the link as given.
			if(!msg.feedType.equals("blog")) {
				msg.link = ((RssItem)feedManager.loader.items.get(i)).link;
			} else {
				msg.link = RssNewsList.resolveLink(feedManager, ((RssItem)feedManager.loader.items.get(i)).link);
			}
			// The pattern trial runs once, on the first blog item: CEST and EDT are rewritten as
			// fixed GMT offsets, then the patterns are tried in order and the index of the first
			// that parses is kept. For example, a value that only matches "yyyy-MM-dd" fails the
			// first four patterns and leaves the index at 5.
			if(msg.feedType.equals("blog") && dateFormatIndex==0) {
				String d = ((RssItem)feedManager.loader.items.get(i)).pubDate.replace("CEST", "GMT+02:00").replace("EDT", "GMT-04:00");
				
				try {
					msg.date = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US).parse(d);
					dateFormatIndex=1;
				} catch (Exception e) {
					e.printStackTrace();
					
					try {
						msg.date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(d);
						dateFormatIndex=2;
					} catch (Exception e2) {
						e2.printStackTrace();
						
						try {
							msg.date = new SimpleDateFormat("dd MMM yyyy HH:mm zzz", Locale.US).parse(d);
							dateFormatIndex=3;
						} catch (Exception e3) {
							e3.printStackTrace();
							
							try {
								msg.date = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa", Locale.US).parse(d);
								dateFormatIndex=4;
							} catch (Exception e4) {
								e4.printStackTrace();
								
								try {
									msg.date = new SimpleDateFormat( "yyyy-MM-dd", Locale.US).parse(d);
									dateFormatIndex=5;
								} catch (Exception e5) {
									e5.printStackTrace();
									
									try {
										msg.date = new SimpleDateFormat( "MMM dd, yyyy", Locale.US).parse(d);
										dateFormatIndex=6;
									} catch (Exception e6) {
										e6.printStackTrace();
										msg.date = null;
										dateFormatIndex=-1;
									}
								} 
							}
						} 
					} 
				}
			} else if(dateFormatIndex==0) {
				// Non-blog feeds skip the trial and use pattern index 1.
				dateFormatIndex=1;
			}
			// Every item, blog or not, is dated by parseDate with the chosen index, using the
			// unmodified pubDate.
			msg.parseDate(((RssItem)feedManager.loader.items.get(i)).pubDate, dateFormatIndex);
			
			// formatIndex holds a drawable id for the three social feed types, the all-ones value
			// for social blog feeds, and otherwise the sourceItems index of the manufacturer feed.
			if(msg.feedType.equals("flickr")) {
        		msg.formatIndex = R.drawable.flickr_socialmedia_icon;
        	} else if(msg.feedType.equals("twitter")) {
        		msg.formatIndex = R.drawable.twitter_socialmedia_icon;
        	} else if(msg.feedType.equals("youtube")) {
        		msg.formatIndex = R.drawable.youtube_socialmedia_icon;
        	} else if(feedManager.hasError && msg.feedType.equals("blog")) {
        		msg.formatIndex = 0xffffffff;
        	} else {
        		msg.formatIndex = feedManager.retryCount;
        	}
			
			// flag ends up equal to hasError: true for social items, false for manufacturer items.
			if(!feedManager.hasError) {
				msg.flag = false;
			} else {
				msg.flag = true;
			}
			
			// Items are saved one by one here, so a document's rows reach the database only after
			// its whole parse has finished.
			feedManager.newsDb.saveItem(msg);
		}
	}
	

	@Override
	// This will be called for an xml closing tag, we will look at each
	// Tag which has ended and decide at to what should be done
	// scheme <title>example</title>
	public void endElement(String uri, String localName, String qName)
	{

		// Title text goes to the current item, or to the channel's FeedLoader when outside both an
		// item and an image block, so an image's title never overwrites the channel title.
		if (localName.equalsIgnoreCase("title"))
		{
			if (inItem)
			{
				currentItem.title = textBuffer.toString();
			}
			else if (!inImage)
				if (feedManager.loader != null)
					(feedManager.loader).title = textBuffer.toString();
		}
		else if (localName.equalsIgnoreCase("link"))
		{
			if (inItem)
			{
				currentItem.link = textBuffer.toString();
			}
			else if (feedManager.loader != null)
				textBuffer.toString();
		}
		else if (localName.equalsIgnoreCase("description"))
		{
			// Only the first description inside an item is kept; any later one in the same item is
			// ignored until the item ends and resets descriptionSeen.
			if (inItem && !descriptionSeen)
			{
				currentItem.description = textBuffer.toString();
				descriptionSeen = true;
			}
			else
			{
				// channel-level descriptions are not kept
				if (feedManager.loader == null)
					throw new NullPointerException();
			}
		}				
		else if (localName.equalsIgnoreCase("pubDate"))
		{
			if (inItem)
			{
				currentItem.pubDate = textBuffer.toString();
			}
			else
			{
				// channel-level dates are not kept
				if (feedManager.loader == null)
					throw new NullPointerException();
			}
		}
		else if (localName.equalsIgnoreCase("image"))
		{
				inImage = false;
		}
		else if (localName.equalsIgnoreCase("item"))
		{
			// Closing an item resets both flags and appends the item to the handler-wide list,
			// which keeps growing across all items of the document.
			inItem = false;
			descriptionSeen = false;
			items.add(currentItem);
		}
		else if (localName.equalsIgnoreCase("channel"))
		{
			(feedManager.loader).items = items;
		}
	}

	@Override
	// This function will be when a new starting xml tag is found, here we will
	// decide what to do with the following data based on which tag we are in
	public void startElement(String uri, String localName, String qName,
			Attributes attributes)
	{
		// Opening any element discards earlier text, so characters collects only the text that
		// follows the last opened tag.
		textBuffer = new StringBuilder();
		if (localName.equalsIgnoreCase("channel"))
		{
			// Each channel gets a fresh FeedLoader; endElement fills in its title and, when the
			// channel closes, gives it this handler's item list, which endDocument then reads.
			feedManager.loader = new FeedLoader(feedManager);
		}
		else if (localName.equalsIgnoreCase("item"))
		{
			inItem = true;
			currentItem = new RssItem(feedManager);
		}
		else if (localName.equalsIgnoreCase("image"))
		{
			inImage = true;
		}
	}
	
}
