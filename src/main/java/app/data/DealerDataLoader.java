/*
 * Loads a dealer app's configuration and content from files in the app's private storage and, for
 * a single service drop-off, from the network. XML from apps.xml is walked with pull parsers whose
 * boolean flags track the open section, filling AppConfig, one DealerSettings per location, one
 * location's departments and FeedSource manufacturers. MainData.json gives each location's home
 * screen tiles and menu, and a saved staff JSON gives the contacts list. fetchDropOffStatus parses
 * a drop-off XML reply into a ServiceOrder, and through applyDropOffStatus and clearVehicleDropOff
 * it writes the result to the vehicles table, the "vdoStatus" preference and the home screen
 * widget. Shared state lives in static fields: appConfig and toolkitIcons are built on first use,
 * while locations and manufacturers are replaced by each parse. Parsers catch their own exceptions
 * and return what they collected so far, or an empty result.
 */
package app.data;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.RemoteViews;

import app.animation.ApiUrlBuilder;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.data.MyWidgetProvider;
import com.ralvolor.dealerapp.pro.logic.models.ChatItem;
import com.ralvolor.dealerapp.pro.logic.models.ServicePackage;
import com.ralvolor.dealerapp.pro.logic.models.Vehicle;
import com.ralvolor.dealerapp.pro.ui.pelritix.SchedulePelriTixStep1;

import app.storage.db.VehicleDbHelper;
import app.storage.db.VehicleDataSource;
import app.dealer.inventory.LocationHelper;
import app.dealer.data.AppFeature;
import app.model.AppConfig;
import app.model.Choice;
import app.model.ContactForm;
import app.model.DealerSettings;
import app.model.Department;
import app.model.FeedSource;
import app.model.HomeScreenTile;
import app.model.InvoiceHolder;
import app.model.LabelValue;
import app.model.LinkItem;
import app.model.NamePair;
import app.model.OrderDetails;
import app.model.OrderStatus;
import app.model.RewardItem;
import app.model.ServiceOrder;
import app.analytics.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * All members are static, so the class is used without instances and its static fields act as
 * caches shared by every caller in the process; nothing in this class synchronizes access to them.
 */
public class DealerDataLoader
{
  /**
   * FeedSource entries from the manufacturers section of apps.xml. parseManufacturers assigns a
   * fresh list before parsing, so after a failed parse it holds only the manufacturers whose
   * closing tag was reached, and a list a caller fetched earlier is no longer the one being
   * filled.
   */
  public static List manufacturers;
  
  /**
   * Lookup from an icon key to a drawable resource id. getToolkitIcon fills it the first time it
   * finds the map null or empty, and the same map then serves every later lookup.
   */
  public static HashMap toolkitIcons;
  
  /**
   * DealerSettings, one per <location> of the parsed XML, in document order. parseLocations
   * replaces it with a new list at the start of every call and adds a location only when its
   * closing tag is read, so a half-parsed location never appears in it.
   */
  public static List locations;
  
  /**
   * Cached configuration. getAnalyticsIds, getAppIcon and getStartupScreen load it from apps.xml
   * only while it is null; nothing in this class clears it, so a later change to apps.xml is not
   * seen through those getters until the field is reset.
   */
  public static AppConfig appConfig;
  
  public static boolean initialized = false;
  
  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException _sneakyThrow(Throwable paramThrowable)
    throws T
  {
    // The unchecked cast to T is erased at run time, so the throwable leaves unchanged whatever
    // its real type. Declaring RuntimeException as the return type lets a caller write throw
    // _sneakyThrow(t), which tells the compiler that statement never completes normally; at that
    // call T is inferred as RuntimeException, so the caller needs no throws clause.
    throw (T)paramThrowable;
  }
  
  /**
   * True only for the exact, case-sensitive text "default_location", so "Default_Location" gives
   * false. getStartupScreen returns "" rather than null when the tag is absent, so the equals call
   * cannot fail on a missing value.
   */
  public static boolean isDefaultLocationStartup(Context paramContext)
  {
    return getStartupScreen(paramContext).equals("default_location");
  }
  
  /**
   * Returns the staff directory JSON saved for the current location, or "" when the file cannot be
   * opened or read. The file name is built by ApiUrlBuilder from the current location's id.
   * Callers pass the text straight to new JSONObject, where "" raises a JSONException;
   * loadStaffContacts turns that into an empty list.
   */
  public static String readSavedJson(Context paramContext)
  {
    try
    {
      FileInputStream localFileInputStream = paramContext.openFileInput(ApiUrlBuilder.getStaffDirectoryPath(LocationHelper.getCurrentLocation(paramContext).id));
      // The buffer is sized by available(), the byte count the stream reports as readable, and
      // filled by a single read call before the bytes are decoded as UTF-8.
      byte[] arrayOfByte = new byte[localFileInputStream.available()];
      localFileInputStream.read(arrayOfByte);
      localFileInputStream.close();
      return new String(arrayOfByte, "UTF-8");
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
      return "";
    }
  }
  
  /**
   * Builds a RewardItem for each element of the top-level "dtos" array, copying id, title,
   * description, imageUrl, points and date as strings. optString turns a missing key into ""
   * rather than an error. Null or empty input gives an empty list; malformed JSON or a non-object
   * element stops the loop and returns the items built so far.
   */
  public static List parseSocialFeeds(String paramString)
  {
    ArrayList localArrayList = new ArrayList();
    if (paramString != null) {
      try
      {
        if (!paramString.isEmpty())
        {
          // getJSONArray throws when "dtos" is absent or not an array, and the catch below then
          // leaves the list empty.
          JSONArray localJSONArray = new JSONObject(paramString).getJSONArray("dtos");
          for (int i = 0; i < localJSONArray.length(); i++)
          {
            JSONObject localJSONObject = localJSONArray.getJSONObject(i);
            RewardItem localRewardItem = new RewardItem();
            localRewardItem.id = localJSONObject.optString("id");
            localJSONObject.optString("locationId");
            localRewardItem.title = localJSONObject.optString("title");
            localRewardItem.description = localJSONObject.optString("description");
            localRewardItem.imageUrl = localJSONObject.optString("imageUrl");
            localRewardItem.points = localJSONObject.optString("points");
            localRewardItem.date = localJSONObject.optString("date");
            localArrayList.add(localRewardItem);
          }
        }
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
      }
    }
    // Never null; the caller always gets a list, possibly empty or partial.
    return localArrayList;
  }
  
