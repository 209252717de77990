/*
 * Handles a tap on one inventory detail button by fetching its entry from fragment.vehicleExtras
 * through the view id and branching on the entry's type key, compared ignoring case. Each branch
 * logs the item through the fragment, then opens the matching screen: vehicle details, a phone
 * call, the message screen, a vehicle history web page, the loan calculator, a credit form or a
 * test drive form. A type that matches no branch does nothing.
 */
package app.inventory.detail;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import androidx.core.app.ActivityCompat;

import app.analytics.AppUtils;
import app.dealer.inventory.DepartmentManager;
import app.dealer.inventory.LocationHelper;
import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.ui.LoanCalculatorActivity;
import com.ralvolor.dealerapp.pro.ui.MailActivity;
import com.ralvolor.dealerapp.pro.ui.inventory.InventoryMoreDetailsActivity;

public class InventoryButtonClickListener implements View.OnClickListener
{
  public final InventoryDetailFragment fragment;
  /**
   * Its id was set to the button's index in fragment.vehicleExtras when ButtonOrderTask built the
   * row.
   */
  public final LinearLayout buttonLayout;

  public InventoryButtonClickListener(InventoryDetailFragment fragment, LinearLayout buttonLayout)
  {
    this.fragment = fragment;
    this.buttonLayout = buttonLayout;
  }

