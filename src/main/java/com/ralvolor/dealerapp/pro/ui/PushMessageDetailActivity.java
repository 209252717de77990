/*
 * Displays one push message and marks it read the first time it is opened. onCreate reads the
 * message from the intent, records its id as read when it is not yet recorded, caches the title,
 * footer and inventory-button views, and then calls refreshDetails. refreshDetails sets each
 * section's content and visibility from the message's fields and gives the buttons and the video
 * list handler objects built with this activity. The options menu either returns to the messages
 * tab or starts a download task that is given this activity.
 */
package com.ralvolor.dealerapp.pro.ui;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.models.PushMessage;

import app.analytics.AnalyticsTracker;
import app.analytics.AppUtils;
import app.storage.db.PushMessagesDbHelper;
import app.ui.handlers.PushAttachmentClickListener;
import app.ui.handlers.PushMessageDownloadTask;
import app.ui.handlers.PushMessageInfoClickListener;
import app.ui.handlers.PushMessageInventoryListener;
import app.ui.handlers.PushMessageUrlListener;
import app.ui.handlers.PushMessageWebViewClient;
import app.ui.handlers.PushVideoItemClickListener;
import app.ui.handlers.ScheduleServiceClickListener;
import app.ui.handlers.ThumbnailLoadTask;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows one push message (extra "pushMessage"): title, image, body, terms, videos and the footer
 * buttons its type and fields call for.
 */
public class PushMessageDetailActivity extends AppCompatActivity {

