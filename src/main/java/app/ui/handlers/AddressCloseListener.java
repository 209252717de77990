/*
 * Click handler that ends the address screen it was built with by finishing that activity; no
 * result is set here.
 */
package app.ui.handlers;

import android.view.View;

import com.ralvolor.dealerapp.pro.ui.AddressActivity;

public class AddressCloseListener implements View.OnClickListener {
    public final AddressActivity activity;

    public AddressCloseListener(AddressActivity a){
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