  /**
   * Builds one ServicePackage per element of the "Packages" array. Title is the only required key:
   * an element without it throws, and the list returned holds just the packages before it. Other
   * keys fall back to "" through optString. The whole method needs paramString to be a JSON object
   * with a "Packages" array, otherwise the list comes back empty.
   */
  public static List parseServicePackages(Context paramContext, String paramString)
  {
    ArrayList localArrayList = new ArrayList();
    try
    {
      JSONArray localJSONArray = new JSONObject(paramString).getJSONArray("Packages");
      for (int i = 0; i < localJSONArray.length(); i++)
      {
        JSONObject localJSONObject = localJSONArray.getJSONObject(i);
        ServicePackage localServicePackage = new ServicePackage();
        localServicePackage.name = localJSONObject.getString("Title");
        localServicePackage.description = localJSONObject.optString("Description");
        localServicePackage.price = localJSONObject.optString("Price");
        localServicePackage.phone = localJSONObject.optString("Phone");
        localServicePackage.services = localJSONObject.optString("Services");
        localServicePackage.yearFrom = localJSONObject.optString("YearFrom");
        localServicePackage.yearTo = localJSONObject.optString("YearTo");
        // Makes and Models are comma lists split into arrays, for example "A,B" becomes {"A","B"};
        // a missing key gives "" and so an array holding one empty string, not an empty array.
        localServicePackage.makes = localJSONObject.optString("Makes").split(",");
        localServicePackage.models = localJSONObject.optString("Models").split(",");
        // Image is optional; without it this method does not set imageUrl.
        JSONObject localJSONObject1 = localJSONObject.optJSONObject("Image");
        if (localJSONObject1 != null)
        {
          // pick the image variant matching the screen density
          int j = paramContext.getResources().getDisplayMetrics().densityDpi;
          // The thresholds are inclusive upper bounds: 120 and 160 dpi take AndroidMid, 213 and
          // 240 take AndroidHigh, 320 takes AndroidXHigh, and 480 or any density above 320 takes
          // AndroidXXHigh.
          if (j <= 160) {
            localServicePackage.imageUrl = localJSONObject1.optString("AndroidMid");
          } else if (j <= 240) {
            localServicePackage.imageUrl = localJSONObject1.optString("AndroidHigh");
          } else if (j <= 320) {
            localServicePackage.imageUrl = localJSONObject1.optString("AndroidXHigh");
          } else {
            localServicePackage.imageUrl = localJSONObject1.optString("AndroidXXHigh");
          }
        }
        localArrayList.add(localServicePackage);
      }
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
    // On a JSON error the packages completed before it are still returned.
    return localArrayList;
  }
  
  /**
   * Applies the attributes of one <option> element, as read by readAttributes, to a home screen
   * tile and returns the same tile. The "type" attribute, compared without case, picks the target:
   * url, phone_number and background_color copy the "value" attribute. A map without "type", or
   * with an unknown type, leaves the tile unchanged; an attribute missing for a known type sets
   * its field to null, since HashMap.get returns null.
   */
  public static HomeScreenTile applyTileOption(HomeScreenTile paramHomeScreenTile, Map paramMap)
  {
    if (paramMap.containsKey("type"))
    {
      if (((String)paramMap.get("type")).equalsIgnoreCase("url"))
      {
        paramHomeScreenTile.actionUrl = ((String)paramMap.get("value"));
      }
      else if (((String)paramMap.get("type")).equalsIgnoreCase("phone_number"))
      {
        paramHomeScreenTile.phoneNumber = ((String)paramMap.get("value"));
      }
      else if (((String)paramMap.get("type")).equalsIgnoreCase("background_color"))
      {
        paramHomeScreenTile.backgroundColor = ((String)paramMap.get("value"));
      }
      else if (((String)paramMap.get("type")).equalsIgnoreCase("background_image_android"))
      {
        // The background image variant fills the mid, high and default drawable slots from the
        // "mid", "high" and "xxhigh" attributes.
        paramHomeScreenTile.drawableMdpi = ((String)paramMap.get("mid"));
        paramHomeScreenTile.drawableHdpi = ((String)paramMap.get("high"));
        paramMap.get("xhigh");
        paramHomeScreenTile.drawableDefault = ((String)paramMap.get("xxhigh"));
      }
      else if (((String)paramMap.get("type")).equalsIgnoreCase("custom_icon_android"))
      {
        // The custom icon variant fills imageUrl, imageUrlHdpi and imageUrlDefault the same way,
        // from "mid", "high" and "xxhigh".
        paramHomeScreenTile.imageUrl = ((String)paramMap.get("mid"));
        paramHomeScreenTile.imageUrlHdpi = ((String)paramMap.get("high"));
        paramMap.get("xhigh");
        paramHomeScreenTile.imageUrlDefault = ((String)paramMap.get("xxhigh"));
      }
    }
    return paramHomeScreenTile;
  }
  
  /**
   * Applies a fetched ServiceOrder to the stored vehicle. Only the order's status decides what is
   * written; the appointment line is built from the order fields that fetchDropOffStatus fills
   * from the <date>, <time> and <datetime_type> tags.
   */
  public static void applyDropOffStatus(Context paramContext, ServiceOrder paramServiceOrder, Vehicle paramVehicle)
  {
    // The data source is created up front but opened only in the two branches that write through
    // it; the clearing branches go through clearVehicleDropOff, which opens its own database.
    VehicleDataSource localVehicleDataSource = new VehicleDataSource(paramContext);
    OrderStatus localOrderStatus = paramServiceOrder.status;
    // The home-screen widget shows the status it reads from "vdoStatus" (a pending drop-off is
    // confirmed); a status not learnt (a failed fetch) leaves it as it was.
    if (localOrderStatus != null) {
      UserPrefs.saveString(paramContext, "vdoStatus", localOrderStatus == OrderStatus.PENDING ? "confirmed" : AppUtils.orderStatusName(localOrderStatus));
    }
    // CONFIRMING writes both the status and a schedule line. PENDING that is not urgent writes
    // only the schedule. CLOSED, CANCELLED and DELETED clear the drop-off. Any other status
    // changes nothing else.
    if (localOrderStatus == OrderStatus.CONFIRMING)
    {
      localVehicleDataSource.open();
      // The vehicle object and its database row get the same status text, so both stay in step.
      paramVehicle.dropOffStatus = AppUtils.orderStatusName(paramServiceOrder.status);
      localVehicleDataSource.updateDropoffStatus(paramVehicle, paramVehicle.dropOffStatus);
      // location holds the <datetime_type> text: "next_best" and "right_now", matched without
      // case, become fixed labels, and any other value uses the "<date> - <time>" form, so date
      // text D and time text T give "D - T".
      if (paramServiceOrder.location.equalsIgnoreCase("next_best")) {
        paramVehicle.appointmentTime = "Next Best Date/Time";
      } else if (paramServiceOrder.location.equalsIgnoreCase("right_now")) {
        paramVehicle.appointmentTime = "Right Now";
      } else {
        paramVehicle.appointmentTime = (paramServiceOrder.customerName + " - " + paramServiceOrder.vehicleDescription);
      }
      // The appointment line is written to the database after the in-memory vehicle is updated, so
      // both hold the same text.
      localVehicleDataSource.updateDropoffDate(paramVehicle, paramVehicle.appointmentTime);
    }
    else if ((localOrderStatus == OrderStatus.PENDING) && (!paramServiceOrder.isUrgent))
    {
      // isUrgent comes from the <drop_off_only> tag, so a pending drop-off-only order skips this
      // branch, falls into the checks below, matches none of them and changes nothing.
      localVehicleDataSource.open();
      paramVehicle.appointmentTime = (paramServiceOrder.customerName + " - " + paramServiceOrder.vehicleDescription);
      localVehicleDataSource.updateDropoffDate(paramVehicle, paramVehicle.appointmentTime);
    }
    else
    {
      OrderStatus localOrderStatus1 = paramServiceOrder.status;
      if (localOrderStatus1 == OrderStatus.CLOSED)
      {
        // The follow-up task starts before clearVehicleDropOff because clearing sets dropOffId to
        // 0; swapping the two calls would pass "0" instead of the real drop-off id.
        AppUtils.startTaskWithId(String.valueOf(paramVehicle.dropOffId), paramVehicle.customerVehicleId, paramContext);
        clearVehicleDropOff(paramContext, paramVehicle);
      }
      else if (localOrderStatus1 == OrderStatus.CANCELLED)
      {
        // CANCELLED and DELETED take the same path: the drop-off is cleared without starting the
        // task.
        clearVehicleDropOff(paramContext, paramVehicle);
      }
      else if (localOrderStatus1 == OrderStatus.DELETED)
      {
        clearVehicleDropOff(paramContext, paramVehicle);
      }
    }
  }
  
  /**
   * Fetches one drop-off by id from the app center API as XML and parses it into a new
   * ServiceOrder. A 200 reply is walked event by event; a 404 sets the status to DELETED; any
   * other code leaves the order as constructed. Network, parse and other failures set hasError
   * instead of throwing. Unless paramBoolean is true the order is then applied to paramVehicle
   * through applyDropOffStatus, even after a failure.
   */
  public static ServiceOrder fetchDropOffStatus(Context paramContext, String paramString, Vehicle paramVehicle, boolean paramBoolean)
  {
    ServiceOrder localServiceOrder = new ServiceOrder();
    ChatItem localChatItem = new ChatItem();
    NamePair localNamePair = new NamePair();
    try
    {
      // Values are joined into the query string without URL encoding, so the key, bundle id and
      // drop-off id must already be safe in a URL.
      String str = paramContext.getString(R.string.appcenter) + "/api/vehicle_drop_offs.xml?api_key=" + paramContext.getString(R.string.api_key) + "&bundle_id=" + paramContext.getString(R.string.bundle_id) + "&drop_off_id=" + paramString;
      HttpURLConnection localHttpURLConnection = (HttpURLConnection)new URL(str).openConnection();
      // Ten-second connect and read timeouts bound how long a call blocks; the method does network
      // I/O on the calling thread, so on Android it must not run on the main thread.
      localHttpURLConnection.setConnectTimeout(10000);
      localHttpURLConnection.setReadTimeout(10000);
      localHttpURLConnection.setAllowUserInteraction(false);
      localHttpURLConnection.setInstanceFollowRedirects(true);
      localHttpURLConnection.setRequestMethod("GET");
      localHttpURLConnection.connect();
      // getResponseCode sends the request if needed and reads the status line; the body is read
      // only for 200.
      int responseCode = localHttpURLConnection.getResponseCode();
      if (responseCode == 200)
      {
        InputStream localInputStream = localHttpURLConnection.getInputStream();
        XmlPullParserFactory localXmlPullParserFactory = XmlPullParserFactory.newInstance();
        localXmlPullParserFactory.setNamespaceAware(true);
        XmlPullParser localXmlPullParser = localXmlPullParserFactory.newPullParser();
        // The reader uses the platform default charset, which is UTF-8 on Android.
        localXmlPullParser.setInput(new InputStreamReader(localInputStream));
        // inMessage and inServiceItem mark whether the parser is inside a <message> or a
        // <service_item>. While one is set, child tags such as <date> and <status> fill the chat
        // item or name pair instead of the order; inMessage is tested first.
        boolean inMessage = false;
        boolean inServiceItem = false;
        // Each pass's next() moves to the following event; after a field branch has already
        // stepped to the text, this next() carries the parser on to that field's end tag.
        for (int eventType = localXmlPullParser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = localXmlPullParser.next())
        {
          if (eventType == XmlPullParser.START_TAG)
          {
            String localTagName = localXmlPullParser.getName();
            if (inMessage)
            {
              if (localTagName.equalsIgnoreCase("message_id"))
              {
                // Each field branch calls next() to step from the start tag to its text event and
                // reads getText(); for an empty element next() lands on the end tag, getText()
                // returns null, and the branches with a null check then keep the earlier value.
                localXmlPullParser.next();
                localChatItem.ownerId = localXmlPullParser.getText();
              }
              else if (localTagName.equalsIgnoreCase("message_type"))
              {
                localXmlPullParser.next();
                if (localXmlPullParser.getText() != null) {
                  Log.d("VDO", localXmlPullParser.getText());
                }
                // message_type is passed to setStatus and date to setDisplayTime, with the raw
                // text logged under "VDO" when present.
                localChatItem.setStatus(localXmlPullParser.getText());
              }
              else if (localTagName.equalsIgnoreCase("date"))
              {
                localXmlPullParser.next();
                if (localXmlPullParser.getText() != null) {
                  Log.d("VDO", localXmlPullParser.getText());
                }
                localChatItem.setDisplayTime(localXmlPullParser.getText());
              }
              else if (localTagName.equalsIgnoreCase("message_text"))
              {
                localXmlPullParser.next();
                if (localXmlPullParser.getText() != null) {
                  Log.d("VDO", localXmlPullParser.getText());
                }
                localChatItem.message = localXmlPullParser.getText();
              }
              else if (localTagName.equalsIgnoreCase("from"))
              {
                localXmlPullParser.next();
                // <from> is passed to setSender; the element must carry text, since the call after
                // it needs a non-null string and an empty element ends parsing through the general
                // catch with hasError set.
                localChatItem.setSender(localXmlPullParser.getText());
                localXmlPullParser.getText().equalsIgnoreCase("dealer");
              }
              else if (localTagName.equalsIgnoreCase("image_thumb"))
              {
                localXmlPullParser.next();
                // Inside a message, image_thumb goes to attachmentUrl, image to rawTime and
                // attachment to title, and only non-empty text overwrites.
                if ((localXmlPullParser.getText() != null) && (!localXmlPullParser.getText().equalsIgnoreCase(""))) {
                  localChatItem.attachmentUrl = localXmlPullParser.getText();
                }
              }
              else if (localTagName.equalsIgnoreCase("image"))
              {
                localXmlPullParser.next();
                if ((localXmlPullParser.getText() != null) && (!localXmlPullParser.getText().equalsIgnoreCase(""))) {
                  localChatItem.rawTime = localXmlPullParser.getText();
                }
              }
              else if (localTagName.equalsIgnoreCase("attachment"))
              {
                localXmlPullParser.next();
                if ((localXmlPullParser.getText() != null) && (!localXmlPullParser.getText().equalsIgnoreCase(""))) {
                  localChatItem.title = localXmlPullParser.getText();
                }
              }
              else if (localTagName.equalsIgnoreCase("payment_invoice_url"))
              {
                localXmlPullParser.next();
                if ((localXmlPullParser.getText() != null) && (!localXmlPullParser.getText().equalsIgnoreCase(""))) {
                  // payment_invoice_url writes the same title field as attachment, so when a
                  // message has both, the tag that comes later in the document wins.
                  localChatItem.title = localXmlPullParser.getText();
                }
              }
              else if (localTagName.equalsIgnoreCase("payment_amount"))
              {
                localXmlPullParser.next();
                if ((localXmlPullParser.getText() != null) && (!localXmlPullParser.getText().equalsIgnoreCase(""))) {
                  // payment_amount fills subtitle, and payment_request_status below fills
                  // imageUrl, again only with non-empty text.
                  localChatItem.subtitle = localXmlPullParser.getText();
                }
              }
              else if (localTagName.equalsIgnoreCase("payment_request_status"))
              {
                localXmlPullParser.next();
                if ((localXmlPullParser.getText() != null) && (!localXmlPullParser.getText().equalsIgnoreCase(""))) {
                  localChatItem.imageUrl = localXmlPullParser.getText();
                }
              }
            }
            else if (inServiceItem)
            {
              // A service item keeps its <name> as the first value and its <status> as the second;
              // the pair joins the order when </service_item> is reached.
              if (localTagName.equalsIgnoreCase("name"))
              {
                localXmlPullParser.next();
                localNamePair.first = localXmlPullParser.getText();
              }
              else if (localTagName.equalsIgnoreCase("status"))
              {
                localXmlPullParser.next();
                if (localXmlPullParser.getText() != null) {
                  Log.d("VDO", localXmlPullParser.getText());
                }
                localNamePair.second = localXmlPullParser.getText();
              }
            }
            else if (localTagName.equalsIgnoreCase("date"))
            {
              // Outside messages and service items the order's fields come from tags of other
              // names: <date> into customerName, <time> into vehicleDescription, <time_period>
              // into date, <date_time> into note, <datetime_type> into location,
              // <service_items_not_completed> into price and <service_in_progress> into
              // serviceName. applyDropOffStatus uses customerName, vehicleDescription and
              // location.
              localXmlPullParser.next();
              localServiceOrder.customerName = localXmlPullParser.getText();
            }
            else if (localTagName.equalsIgnoreCase("time"))
            {
              localXmlPullParser.next();
              if ((localXmlPullParser.getText() != null) && (!localXmlPullParser.getText().equalsIgnoreCase(""))) {
                localServiceOrder.vehicleDescription = localXmlPullParser.getText();
              }
            }
            else if (localTagName.equalsIgnoreCase("time_period"))
            {
              localXmlPullParser.next();
              if ((localXmlPullParser.getText() != null) && (!localXmlPullParser.getText().equalsIgnoreCase(""))) {
                localServiceOrder.date = localXmlPullParser.getText();
              }
            }
            else if (localTagName.equalsIgnoreCase("date_time"))
            {
              localXmlPullParser.next();
              if ((localXmlPullParser.getText() != null) && (!localXmlPullParser.getText().equalsIgnoreCase(""))) {
                localServiceOrder.note = localXmlPullParser.getText();
              }
            }
            else if (localTagName.equalsIgnoreCase("datetime_type"))
            {
              localXmlPullParser.next();
              localServiceOrder.location = localXmlPullParser.getText();
            }
            else if (localTagName.equalsIgnoreCase("service_items_not_completed"))
            {
              localXmlPullParser.next();
              localServiceOrder.price = localXmlPullParser.getText();
            }
            else if (localTagName.equalsIgnoreCase("service_in_progress"))
            {
              localXmlPullParser.next();
              localServiceOrder.serviceName = localXmlPullParser.getText();
            }
            else if (localTagName.equalsIgnoreCase("loaner"))
            {
              localXmlPullParser.next();
              if (localXmlPullParser.getText().equalsIgnoreCase("true")) {
                // <loaner> is stored in the phone field as "Yes" for "true" in any case and "No"
                // for any other text; the element must carry text, since null text ends parsing
                // through the general catch with hasError set.
                localServiceOrder.phone = "Yes";
              } else {
                localServiceOrder.phone = "No";
              }
            }
            else if (localTagName.equalsIgnoreCase("notes"))
            {
              localXmlPullParser.next();
              if ((localXmlPullParser.getText() != null) && (!localXmlPullParser.getText().equalsIgnoreCase(""))) {
                // <notes> goes to email, with "n/a" when the text is absent or empty.
                localServiceOrder.email = localXmlPullParser.getText();
              } else {
                localServiceOrder.email = "n/a";
              }
            }
            else if (localTagName.equalsIgnoreCase("status"))
            {
              localXmlPullParser.next();
              // The top-level <status> text becomes an OrderStatus through setStatus; this is the
              // value applyDropOffStatus branches on.
              localServiceOrder.setStatus(localXmlPullParser.getText());
            }
            else if (localTagName.equalsIgnoreCase("drop_off_only"))
            {
              localXmlPullParser.next();
              if (localXmlPullParser.getText().equalsIgnoreCase("true")) {
                // <drop_off_only> sets isUrgent, which applyDropOffStatus reads to decide whether
                // a pending order refreshes its schedule line; like <loaner>, the element must
                // carry text.
                localServiceOrder.isUrgent = true;
              } else {
                localServiceOrder.isUrgent = false;
              }
            }
            else if (localTagName.equalsIgnoreCase("vehicle_drop_off"))
            {
              // isRead records that a <vehicle_drop_off> start tag was seen, whether or not it has
              // children.
              localServiceOrder.isRead = true;
            }
            // These checks follow the field dispatch and are not part of its else chain, so the
            // opening <message> or <service_item> tag itself is never read as a field. Each
            // opening creates a fresh object, so every list entry is a distinct instance.
            if (localTagName.equalsIgnoreCase("message"))
            {
              localChatItem = new ChatItem();
              inMessage = true;
            }
            else if (localTagName.equalsIgnoreCase("service_item"))
            {
              localNamePair = new NamePair();
              inServiceItem = true;
            }
          }
          else if (eventType == XmlPullParser.END_TAG)
          {
            String localEndName = localXmlPullParser.getName();
            if (localEndName.equalsIgnoreCase("message"))
            {
              // Closing tags commit the current item to the order's list and leave the nested
              // mode; an item whose closing tag never arrives is not added.
              localServiceOrder.messages.add(localChatItem);
              inMessage = false;
            }
            else if (localEndName.equalsIgnoreCase("service_item"))
            {
              localServiceOrder.services.add(localNamePair);
              inServiceItem = false;
            }
          }
        }
      }
      else if (responseCode == 404)
      {
        // A 404 is recorded as DELETED, which applyDropOffStatus handles like a cancellation by
        // clearing the drop-off locally.
        localServiceOrder.status = OrderStatus.DELETED;
      }
    }
    catch (IOException localIOException)
    {
      // Fields set before the failure stay on the returned order; hasError marks it as incomplete.
      localServiceOrder.hasError = true;
      Log.d("VDO", "IO Exception");
    }
    catch (XmlPullParserException localXmlPullParserException)
    {
      localServiceOrder.hasError = true;
      localXmlPullParserException.printStackTrace();
    }
    catch (Exception localException)
    {
      localServiceOrder.hasError = true;
      Log.d("VDO", "General Exception");
    }
    // With paramBoolean true no local write happens, and the caller only inspects the returned
    // order.
    if (!paramBoolean) {
      applyDropOffStatus(paramContext, localServiceOrder, paramVehicle);
    }
    return localServiceOrder;
  }
  
  /**
   * Copies the list into a Department array of the same size and order. An element of another type
   * raises ClassCastException, and an empty list gives a zero-length array. The other to...Array
   * helpers below follow the same pattern for their own element types.
   */
  public static Department[] toDepartmentArray(List paramList)
  {
    int i = paramList.size();
    Department[] arrayOfDepartment = new Department[i];
    for (int j = 0; j < i; j++) {
      arrayOfDepartment[j] = ((Department)paramList.get(j));
    }
    return arrayOfDepartment;
  }
  
  /**
   * parseLocations uses this to turn the collected <link> items into DealerSettings.links when
   * </links> closes.
   */
  public static LinkItem[] toLinkArray(List paramList)
  {
    int i = paramList.size();
    LinkItem[] arrayOfLinkItem = new LinkItem[i];
    for (int j = 0; j < i; j++) {
      arrayOfLinkItem[j] = ((LinkItem)paramList.get(j));
    }
    return arrayOfLinkItem;
  }
  
  /**
   * parseManufacturers uses this for each manufacturer's news feeds, stored as
   * FeedSource.newsFeeds.
   */
  public static Choice[] toNewsFeedArray(List paramList)
  {
    int i = paramList.size();
    Choice[] arrayOfChoice = new Choice[i];
    for (int j = 0; j < i; j++) {
      arrayOfChoice[j] = ((Choice)paramList.get(j));
    }
    return arrayOfChoice;
  }
  
  /**
   * Shared by the location roadside numbers in parseLocations and the manufacturer roadside
   * numbers in parseManufacturers, both of which collect ContactForm items.
   */
  public static ContactForm[] toRoadsideArray(List paramList)
  {
    int i = paramList.size();
    ContactForm[] arrayOfContactForm = new ContactForm[i];
    for (int j = 0; j < i; j++) {
      arrayOfContactForm[j] = ((ContactForm)paramList.get(j));
    }
    return arrayOfContactForm;
  }
  
  /**
   * parseLocations stores the result as DealerSettings.labels when </social_media_feeds> closes.
   */
  public static LabelValue[] toSocialFeedArray(List paramList)
  {
    int i = paramList.size();
    LabelValue[] arrayOfLabelValue = new LabelValue[i];
    for (int j = 0; j < i; j++) {
      arrayOfLabelValue[j] = ((LabelValue)paramList.get(j));
    }
    return arrayOfLabelValue;
  }
  
  /**
   * Turns the disabled feature type names into DealerSettings.disabledFeatures, keeping document
   * order and any duplicates.
   */
  public static String[] toStringArray(List paramList)
  {
    int i = paramList.size();
    String[] arrayOfString = new String[i];
    for (int j = 0; j < i; j++) {
      arrayOfString[j] = ((String)paramList.get(j));
    }
    return arrayOfString;
  }
  
  /**
   * parseLocations stores the result as DealerSettings.toolkitItems when </toolkit_items> closes.
   */
  public static InvoiceHolder[] toToolkitItemArray(List paramList)
  {
    int i = paramList.size();
    InvoiceHolder[] arrayOfInvoiceHolder = new InvoiceHolder[i];
    for (int j = 0; j < i; j++) {
      arrayOfInvoiceHolder[j] = ((InvoiceHolder)paramList.get(j));
    }
    return arrayOfInvoiceHolder;
  }
  
  /**
   * Removes the current drop-off from a vehicle in three places, the vehicle object, its row in
   * the "vehicles" table and the "vdoStatus" preference, then redraws the home screen widget in
   * its idle state.
   */
  public static void clearVehicleDropOff(Context paramContext, Vehicle paramVehicle)
  {
    // Opens its own writable database through VehicleDbHelper rather than through
    // VehicleDataSource, so callers need no opened data source.
    SQLiteDatabase localSQLiteDatabase = new VehicleDbHelper(paramContext).getWritableDatabase();
    paramVehicle.dropOffId = 0L;
    String str = String.valueOf(0L);
    if (str != null)
    {
      ContentValues localContentValues = new ContentValues();
      // The drop-off id column gets the text "0", matching the 0L now on the vehicle; the where
      // clause binds customervehicleid, so only this vehicle's rows change.
      localContentValues.put("currentdropoffid", str);
      localSQLiteDatabase.update("vehicles", localContentValues, "customervehicleid=?", new String[] { String.valueOf(paramVehicle.customerVehicleId) });
    }
    paramVehicle.dropOffStatus = "";
    // An empty "vdoStatus" leaves the widget with no status to show until applyDropOffStatus
    // writes a new one.
    UserPrefs.saveString(paramContext, "vdoStatus", "");
    ContentValues localContentValues1 = new ContentValues();
    localContentValues1.put("vehicledropoffstatus", "");
    // The status column is cleared in a second update with the same customervehicleid filter.
    localSQLiteDatabase.update("vehicles", localContentValues1, "customervehicleid=?", new String[] { String.valueOf(paramVehicle.customerVehicleId) });
    AppWidgetManager localAppWidgetManager = AppWidgetManager.getInstance(paramContext);
    RemoteViews localRemoteViews = new RemoteViews(paramContext.getPackageName(), R.layout.pro_widget);
    ComponentName localComponentName = new ComponentName(paramContext, MyWidgetProvider.class);
    // The idle layout shows the scheduleService text, empty status and text views, and resource 0
    // to clear the background image.
    localRemoteViews.setTextViewText(R.id.proWidgetBlank, paramContext.getString(R.string.scheduleService));
    localRemoteViews.setTextViewText(R.id.proWidgetStatus, "");
    localRemoteViews.setTextViewText(R.id.proWidgetText, "");
    localRemoteViews.setImageViewResource(R.id.proWidgetBackground, 0);
    // Tapping anywhere on the widget layout opens SchedulePelriTixStep1.
    localRemoteViews.setOnClickPendingIntent(R.id.proWidgetLayout, PendingIntent.getActivity(paramContext, 0, new Intent(paramContext, SchedulePelriTixStep1.class), 0));
    // updateAppWidget with a ComponentName replaces the views of every widget instance of
    // MyWidgetProvider, not just one.
    localAppWidgetManager.updateAppWidget(localComponentName, localRemoteViews);
  }
  
  /**
   * Turns a JSON array of staff people into OrderDetails rows. It returns null, not an empty list,
   * when the array is null or empty, and also when any element lacks Id, FirstName or LastName,
   * which discards every row built so far; callers must check for null. Each key lands in a field
   * of another name: Id in serviceType, FirstName in email, LastName in name, Email in notes,
   * Phone in location, TextMessageNumber in phone, Department in city, Title in street, Favorite
   * in completed.
   */
  public static List parseStaffList(Context paramContext, JSONArray paramJSONArray)
  {
    if ((paramJSONArray != null) && (paramJSONArray.length() > 0))
    {
      ArrayList localArrayList = new ArrayList();
      try
      {
        for (int i = 0; i < paramJSONArray.length(); i++)
        {
          JSONObject localJSONObject = paramJSONArray.getJSONObject(i);
          OrderDetails localOrderDetails = new OrderDetails();
          localOrderDetails.serviceType = localJSONObject.getString("Id");
          localOrderDetails.email = localJSONObject.getString("FirstName");
          localOrderDetails.name = localJSONObject.getString("LastName");
          localOrderDetails.notes = localJSONObject.optString("Email");
          localOrderDetails.location = localJSONObject.optString("Phone");
          localOrderDetails.phone = localJSONObject.optString("TextMessageNumber");
          // reference first gets the Image value as text; when Image is an object it is replaced
          // below by the density-matched URL.
          localOrderDetails.reference = localJSONObject.optString("Image");
          localOrderDetails.city = localJSONObject.optString("Department");
          localOrderDetails.street = localJSONObject.optString("Title");
          localOrderDetails.completed = localJSONObject.optBoolean("Favorite", false);
          String str = localJSONObject.optString("FavoriteAt");
          SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
          new Date();
          try
          {
            localSimpleDateFormat.parse(str);
          }
          catch (ParseException localParseException)
          {
            localParseException.printStackTrace();
          }
          // urgent false marks a person row; loadStaffContacts sets urgent true on the section
          // header rows it inserts.
          localOrderDetails.urgent = false;
          JSONObject localJSONObject1 = localJSONObject.optJSONObject("Image");
          if (localJSONObject1 != null)
          {
            // pick the image variant matching the screen density
            int j = paramContext.getResources().getDisplayMetrics().densityDpi;
            String str1 = "AndroidMid";
            // Only exact densities are listed: 120 and 160 give AndroidMid, 240 AndroidHigh, 320
            // AndroidXHigh, and any other value, including 213 or 280, gives AndroidXXHigh. In
            // parseServicePackages, by contrast, 213 maps to AndroidHigh.
            if ((j != 120) && (j != 160)) {
              str1 = j != 240 ? (j != 320 ? "AndroidXXHigh" : "AndroidXHigh") : "AndroidHigh";
            }
            localOrderDetails.reference = localJSONObject1.optString(str1);
          }
          localArrayList.add(localOrderDetails);
        }
        // Returned only when every element parsed without a JSON error.
        return localArrayList;
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
        return null;
      }
    }
    return null;
  }
  
  /**
   * Returns the configured account ids with the primary id first, followed by the comma-separated
   * extra ids from apps.xml. The result always has at least one element.
   */
  public static String[] getAnalyticsIds(Context paramContext)
  {
    if (appConfig == null) {
      // loadAppConfig returns a config object even when apps.xml is missing, so appConfig is
      // non-null from here on.
      appConfig = loadAppConfig(paramContext);
    }
    if (appConfig == null) {
      appConfig = loadAppConfig(paramContext);
    }
    String str1;
    // A null primary id becomes "", so slot 0 is always filled; for the bundle id tested here a
    // fixed id string is used instead of the configured one.
    if (appConfig.ganAccountId != null)
    {
      if (paramContext.getResources().getString(R.string.bundle_id).equalsIgnoreCase("com.example.dev")) {
        str1 = "UA-XXXXXXXX-X";
      } else {
        str1 = appConfig.ganAccountId;
      }
    }
    else
    {
      str1 = "";
    }
    if (appConfig == null) {
      appConfig = loadAppConfig(paramContext);
    }
    String str2 = appConfig.extraGanAccountIds;
    String[] arrayOfString1;
    if (str2 != null) {
      // String.split drops trailing empty strings, so "A,B," gives {"A","B"}; a null value gives
      // no extras.
      arrayOfString1 = str2.split(",");
    } else {
      arrayOfString1 = new String[0];
    }
    String[] arrayOfString2;
    // Only the first piece is checked for emptiness: "A,B" gives {primary,"A","B"}, while "" and
    // ",A" both start with an empty piece and give just {primary}.
    if ((arrayOfString1.length > 0) && (!arrayOfString1[0].equalsIgnoreCase(""))) {
      arrayOfString2 = new String[arrayOfString1.length + 1];
    } else {
      arrayOfString2 = new String[1];
    }
    arrayOfString2[0] = str1;
    for (int i = 1; i < arrayOfString2.length; i++) {
      arrayOfString2[i] = arrayOfString1[(i - 1)];
    }
    return arrayOfString2;
  }
  
  /**
   * Returns the app_icon text from apps.xml, or null when it is absent or empty, so callers test
   * only for null.
   */
  public static String getAppIcon(Context paramContext)
  {
    if (appConfig == null) {
      appConfig = loadAppConfig(paramContext);
    }
    String str = appConfig.appIcon;
    if ((str != null) && (str.length() > 0)) {
      return appConfig.appIcon;
    }
    return null;
  }
  
  /**
   * Copies the attributes of the current start tag into a map keyed by attribute name.
   * getAttributeCount returns -1 when the parser is not on a start tag; that case throws a checked
   * Exception through _sneakyThrow, which reaches callers undeclared, and in parseLocations the
   * catch for Exception would end the parse.
   */
  public static Map readAttributes(XmlPullParser paramXmlPullParser)
  {
    try
    {
      int i = paramXmlPullParser.getAttributeCount();
      if (i == -1) {
        throw new Exception("Required entity attributes missing");
      }
      // The map is created with the attribute count as its initial capacity.
      HashMap localHashMap = new HashMap(i);
      for (int j = 0; j < i; j++) {
        localHashMap.put(paramXmlPullParser.getAttributeName(j), paramXmlPullParser.getAttributeValue(j));
      }
      return localHashMap;
    }
    catch (Throwable localThrowable)
    {
      throw _sneakyThrow(localThrowable);
    }
  }
  
  /**
   * Reads apps.xml into a new AppConfig. Every start tag in the document is checked whatever its
   * depth, so when a tag repeats the last occurrence wins, and an empty element sets its field to
   * null. It never returns null: on any failure, including a missing file, it returns the config
   * filled so far.
   */
  public static AppConfig loadAppConfig(Context paramContext)
  {
    AppConfig localAppConfig = new AppConfig();
    try
    {
      XmlPullParserFactory localXmlPullParserFactory = XmlPullParserFactory.newInstance();
      localXmlPullParserFactory.setNamespaceAware(true);
      XmlPullParser localXmlPullParser = localXmlPullParserFactory.newPullParser();
      FileInputStream localFileInputStream = paramContext.openFileInput("apps.xml");
      localXmlPullParser.setInput(new InputStreamReader(localFileInputStream));
      // Event codes are XmlPullParser constants: 1 is END_DOCUMENT and 2 is START_TAG.
      for (int i = localXmlPullParser.getEventType(); i != 1; i = localXmlPullParser.next())
      {
        if (i == 2)
        {
          if (localXmlPullParser.getName().equalsIgnoreCase("app_type"))
          {
            localXmlPullParser.next();
            localXmlPullParser.getText();
          }
          else if (localXmlPullParser.getName().equalsIgnoreCase("app_icon"))
          {
            localXmlPullParser.next();
            // After next() the parser sits on the tag's text; the loop's own next() then moves on
            // to the closing tag.
            localAppConfig.appIcon = localXmlPullParser.getText();
          }
          else if (localXmlPullParser.getName().equalsIgnoreCase("base_background_style"))
          {
            localXmlPullParser.next();
            localXmlPullParser.getText();
          }
          else if (localXmlPullParser.getName().equalsIgnoreCase("multiple_location_startup_screen"))
          {
            localXmlPullParser.next();
            // startupScreen feeds getStartupScreen and, through it, isDefaultLocationStartup.
            localAppConfig.startupScreen = localXmlPullParser.getText();
          }
          else if (localXmlPullParser.getName().equalsIgnoreCase("flurry_api_key_android"))
          {
            localXmlPullParser.next();
            localXmlPullParser.getText();
          }
          // The push sender id of the app, which the splash registers with (AppConfig.senderId).
          else if (localXmlPullParser.getName().equalsIgnoreCase("gcm_sender_id_android"))
          {
            localXmlPullParser.next();
            localAppConfig.senderId = localXmlPullParser.getText();
          }
          else if (localXmlPullParser.getName().equalsIgnoreCase("bug_sense_api_key_android"))
          {
            localXmlPullParser.next();
            localAppConfig.bugSenseKey = localXmlPullParser.getText();
          }
          else if (localXmlPullParser.getName().equalsIgnoreCase("gan_account_id_android"))
          {
            localXmlPullParser.next();
            // ganAccountId and extraGanAccountIds are combined by getAnalyticsIds.
            localAppConfig.ganAccountId = localXmlPullParser.getText();
          }
          else if (localXmlPullParser.getName().equalsIgnoreCase("extra_gan_account_ids"))
          {
            localXmlPullParser.next();
            localAppConfig.extraGanAccountIds = localXmlPullParser.getText();
          }
          else if (localXmlPullParser.getName().equalsIgnoreCase("gas_prices_url"))
          {
            localXmlPullParser.next();
            localAppConfig.gasPricesUrl = localXmlPullParser.getText();
          }
          else if (localXmlPullParser.getName().equalsIgnoreCase("kbb_url"))
          {
            localXmlPullParser.next();
            localAppConfig.kbbUrl = localXmlPullParser.getText();
          }
          else if (localXmlPullParser.getName().equalsIgnoreCase("choose_location_style"))
          {
            localXmlPullParser.next();
            localAppConfig.chooseLocationStyle = localXmlPullParser.getText();
          }
          else if (localXmlPullParser.getName().equalsIgnoreCase("welcome_screen_title"))
          {
            localXmlPullParser.next();
            localAppConfig.welcomeTitle = localXmlPullParser.getText();
          }
          else if (localXmlPullParser.getName().equalsIgnoreCase("welcome_screen_text"))
          {
            localXmlPullParser.next();
            localAppConfig.welcomeText = localXmlPullParser.getText();
          }
        }
      }
      // Returned after the whole document was read without error.
      return localAppConfig;
    }
    catch (XmlPullParserException localXmlPullParserException)
    {
      localXmlPullParserException.printStackTrace();
      return localAppConfig;
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
      return localAppConfig;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      return localAppConfig;
    }
  }
  
  /**
   * Returns the screen background, preferring the blurred copy whose path ApiUrlBuilder builds.
   * Without it, the method falls back to the current location's PNG, scaled to the screen by
   * AppUtils; loadBackgroundFromFile returns null when that PNG is also missing, and that null is
   * passed on to scaleBitmapToScreen.
   */
  public static Bitmap loadBackgroundBitmap(Context paramContext)
  {
    File localFile = paramContext.getFileStreamPath(ApiUrlBuilder.getBlurredBackgroundPath(paramContext));
    // getFileStreamPath only builds the path in the app's files directory; exists() checks whether
    // the file is really there.
    if (localFile.exists()) {
      return loadScaledBitmap(paramContext, localFile);
    }
    return AppUtils.scaleBitmapToScreen(loadBackgroundFromFile(paramContext), paramContext);
  }
  
  /**
   * Returns the departments of one location of apps.xml, picked by its zero-based position
   * paramInt. locationIndex counts closing </location> tags outside the manufacturers section, so
   * with paramInt 1 the first </location> moves the count from 0 to 1 and only the second
   * location's <departments> opens collection. An index past the last location gives an empty
   * list, and errors return the departments finished so far.
   */
  public static List parseDepartments(Context paramContext, int paramInt)
  {
    ArrayList localArrayList = new ArrayList();
    try
    {
      Department localDepartment = new Department();
      XmlPullParserFactory localXmlPullParserFactory = XmlPullParserFactory.newInstance();
      localXmlPullParserFactory.setNamespaceAware(true);
      XmlPullParser localXmlPullParser = localXmlPullParserFactory.newPullParser();
      FileInputStream localFileInputStream = paramContext.openFileInput("apps.xml");
      localXmlPullParser.setInput(new InputStreamReader(localFileInputStream));
      int i = localXmlPullParser.getEventType();
      int locationIndex = 0;
      boolean inDepartments = false;
      boolean inManufacturers = false;
      // Event code 2 is START_TAG and 3 is END_TAG; each department is added only when its closing
      // tag is read while collection is open.
      for (; i != 1; i = localXmlPullParser.next())
      {
        if (i == 2)
        {
          // The location index is checked with the name, so <departments> elements of other
          // locations never set inDepartments.
          if ((locationIndex == paramInt) && (localXmlPullParser.getName().equalsIgnoreCase("departments")))
          {
            Log.d("TEST", "In dept");
            inDepartments = true;
          }
          else if ((inDepartments) && (localXmlPullParser.getName().equalsIgnoreCase("department")))
          {
            localDepartment = new Department();
          }
          else if (localXmlPullParser.getName().equalsIgnoreCase("manufacturers"))
          {
            inManufacturers = true;
          }
          // Field tags are read only inside the chosen location's departments and outside
          // manufacturers; each field branch steps to the text with next() as elsewhere in this
          // class.
          if ((inDepartments) && (locationIndex == paramInt) && (!inManufacturers))
          {
            if (localXmlPullParser.getName().equalsIgnoreCase("department")) {
              localDepartment = new Department();
            } else if (localXmlPullParser.getName().equalsIgnoreCase("department_id")) {
              localXmlPullParser.next();
              localDepartment.id = localXmlPullParser.getText();
            } else if (localXmlPullParser.getName().equalsIgnoreCase("type")) {
              localXmlPullParser.next();
              localDepartment.type = localXmlPullParser.getText();
            } else if (localXmlPullParser.getName().equalsIgnoreCase("name")) {
              localXmlPullParser.next();
              localDepartment.name = localXmlPullParser.getText();
            } else if (localXmlPullParser.getName().equalsIgnoreCase("hours")) {
              localXmlPullParser.next();
              localDepartment.hours = localXmlPullParser.getText();
            } else if (localXmlPullParser.getName().equalsIgnoreCase("phone_number")) {
              localXmlPullParser.next();
              localDepartment.phone = localXmlPullParser.getText();
            } else if (localXmlPullParser.getName().equalsIgnoreCase("address")) {
              localXmlPullParser.next();
              localDepartment.address = localXmlPullParser.getText();
            } else if (localXmlPullParser.getName().equalsIgnoreCase("email_address")) {
              localXmlPullParser.next();
              localXmlPullParser.getText();
            } else if (localXmlPullParser.getName().equalsIgnoreCase("email_format")) {
              localXmlPullParser.next();
              localXmlPullParser.getText();
            } else if (localXmlPullParser.getName().equalsIgnoreCase("form_url")) {
              localXmlPullParser.next();
              localDepartment.orderUrl = localXmlPullParser.getText();
            } else if (localXmlPullParser.getName().equalsIgnoreCase("website_url")) {
              localXmlPullParser.next();
              localDepartment.websiteUrl = localXmlPullParser.getText();
            } else if (localXmlPullParser.getName().equalsIgnoreCase("phone_field_text")) {
              localXmlPullParser.next();
              localXmlPullParser.getText();
            } else if (localXmlPullParser.getName().equalsIgnoreCase("message_field_text")) {
              localXmlPullParser.next();
              localXmlPullParser.getText();
            } else if (localXmlPullParser.getName().equalsIgnoreCase("service_types")) {
              localXmlPullParser.next();
              localDepartment.serviceTypes = localXmlPullParser.getText();
            } else if (localXmlPullParser.getName().equalsIgnoreCase("custom_image")) {
              localXmlPullParser.next();
              localDepartment.customImage = localXmlPullParser.getText();
              Log.d("Parser", "custom_image = " + localDepartment.customImage);
            } else if (localXmlPullParser.getName().equalsIgnoreCase("custom_image_mid")) {
              localXmlPullParser.next();
              localDepartment.customImageMid = localXmlPullParser.getText();
            } else if (localXmlPullParser.getName().equalsIgnoreCase("custom_image_high")) {
              localXmlPullParser.next();
              localDepartment.customImageHigh = localXmlPullParser.getText();
            } else if (localXmlPullParser.getName().equalsIgnoreCase("hide_title_overlay")) {
              localXmlPullParser.next();
              localXmlPullParser.getText();
            }
          }
        }
        else if (i == 3)
        {
          // The closing </departments> of the chosen location ends collection, so later
          // departments elsewhere are ignored.
          if ((locationIndex == paramInt) && (localXmlPullParser.getName().equalsIgnoreCase("departments"))) {
            inDepartments = false;
          } else if ((inDepartments) && (localXmlPullParser.getName().equalsIgnoreCase("department"))) {
            localArrayList.add(localDepartment);
          } else if (localXmlPullParser.getName().equalsIgnoreCase("manufacturers")) {
            inManufacturers = false;
          } else if ((localXmlPullParser.getName().equalsIgnoreCase("location")) && (!inManufacturers)) {
            // Location tags inside manufacturers are not counted, so they cannot shift the index.
            locationIndex++;
          }
        }
      }
      return localArrayList;
    }
    catch (XmlPullParserException localXmlPullParserException)
    {
      localXmlPullParserException.printStackTrace();
      return localArrayList;
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
      return localArrayList;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      return localArrayList;
    }
  }
  
  /**
   * Maps a button or site key to a drawable resource id, or returns null for an unknown key, so
   * callers must handle null. Keys are matched exactly and with case. The map is built on the
   * first call that finds it null or empty and reused afterwards.
   */
  public static Integer getToolkitIcon(String paramString)
  {
    if ((toolkitIcons == null) || (toolkitIcons.isEmpty()))
    {
      toolkitIcons = new HashMap();
      HashMap localHashMap1 = toolkitIcons;
      // Two pairs of keys share a single boxed id: the first two inventory detail keys here, and
      // the two credit form keys below.
      Integer localInteger1 = Integer.valueOf(R.drawable.toolkit_black_carfax);
      localHashMap1.put("inventory_detail_button_autocheck", localInteger1);
      toolkitIcons.put("inventory_detail_button_carfax", localInteger1);
      toolkitIcons.put("inventory_detail_button_details", Integer.valueOf(R.drawable.toolkit_black_details));
      toolkitIcons.put("inventory_detail_button_phone", Integer.valueOf(R.drawable.toolkit_black_phone));
      toolkitIcons.put("inventory_detail_button_quote", Integer.valueOf(R.drawable.toolkit_black_quote));
      toolkitIcons.put("inventory_detail_button_vehicle_question", Integer.valueOf(R.drawable.toolkit_black_vehicle_question));
      toolkitIcons.put("inventory_detail_button_loan_calculators", Integer.valueOf(R.drawable.toolkit_black_loan_calculators));
      HashMap localHashMap2 = toolkitIcons;
      Integer localInteger2 = Integer.valueOf(R.drawable.toolkit_black_credit_form);
      localHashMap2.put("inventory_detail_button_credit_form", localInteger2);
      toolkitIcons.put("inventory_detail_button_simple_credit_form", localInteger2);
      toolkitIcons.put("inventory_detail_button_test_drive", Integer.valueOf(R.drawable.toolkit_black_test_drive));
      toolkitIcons.put("bank", Integer.valueOf(R.drawable.bankofamerica_payment_icon));
      toolkitIcons.put("gas_prices", Integer.valueOf(R.drawable.gas_prices_socialmedia_icon));
      toolkitIcons.put("wordpress", Integer.valueOf(R.drawable.wordpress_socialmedia_icon));
      toolkitIcons.put("youtube", Integer.valueOf(R.drawable.dashboard_feed_area_row_icon_youtube));
      toolkitIcons.put("facebook", Integer.valueOf(R.drawable.dashboard_feed_area_row_icon_facebook));
      toolkitIcons.put("twitter", Integer.valueOf(R.drawable.dashboard_feed_area_row_icon_twitter));
      toolkitIcons.put("flickr", Integer.valueOf(R.drawable.dashboard_feed_area_row_icon_flickr));
      toolkitIcons.put("blog", Integer.valueOf(R.drawable.blogger_socialmedia_icon));
      toolkitIcons.put("linkedin", Integer.valueOf(R.drawable.linkedin_socialmedia_icon));
      toolkitIcons.put("dealerrater", Integer.valueOf(R.drawable.dashboard_feed_area_row_icon_dealerrater));
      toolkitIcons.put("ebay", Integer.valueOf(R.drawable.dashboard_feed_area_row_icon_ebay));
      toolkitIcons.put("foursquare", Integer.valueOf(R.drawable.dashboard_feed_area_row_icon_foursquare));
      toolkitIcons.put("google+", Integer.valueOf(R.drawable.dashboard_feed_area_row_icon_google_plus));
      toolkitIcons.put("instagram", Integer.valueOf(R.drawable.dashboard_feed_area_row_icon_instagram));
      toolkitIcons.put("pinterest", Integer.valueOf(R.drawable.dashboard_feed_area_row_icon_pinterest));
      toolkitIcons = toolkitIcons;
    }
    return (Integer)toolkitIcons.get(paramString);
  }
  
  /**
   * Builds the home screen tiles of the current location from MainData.json. Each tile's index is
   * its position in the HomeScreen array, starting at 0. Any JSON error, including a missing file,
   * ends in an empty list, never null.
   */
  public static ArrayList loadHomeScreenTiles(Context paramContext)
  {
    try
    {
      ArrayList localArrayList = new ArrayList();
      String str = LocationHelper.getCurrentLocation(paramContext).id;
      String str1;
      try
      {
        // A missing or unreadable file becomes "", which makes new JSONObject throw below and the
        // method return an empty list.
        FileInputStream localFileInputStream = paramContext.openFileInput("MainData.json");
        byte[] arrayOfByte = new byte[localFileInputStream.available()];
        localFileInputStream.read(arrayOfByte);
        localFileInputStream.close();
        str1 = new String(arrayOfByte, "UTF-8");
      }
      catch (IOException localIOException)
      {
        localIOException.printStackTrace();
        str1 = "";
      }
      JSONArray localJSONArray1 = new JSONObject(str1).getJSONArray("Locations");
      JSONObject localJSONObject = new JSONObject();
      for (int j = 0; j < localJSONArray1.length(); j++)
      {
        // Every location is scanned, so with duplicate ids the last match wins. With no match, the
        // empty object makes getJSONArray throw and the method returns an empty list.
        if (localJSONArray1.getJSONObject(j).getString("Id").equals(str)) {
          localJSONObject = localJSONArray1.getJSONObject(j);
        }
      }
      JSONArray localJSONArray2 = localJSONObject.getJSONArray("HomeScreen");
      for (int k = 0; k < localJSONArray2.length(); k++)
      {
        JSONObject localJSONObject1 = localJSONArray2.getJSONObject(k);
        // The tile is numbered by its position k, so the first tile of the array gets 0 and order
        // on screen follows the JSON order.
        HomeScreenTile localHomeScreenTile = new HomeScreenTile(k);
        localHomeScreenTile.title = localJSONObject1.optString("Title");
        // Type and TileSize are required; a missing one aborts the whole list with an empty result.
        // Other fields default to "" through optString.
        localHomeScreenTile.action = AppFeature.fromLabel(localJSONObject1.getString("Type").trim());
        localHomeScreenTile.applySize(localJSONObject1.getString("TileSize"));
        localHomeScreenTile.backgroundColor = localJSONObject1.optString("BackgroundColor");
        localHomeScreenTile.videoUrl = localJSONObject1.optString("BackgroundVideoUrl");
        localHomeScreenTile.clearBackground = localJSONObject1.optBoolean("HideBorder");
        // Background is optional; its AndroidMid, AndroidHigh and AndroidXXHigh URLs go into the
        // mid, high and default drawable slots.
        JSONObject localJSONObject2 = localJSONObject1.optJSONObject("Background");
        if (localJSONObject2 != null)
        {
          localHomeScreenTile.drawableMdpi = localJSONObject2.optString("AndroidMid");
          localHomeScreenTile.drawableHdpi = localJSONObject2.optString("AndroidHigh");
          localJSONObject2.optString("AndroidXHigh");
          localHomeScreenTile.drawableDefault = localJSONObject2.optString("AndroidXXHigh");
        }
        // optString on an Icon object returns its JSON text, which never equals "none", so objects
        // reach the branch below; only the literal string "none" marks a tile without an icon.
        if (localJSONObject1.optString("Icon").equalsIgnoreCase("none"))
        {
          localHomeScreenTile.imageUrl = "none";
        }
        else
        {
          JSONObject localJSONObject3 = localJSONObject1.optJSONObject("Icon");
          if (localJSONObject3 != null)
          {
            localHomeScreenTile.imageUrl = localJSONObject3.optString("AndroidMid");
            localHomeScreenTile.imageUrlHdpi = localJSONObject3.optString("AndroidHigh");
            localJSONObject3.optString("AndroidXHigh");
            localHomeScreenTile.imageUrlDefault = localJSONObject3.optString("AndroidXXHigh");
          }
        }
        // The remaining fields default to "" when their key is absent.
        localHomeScreenTile.actionUrl = localJSONObject1.optString("Url");
        localHomeScreenTile.phoneNumber = localJSONObject1.optString("Phone");
        localHomeScreenTile.messageText = localJSONObject1.optString("TextMessageNumber");
        localHomeScreenTile.formUrl = localJSONObject1.optString("CustomFormId");
        try
        {
          localHomeScreenTile.subtitle = localJSONObject1.optString("CustomScreen");
        }
        catch (Exception localException)
        {
          localHomeScreenTile.subtitle = null;
        }
        localArrayList.add(localHomeScreenTile);
      }
      return localArrayList;
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
      return new ArrayList();
    }
  }
  
  /**
   * Decodes the file at a size scaled to the screen height through AppUtils and returns it. When
   * decoding gives null it returns a new screen-sized bitmap painted solid grey instead, so
   * callers always get a bitmap.
   */
  public static Bitmap loadScaledBitmap(Context paramContext, File paramFile)
  {
    DisplayMetrics localDisplayMetrics = paramContext.getResources().getDisplayMetrics();
    Bitmap localBitmap1 = AppUtils.decodeScaledBitmap(paramFile, localDisplayMetrics.heightPixels);
    if (localBitmap1 == null)
    {
      // fall back to a plain grey screen-sized bitmap
      Rect localRect = new Rect(0, 0, localDisplayMetrics.widthPixels, localDisplayMetrics.heightPixels);
      // Below a getAvailableMemory value of 5, RGB_565 is used, with 2 bytes per pixel instead of
      // 4, so a 1080 by 1920 screen needs 4,147,200 bytes rather than 8,294,400.
      Bitmap.Config localConfig = AppUtils.getAvailableMemory(paramContext) < 5L ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
      // System.gc only asks for a collection before the large allocation; it does not guarantee
      // one.
      System.gc();
      Bitmap localBitmap2 = Bitmap.createBitmap(localDisplayMetrics.widthPixels, localDisplayMetrics.heightPixels, localConfig);
      Canvas localCanvas = new Canvas(localBitmap2);
      // 128 on each channel with full alpha gives a mid grey.
      int i = Color.argb(255, 128, 128, 128);
      Paint localPaint = new Paint();
      localPaint.setColor(i);
      localCanvas.drawRect(localRect, localPaint);
      return localBitmap2;
    }
    return localBitmap1;
  }
  
  /**
   * Loads the current location's background from the app's files directory, named "Background"
   * plus the location id plus ".png", so id "12" reads Background12.png. Returns null when the
   * file is absent.
   */
  public static Bitmap loadBackgroundFromFile(Context paramContext)
  {
    File localFile = paramContext.getFileStreamPath("Background" + LocationHelper.getCurrentLocation(paramContext).id + ".png");
    if (localFile.exists()) {
      return loadScaledBitmap(paramContext, localFile);
    }
    return null;
  }
  
  /**
   * Parses the downloaded apps.xml, not the bundled test resource, and refreshes the static
   * locations list.
   */
  public static List loadLocations(Context paramContext)
  {
    return parseLocations(paramContext, false);
  }
  
  /**
   * Parses every <location> of apps.xml, or of the bundled R.xml.test resource when paramBoolean
   * is true, into DealerSettings stored in the static locations list, which it also returns. Start
   * tags first open sections such as links, departments or toolkit items, each with a fresh list;
   * then, inside <locations>, a tag is matched against location-wide fields before the open
   * sections, which are tried in a fixed order. Closing tags commit items and attach finished
   * lists to the current location.
   */
  public static List parseLocations(Context paramContext, boolean paramBoolean)
  {
    try
    {
      // locations is replaced before parsing, so on an error callers get the locations completed
      // in this run rather than an older list.
      locations = new ArrayList();
      // Starting objects exist for every item type, so field branches never write to null even
      // when a field tag comes before its item tag.
      DealerSettings localDealerSettings = new DealerSettings();
      List localSocialFeedList = new ArrayList();
      LabelValue localLabelValue = new LabelValue();
      ArrayList localLinkList = new ArrayList();
      LinkItem localLinkItem = new LinkItem();
      ArrayList localRoadsideList = new ArrayList();
      ContactForm localContactForm = new ContactForm();
      ArrayList localTileList = new ArrayList();
      HomeScreenTile localHomeScreenTile = new HomeScreenTile(0);
      ArrayList localToolkitList = new ArrayList();
      InvoiceHolder localInvoiceHolder = new InvoiceHolder();
      ArrayList localDepartmentList = new ArrayList();
      Department localDepartment = new Department();
      ArrayList localAdvisorList = new ArrayList();
      OrderDetails localOrderDetails = new OrderDetails();
      List localDisabledFeatureList = new ArrayList();
      XmlPullParserFactory localXmlPullParserFactory = XmlPullParserFactory.newInstance();
      localXmlPullParserFactory.setNamespaceAware(true);
      XmlPullParser localXmlPullParser;
      if (paramBoolean)
      {
        // The resource parser comes from the platform already set up, so the namespace setting on
        // the factory applies only to the file parser.
        localXmlPullParser = paramContext.getResources().getXml(R.xml.test);
      }
      else
      {
        localXmlPullParser = localXmlPullParserFactory.newPullParser();
        FileInputStream localFileInputStream = paramContext.openFileInput("apps.xml");
        localXmlPullParser.setInput(new InputStreamReader(localFileInputStream));
      }
      int eventType = localXmlPullParser.getEventType();
      boolean inManufacturers = false;
      boolean inHomeScreenTiles = false;
      boolean inLinks = false;
      boolean inDepartments = false;
      boolean inToolkitItems = false;
      boolean inRoadsideNumbers = false;
      boolean inSocialMediaFeeds = false;
      boolean inServiceAdvisors = false;
      boolean inDisabledFeatures = false;
      boolean inOptions = false;
      boolean inLocations = false;
      // tileIndex numbers tiles within one location; it is reset at each <location>, so the first
      // tile of every location gets index 0.
      int tileIndex = 0;
      for (; eventType != XmlPullParser.END_DOCUMENT; eventType = localXmlPullParser.next())
      {
        if (eventType == XmlPullParser.START_TAG)
        {
          // The <locations> and <location> tests require being outside manufacturers, because the
          // manufacturers section has its own <locations> list of ids that must not start or end a
          // dealer location.
          if ((!inManufacturers) && (localXmlPullParser.getName().equalsIgnoreCase("locations")))
          {
            inLocations = true;
          }
          else if ((!inManufacturers) && (inLocations) && (localXmlPullParser.getName().equalsIgnoreCase("location")))
          {
            // A new DealerSettings for each location; the previous one was already added to the
            // list at its closing tag.
            localDealerSettings = new DealerSettings();
            tileIndex = 0;
          }
          else if ((inLocations) && (localXmlPullParser.getName().equalsIgnoreCase("social_media_feeds")))
          {
            // Each section start creates a new list, so items never carry over from the same
            // section of the previous location.
            localSocialFeedList = new ArrayList();
            inSocialMediaFeeds = true;
          }
          else if ((inLocations) && (localXmlPullParser.getName().equalsIgnoreCase("social_media_feed")))
          {
            localLabelValue = new LabelValue();
          }
          else if (localXmlPullParser.getName().equalsIgnoreCase("manufacturers"))
          {
            inManufacturers = true;
          }
          else if (localXmlPullParser.getName().equalsIgnoreCase("links"))
          {
            localLinkList = new ArrayList();
            inLinks = true;
          }
          else if (localXmlPullParser.getName().equalsIgnoreCase("location_roadside_numbers"))
          {
            localRoadsideList = new ArrayList();
            inRoadsideNumbers = true;
          }
          else if (localXmlPullParser.getName().equalsIgnoreCase("home_screen_tiles"))
          {
            localTileList = new ArrayList();
            inHomeScreenTiles = true;
          }
          else if (localXmlPullParser.getName().equalsIgnoreCase("toolkit_items"))
          {
            localToolkitList = new ArrayList();
            inToolkitItems = true;
          }
          else if (localXmlPullParser.getName().equalsIgnoreCase("departments"))
          {
            localDepartmentList = new ArrayList();
            inDepartments = true;
          }
          else if (localXmlPullParser.getName().equalsIgnoreCase("service_advisors"))
          {
            localAdvisorList = new ArrayList();
            inServiceAdvisors = true;
          }
          else if (localXmlPullParser.getName().equalsIgnoreCase("disabled_features"))
          {
            localDisabledFeatureList = new ArrayList();
            inDisabledFeatures = true;
          }
          // Only tags inside <locations> are read. The else chain below gives location-wide tags
          // priority over section tags, which is why shared names such as name, website_url and
          // custom_image carry guards for the sections that reuse them.
          if (inLocations)
          {
            if (localXmlPullParser.getName().equalsIgnoreCase("location_id"))
            {
              localXmlPullParser.next();
            }
            else if (localXmlPullParser.getName().equalsIgnoreCase("actual_location_id"))
            {
              // actual_location_id sets both id and actualLocationId, and empty text gives "" for
              // both; <location_id> above is skipped, so id is taken from this tag.
              localXmlPullParser.next();
              if ((localXmlPullParser.getText() != null) && (localXmlPullParser.getText().length() > 0))
              {
                localDealerSettings.actualLocationId = localXmlPullParser.getText();
                localDealerSettings.id = localXmlPullParser.getText();
              }
              else
              {
                localDealerSettings.actualLocationId = "";
                localDealerSettings.id = "";
              }
            }
            else if (localXmlPullParser.getName().equalsIgnoreCase("inventory_id"))
            {
              localXmlPullParser.next();
              if ((localXmlPullParser.getText() != null) && (localXmlPullParser.getText().length() > 0)) {
                // An empty inventory_id element gives "" rather than null.
                localDealerSettings.inventoryId = localXmlPullParser.getText();
              } else {
                localDealerSettings.inventoryId = "";
              }
            }
            else if (localXmlPullParser.getName().equalsIgnoreCase("manufacturer_ids"))
            {
              localXmlPullParser.next();
              localDealerSettings.manufacturerIds = localXmlPullParser.getText();
            }
            else if (localXmlPullParser.getName().equalsIgnoreCase("background_style"))
            {
              localXmlPullParser.next();
              localXmlPullParser.getText();
            }
            else if (localXmlPullParser.getName().equalsIgnoreCase("button_theme"))
            {
              localXmlPullParser.next();
              localXmlPullParser.getText();
            }
            else if (localXmlPullParser.getName().equalsIgnoreCase("override_manufacturer_roadside_numbers"))
            {
              localXmlPullParser.next();
              // Only the text "false", in any case, turns the override off; any other text turns
              // it on. The element must carry text, since a null text ends the whole parse through
              // the general catch.
              if (localXmlPullParser.getText().equalsIgnoreCase("false")) {
                localDealerSettings.overrideManufacturerRoadsideNumbers = false;
              } else {
                localDealerSettings.overrideManufacturerRoadsideNumbers = true;
              }
            }
            else if (localXmlPullParser.getName().equalsIgnoreCase("initial_screen"))
            {
              localXmlPullParser.next();
              Integer.valueOf(localXmlPullParser.getText());
            }
            else if (localXmlPullParser.getName().equalsIgnoreCase("cell_background_style"))
            {
              localXmlPullParser.next();
              localXmlPullParser.getText();
            }
            else if ((!inLinks) && (!inManufacturers) && (!inDepartments) && (!inToolkitItems) && (!inRoadsideNumbers) && (localXmlPullParser.getName().equalsIgnoreCase("name")))
            {
              // A <name> counts as the dealer name only outside links, manufacturers, departments,
              // toolkit items and roadside numbers, whose items have names of their own.
              localXmlPullParser.next();
              localDealerSettings.name = localXmlPullParser.getText();
            }
            else if (localXmlPullParser.getName().equalsIgnoreCase("slogan"))
            {
              localXmlPullParser.next();
              localDealerSettings.slogan = localXmlPullParser.getText();
            }
            else if (localXmlPullParser.getName().equalsIgnoreCase("main_phone"))
            {
              localXmlPullParser.next();
              localDealerSettings.phone = localXmlPullParser.getText();
            }
            else if (localXmlPullParser.getName().equalsIgnoreCase("main_address"))
            {
              localXmlPullParser.next();
              localDealerSettings.address = localXmlPullParser.getText();
            }
            else if (localXmlPullParser.getName().equalsIgnoreCase("main_email"))
            {
              localXmlPullParser.next();
              localXmlPullParser.getText();
            }
            else if (localXmlPullParser.getName().equalsIgnoreCase("main_email_format"))
            {
              localXmlPullParser.next();
              localXmlPullParser.getText();
            }
            else if (localXmlPullParser.getName().equalsIgnoreCase("reply_to_address"))
            {
              localXmlPullParser.next();
              localXmlPullParser.getText();
            }
            else if ((!inDepartments) && (localXmlPullParser.getName().equalsIgnoreCase("website_url")))
            {
              localXmlPullParser.next();
              // website_url is the dealer's only outside departments, where the same tag belongs
              // to a department.
              localDealerSettings.websiteUrl = localXmlPullParser.getText();
            }
            else if (localXmlPullParser.getName().equalsIgnoreCase("max_price_interval"))
            {
              localXmlPullParser.next();
              // max_price_interval goes to priceIncrement, and below mileage_text_override to
              // mileageUnit, inventory_override_url to inventoryUrl and vehicle_history_report_url
              // to historyUrl.
              localDealerSettings.priceIncrement = localXmlPullParser.getText();
            }
            else if (localXmlPullParser.getName().equalsIgnoreCase("mileage_text_override"))
            {
              localXmlPullParser.next();
              localDealerSettings.mileageUnit = localXmlPullParser.getText();
            }
            else if (localXmlPullParser.getName().equalsIgnoreCase("inventory_override_url"))
            {
              localXmlPullParser.next();
              localDealerSettings.inventoryUrl = localXmlPullParser.getText();
            }
            else if (localXmlPullParser.getName().equalsIgnoreCase("new_sales_inventory_fallback"))
            {
              localXmlPullParser.next();
              localDealerSettings.newSalesInventoryFallback = localXmlPullParser.getText();
            }
            else if (localXmlPullParser.getName().equalsIgnoreCase("used_sales_inventory_fallback"))
            {
              localXmlPullParser.next();
              localXmlPullParser.getText();
            }
            else if (localXmlPullParser.getName().equalsIgnoreCase("vehicle_history_report_url"))
            {
              localXmlPullParser.next();
              localDealerSettings.historyUrl = localXmlPullParser.getText();
            }
            else if (localXmlPullParser.getName().equalsIgnoreCase("dealer_logo"))
            {
              localXmlPullParser.next();
              // Logo images are copied only when the element has text, so an empty element keeps
              // the value set by an earlier one; dealer_logo, _mid, _high and _xhigh fill
              // dealerLogo, dealerLogoMid, dealerLogoHigh and dealerLogoXhigh.
              if (localXmlPullParser.getText() != null) {
                localDealerSettings.dealerLogo = localXmlPullParser.getText();
              }
            }
            else if (localXmlPullParser.getName().equalsIgnoreCase("dealer_logo_mid"))
            {
              localXmlPullParser.next();
              if (localXmlPullParser.getText() != null) {
                localDealerSettings.dealerLogoMid = localXmlPullParser.getText();
              }
            }
            else if (localXmlPullParser.getName().equalsIgnoreCase("dealer_logo_high"))
            {
              localXmlPullParser.next();
              if (localXmlPullParser.getText() != null) {
                localDealerSettings.dealerLogoHigh = localXmlPullParser.getText();
              }
            }
            else if (localXmlPullParser.getName().equalsIgnoreCase("dealer_logo_xhigh"))
            {
              localXmlPullParser.next();
              if (localXmlPullParser.getText() != null) {
                localDealerSettings.dealerLogoXhigh = localXmlPullParser.getText();
              }
            }
            else if (localXmlPullParser.getName().equalsIgnoreCase("action_bar_icon_mid"))
            {
              localXmlPullParser.next();
              if (localXmlPullParser.getText() != null) {
                localXmlPullParser.getText();
              }
            }
            else if (localXmlPullParser.getName().equalsIgnoreCase("action_bar_icon_high"))
            {
              localXmlPullParser.next();
              if (localXmlPullParser.getText() != null) {
                localXmlPullParser.getText();
              }
            }
            else if (localXmlPullParser.getName().equalsIgnoreCase("action_bar_icon_xhigh"))
            {
              localXmlPullParser.next();
              if (localXmlPullParser.getText() != null) {
                localXmlPullParser.getText();
              }
            }
            else if (localXmlPullParser.getName().equalsIgnoreCase("action_bar_icon_xxhigh"))
            {
              localXmlPullParser.next();
              if (localXmlPullParser.getText() != null) {
                localXmlPullParser.getText();
              }
            }
            else if (localXmlPullParser.getName().equalsIgnoreCase("about_us_image"))
            {
              localXmlPullParser.next();
              if (localXmlPullParser.getText() != null) {
                // about_us_image, _mid and _high fill aboutUsImageMdpi, aboutUsImageHdpi and
                // aboutUsImageXhdpi, again only when the text is non-null.
                localDealerSettings.aboutUsImageMdpi = localXmlPullParser.getText();
              }
            }
            else if (localXmlPullParser.getName().equalsIgnoreCase("about_us_image_mid"))
            {
              localXmlPullParser.next();
              if (localXmlPullParser.getText() != null) {
                localDealerSettings.aboutUsImageHdpi = localXmlPullParser.getText();
              }
            }
            else if (localXmlPullParser.getName().equalsIgnoreCase("about_us_image_high"))
            {
              localXmlPullParser.next();
              if (localXmlPullParser.getText() != null) {
                localDealerSettings.aboutUsImageXhdpi = localXmlPullParser.getText();
              }
            }
            else if ((localXmlPullParser.getName().equalsIgnoreCase("custom_image")) && (!inDepartments))
            {
              // custom_image, _mid and _high fill backgroundMdpi, backgroundHdpi and
              // backgroundXhdpi only outside departments, where the same tag names belong to a
              // department.
              localXmlPullParser.next();
              if (localXmlPullParser.getText() != null) {
                localDealerSettings.backgroundMdpi = localXmlPullParser.getText();
              }
            }
            else if ((localXmlPullParser.getName().equalsIgnoreCase("custom_image_mid")) && (!inDepartments))
            {
              localXmlPullParser.next();
              if (localXmlPullParser.getText() != null) {
                localDealerSettings.backgroundHdpi = localXmlPullParser.getText();
              }
            }
            else if ((localXmlPullParser.getName().equalsIgnoreCase("custom_image_high")) && (!inDepartments))
            {
              localXmlPullParser.next();
              if (localXmlPullParser.getText() != null) {
                localDealerSettings.backgroundXhdpi = localXmlPullParser.getText();
              }
            }
            else if (localXmlPullParser.getName().equalsIgnoreCase("referral_form_custom_image"))
            {
              localXmlPullParser.next();
              // The referral form and rewards points images go through setters and, unlike the
              // logos, receive null for an empty element.
              localDealerSettings.setReferralFormCustomImage(localXmlPullParser.getText());
            }
            else if (localXmlPullParser.getName().equalsIgnoreCase("referral_form_custom_image_mid"))
            {
              localXmlPullParser.next();
              localDealerSettings.setReferralFormCustomImageMid(localXmlPullParser.getText());
            }
            else if (localXmlPullParser.getName().equalsIgnoreCase("referral_form_custom_image_high"))
            {
              localXmlPullParser.next();
              localDealerSettings.setReferralFormCustomImageHigh(localXmlPullParser.getText());
            }
            else if (localXmlPullParser.getName().equalsIgnoreCase("rewards_points_custom_image"))
            {
              localXmlPullParser.next();
              localDealerSettings.setRewardsPointsCustomImage(localXmlPullParser.getText());
            }
            else if (localXmlPullParser.getName().equalsIgnoreCase("rewards_points_custom_image_mid"))
            {
              localXmlPullParser.next();
              localDealerSettings.setRewardsPointsCustomImageMid(localXmlPullParser.getText());
            }
            else if (localXmlPullParser.getName().equalsIgnoreCase("rewards_points_custom_image_high"))
            {
              localXmlPullParser.next();
              localDealerSettings.setRewardsPointsCustomImageHigh(localXmlPullParser.getText());
            }
            else if (localXmlPullParser.getName().equalsIgnoreCase("main_button_order"))
            {
              localXmlPullParser.next();
              localXmlPullParser.getText();
            }
            else if (localXmlPullParser.getName().equalsIgnoreCase("phone_field_text"))
            {
              localXmlPullParser.next();
              localXmlPullParser.getText();
            }
            else if (localXmlPullParser.getName().equalsIgnoreCase("message_field_text"))
            {
              localXmlPullParser.next();
              localXmlPullParser.getText();
            }
            else if (localXmlPullParser.getName().equalsIgnoreCase("service_field_text"))
            {
              localXmlPullParser.next();
              localXmlPullParser.getText();
            }
            else if (localXmlPullParser.getName().equalsIgnoreCase("website_field_text"))
            {
              localXmlPullParser.next();
              localXmlPullParser.getText();
            }
            else if (localXmlPullParser.getName().equalsIgnoreCase("roadside_field_text"))
            {
              localXmlPullParser.next();
              localXmlPullParser.getText();
            }
            else if (localXmlPullParser.getName().equalsIgnoreCase("rewards_field_text_override"))
            {
              localXmlPullParser.next();
              localDealerSettings.setRewardsFieldTextOverride(localXmlPullParser.getText());
            }
            else if (localXmlPullParser.getName().equalsIgnoreCase("about_text"))
            {
              localXmlPullParser.next();
              localDealerSettings.aboutText = localXmlPullParser.getText();
            }
            else if (localXmlPullParser.getName().equalsIgnoreCase("loan_calculator_terms"))
            {
              localXmlPullParser.next();
              localDealerSettings.setLoanCalculatorTerms(localXmlPullParser.getText());
            }
            else if (localXmlPullParser.getName().equalsIgnoreCase("appointment_confirmation_text"))
            {
              localXmlPullParser.next();
              localDealerSettings.setAppointmentConfirmationText(localXmlPullParser.getText());
            }
            else if (localXmlPullParser.getName().equalsIgnoreCase("vehicle_request_flag"))
            {
              localXmlPullParser.next();
              localDealerSettings.vehicleRequestFlag = localXmlPullParser.getText();
            }
            else if (localXmlPullParser.getName().equalsIgnoreCase("inventory_button_order_override"))
            {
              localXmlPullParser.next();
              if (localXmlPullParser.getText() != null) {
                // buttonOrderUrl keeps its earlier value when inventory_button_order_override is
                // empty.
                localDealerSettings.buttonOrderUrl = localXmlPullParser.getText();
              }
            }
            else if (localXmlPullParser.getName().equalsIgnoreCase("offerlogix_id"))
            {
              localXmlPullParser.next();
              localDealerSettings.offerlogixId = localXmlPullParser.getText();
            }
            else if (localXmlPullParser.getName().equalsIgnoreCase("default_location"))
            {
              localXmlPullParser.next();
              localDealerSettings.defaultLocation = localXmlPullParser.getText();
            }
            else if (localXmlPullParser.getName().equalsIgnoreCase("hide_vin_from_display"))
            {
              localXmlPullParser.next();
              localDealerSettings.hideVinFromDisplay = localXmlPullParser.getText();
            }
            else if (localXmlPullParser.getName().equalsIgnoreCase("inventory_search_options"))
            {
              localXmlPullParser.next();
              localDealerSettings.setInventorySearchOptions(localXmlPullParser.getText());
            }
            else if (localXmlPullParser.getName().equalsIgnoreCase("inventory_label_format"))
            {
              localXmlPullParser.next();
              localDealerSettings.setInventoryLabelFormat(localXmlPullParser.getText());
            }
            else if (localXmlPullParser.getName().equalsIgnoreCase("background_image"))
            {
              localXmlPullParser.next();
              localDealerSettings.backgroundImage = localXmlPullParser.getText();
            }
            else if (localXmlPullParser.getName().equalsIgnoreCase("tint_color"))
            {
              localXmlPullParser.next();
              // The tint color is trimmed of surrounding whitespace before it is stored; the
              // element must carry text.
              localDealerSettings.setTintColor(localXmlPullParser.getText().trim());
            }
            else if (localXmlPullParser.getName().equalsIgnoreCase("main_menu_override"))
            {
              localXmlPullParser.next();
              localXmlPullParser.getText();
            }
            else if (localXmlPullParser.getName().equalsIgnoreCase("currency_symbol"))
            {
              localXmlPullParser.next();
              localDealerSettings.setCurrencySymbol(localXmlPullParser.getText());
            }
            else if (localXmlPullParser.getName().equalsIgnoreCase("inventory_pricing_position"))
            {
              localXmlPullParser.next();
              localXmlPullParser.getText();
            }
            else if (localXmlPullParser.getName().equalsIgnoreCase("accepted_makes"))
            {
              localXmlPullParser.next();
              localDealerSettings.setAcceptedMakes(localXmlPullParser.getText());
            }
            else if (inSocialMediaFeeds)
            {
              // Inside social media feeds, <site> becomes the entry's label and <url> its value;
              // the entry is committed on </social_media_feed>.
              if (localXmlPullParser.getName().equalsIgnoreCase("site"))
              {
                localXmlPullParser.next();
                localLabelValue.label = localXmlPullParser.getText();
              }
              else if ((localXmlPullParser.getName().equalsIgnoreCase("url")) && (!inLinks) && (!inToolkitItems) && (!inHomeScreenTiles))
              {
                localXmlPullParser.next();
                localLabelValue.value = localXmlPullParser.getText();
              }
            }
            else if (inLinks)
            {
              // Link fields: link_type goes to type, type_of_icon to iconSource, icon, icon_mid
              // and icon_high to the Mdpi, Hdpi and Xhdpi URLs, and manufacturer_icon_id to
              // manufacturerId; the link is committed on </link>.
              if (localXmlPullParser.getName().equalsIgnoreCase("link"))
              {
                localLinkItem = new LinkItem();
              }
              else if ((localXmlPullParser.getName().equalsIgnoreCase("id")) && (!inToolkitItems) && (!inSocialMediaFeeds) && (!inManufacturers))
              {
                localXmlPullParser.next();
                localLinkItem.id = localXmlPullParser.getText();
              }
              else if (localXmlPullParser.getName().equalsIgnoreCase("link_type"))
              {
                localXmlPullParser.next();
                localLinkItem.type = localXmlPullParser.getText();
              }
              else if (localXmlPullParser.getName().equalsIgnoreCase("type_of_icon"))
              {
                localXmlPullParser.next();
                localLinkItem.iconSource = localXmlPullParser.getText();
              }
              else if (localXmlPullParser.getName().equalsIgnoreCase("icon"))
              {
                localXmlPullParser.next();
                if (localXmlPullParser.getText() != null) {
                  localLinkItem.imageUrlMdpi = localXmlPullParser.getText();
                }
              }
              else if (localXmlPullParser.getName().equalsIgnoreCase("icon_mid"))
              {
                localXmlPullParser.next();
                if (localXmlPullParser.getText() != null) {
                  localLinkItem.imageUrlHdpi = localXmlPullParser.getText();
                }
              }
              else if (localXmlPullParser.getName().equalsIgnoreCase("icon_high"))
              {
                localXmlPullParser.next();
                if (localXmlPullParser.getText() != null) {
                  localLinkItem.imageUrlXhdpi = localXmlPullParser.getText();
                }
              }
              else if (localXmlPullParser.getName().equalsIgnoreCase("manufacturer_icon_id"))
              {
                localXmlPullParser.next();
                localLinkItem.manufacturerId = localXmlPullParser.getText();
              }
              else if (localXmlPullParser.getName().equalsIgnoreCase("name"))
              {
                localXmlPullParser.next();
                localLinkItem.name = localXmlPullParser.getText();
              }
              else if ((localXmlPullParser.getName().equalsIgnoreCase("url")) && (!inSocialMediaFeeds) && (!inToolkitItems) && (!inHomeScreenTiles))
              {
                localXmlPullParser.next();
                localLinkItem.url = localXmlPullParser.getText();
              }
            }
            else if ((inRoadsideNumbers) && (inLocations))
            {
              // Roadside numbers reuse ContactForm through its setters: name goes to street,
              // number to city, type_of_icon to firstName, icon to lastName, icon_mid to email and
              // icon_high to phone.
              if (localXmlPullParser.getName().equalsIgnoreCase("location_roadside_number"))
              {
                localContactForm = new ContactForm();
              }
              else if (localXmlPullParser.getName().equalsIgnoreCase("name"))
              {
                localXmlPullParser.next();
                localContactForm.setStreet(localXmlPullParser.getText());
              }
              else if (localXmlPullParser.getName().equalsIgnoreCase("number"))
              {
                localXmlPullParser.next();
                localContactForm.setCity(localXmlPullParser.getText());
              }
              else if (localXmlPullParser.getName().equalsIgnoreCase("id"))
              {
                localXmlPullParser.next();
                localXmlPullParser.getText();
              }
              else if (localXmlPullParser.getName().equalsIgnoreCase("type_of_icon"))
              {
                localXmlPullParser.next();
                localContactForm.setFirstName(localXmlPullParser.getText());
              }
              else if (localXmlPullParser.getName().equalsIgnoreCase("icon"))
              {
                localXmlPullParser.next();
                localContactForm.setLastName(localXmlPullParser.getText());
              }
              else if (localXmlPullParser.getName().equalsIgnoreCase("icon_mid"))
              {
                localXmlPullParser.next();
                localContactForm.setEmail(localXmlPullParser.getText());
              }
              else if (localXmlPullParser.getName().equalsIgnoreCase("icon_high"))
              {
                localXmlPullParser.next();
                localContactForm.setPhone(localXmlPullParser.getText());
              }
              else if (localXmlPullParser.getName().equalsIgnoreCase("manufacturer_icon_id"))
              {
                localXmlPullParser.next();
                localXmlPullParser.getText();
              }
            }
            else if (inToolkitItems)
            {
              // Toolkit items reuse InvoiceHolder: type goes through setInvoice, name to name, and
              // the icon_android, _mid, _high and _xhigh URLs to address, phone, email and notes.
              if (localXmlPullParser.getName().equalsIgnoreCase("toolkit_item"))
              {
                localInvoiceHolder = new InvoiceHolder();
              }
              else if (localXmlPullParser.getName().equalsIgnoreCase("type"))
              {
                localXmlPullParser.next();
                localInvoiceHolder.setInvoice(localXmlPullParser.getText());
              }
              else if (localXmlPullParser.getName().equalsIgnoreCase("position"))
              {
                localXmlPullParser.next();
                localXmlPullParser.getText();
              }
              else if (localXmlPullParser.getName().equalsIgnoreCase("name"))
              {
                localXmlPullParser.next();
                localInvoiceHolder.name = localXmlPullParser.getText();
              }
              else if (localXmlPullParser.getName().equalsIgnoreCase("icon_android"))
              {
                localXmlPullParser.next();
                if (localXmlPullParser.getText() != null) {
                  localInvoiceHolder.address = localXmlPullParser.getText();
                }
              }
              else if (localXmlPullParser.getName().equalsIgnoreCase("icon_android_mid"))
              {
                localXmlPullParser.next();
                if (localXmlPullParser.getText() != null) {
                  localInvoiceHolder.phone = localXmlPullParser.getText();
                }
              }
              else if (localXmlPullParser.getName().equalsIgnoreCase("icon_android_high"))
              {
                localXmlPullParser.next();
                if (localXmlPullParser.getText() != null) {
                  localInvoiceHolder.email = localXmlPullParser.getText();
                }
              }
              else if (localXmlPullParser.getName().equalsIgnoreCase("icon_android_xhigh"))
              {
                localXmlPullParser.next();
                if (localXmlPullParser.getText() != null) {
                  localInvoiceHolder.notes = localXmlPullParser.getText();
                }
              }
              else if ((localXmlPullParser.getName().equalsIgnoreCase("url")) && (!inLinks) && (!inSocialMediaFeeds) && (!inHomeScreenTiles))
              {
                // url and custom_form_id both write vin, so when an item has both, the tag that
                // comes later in the document wins.
                localXmlPullParser.next();
                localInvoiceHolder.vin = localXmlPullParser.getText();
              }
              else if ((localXmlPullParser.getName().equalsIgnoreCase("custom_form_id")) && (!inLinks) && (!inSocialMediaFeeds) && (!inHomeScreenTiles))
              {
                localXmlPullParser.next();
                localInvoiceHolder.vin = localXmlPullParser.getText();
              }
            }
            else if (inHomeScreenTiles)
            {
              if (localXmlPullParser.getName().equalsIgnoreCase("home_screen_tile"))
              {
                // Tiles are numbered in document order within the location, 0 for the first.
                localHomeScreenTile = new HomeScreenTile(tileIndex);
                tileIndex++;
              }
              else if (localXmlPullParser.getName().equalsIgnoreCase("title"))
              {
                localXmlPullParser.next();
                localHomeScreenTile.setTitle(localXmlPullParser.getText());
              }
              else if (localXmlPullParser.getName().equalsIgnoreCase("type"))
              {
                localXmlPullParser.next();
                localHomeScreenTile.setAction(localXmlPullParser.getText());
              }
              else if (localXmlPullParser.getName().equalsIgnoreCase("tile_size"))
              {
                localXmlPullParser.next();
                localHomeScreenTile.applySize(localXmlPullParser.getText());
              }
              else if (localXmlPullParser.getName().equalsIgnoreCase("options"))
              {
                // <options> turns on option reading for the current tile, and each <option>'s
                // attributes are applied to it by applyTileOption; readAttributes is called only
                // on a start tag here.
                inOptions = true;
              }
              else if ((localXmlPullParser.getName().equalsIgnoreCase("option")) && (inOptions))
              {
                applyTileOption(localHomeScreenTile, readAttributes(localXmlPullParser));
              }
            }
            else if (inDepartments)
            {
              // Departments are read with the same tag mapping as parseDepartments, but here the
              // custom image tags keep the earlier value when the element is empty.
              if (localXmlPullParser.getName().equalsIgnoreCase("department"))
              {
                localDepartment = new Department();
              }
              else if (localXmlPullParser.getName().equalsIgnoreCase("department_id"))
              {
                localXmlPullParser.next();
                localDepartment.id = localXmlPullParser.getText();
              }
              else if (localXmlPullParser.getName().equalsIgnoreCase("type"))
              {
                localXmlPullParser.next();
                localDepartment.type = localXmlPullParser.getText();
              }
              else if (localXmlPullParser.getName().equalsIgnoreCase("name"))
              {
                localXmlPullParser.next();
                localDepartment.name = localXmlPullParser.getText();
              }
              else if (localXmlPullParser.getName().equalsIgnoreCase("hours"))
              {
                localXmlPullParser.next();
                localDepartment.hours = localXmlPullParser.getText();
              }
              else if (localXmlPullParser.getName().equalsIgnoreCase("phone_number"))
              {
                localXmlPullParser.next();
                localDepartment.phone = localXmlPullParser.getText();
              }
              else if (localXmlPullParser.getName().equalsIgnoreCase("address"))
              {
                localXmlPullParser.next();
                localDepartment.address = localXmlPullParser.getText();
              }
              else if (localXmlPullParser.getName().equalsIgnoreCase("email_address"))
              {
                localXmlPullParser.next();
                localXmlPullParser.getText();
              }
              else if (localXmlPullParser.getName().equalsIgnoreCase("email_format"))
              {
                localXmlPullParser.next();
                localXmlPullParser.getText();
              }
              else if (localXmlPullParser.getName().equalsIgnoreCase("form_url"))
              {
                localXmlPullParser.next();
                localDepartment.orderUrl = localXmlPullParser.getText();
              }
              else if (localXmlPullParser.getName().equalsIgnoreCase("website_url"))
              {
                localXmlPullParser.next();
                localDepartment.websiteUrl = localXmlPullParser.getText();
              }
              else if (localXmlPullParser.getName().equalsIgnoreCase("phone_field_text"))
              {
                localXmlPullParser.next();
                localXmlPullParser.getText();
              }
              else if (localXmlPullParser.getName().equalsIgnoreCase("message_field_text"))
              {
                localXmlPullParser.next();
                localXmlPullParser.getText();
              }
              else if (localXmlPullParser.getName().equalsIgnoreCase("service_types"))
              {
                localXmlPullParser.next();
                localDepartment.serviceTypes = localXmlPullParser.getText();
              }
              else if (localXmlPullParser.getName().equalsIgnoreCase("custom_image"))
              {
                localXmlPullParser.next();
                if (localXmlPullParser.getText() != null) {
                  localDepartment.customImage = localXmlPullParser.getText();
                }
              }
              else if (localXmlPullParser.getName().equalsIgnoreCase("custom_image_mid"))
              {
                localXmlPullParser.next();
                if (localXmlPullParser.getText() != null) {
                  localDepartment.customImageMid = localXmlPullParser.getText();
                }
              }
              else if (localXmlPullParser.getName().equalsIgnoreCase("custom_image_high"))
              {
                localXmlPullParser.next();
                if (localXmlPullParser.getText() != null) {
                  localDepartment.customImageHigh = localXmlPullParser.getText();
                }
              }
              else if (localXmlPullParser.getName().equalsIgnoreCase("hide_title_overlay"))
              {
                localXmlPullParser.next();
                localXmlPullParser.getText();
              }
            }
            else if (inServiceAdvisors)
            {
              // Service advisors reuse OrderDetails: advisor_id goes to id, advisor_name to name,
              // advisor_phone to phone, advisor_email to email and advisor_image through
              // setReference.
              if (localXmlPullParser.getName().equalsIgnoreCase("service_advisor"))
              {
                localOrderDetails = new OrderDetails();
              }
              else if (localXmlPullParser.getName().equalsIgnoreCase("advisor_id"))
              {
                localXmlPullParser.next();
                localOrderDetails.id = localXmlPullParser.getText();
              }
              else if (localXmlPullParser.getName().equalsIgnoreCase("advisor_name"))
              {
                localXmlPullParser.next();
                localOrderDetails.name = localXmlPullParser.getText();
              }
              else if (localXmlPullParser.getName().equalsIgnoreCase("advisor_phone"))
              {
                localXmlPullParser.next();
                localOrderDetails.phone = localXmlPullParser.getText();
              }
              else if (localXmlPullParser.getName().equalsIgnoreCase("advisor_email"))
              {
                localXmlPullParser.next();
                localOrderDetails.email = localXmlPullParser.getText();
              }
              else if (localXmlPullParser.getName().equalsIgnoreCase("advisor_image"))
              {
                localXmlPullParser.next();
                localOrderDetails.setReference(localXmlPullParser.getText());
              }
            }
            else if ((inDisabledFeatures) && (localXmlPullParser.getName().equalsIgnoreCase("type")))
            {
              // Each <type> inside disabled_features adds its text, in document order, to the list
              // that becomes disabledFeatures.
              localXmlPullParser.next();
              localDisabledFeatureList.add(localXmlPullParser.getText());
            }
          }
        }
        else if (eventType == XmlPullParser.END_TAG)
        {
          // Closing tags use the same manufacturers guard as the opening ones, so a manufacturer's
          // </locations> does not end dealer location parsing.
          if ((!inManufacturers) && (localXmlPullParser.getName().equalsIgnoreCase("locations")))
          {
            inLocations = false;
          }
          else if ((!inManufacturers) && (inLocations) && (localXmlPullParser.getName().equalsIgnoreCase("location")))
          {
            // A location enters the list only here, at its closing tag, after its sections have
            // been attached.
            locations.add(localDealerSettings);
          }
          else if ((inLocations) && (localXmlPullParser.getName().equalsIgnoreCase("social_media_feeds")))
          {
            // Finished section lists are turned into arrays and attached to the location at the
            // section's closing tag; a location without a given section leaves that field as
            // DealerSettings sets it.
            localDealerSettings.labels = toSocialFeedArray(localSocialFeedList);
            inSocialMediaFeeds = false;
          }
          else if ((inLocations) && (localXmlPullParser.getName().equalsIgnoreCase("social_media_feed")))
          {
            // The feed entry is added at its own closing tag, before </social_media_feeds>
            // converts the list.
            localSocialFeedList.add(localLabelValue);
          }
          else if (localXmlPullParser.getName().equalsIgnoreCase("manufacturers"))
          {
            inManufacturers = false;
          }
          else if (localXmlPullParser.getName().equalsIgnoreCase("link"))
          {
            // The link is added at </link>, while the list stays open until </links> attaches it.
            localLinkList.add(localLinkItem);
          }
          else if (localXmlPullParser.getName().equalsIgnoreCase("links"))
          {
            localDealerSettings.links = toLinkArray(localLinkList);
            inLinks = false;
          }
          else if (localXmlPullParser.getName().equalsIgnoreCase("location_roadside_number"))
          {
            localRoadsideList.add(localContactForm);
          }
          else if (localXmlPullParser.getName().equalsIgnoreCase("location_roadside_numbers"))
          {
            // Roadside numbers are attached as locationRoadsideNumbers once the section closes.
            localDealerSettings.locationRoadsideNumbers = toRoadsideArray(localRoadsideList);
            inRoadsideNumbers = false;
          }
          else if ((localXmlPullParser.getName().equalsIgnoreCase("options")) && (inHomeScreenTiles))
          {
            inOptions = false;
          }
          else if (localXmlPullParser.getName().equalsIgnoreCase("home_screen_tile"))
          {
            localTileList.add(localHomeScreenTile);
          }
          else if (localXmlPullParser.getName().equalsIgnoreCase("home_screen_tiles"))
          {
            inHomeScreenTiles = false;
          }
          else if (localXmlPullParser.getName().equalsIgnoreCase("toolkit_item"))
          {
            localToolkitList.add(localInvoiceHolder);
          }
          else if (localXmlPullParser.getName().equalsIgnoreCase("toolkit_items"))
          {
            // Toolkit items are attached only when the section closes, so a parse that stops
            // inside it leaves that location without them.
            localDealerSettings.toolkitItems = toToolkitItemArray(localToolkitList);
            inToolkitItems = false;
          }
          else if (localXmlPullParser.getName().equalsIgnoreCase("department"))
          {
            localDepartmentList.add(localDepartment);
          }
          else if (localXmlPullParser.getName().equalsIgnoreCase("departments"))
          {
            toDepartmentArray(localDepartmentList);
            inDepartments = false;
          }
          else if (localXmlPullParser.getName().equalsIgnoreCase("service_advisor"))
          {
            localAdvisorList.add(localOrderDetails);
          }
          else if (localXmlPullParser.getName().equalsIgnoreCase("service_advisors"))
          {
            // Advisors are attached as the list itself, not as an array.
            localDealerSettings.serviceAdvisors = localAdvisorList;
            inServiceAdvisors = false;
          }
          else if (localXmlPullParser.getName().equalsIgnoreCase("disabled_features"))
          {
            // The disabled feature names are attached as a String array.
            localDealerSettings.disabledFeatures = toStringArray(localDisabledFeatureList);
            inDisabledFeatures = false;
          }
        }
      }
    }
    catch (XmlPullParserException localXmlPullParserException)
    {
      localXmlPullParserException.printStackTrace();
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    // Returns the static list, which after an error holds only the locations whose closing tag was
    // read.
    return locations;
  }
  
  /**
   * Parses the manufacturers section of apps.xml into FeedSource objects held in the static
   * manufacturers list, returning that list as soon as </manufacturers> closes without reading the
   * rest of the file. Inside a manufacturer, icon, icon_mid and icon_high fill imageMdpi,
   * imageHdpi and imageXhdpi. Roadside numbers become ContactForm entries with name in street and
   * number in city, and news feeds become Choice entries with site as label and url as value.
   * Errors return the manufacturers finished so far.
   */
  public static List parseManufacturers(Context paramContext)
  {
    try
    {
      // Replaced on every call, so entries never pile up across calls.
      manufacturers = new ArrayList();
      FeedSource localFeedSource = new FeedSource();
      ContactForm localContactForm = new ContactForm();
      Choice localChoice = new Choice();
      List localLocationIdList = new ArrayList();
      List localNewsFeedList = new ArrayList();
      List localRoadsideList = new ArrayList();
      XmlPullParserFactory localXmlPullParserFactory = XmlPullParserFactory.newInstance();
      localXmlPullParserFactory.setNamespaceAware(true);
      XmlPullParser localXmlPullParser = localXmlPullParserFactory.newPullParser();
      FileInputStream localFileInputStream = paramContext.openFileInput("apps.xml");
      localXmlPullParser.setInput(new InputStreamReader(localFileInputStream));
      int eventType = localXmlPullParser.getEventType();
      boolean inLocations = false;
      boolean inRoadsideNumbers = false;
      boolean inNewsFeeds = false;
      boolean inManufacturers = false;
      for (; eventType != XmlPullParser.END_DOCUMENT; eventType = localXmlPullParser.next())
      {
        if (eventType == XmlPullParser.START_TAG)
        {
          // Only the <manufacturers> test runs outside the section; every other branch requires
          // inManufacturers, so same-named tags in dealer locations are ignored.
          if (localXmlPullParser.getName().equalsIgnoreCase("manufacturers"))
          {
            inManufacturers = true;
          }
          else if ((inManufacturers) && (localXmlPullParser.getName().equalsIgnoreCase("manufacturer")))
          {
            localFeedSource = new FeedSource();
          }
          else if ((inManufacturers) && (localXmlPullParser.getName().equalsIgnoreCase("locations")))
          {
            localLocationIdList = new ArrayList();
            inLocations = true;
          }
          else if ((inManufacturers) && (localXmlPullParser.getName().equalsIgnoreCase("roadside_numbers")))
          {
            localRoadsideList = new ArrayList();
            inRoadsideNumbers = true;
          }
          else if ((inManufacturers) && (localXmlPullParser.getName().equalsIgnoreCase("roadside_number")))
          {
            localContactForm = new ContactForm();
          }
          else if ((inManufacturers) && (localXmlPullParser.getName().equalsIgnoreCase("news_feeds")))
          {
            localNewsFeedList = new ArrayList();
            inNewsFeeds = true;
          }
          else if ((inManufacturers) && (localXmlPullParser.getName().equalsIgnoreCase("news_feed")))
          {
            localChoice = new Choice();
          }
          if (inManufacturers)
          {
            // Field checks run before the nested-section checks: an <id> outside <locations> is
            // the manufacturer's own id, while inside it the id joins the location id list below.
            if ((!inLocations) && (localXmlPullParser.getName().equalsIgnoreCase("id")))
            {
              localXmlPullParser.next();
              localFeedSource.id = localXmlPullParser.getText();
            }
            else if ((!inRoadsideNumbers) && (localXmlPullParser.getName().equalsIgnoreCase("name")))
            {
              localXmlPullParser.next();
              localFeedSource.name = localXmlPullParser.getText();
            }
            else if (localXmlPullParser.getName().equalsIgnoreCase("icon"))
            {
              localXmlPullParser.next();
              localFeedSource.imageMdpi = localXmlPullParser.getText();
            }
            else if (localXmlPullParser.getName().equalsIgnoreCase("icon_mid"))
            {
              localXmlPullParser.next();
              localFeedSource.imageHdpi = localXmlPullParser.getText();
            }
            else if (localXmlPullParser.getName().equalsIgnoreCase("icon_high"))
            {
              localXmlPullParser.next();
              localFeedSource.imageXhdpi = localXmlPullParser.getText();
            }
            else if (localXmlPullParser.getName().equalsIgnoreCase("action_bar_icon_mid"))
            {
              localXmlPullParser.next();
              localXmlPullParser.getText();
            }
            else if (localXmlPullParser.getName().equalsIgnoreCase("action_bar_icon_high"))
            {
              localXmlPullParser.next();
              localXmlPullParser.getText();
            }
            else if (localXmlPullParser.getName().equalsIgnoreCase("action_bar_icon_xhigh"))
            {
              localXmlPullParser.next();
              localXmlPullParser.getText();
            }
            else if (localXmlPullParser.getName().equalsIgnoreCase("action_bar_icon_xxhigh"))
            {
              localXmlPullParser.next();
              localXmlPullParser.getText();
            }
            else if (inLocations)
            {
              if (localXmlPullParser.getName().equalsIgnoreCase("id"))
              {
                localXmlPullParser.next();
                // Each <id> inside the manufacturer's <locations> is collected in document order.
                localLocationIdList.add(localXmlPullParser.getText());
              }
            }
            else if (inRoadsideNumbers)
            {
              if (localXmlPullParser.getName().equalsIgnoreCase("name"))
              {
                localXmlPullParser.next();
                // Inside roadside numbers, <name> skips the manufacturer-name branch above because
                // of its roadside guard and lands here as the street.
                localContactForm.street = localXmlPullParser.getText();
              }
              else if (localXmlPullParser.getName().equalsIgnoreCase("number"))
              {
                localXmlPullParser.next();
                localContactForm.city = localXmlPullParser.getText();
              }
            }
            else if (inNewsFeeds)
            {
              if (localXmlPullParser.getName().equalsIgnoreCase("site"))
              {
                localXmlPullParser.next();
                // News feed site and url become the label and value of the current Choice.
                localChoice.label = localXmlPullParser.getText();
              }
              else if (localXmlPullParser.getName().equalsIgnoreCase("url"))
              {
                localXmlPullParser.next();
                localChoice.value = localXmlPullParser.getText();
              }
            }
          }
        }
        else if (eventType == XmlPullParser.END_TAG)
        {
          if (localXmlPullParser.getName().equalsIgnoreCase("manufacturers")) {
            // The early return ends parsing at the first </manufacturers>; inManufacturers is
            // never cleared, since nothing after it is read.
            return manufacturers;
          }
          if ((inManufacturers) && (localXmlPullParser.getName().equalsIgnoreCase("manufacturer")))
          {
            // A manufacturer is added only at its closing tag, with its roadside numbers and news
            // feeds already attached.
            manufacturers.add(localFeedSource);
          }
          else if ((inManufacturers) && (localXmlPullParser.getName().equalsIgnoreCase("locations")))
          {
            toStringArray(localLocationIdList);
            inLocations = false;
          }
          else if ((inManufacturers) && (localXmlPullParser.getName().equalsIgnoreCase("roadside_number")))
          {
            localRoadsideList.add(localContactForm);
          }
          else if ((inManufacturers) && (localXmlPullParser.getName().equalsIgnoreCase("roadside_numbers")))
          {
            // The roadside list is attached to the current manufacturer when its section closes.
            localFeedSource.roadsideNumbers = toRoadsideArray(localRoadsideList);
            inRoadsideNumbers = false;
          }
          else if ((inManufacturers) && (localXmlPullParser.getName().equalsIgnoreCase("news_feeds")))
          {
            // News feeds are attached the same way when </news_feeds> closes.
            localFeedSource.newsFeeds = toNewsFeedArray(localNewsFeedList);
            inNewsFeeds = false;
          }
          else if ((inManufacturers) && (localXmlPullParser.getName().equalsIgnoreCase("news_feed")))
          {
            localNewsFeedList.add(localChoice);
          }
        }
      }
      // Reached only when the document ends without a </manufacturers> closing tag.
      return manufacturers;
    }
    catch (XmlPullParserException localXmlPullParserException)
    {
      localXmlPullParserException.printStackTrace();
      return manufacturers;
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
      return manufacturers;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      return manufacturers;
    }
  }
  
  /**
   * Returns the current location's "Menu" array from MainData.json. The location is found as in
   * loadHomeScreenTiles, with the last entry of matching Id winning; a missing file, no matching
   * location or no Menu key all end in an empty JSONArray rather than null.
   */
  public static JSONArray loadMenu(Context paramContext)
  {
    JSONObject localJSONObject = new JSONObject();
    try
    {
      String str = LocationHelper.getCurrentLocation(paramContext).id;
      String str1;
      try
      {
        // A missing or unreadable file becomes "", which makes the JSONObject constructor below
        // throw.
        FileInputStream localFileInputStream = paramContext.openFileInput("MainData.json");
        byte[] arrayOfByte = new byte[localFileInputStream.available()];
        localFileInputStream.read(arrayOfByte);
        localFileInputStream.close();
        str1 = new String(arrayOfByte, "UTF-8");
      }
      catch (IOException localIOException)
      {
        localIOException.printStackTrace();
        str1 = "";
      }
      JSONArray localJSONArray1 = new JSONObject(str1).getJSONArray("Locations");
      for (int j = 0; j < localJSONArray1.length(); j++)
      {
        if (localJSONArray1.getJSONObject(j).getString("Id").equals(str)) {
          localJSONObject = localJSONArray1.getJSONObject(j);
        }
      }
      // With no match localJSONObject is still the empty object, so getJSONArray throws and the
      // catch returns the empty array.
      return localJSONObject.getJSONArray("Menu");
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
      return new JSONArray();
    }
  }
  
  /**
   * Returns the multiple_location_startup_screen text from apps.xml, or "" when the tag is absent
   * or empty, so callers can compare it without a null check.
   */
  public static String getStartupScreen(Context paramContext)
  {
    if (appConfig == null) {
      appConfig = loadAppConfig(paramContext);
    }
    String str = appConfig.startupScreen;
    if (str != null) {
      return str;
    }
    return "";
  }
  
  /**
   * Builds the flat staff list: header rows, marked urgent true, each followed by their people.
   * Favourites come first under a "My Team" header; each group of the "staff" array follows under
   * a header named after its first member's city, which parseStaffList fills from Department. For
   * 2 favourites and groups of 3 and 0 people the result has 7 rows: header, 2 people, header, 3
   * people; the empty group is skipped.
   */
  public static List loadStaffContacts(Context paramContext)
  {
    ArrayList localArrayList = new ArrayList();
    try
    {
      // favorites is optional: optJSONArray gives null when it is missing, parseStaffList then
      // returns null, and no favourites header is added.
      List localList1 = parseStaffList(paramContext, new JSONObject(readSavedJson(paramContext)).optJSONArray("favorites"));
      if ((localList1 != null) && (localList1.size() > 0))
      {
        // section header for favourites
        OrderDetails localOrderDetails1 = new OrderDetails();
        localOrderDetails1.urgent = true;
        localOrderDetails1.street = "My Team";
        localOrderDetails1.city = "My Team";
        localOrderDetails1.completed = true;
        localArrayList.add(localOrderDetails1);
        localArrayList.addAll(localList1);
      }
      // The saved file is read and parsed again here. "staff" is required, so without it the
      // JSONException ends the method with only the favourites rows.
      JSONArray localJSONArray2 = new JSONObject(readSavedJson(paramContext)).getJSONArray("staff");
      for (int i = 0; i < localJSONArray2.length(); i++)
      {
        // A group without a "Staff" key throws and ends the method, keeping the groups already
        // added; a group whose Staff is empty, or that parseStaffList rejects, is skipped.
        List localList2 = parseStaffList(paramContext, localJSONArray2.getJSONObject(i).getJSONArray("Staff"));
        if ((localList2 == null) || (localList2.isEmpty())) {
          continue;
        }
        // section header named after the department
        OrderDetails localOrderDetails2 = new OrderDetails();
        localOrderDetails2.urgent = true;
        localOrderDetails2.street = ((OrderDetails)localList2.get(0)).city;
        localOrderDetails2.city = ((OrderDetails)localList2.get(0)).city;
        localArrayList.add(localOrderDetails2);
        localArrayList.addAll(localList2);
      }
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
    // Never null: errors return the rows collected before them.
    return localArrayList;
  }
}