    public Context context;
    public PushMessage pushMessage;
    public TextView titleView;
    public View contentView;
    public View footerView;
    public View viewVehiclesButton;
    public String inventoryParams;
    /**
     * Rebuilt by each refreshDetails call. Holds the body's video links in the order they first
     * appear, with no repeats, and backs the video list adapter.
     */
    public ArrayList<String> videoUrls;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_push_message_detail_activity);
        context = this;

        AnalyticsTracker.trackScreenView(this, "Push Message Detail");

        // Everything after this line dereferences pushMessage, so the intent must carry this
        // extra.
        pushMessage = (PushMessage) getIntent().getParcelableExtra("pushMessage");

        getSupportActionBar();
        AppUtils.setupActionBar(this, true, null);

        // Mark the message read: isRead looks its id up in the pushMessages table of pushMessagesDB
        if (!pushMessage.isRead(this)) {
            // The insert runs only when the message is not already read, so reopening a read
            // message adds no row. Closing the helper right after the insert also closes the
            // database it opened.
            PushMessagesDbHelper helper = new PushMessagesDbHelper(this);
            SQLiteDatabase db = helper.getWritableDatabase();
            db.execSQL("INSERT INTO pushMessages (messageId) VALUES (?)", new Object[]{pushMessage.messageId});
            helper.close();
        }

        contentView = findViewById(R.id.pushDetailContent);
        footerView = findViewById(R.id.pushDetailFooter);
        titleView = (TextView) findViewById(R.id.pushDetailTitle);
        viewVehiclesButton = findViewById(R.id.pushDetailInventoryButton);

        // Runs last because it uses the view fields assigned just above.
        refreshDetails();
    }

    /**
     * Fills every view from pushMessage; run again by the download task after a refresh.
     */
    public final void refreshDetails() {

        titleView.setText(pushMessage.subject);
        // The listener is created again on every call, so a refresh replaces it.
        findViewById(R.id.pushDetailInfoButton).setOnClickListener(new PushMessageInfoClickListener(this));

        // The image is loaded by the thumbnail task and set when it finishes
        final ImageView imageView = (ImageView) findViewById(R.id.pushDetailImage);
        if (pushMessage.imageUrl != null && pushMessage.imageUrl.length() > 0) {
            new ThumbnailLoadTask(this, null) {
                @Override
                public void onPostExecute(Bitmap bitmap) {
                    imageView.setImageBitmap(bitmap);
                }
            }.execute(pushMessage.imageUrl);
            // The view is made visible at once. Until onPostExecute sets the bitmap, it shows
            // whatever it held before, or nothing.
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }

        // The body is HTML; tel: links dial, other links open in the web view
        WebView bodyView = (WebView) findViewById(R.id.pushDetailBody);
        bodyView.setWebViewClient(new PushMessageWebViewClient(this));
        // A null body is loaded as an empty string, so it shows as an empty page.
        bodyView.loadDataWithBaseURL(null, pushMessage.body == null ? "" : pushMessage.body, "text/html", "UTF-8", null);

        TextView termsView = (TextView) findViewById(R.id.pushDetailTerms);
        // Every optional section sets its visibility in both branches. A refresh that empties a
        // field therefore hides a view that an earlier call had shown.
        if (pushMessage.termsAndConditions != null && pushMessage.termsAndConditions.length() > 0) {
            termsView.setText(pushMessage.termsAndConditions);
            termsView.setVisibility(View.VISIBLE);
        } else {
            termsView.setVisibility(View.GONE);
        }

        // Video links of the body (YouTube, Vimeo or a video file) are listed below it
        videoUrls = new ArrayList<String>();
        if (pushMessage.body != null) {
            Matcher matcher = Pattern.compile("https?://[^\\s\"'<>]+").matcher(pushMessage.body);
            while (matcher.find()) {
                String link = matcher.group();
                // The site tests use contains, but the file tests use endsWith on the whole link.
                // A link such as clip.mp4?t=1 is therefore not listed.
                if ((link.contains("youtube.com/watch") || link.contains("youtu.be/") || link.contains("vimeo.com/")
                        || link.endsWith(".mp4") || link.endsWith(".3gp")) && !videoUrls.contains(link)) {
                    videoUrls.add(link);
                }
            }
        }
        ListView videoList = (ListView) findViewById(R.id.pushDetailVideoList);
        videoList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, videoUrls));
        videoList.setOnItemClickListener(new PushVideoItemClickListener(this));
        // The list is hidden when the body has no matching links.
        videoList.setVisibility(videoUrls.isEmpty() ? View.GONE : View.VISIBLE);

        TextView footerText = (TextView) findViewById(R.id.pushDetailFooterText);
        if (pushMessage.footer != null && pushMessage.footer.length() > 0) {
            footerText.setText(pushMessage.footer);
            footerText.setVisibility(View.VISIBLE);
        } else {
            footerText.setVisibility(View.GONE);
        }

        View urlButton = findViewById(R.id.pushDetailUrlButton);
        if (pushMessage.url != null && pushMessage.url.length() > 0) {
            urlButton.setOnClickListener(new PushMessageUrlListener(this, pushMessage));
            urlButton.setVisibility(View.VISIBLE);
        } else {
            urlButton.setVisibility(View.GONE);
        }

        // Sales messages link to the matching inventory
        if (pushMessage.type != null && pushMessage.type.equalsIgnoreCase("sales")) {
            viewVehiclesButton.setOnClickListener(new PushMessageInventoryListener(this, pushMessage));
            viewVehiclesButton.setVisibility(View.VISIBLE);
        } else {
            viewVehiclesButton.setVisibility(View.GONE);
        }

        // Service messages schedule service with their coupon
        View scheduleButton = findViewById(R.id.pushDetailScheduleButton);
        // Both type checks ignore case, so "Sales" and "SERVICE" match. A type cannot equal both
        // words, so at most one of the two buttons is shown.
        if (pushMessage.type != null && pushMessage.type.equalsIgnoreCase("service")) {
            scheduleButton.setOnClickListener(new ScheduleServiceClickListener(this, pushMessage));
            scheduleButton.setVisibility(View.VISIBLE);
        } else {
            scheduleButton.setVisibility(View.GONE);
        }

        View attachmentButton = findViewById(R.id.pushDetailAttachmentButton);
        if (pushMessage.attachmentPath != null && pushMessage.attachmentPath.length() > 0) {
            attachmentButton.setOnClickListener(new PushAttachmentClickListener(this));
            attachmentButton.setVisibility(View.VISIBLE);
        } else {
            attachmentButton.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the messages tab of the main screen and closes this one.
     */
    public final void backToPostBoard() {
        Intent i = new Intent(this, ActionBarTabs.class);
        i.putExtra("tab", "messages");
        // If ActionBarTabs is already in the task, CLEAR_TOP removes the activities above it.
        // SINGLE_TOP then hands this intent to that existing instance instead of creating a new
        // one.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
        // Finishing here makes sure this screen closes even when no earlier tabs screen was in the
        // task to clear it.
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // onOptionsItemSelected checks for this same id. SHOW_AS_ACTION_IF_ROOM puts the item in
        // the action bar when there is space, and in the overflow menu otherwise.
        menu.add(Menu.NONE, R.id.menu_refresh, Menu.NONE, R.string.refresh).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) item returns to the messages tab through backToPostBoard instead of the
        // default handling.
        if (item.getItemId() == android.R.id.home) {
            backToPostBoard();
            return true;
        } else if (item.getItemId() == R.id.menu_refresh) {
            // Downloads the messages again; the task then refreshes this one or goes back to the board
            new PushMessageDownloadTask(this, null).execute();
            return true;
        }
        // Items not matched above go to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
