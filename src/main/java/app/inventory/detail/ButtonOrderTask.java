/*
 * Picks the action buttons for the inventory detail screen and lays them out. In the background,
 * when the current location has a button order URL and the device is online, it parses that XML
 * into one Location2 per button; key elements there name the ButtonDescs, ButtonTitles and
 * ButtonTypes arrays. That list is kept only if parsing reached the end of the types array and
 * every type is a known one; otherwise LocationHelper's default buttons are used. On the UI thread
 * the buttons are stored in the fragment and built into rows of three, each with an icon, a title
 * and a click listener.
 */
package app.inventory.detail;

import android.content.Context;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.data.DealerDataLoader;
import app.analytics.AppUtils;
import app.dealer.inventory.ButtonResource;
import app.dealer.inventory.LocationHelper;
import app.model.DealerSettings;
import app.model.Location2;
import com.ralvolor.dealerapp.R;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ButtonOrderTask extends AsyncTask<Void, Void, Boolean>
{
  public final InventoryDetailFragment fragment;

  /**
   * Written in doInBackground and read in onPostExecute; each entry's name holds the description,
   * address the title and phone the type key.
   */
  public Location2[] buttons;

  public ButtonOrderTask(InventoryDetailFragment fragment, CreateProfileListener listener)
  {
    super();

    this.fragment = fragment;
  }

  public Boolean doInBackground(Void... params)
  {
    Thread.currentThread().setName("InventoryDetailFragment - GetInventoryButtonOrder (AsyncTask)");

    Context context = fragment.context;

    // An empty buttonOrderUrl means the location has no custom order; the field must not be null
    // for this check.
    DealerSettings location = LocationHelper.getCurrentLocation(context);
    if (!location.buttonOrderUrl.equalsIgnoreCase(""))
    {
      // Parse Button Configuration from URL
      String currentUrl = location.buttonOrderUrl;

      // Without a connection the default buttons are used.
      if (AppUtils.hasInternetConnection(context, false))
      {
        // Descriptions create the entries in order; titles and types then fill the existing
        // entries by position, so those arrays must not be longer than the descriptions.
        ArrayList<Location2> buttonList = new ArrayList<>();

        // The list is kept only if the ButtonTypes array was read to its end
        parse:
        {
          try
          {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new InputStreamReader(LocationHelper.openUrlStream(currentUrl)));

            // Strings seen before any recognised key are treated as descriptions.
            ButtonResource section = ButtonResource.DESCS;
            int index = 0;
            for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next())
            {
              if (eventType == XmlPullParser.START_TAG)
              {
                if (parser.getName().equalsIgnoreCase("key"))
                {
                  // Moves onto the key's text event so getText returns the key name.
                  parser.next();
                  if (parser.getText().equalsIgnoreCase("ButtonDescs"))
                    section = ButtonResource.DESCS;
                  else if (parser.getText().equalsIgnoreCase("ButtonTitles"))
                    section = ButtonResource.TITLES;
                  else if (parser.getText().equalsIgnoreCase("ButtonTypes"))
                    section = ButtonResource.TYPES;
                }
                else if (parser.getName().equalsIgnoreCase("array"))
                {
                  // Each array restarts at the first entry, so titles and types line up with the
                  // descriptions by position.
                  index = 0;
                }
                else if (parser.getName().equalsIgnoreCase("string"))
                {
                  if (section == ButtonResource.DESCS)
                  {
                    Location2 button = new Location2();
                    // Descriptions append rather than use index, so an empty string here only
                    // stores a null name and its skipped end tag does no harm.
                    parser.next();
                    button.name = parser.getText();
                    buttonList.add(button);
                  }
                  else if (section == ButtonResource.TITLES)
                  {
                    int textEvent = parser.next();
                    buttonList.get(index).address = parser.getText();
                    // An empty string has no text event, so its end tag is consumed here
                    if (textEvent == XmlPullParser.END_TAG)
                      index++;
                  }
                  else if (section == ButtonResource.TYPES)
                  {
                    int textEvent = parser.next();
                    buttonList.get(index).phone = parser.getText();
                    // An empty string has no text event, so its end tag is consumed here
                    if (textEvent == XmlPullParser.END_TAG)
                      index++;
                  }
                }
              }
              else if (eventType == XmlPullParser.END_TAG)
              {
                // Closing a string advances to the next entry; closing an array in the types
                // section ends parsing with the list kept. For example, descriptions A and B,
                // titles a and b and types details and phone give the entries {A, a, details} and
                // {B, b, phone}.
                if (parser.getName().equalsIgnoreCase("string"))
                  index++;
                else if (parser.getName().equalsIgnoreCase("array") && section == ButtonResource.TYPES)
                  break parse;
              }
            }
          }
          catch (XmlPullParserException | IOException e)
          {
            e.printStackTrace();
          }
          // Reached when the document ended before the types array closed or when parsing threw;
          // the null list fails validation and selects the default buttons.
          buttonList = null;
        }

        // see if the url has non existing icons
        boolean allButtonsValid = buttonList != null;
        boolean buttonIconSelected = false;

        // get default icons
        String[] buttonIcons = context.getResources().getStringArray(R.array.ButtonTypes);

        // Every type has to match an entry in R.array.ButtonTypes ignoring case, otherwise the
        // whole custom list is rejected; a button with no type string is rejected too.
        for (int i = 0; allButtonsValid && i < buttonList.size(); i++)
        {
          // look for current icon in default icon list
          buttonIconSelected = false;
          // A linear search of the known types for this entry's type.
          for (int j = 0; j < buttonIcons.length; j++)
          {
            if (buttonList.get(i).phone != null && buttonList.get(i).phone.equalsIgnoreCase(buttonIcons[j]))
            {
              buttonIconSelected = true;
              break;
            }
          }

          // if any icons are not valid then fail
          if (!buttonIconSelected)
          {
            allButtonsValid = false;
            break;
          }
        }

        if (allButtonsValid)
        {
          // populate icons from custom XML
          Location2[] customButtons = new Location2[buttonList.size()];

          // Copies the three fields into new objects, one per parsed entry, keeping the parsed
          // order.
          for (int i = 0; i < customButtons.length; i++)
          {
            customButtons[i] = new Location2();

            customButtons[i].name = buttonList.get(i).name;
            customButtons[i].address = buttonList.get(i).address;
            customButtons[i].phone = buttonList.get(i).phone;
          }

          buttons = customButtons;
        }
        // custom order failed, use the default buttons
        else
        {
          buttons = LocationHelper.getButtons(context);
        }

      }
      else
      {
        // Offline, the default buttons are used just as when no URL is set.
        buttons = LocationHelper.getButtons(context);
      }
    }
    else
    {
      buttons = LocationHelper.getButtons(context);
    }

    // Always true; onPostExecute does not read the result.
    return true;
  }

  /**
   * The buttons are stored in fragment.vehicleExtras before layout because each button's click
   * handler reads its entry there by the button's id.
   */
  public void onPostExecute(Boolean result)
  {
    // Button Layout script
    fragment.vehicleExtras = buttons;

    LinearLayout mainButtonLayout = (LinearLayout) fragment.rootView.findViewById(R.id.inventoryDetailButtonsLayout);
    // Current row of buttons
    LinearLayout vr1 = new LinearLayout(fragment.getActivity());

    // The row created above is only a placeholder: count 0 replaces it, so the first button always
    // starts a fresh row.
    int count = 0;
    // With an empty array no rows are added.
    while (fragment.vehicleExtras.length > count)
    {
      // Declare button layout
      LinearLayout buttonLayout = new LinearLayout(fragment.getActivity());
      // Zero width with weight 1 in a row whose weight sum is 3 gives each button a third of the
      // row, so a last row of two buttons leaves a third empty.
      LinearLayout.LayoutParams buttonLayParams = new LinearLayout.LayoutParams((int) 0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);

      buttonLayout.setOrientation(LinearLayout.VERTICAL);

      // Button icon
      LinearLayout.LayoutParams vrImageLayParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      ImageView vrImage = new ImageView(fragment.getActivity());

      // Assign the Icon for the button
      Integer icon = DealerDataLoader.getToolkitIcon("inventory_detail_button_" + fragment.vehicleExtras[count].phone);
      // The icon is looked up by the type key; when none exists the button shows only its title.
      if (icon != null)
      {
        vrImage.setImageResource(icon);
        vrImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        vrImage.setLayoutParams(vrImageLayParams);
        buttonLayout.addView(vrImage);
      }

      // Add layout
      LinearLayout.LayoutParams vrTxtLayParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

      // Add text
      TextView vrTxt = new TextView(fragment.getActivity());
      vrTxt.setText(fragment.vehicleExtras[count].address);

      // The type string must not be null here.
      if (!(fragment.vehicleExtras[count].phone.equalsIgnoreCase("autocheck")))
        vrTxt.setText(fragment.vehicleExtras[count].address);
      else
      {
        // use the custom autocheck title
        if (fragment.hasSearchHistory())
        {
          // The history URL holds comma-separated fields and the second is the title:
          // "report,History" shows History.
          String[] link = LocationHelper.getCurrentLocation(fragment.context).historyUrl.split(",");
          vrTxt.setText(link[1]);
        }
        else
          vrTxt.setText(fragment.vehicleExtras[count].address);
      }

      vrTxt.setTextColor(fragment.getResources().getColor(R.color.black));
      vrTxt.setGravity(Gravity.CENTER);

      buttonLayout.addView(vrTxt, vrTxtLayParams);

      // Add button click handler to the parent
      buttonLayout.setOnClickListener(new InventoryButtonClickListener(fragment, buttonLayout));
      // The id is the button's index into vehicleExtras, which InventoryButtonClickListener uses
      // to pick the action.
      buttonLayout.setId(count);

      // Start a new row every three buttons
      if (count % 3 == 0)
      {
        // New rows start at counts 0, 3, 6 and so on.
        vr1 = new LinearLayout(fragment.getActivity());
        vr1.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams vr1BuntLayParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        vr1BuntLayParams.setMargins(0, AppUtils.dpToPx(4, fragment.context), 0, AppUtils.dpToPx(4, fragment.context));
        vr1.setWeightSum(3);
        vr1.setLayoutParams(vr1BuntLayParams);
      }

      // Add button to the row
      vr1.addView(buttonLayout, buttonLayParams);

      count++;

      // Checked after the increment, so a row is attached once it holds three buttons or the last
      // one; with five buttons the first row is added after the third and the second, holding two,
      // after the fifth.
      if (count % 3 == 0 || (count == fragment.vehicleExtras.length))
      {
        // Add the row to the main linear layout
        mainButtonLayout.addView(vr1);
      }
    }
  }
}
