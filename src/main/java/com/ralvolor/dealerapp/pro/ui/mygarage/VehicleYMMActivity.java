/*
 * Walks the user through choosing a vehicle's year, make and model from a remote item list.
 * ymmLevel picks the query: buildUrl turns the level and the selected year, make and model into
 * requestUrl, and parseItems downloads that XML and refills valueTexts and styleIds from it. The
 * helpers are static and work through the activity's public fields, on the same object that
 * onCreate hands to InventoryDownloadTask2 and YmmItemClickListener. onCreate must run before
 * parseItems, since parseItems clears valueTexts and only onCreate creates it.
 */
package com.ralvolor.dealerapp.pro.ui.mygarage;

import android.view.View;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import androidx.appcompat.app.ActionBar;

import com.ralvolor.dealerapp.R;

import app.analytics.AppUtils;
import app.analytics.AnalyticsTracker;
import app.garage.detail.YmmItemClickListener;
import app.garage.detail.InventoryDownloadTask2;
import com.facebook.appevents.AppEventsLogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class VehicleYMMActivity extends AppCompatActivity
{
    public String year;
    public String make;
    public String model;
    public String selectedValue;
    public String selectedCode;
    public String fromWhatActivity;
    public boolean needsYmm;
    public ActionBar progressHelper;
    public RelativeLayout progressBarLayout;
    /**
     * Text of each value element from the most recent parse.
     */
    public ArrayList valueTexts;
    public ListView listView;
    public ArrayAdapter listAdapter;
    /**
     * Text of each style_id element from the most recent parse; replaced by a new list on every
     * parse.
     */
    public ArrayList styleIds;
    /**
     * Backs listAdapter; kept separate from valueTexts, which parseItems fills.
     */
    public ArrayList displayItems;
    public String requestUrl;
    /**
     * Query depth for buildUrl: 0 asks with no filter, 1 by year, 2 by year and make, 3 by all
     * three.
     */
    public int ymmLevel;
    public Context context;

    public VehicleYMMActivity()
    {
        // context refers to the activity itself and is used for the app events logger in onCreate.
        context = this;
    }

    public static String buildUrl(VehicleYMMActivity ymma)
    {
        // Make and model are URL-encoded, year is not. Example: level 2 with year "2015" and make
        // "Land Rover" gives ".../api/ymm_items.xml?year=2015&make=Land+Rover". Level 3 also
        // appends a fixed type parameter, and a level outside 0 to 3 leaves requestUrl as it was.
        if(ymma.ymmLevel == 0)
            ymma.requestUrl = ymma.getString(R.string.appcenter) + "/api/ymm_items.xml?";
        if(ymma.ymmLevel == 1)
            ymma.requestUrl = ymma.getString(R.string.appcenter) + "/api/ymm_items.xml?year=" + ymma.year;
        if(ymma.ymmLevel == 2)
            ymma.requestUrl = ymma.getString(R.string.appcenter) + (new StringBuilder()).append("/api/ymm_items.xml?year=").append(ymma.year).append("&make=").append(ymma.urlEncode(ymma.make)).toString();
        if(ymma.ymmLevel == 3)
            ymma.requestUrl = ymma.getString(R.string.appcenter) + (new StringBuilder()).append("/api/ymm_items.xml?year=").append(ymma.year).append("&make=").append(ymma.urlEncode(ymma.make)).append("&model=").append(ymma.urlEncode(ymma.model)).append("&type=chrome").toString();
        Log.d("TEST", ymma.requestUrl);
        return ymma.requestUrl;
    }

    /**
     * The XML argument is the URL to fetch, not a document. Reading it blocks on the network, so
     * it must run off the main thread, where Android rejects network access. Both result lists
     * start empty on each call.
     */
    public static void parseItems(VehicleYMMActivity ymma, String XML) throws IOException, XmlPullParserException
    {
        try
        {
            Log.d("TEST", (new StringBuilder()).append("YMM url: ").append(XML).toString());
            ymma.valueTexts.clear();
            ymma.styleIds = new ArrayList();
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser mXpp = factory.newPullParser();
            URL url = new URL(XML);
            InputStream is = (InputStream)url.getContent();
            mXpp.setInput(new InputStreamReader(is));
            for(int eventType = mXpp.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = mXpp.next())
                if(eventType == 2)
                {
                    String elementName = mXpp.getName();
                    if(elementName.equals("value"))
                    {
                        mXpp.next();
                        if(mXpp.getText() != null)
                            ymma.valueTexts.add(mXpp.getText());
                    } else
                    if(elementName.equals("style_id"))
                    {
                        mXpp.next();
                        if(mXpp.getText() != null)
                            ymma.styleIds.add(mXpp.getText());
                    }
                }

        }
        catch(Throwable undeclared)
        {
            // Any failure, checked or not, reaches the caller unchanged through sneakyThrow.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * If the encoding is rejected, prints the trace and returns the input unencoded; every Java
     * platform supports UTF-8, so that path is not reached in practice.
     */
    public final String urlEncode(String s)
    {
        try
        {
            s = URLEncoder.encode(s, "utf-8");
        }
        catch(UnsupportedEncodingException unsupportedencodingexception)
        {
            unsupportedencodingexception.printStackTrace();
        }
        return s;
    }

    //noinspection unchecked
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_ymm_listview);
        AnalyticsTracker.trackScreenView(this, "YMM Vehicle Entry");
        AppEventsLogger.newLogger(context).logEvent("YMM Vehicle Entry");
        progressHelper = AppUtils.setupActionBar(this, false, null);
        fromWhatActivity = getIntent().getStringExtra("fromWhatActivity");
        // For these three origins the caller supplies the starting level and whatever year, make
        // and model are already known; other origins start at level 0 with needsYmm false.
        if(fromWhatActivity.equalsIgnoreCase("service_guide") || fromWhatActivity.equalsIgnoreCase("VehicleAddEditView") || fromWhatActivity.equalsIgnoreCase("VehicleDropOff"))
        {
            progressHelper.setTitle(R.string.please_confirm_your_year);
            needsYmm = true;
            ymmLevel = getIntent().getIntExtra("ymmNeeded", 0);
            year = getIntent().getStringExtra("year");
            make = getIntent().getStringExtra("make");
            model = getIntent().getStringExtra("model");
        }
        progressBarLayout = (RelativeLayout)findViewById(R.id.ymmProgressBarLayout);
        // The progress layout is hidden until loading is shown.
        progressBarLayout.setVisibility(View.GONE);
        valueTexts = new ArrayList();
        displayItems = new ArrayList();
        listView = (ListView)findViewById(R.id.ymmListView);
        listAdapter = new ArrayAdapter(this, R.layout.basic_list_item, displayItems);
        listView.setAdapter(listAdapter);
        (new InventoryDownloadTask2(this, null)).execute(new Void[0]);
        listView.setOnItemClickListener(new YmmItemClickListener(this));

    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The cast to T is erased, so the original throwable is thrown as is; the RuntimeException
        // return type only lets callers write throw sneakyThrow(...), and nothing is ever
        // returned.
        throw (T) thrown;
    }
}
