/*
 * Handles taps on the link buttons of a links screen. The tapped view's id picks an entry from the
 * current location's links. That entry's url string, split on commas, decides the action: rate the
 * app, share it, open an in-app web view, or open an outside viewer. Each branch that acts logs an
 * analytics event first.
 */
package app.ui.handlers;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.analytics.AnalyticsTracker;
import app.analytics.AppUtils;
import app.dealer.inventory.LocationHelper;
import com.ralvolor.dealerapp.R;

public class LinksClickListener implements View.OnClickListener {

  public final LinksFragment fragment;

  public LinksClickListener(LinksFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    // View ids are one-based, so a button with id 3 reads links[2].
    int position = v.getId() - 1;

    String rawUrl = LocationHelper.getCurrentLocation(fragment.context).links[position].url;

    // The first piece is either a keyword or the link itself; Java's split drops trailing empty
    // pieces, so "x," yields just ["x"].
    String[] urlSplit = rawUrl.split(",");

    if (urlSplit[0].equals("RATE_THIS_APP")) {
      AnalyticsTracker.trackEvent(fragment.context, "Links", "links", "button_press", "rate_this_app", "");

      Uri uri = Uri.parse("market://details?id=" + fragment.getString(R.string.bundle_id));
      Intent i = new Intent(Intent.ACTION_VIEW, uri);
      fragment.startActivity(i);
    } else if (urlSplit[0].equals("SHARE_THIS_APP")) {
      AnalyticsTracker.trackEvent(fragment.context, "Links", "links", "button_press", "share_this_app", "");

      Intent i = new Intent(Intent.ACTION_SEND);
      i.setType("text/plain");
      i.putExtra(Intent.EXTRA_SUBJECT, "Download this app!");
      i.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + fragment.getString(R.string.bundle_id));
      fragment.context.startActivity(Intent.createChooser(i, "Share with"));
    } else if (urlSplit[0].equals("FACEBOOK_LIKE")) {
      AnalyticsTracker.trackEvent(fragment.context, "Links", "links", "button_press", "link",
              "type=" + LocationHelper.getCurrentLocation(fragment.context).links[position].type + "/name=" +
                      LocationHelper.getCurrentLocation(fragment.context).links[position].name);

      // For this keyword the address is the second piece, as in "FACEBOOK_LIKE,<address>".
      AppUtils.openWebView(fragment.context, urlSplit[1], "WebView " + LocationHelper.getCurrentLocation(fragment.context).links[position].name);
    } else if (urlSplit[0].contains("plus.google.com")) {
      AnalyticsTracker.trackEvent(fragment.context, "Links", "links", "button_press", "link",
              "type=" + LocationHelper.getCurrentLocation(fragment.context).links[position].type + "/name=" +
                      LocationHelper.getCurrentLocation(fragment.context).links[position].name);

      // This check comes before the generic branch, so such links go to an outside viewer rather
      // than the in-app web view.
      Uri uri = Uri.parse(urlSplit[0]);
      fragment.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    } else if (urlSplit[0].length() > 0) {
      AnalyticsTracker.trackEvent(fragment.context, "Links", "links", "button_press", "link",
              "type=" + LocationHelper.getCurrentLocation(fragment.context).links[position].type + "/name=" +
                      LocationHelper.getCurrentLocation(fragment.context).links[position].name);
      String URL = urlSplit[0];
      // A URL that itself contained commas is joined back together, with a comma between
      // the pieces. Example: "a,b" stays "a,b".
      if (urlSplit.length > 1) {
        StringBuilder sb = new StringBuilder();
        for (String str : urlSplit) {
          sb.append(str + ",");
        }
        // The trailing comma added by the loop is cut off here.
        URL = sb.substring(0, sb.length() - 1);
      }

      AppUtils.openWebView(fragment.context, URL, "WebView " + LocationHelper.getCurrentLocation(fragment.context).links[position].name);
    }
  }
}
