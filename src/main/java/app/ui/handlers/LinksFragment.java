/*
 * Builds a list of link buttons for the current dealer location inside a RelativeLayout each time
 * the host activity is created. It logs the screen view, reads the location's links, and for each
 * link not typed "bank" adds a white button with an icon, the link name and a LinksClickListener,
 * followed by a black separator line. Icons come from a fallback chain: an uploaded file, built-in
 * drawables for rate and share links, a manufacturer icon file, the dealer logo file, then a
 * toolkit icon from DealerDataLoader. Each button's id is its index plus one, so later buttons can
 * be placed BELOW the last one actually added.
 */
package app.ui.handlers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import java.io.File;

import app.analytics.AnalyticsTracker;
import app.analytics.AppUtils;
import app.data.DealerDataLoader;
import app.dealer.inventory.LocationHelper;
import app.model.DealerSettings;
import androidx.fragment.app.Fragment;

import com.ralvolor.dealerapp.R;

public class LinksFragment extends Fragment {
    public Context context;
    public Button[] linkButtons;
    public RelativeLayout linkButtonsLayout;
    public DealerSettings dealerInfo;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
                             Bundle bundle) {
        // With no container there is nothing to attach to, so the fragment gets no view.
        if (viewGroup == null) {
            return null;
        }
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.pro_links_fragment, viewGroup, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        context = getActivity();	// Get the activity context.

        // Track screen views here.
        AnalyticsTracker.trackScreenView(getActivity(), "Links");
        // The same screen name is also logged as a Facebook app event.
        com.facebook.appevents.AppEventsLogger.newLogger(getActivity()).logEvent("Links");

        // Get the current location for context.
        dealerInfo = LocationHelper.getCurrentLocation(context);

        // Instantiate the button array.
        linkButtons = new Button[dealerInfo.links.length];

        // Get the link button layout.
        linkButtonsLayout = getActivity().findViewById(R.id.linkButtonsLayout);
        // Clears views from any earlier build so rebuilding the list does not duplicate buttons.
        linkButtonsLayout.removeAllViews();

        // bankFound and rowAlteration count the run of skipped bank links just before the current
        // index, so the BELOW rule can skip over them.
        boolean bankFound = false;
        int rowAlteration = 0;
        for(int i = 0; i < dealerInfo.links.length; i++) {
            // Bank links get no button and their array slot stays null; they only update the skip
            // counters in the else branch.
            if(!dealerInfo.links[i].type.equals("bank")) {
                linkButtons[i] = new Button(getActivity().getApplicationContext());

                // Get the icon for the links button.
                Drawable icon = null;

                // Grab the icon for the location if it exists; otherwise, grab it from the R references.
                try {
                    File fetchIcon;
                    // The uploaded icon is read from the app's private files as "Loc" + location
                    // id + "Link" + link id + ".png", and it is used only when iconSource is
                    // "uploaded" and that file exists.
                    if(dealerInfo.links[i].iconSource != null && dealerInfo.links[i].iconSource.equals("uploaded")
                            && (fetchIcon = getActivity().getFileStreamPath("Loc" + LocationHelper.getCurrentLocation(getActivity()).id + "Link" + LocationHelper.getCurrentLocation(getActivity()).links[i].id + ".png")).exists()) {
                        icon = Drawable.createFromPath(fetchIcon.toString());
                    } else if(dealerInfo.links[i].type.equals("rate_this_app")) {
                        icon = getResources().getDrawable(R.drawable.google_play);
                    } else if(dealerInfo.links[i].type.equals("share_this_app")) {
                        icon = getResources().getDrawable(R.drawable.dashboard_feed_area_row_icon_share_this_app);
                    } else {
                        // Set when the manufacturer icon or the dealer logo was loaded, so the
                        // later toolkit fallback is skipped.
                        boolean iconFound = false;
                        // Use the manufacturer's icon where it is requested.
                        if(dealerInfo.links[i].type.equals("other") || (dealerInfo.links[i].type.equals("bank") && dealerInfo.links[i].iconSource.equals("manufacturer_icon"))) {
                            // Manufacturer icons are stored as "manuIcon" + manufacturerId +
                            // ".png" in the app's files directory.
                            File manuIcon = getActivity().getFileStreamPath("manuIcon" + dealerInfo.links[i].manufacturerId + ".png");
                            if(manuIcon.exists()) {
                                icon = Drawable.createFromPath(manuIcon.toString());
                                iconFound = true;
                            } else {
                                // The manufacturer icon was not found; lets see if the app icon exists.
                                File appIcon = getActivity().getFileStreamPath(app.animation.ApiUrlBuilder.getDealerLogoPath(LocationHelper.getCurrentLocation(context).id));
                                if(appIcon.exists()) {
                                    icon = Drawable.createFromPath(appIcon.toString());
                                    iconFound = true;
                                }
                            }
                        }
                        // Reached when no file-based icon was loaded; the dealer logo is tried
                        // again before the toolkit icon chosen by link type.
                        if(!iconFound) {
                            // An "other" link or a dealer logo link uses the app icon when it exists.
                            if(dealerInfo.links[i].type.equals("other") || (dealerInfo.links[i].type.equals("bank") && dealerInfo.links[i].iconSource.equals("dealer_logo"))) {
                                File appIcon = getActivity().getFileStreamPath(app.animation.ApiUrlBuilder.getDealerLogoPath(LocationHelper.getCurrentLocation(context).id));
                                if(appIcon.exists()) {
                                    icon = Drawable.createFromPath(appIcon.toString());
                                } else {
                                    int icoId = DealerDataLoader.getToolkitIcon(dealerInfo.links[i].type);
                                    icon = getResources().getDrawable(icoId);
                                }
                            } else {
                                int icoId = DealerDataLoader.getToolkitIcon(dealerInfo.links[i].type);
                                icon = getResources().getDrawable(icoId);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure while choosing the icon falls back to the dealer logo file, or
                    // the toolkit icon if no logo is saved, so the button still gets an icon.
                    e.printStackTrace();

                    // We threw an exception so we won't get a custom icon image. Set
                    // the app icon instead.
                    File appIcon = getActivity().getFileStreamPath(app.animation.ApiUrlBuilder.getDealerLogoPath(LocationHelper.getCurrentLocation(context).id));
                    if(appIcon.exists()) {
                        icon = Drawable.createFromPath(appIcon.toString());
                    } else {
                        int icoId = DealerDataLoader.getToolkitIcon(dealerInfo.links[i].type);
                        icon = getResources().getDrawable(icoId);
                    }
                }

                // Scale the icon and set it.
                icon.setBounds(0, 0, AppUtils.dpToPx(50, context), AppUtils.dpToPx(50, context));
                // setCompoundDrawables draws the icon at the bounds set just above, 50dp square,
                // so those bounds must be set first.
                linkButtons[i].setCompoundDrawables(icon, null, null, null);
                linkButtons[i].setCompoundDrawablePadding(AppUtils.dpToPx(8, context));

                linkButtons[i].setBackgroundColor(Color.WHITE);
                linkButtons[i].setText(dealerInfo.links[i].name);
                linkButtons[i].setTextSize(20.0f);

                // Make sure the text is on the left side of the button.
                linkButtons[i].setGravity(Gravity.LEFT);
                linkButtons[i].setGravity(Gravity.CENTER_VERTICAL);

                // Add padding to the left side of the button so there is some
                // space between the text and the left side of the button.
                linkButtons[i].setPadding(AppUtils.dpToPx(16, context), AppUtils.dpToPx(8, context), AppUtils.dpToPx(16, context), AppUtils.dpToPx(8, context));

                // Ids start at 1, so links[2] gets id 3; the BELOW rules of later buttons refer to
                // these ids.
                linkButtons[i].setId(i + 1);
                // Each button gets its own listener holding this fragment.
                linkButtons[i].setOnClickListener(new LinksClickListener(this));
                linkButtons[i].setTextColor(Color.BLACK);

                // Add the button to the linkButtonsLayout.
                RelativeLayout.LayoutParams linkButtonParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                linkButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL, linkButtonsLayout.getId());
                if(i == 0) {
                    // -1 is RelativeLayout.TRUE, which pins the first button to the top of the
                    // layout.
                    linkButtonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
                    linkButtonParams.setMargins(0, AppUtils.dpToPx(2, context), 0, 0);
                } else if(i == dealerInfo.links.length-1) {
                    // i - rowAlteration is the id of the last button added: for links [link, bank,
                    // bank, link], index 3 has rowAlteration 2 and is placed below id 1, the
                    // button for index 0.
                    linkButtonParams.addRule(RelativeLayout.BELOW, (i-rowAlteration));
                    linkButtonParams.setMargins(0, AppUtils.dpToPx(2, context), 0, 0);
                } else {
                    linkButtonParams.addRule(RelativeLayout.BELOW, (i-rowAlteration));
                    linkButtonParams.setMargins(0, AppUtils.dpToPx(2, context), 0, 0);
                }

                // Inserts a black line to visually separate each button.
                View lineBreak = new View(context);
                // The separator is 2 pixels tall, not 2dp, and spans the full width.
                RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
                // Anchored below the button just created by using its id.
                viewParams.addRule(RelativeLayout.BELOW, linkButtons[i].getId());
                lineBreak.setBackgroundColor(Color.BLACK);
                lineBreak.setLayoutParams(viewParams);

                // Layout params are set before adding, and each button is added before its
                // separator.
                linkButtons[i].setLayoutParams(linkButtonParams);
                linkButtonsLayout.addView(linkButtons[i]);
                linkButtonsLayout.addView(lineBreak);

                // Once a button has been placed after a run of bank links, the skip count starts
                // again from zero.
                if(bankFound) {
                    bankFound = false;
                    rowAlteration = 0;
                }
            } else {
                // Each consecutive bank link adds one to the offset that the next button subtracts
                // from its index.
                bankFound = true;
                rowAlteration++;
            }
        }
    }
}
