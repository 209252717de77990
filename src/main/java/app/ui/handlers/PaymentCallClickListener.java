/*
 * On devices with telephony, a click dials a dealer number: the first department named "service"
 * in any letter case is preferred, and otherwise the current location's phone is used.
 */
package app.ui.handlers;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ralvolor.dealerapp.pro.ui.ProPaymentWebview;

import java.util.ArrayList;
import java.util.Iterator;

import app.analytics.AppUtils;
import app.dealer.inventory.DepartmentManager;
import app.dealer.inventory.LocationHelper;
import app.model.Department;

public class PaymentCallClickListener implements View.OnClickListener {
	public final ProPaymentWebview webview;

	public PaymentCallClickListener(ProPaymentWebview previous) {
		this.webview = previous;
	}

	@Override
	public void onClick(View v) {
		// call dealer
		if (AppUtils.hasSystemFeature((Activity) webview.context, "android.hardware.telephony")) {
			Context context = webview.context;
			Iterator<Department> iter = ((ArrayList<Department>) DepartmentManager
					.getDepartments(context)).iterator();
			String phoneNum;
			// The department list is walked in order and the walk stops at the first "service"
			// match; if the list runs out, the location's number is the fallback, so phoneNum is
			// always set before dialing.
			while (true) {
				if (!iter.hasNext()) {
					phoneNum = LocationHelper.getCurrentLocation(webview.context).phone;
					break;
				}
				Department dep = iter.next();
				if (dep.name.equalsIgnoreCase("service")) {
					phoneNum = dep.phone;
					break;
				}
			}
			AppUtils.dialPhoneNumber(context, phoneNum, null, null, null, null);
		}
	}
}