  public void onClick(View v)
  {
    if (fragment.vehicleExtras[buttonLayout.getId()].phone.equalsIgnoreCase("details"))
    {
      fragment.logItemViewed("details");

      // Vehicle details
      Intent i = new Intent(fragment.getActivity(), InventoryMoreDetailsActivity.class);
      i.putExtra("nChosenVehicle", fragment.vehicle);
      i.putExtra("actionBarTitle", fragment.vehicleExtras[buttonLayout.getId()].address);
      // Started for a result with request code 0, so the answer comes back to the fragment.
      fragment.startActivityForResult(i,0);
    }
    else if (fragment.vehicleExtras[buttonLayout.getId()].phone.equalsIgnoreCase("phone"))
    {
      // Phone Call
      if (AppUtils.hasSystemFeature(fragment.getActivity(), PackageManager.FEATURE_TELEPHONY))
      {
        // Below API 23 the check is skipped, since permissions are granted at install. When the
        // permission is missing it is requested with request code 1 and this tap dials nothing;
        // fragment.context must be an Activity for the cast.
        if (ActivityCompat.checkSelfPermission(fragment.context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= 23)
        {
          // App don't have the CALL_PHONE Permission
          String[] permissions = new String[] { Manifest.permission.CALL_PHONE };

          // Request the permission
          ActivityCompat.requestPermissions((Activity) fragment.context, permissions, 1);
        }
        else
        { // App have the CALL_PHONE Permission
          fragment.logItemViewed("dial_phone_number");

          FragmentActivity activity = fragment.getActivity();
          // The vehicle's location id is turned into the location index that DepartmentManager
          // lookups take.
          int locationId = Integer.parseInt(LocationHelper.findLocation(fragment.context, fragment.vehicle.locationId).id);
          int locationIndex = LocationHelper.indexOfLocationId(fragment.context, locationId);
          // The default is the location's main number; for a used vehicle used_sales is tried
          // before sales, and any condition other than new or used keeps the default.
          String phoneNumber = LocationHelper.findLocation(fragment.context, fragment.vehicle.locationId).phone;

          // Prefer the sales department number matching the vehicle condition
          if (fragment.vehicle.condition.equalsIgnoreCase("new"))
          {
            if (DepartmentManager.hasDepartment(fragment.context, "sales", locationIndex))
              phoneNumber = DepartmentManager.findDepartmentByName(fragment.context, "sales", locationIndex).phone;
          }
          else if (fragment.vehicle.condition.equalsIgnoreCase("used"))
          {
            if (DepartmentManager.hasDepartment(fragment.context, "used_sales", locationIndex))
              phoneNumber = DepartmentManager.findDepartmentByName(fragment.context, "used_sales", locationIndex).phone;
            else if (DepartmentManager.hasDepartment(fragment.context, "sales", locationIndex))
              phoneNumber = DepartmentManager.findDepartmentByName(fragment.context, "sales", locationIndex).phone;
          }

          // The analytics label is phone_number_dialed followed by the fragment's analyticsParams.
          AppUtils.dialPhoneNumber(activity, phoneNumber, fragment.analyticsSection, fragment.detailEventName, "action_result", "phone_number_dialed" + fragment.analyticsParams);
        }

      }
      else
      {
        // Devices without telephony get a toast instead of a call.
        Toast.makeText(fragment.getActivity(), fragment.getString(R.string.noPhoneMessage), Toast.LENGTH_LONG).show();
      }
    }
    else if (fragment.vehicleExtras[buttonLayout.getId()].phone.equalsIgnoreCase("vehicle_question"))
    {
      fragment.logItemViewed("vehicle_question");
      InventoryDetailFragment.openMessageScreen(fragment, "vehicle_question");
    }
    else if (fragment.vehicleExtras[buttonLayout.getId()].phone.equalsIgnoreCase("quote"))
    {
      fragment.logItemViewed("quote");
      InventoryDetailFragment.openMessageScreen(fragment, "quote");
    }
    else if (fragment.vehicleExtras[buttonLayout.getId()].phone.equalsIgnoreCase("autocheck"))
    {
      fragment.logItemViewed("autocheck");

      // historyUrl holds a link and a title separated by a comma, and <VIN> in the link is
      // replaced: "report?vin=<VIN>,History" with VIN ABC123 opens report?vin=ABC123 in a web view
      // titled WebView History. Without a configured history URL a fixed report address with the
      // VIN is opened.
      if (fragment.hasSearchHistory())
      {
        // launch report via autocheck link
        String link = LocationHelper.getCurrentLocation(fragment.context).historyUrl.split(",")[0].replace("<VIN>", fragment.vehicle.vin);

        AppUtils.openWebView(fragment.context, link, "WebView " + LocationHelper.getCurrentLocation(fragment.context).historyUrl.split(",")[1]);
      }
      else
        AppUtils.openWebView(fragment.context, new StringBuilder().append("http://www.autocheck.com/VehicleHistory/p/Report.cfx?vin=").append(fragment.vehicle.vin).toString(), "WebView Autocheck");

    }
    else if (fragment.vehicleExtras[buttonLayout.getId()].phone.equalsIgnoreCase("loan_calculators"))
    {
      fragment.logItemViewed("loan_calculators");

      Intent i = new Intent(fragment.getActivity(), LoanCalculatorActivity.class);
      // The loan calculator starts from the vehicle's sale price.
      i.putExtra("vehiclePrice", fragment.vehicle.salePrice);
      fragment.startActivity(i);
    }
    else if (fragment.vehicleExtras[buttonLayout.getId()].phone.equalsIgnoreCase("credit_form"))
    {
      fragment.logItemViewed("credit_form");

      // Full Credit Form
      Intent i = new Intent(fragment.getActivity(), MailActivity.class);
      i.putExtra("typeOfMessage", "credit_form"); // make sure it is full credit form
      i.putExtra("isMainDept", true);
      i.putExtra("nChosenVehicle", fragment.vehicle);
      i.putExtra("actionBarTitle", fragment.vehicleExtras[buttonLayout.getId()].address);

      // Both credit forms always mark the main department and take the button's title.
      fragment.getActivity().startActivity(i);
    }
    else if (fragment.vehicleExtras[buttonLayout.getId()].phone.equalsIgnoreCase("simple_credit_form"))
    {
      fragment.logItemViewed("simple_credit_form");

      // Quick Credit Form
      Intent i = new Intent(fragment.getActivity(), MailActivity.class);
      i.putExtra("typeOfMessage", "simple_credit_form"); // make sure it is simple credit form
      i.putExtra("isMainDept", true);
      i.putExtra("nChosenVehicle", fragment.vehicle);
      i.putExtra("actionBarTitle", fragment.vehicleExtras[buttonLayout.getId()].address);

      fragment.getActivity().startActivity(i);
    }
    else if (fragment.vehicleExtras[buttonLayout.getId()].phone.equalsIgnoreCase("test_drive"))
    {
      fragment.logItemViewed("test_drive");

      // Test Drive Form
      Intent i = new Intent(fragment.getActivity(), MailActivity.class);
      i.putExtra("typeOfMessage", "test_drive");
      // Unlike the credit forms, the test drive takes its department id and main-department flag
      // from the fragment and uses a fixed title.
      i.putExtra("deptId", fragment.getDeptId());
      i.putExtra("isMainDept", fragment.isMainDept());
      i.putExtra("nChosenVehicle", fragment.vehicle);
      i.putExtra("actionBarTitle", "Test Drive");

      fragment.getActivity().startActivity(i);
    }
  }
}
