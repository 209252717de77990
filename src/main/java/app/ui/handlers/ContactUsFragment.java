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
import b.l.a.j;
import d.e.v1.u;

/**
 * Fragment for "Contact Us" view
 */
public class ContactUsFragment extends j {

    public Context context;
    public LinearLayout mainLayout;
    public ImageView mainImage;
    public ListView listView;

    public ContactUsFragment(){

    }

    @Override
    public View N(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        if ( container == null )
        {
            return null;
        }

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.activity_contact_us, container,false);
    }

    @Override
    public void D(Bundle savedInstanceState) {
        super.D(savedInstanceState);
        context = l();
        u.h(context).g("Contact Us");
        mainLayout = (LinearLayout) g().findViewById(R.id.contactUsMainLayout);
        listView = (ListView) g().findViewById(R.id.contactUsListView);
        mainImage = (ImageView) g().findViewById(R.id.contactUsMainImageView);

        new AboutUsScrollController(context, mainImage, listView, mainLayout);
    }
}
