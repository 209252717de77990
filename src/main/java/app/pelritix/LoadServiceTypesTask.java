/*
 * Builds the list of service types offered for the vehicle shown on SchedulePelriTixStep2.
 * onPreExecute swaps the list for a loading layout, and doInBackground downloads a JSON package
 * list for the current location and vehicle. onPostExecute parses that list, adds the plain names
 * from the service department's configuration after the downloaded packages, and binds the
 * combined list to the activity's list view. A package passed in through the intent starts out
 * selected. loadingLayout is assigned in onPreExecute and read in onPostExecute, so the task must
 * be started with execute so the callbacks run in order.
 */
package app.pelritix;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.animation.ApiUrlBuilder;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.models.ServicePackage;
import com.ralvolor.dealerapp.pro.logic.models.Vehicle;
import com.ralvolor.dealerapp.pro.ui.pelritix.SchedulePelriTixStep2;

import app.data.DealerDataLoader;
import app.dealer.inventory.DepartmentManager;
import app.dealer.inventory.LocationHelper;
import app.model.Department;
import app.ui.adapters.ServicePackageListAdapter;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class LoadServiceTypesTask extends AsyncTask<Void, Void, String> {

  public Context context;
  public final SchedulePelriTixStep2 activity;
  public RelativeLayout loadingLayout;

  public LoadServiceTypesTask(SchedulePelriTixStep2 activity, Step2CancelListener cancelListener) {

    this.activity = activity;
    // The context is captured at construction because doInBackground reads it off the main thread.
    context = activity.context;
  }

  @Override
  public String doInBackground(Void... params) {
    String locationId = LocationHelper.getCurrentLocation(context).id;
    Vehicle vehicle = activity.vehicle;
    String url = ApiUrlBuilder.getPackagesUrl(
        context,
        locationId,
        vehicle.year,
        vehicle.year,
        vehicle.make,
        vehicle.model
    );

    // download the service packages offered for this vehicle
    String jsonResults = "";
    try {
      // Spaces, as in a two-word model name, become %20 so the URL parses; no other escaping is
      // done here.
      HttpURLConnection connection = (HttpURLConnection) new URL(url.replace(" ", "%20")).openConnection();
      connection.setRequestMethod("GET");
      connection.connect();
      BufferedInputStream stream = new BufferedInputStream(connection.getInputStream());
      // The loop reads 1024-byte chunks and decodes each with the platform default charset. read
      // returns -1 at end of stream, which ends the loop.
      byte[] buffer = new byte[1024];
      while (true) {
        int read = stream.read(buffer, 0, 1024);
        if (read == -1) {
          break;
        }
        jsonResults = jsonResults + new String(buffer, 0, read);
      }
      stream.close();
      return jsonResults;
    } catch (IOException e) {
      e.printStackTrace();
    }
    return jsonResults;
  }

  @Override
  public void onPostExecute(String result) {
    List<ServicePackage> serviceTypesFromApi = new ArrayList<ServicePackage>();
    // An empty result skips parsing, so only the department's configured names are listed.
    if(result.length() > 0) {
      serviceTypesFromApi = DealerDataLoader.parseServicePackages(context, result);
    }
    //Load the service packages from the departments configuration

    int count = 0;
    List<Department> departments = DepartmentManager.getDepartments(activity.context);
    // The first department whose type is "service" becomes the chosen one; if none matches, the
    // stored chosen index is left as it was and is used on the next line.
    while (departments.size() > count) {
      if (departments.get(count).type.equals("service")) {
        DepartmentManager.setChosenDepartment(activity, count);
        break;
      }
      count++;
    }
    Department department = departments.get(DepartmentManager.getChosenIndex(activity.context));
    // Splits on commas without trimming, so "Oil, Tires" yields "Oil" and " Tires"; an empty
    // service_types element, read as null, splits as "".
    String[] services = (department.serviceTypes == null ? "" : department.serviceTypes).split("[,]");
    ArrayList<String> servicesArrayList = new ArrayList<String>();
    Collections.addAll(servicesArrayList, services);
    activity.serviceTypes = new ArrayList<ServicePackage>();
    Iterator<String> servicesArrayListItr = servicesArrayList.iterator();
    while (servicesArrayListItr.hasNext() ){
      ServicePackage sp = new ServicePackage();
      sp.name = servicesArrayListItr.next();
      activity.serviceTypes.add(sp);
    }

    // Inserting at index 0 while walking from the last downloaded package back to the first keeps
    // their order and puts them all ahead of the configured names. For example, API [A, B] with
    // configured [X] gives [A, B, X].
    if(serviceTypesFromApi.size() > 0) {
      for (int i = serviceTypesFromApi.size() - 1; i >= 0; i--) {
        activity.serviceTypes.add(0, serviceTypesFromApi.get(i));
      }
    }
    activity.serviceListView.setVisibility(View.VISIBLE);
    loadingLayout.setVisibility(View.GONE);


    // A package passed in under the "servicePackage" extra is pre-selected by name; without it
    // nothing starts selected.
    ServicePackage incomingSP = ((ServicePackage)activity
                                                .getIntent()
                                                .getParcelableExtra("servicePackage"));

    ArrayList<String> selected = new ArrayList<>();
    if(incomingSP !=null) selected.add( incomingSP.name);

    activity.adapter = new ServicePackageListAdapter(activity.context, R.layout.service_type_schedule_list_item, activity.serviceTypes, selected);
    LinearLayoutManager layoutManager = new LinearLayoutManager(activity.context);

    activity.serviceListView.setAdapter(activity.adapter);
    activity.serviceListView.setLayoutManager(layoutManager);
    DividerItemDecoration itemDecoration = new DividerItemDecoration(activity.context, LinearLayoutManager.VERTICAL);
    itemDecoration.setDrawable(activity.getResources().getDrawable(R.drawable.list_line_divider));
    activity.serviceListView.addItemDecoration(itemDecoration);

    super.onPostExecute(result);
  }

  @Override
  public void onPreExecute() {
    loadingLayout = (RelativeLayout)activity.findViewById(R.id.SchedulePelriTix2LoadingLayout);
    activity.serviceListView.setVisibility(View.GONE);
    loadingLayout.setVisibility(View.VISIBLE);
    super.onPreExecute();
  }
}
