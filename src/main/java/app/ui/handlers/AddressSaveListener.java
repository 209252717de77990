/*
 * Click handler that passes the activity it was built with to AddressActivity's static
 * returnAddressAndFinish; the clicked view itself is ignored.
 */
package app.ui.handlers;

import android.view.View;

import com.ralvolor.dealerapp.pro.ui.AddressActivity;

public class AddressSaveListener implements View.OnClickListener {
    public final AddressActivity activity;

    public AddressSaveListener(AddressActivity a){
        activity = a;
    }

    @Override
    public void onClick(View ignored) {
        AddressActivity.returnAddressAndFinish(activity);
    }
}
