/*
 * Fragment that inflates the contact-us layout, then, once the host activity exists, logs a
 * "Contact Us" app event and passes the layout's image, list and container views to a new
 * AboutUsScrollController. The views are looked up through the activity, not the fragment's own
 * view, so the inflated layout must already be attached to the activity by then.
 */
package app.ui.handlers;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralvolor.dealerapp.R;

import app.dealer.data.AboutUsScrollController;
import androidx.fragment.app.Fragment;
import com.facebook.appevents.AppEventsLogger;

/**
 * Fragment for "Contact Us" view
 */
public class ContactUsFragment extends Fragment {

    public Context context;
    public LinearLayout mainLayout;
    public ImageView mainImage;
    public ListView listView;

    public ContactUsFragment(){

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // Without a parent container no view is inflated, and the lookups in onActivityCreated
        // then return null.
        if ( container == null )
        {
            return null;
        }

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.activity_contact_us, container,false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getContext();
        AppEventsLogger.newLogger(context).logEvent("Contact Us");
        mainLayout = (LinearLayout) getActivity().findViewById(R.id.contactUsMainLayout);
        listView = (ListView) getActivity().findViewById(R.id.contactUsListView);
        mainImage = (ImageView) getActivity().findViewById(R.id.contactUsMainImageView);

        new AboutUsScrollController(context, mainImage, listView, mainLayout);
    }
}
