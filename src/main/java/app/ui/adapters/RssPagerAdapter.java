/*
 * Builds one detail page per feed entry: subject, formatted date, a source icon and an HTML body
 * in a WebView. Pages are inflated in instantiateItem, added to the ViewPager at index 0 and
 * removed in destroyItem, with the page view itself serving as the key object. The caller must set
 * items and context before the pager requests pages. webView and icon refer to the most recently
 * built page only.
 */
package app.ui.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.dealer.inventory.LocationFilter;
import app.dealer.inventory.LocationHelper;
import app.model.DateParser;

import androidx.viewpager.widget.PagerAdapter;

import com.ralvolor.dealerapp.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RssPagerAdapter extends PagerAdapter {

	public List<DateParser> items = new ArrayList<DateParser>();
	public WebView webView;
	public Context context;
	public ImageView icon;

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View v = inflater.inflate(R.layout.pro_rss_detail_view, null);

		TextView subject = (TextView) v.findViewById(R.id.proRssDetailSubject);
		subject.setText(items.get(position).title);

		TextView date = (TextView) v.findViewById(R.id.proRssDetailDate);

		DateParser item = items.get(position);
		String dateText;
		try {
			// Any formatting failure, such as a missing date, leaves the date line empty instead
			// of failing the page.
			dateText = new SimpleDateFormat("EEE, MMM dd yyyy HH:mm", Locale.getDefault()).format(item.date);
		} catch (Exception e) {
			e.printStackTrace();
			dateText = "";
		}
		date.setText(dateText);

		// Overwritten on each page built, so it refers to the latest page's icon.
		icon = (ImageView) v.findViewById(R.id.proRssDetailIcon);


		LocationFilter.getMessageLocations(context);


		// Only entries with a non-negative formatIndex and a non-blog feedType use formatIndex as
		// a background resource; all others show the current location's logo file.
		if (items.get(position).formatIndex >= 0) {
			if (!items.get(position).feedType.equals("blog")) {
				icon.setBackgroundResource(items.get(position).formatIndex);
			} else {
				File filePath = context.getFileStreamPath(app.animation.ApiUrlBuilder.getDealerLogoPath(LocationHelper.getCurrentLocation(context).id));
				Drawable d = Drawable.createFromPath(filePath.toString());
				icon.setImageDrawable(d);

			}
		} else {
			File filePath = context.getFileStreamPath(app.animation.ApiUrlBuilder.getDealerLogoPath(LocationHelper.getCurrentLocation(context).id));
			Drawable d = Drawable.createFromPath(filePath.toString());
			icon.setImageDrawable(d);


		}


		webView = (WebView) v.findViewById(R.id.proRssDetailWebView);

		String htmlBody;

		// An empty description falls back to the title as the page body.
		if (!items.get(position).description.equals("") && !items.get(position).description.equals("")) {
			htmlBody = items.get(position).description;
		} else {
			htmlBody = items.get(position).title;
		}

		// Every feed type except youtube gets a trailing anchor to the entry's link.
		if (!items.get(position).feedType.equals("youtube")) {
			htmlBody = htmlBody + "<br/><br/><a href=\"" + items.get(position).link + "\">Click here to view</a><br/><br/>";
		}

		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		// With a null base URL, relative links in the body have nothing to resolve against.
		webView.loadDataWithBaseURL(null, htmlBody, "text/html", "UTF-8", null);

		((ViewPager) container).addView(v, 0);

		return v;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages match by identity, since instantiateItem returns the page view as its key.
		return view == (View) object;
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

}
