/*
 * Reaches the three viewers along one path in a single test. It reuses helpers from
 * CustomFormJobTest, PushJobsTest and InventoryJobsTest to get to each screen. Each started
 * activity is built by hand from its intent, and each viewer is then checked for what it loaded: a
 * bitmap, the current pager page, or the video URI.
 */
package com.ralvolor.dealerapp.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.StartApp;
import com.ralvolor.dealerapp.pro.ui.inventory.InventoryJobsTest;
import com.ralvolor.dealerapp.pro.ui.inventory.InventoryFragmentStatePager;
import com.ralvolor.dealerapp.pro.ui.inventory.InventoryImageActivity;
import com.ralvolor.dealerapp.pro.ui.inventory.InventoryThumbGridActivity;
import com.ralvolor.dealerapp.pro.ui.inventory.InventoryListViewActivity;

import app.inventory.detail.InventoryDetailFragment;

/**
 * The image and video viewers (J45), each opened by a tap after the app's start: a push message's
 * image attachment, a vehicle's thumbnail (reached from the message's View Vehicles), and the
 * 700Credit answer's video.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class ViewerJobsTest {

    @Before
    public void setUp() {
        StartApp.prepareHost();
    }

    @Test
    public void viewersShowTheImageTheVideoAndThePhotos() throws Exception {
        // mainWithProfile gives main tabs started with a saved profile, which the credit
        // submission at the end relies on.
        ActionBarTabs main = CustomFormJobTest.mainWithProfile();
        ActionBarTabs board = PushJobsTest.openPostBoard(main);
        StartApp.waitForNextActivity(1000); // the welcome screen the tab screen asks for on the first run
        ((RecyclerView) board.findViewById(R.id.proPostBoardListView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        PushMessageDetailActivity message = Robolectric.buildActivity(PushMessageDetailActivity.class, StartApp.waitForNextActivity(3000)).setup().get();
        assertEquals("Spring Sales Event", message.titleView.getText().toString());

        message.findViewById(R.id.pushDetailAttachmentButton).performClick();
        ImageActivity viewer = Robolectric.buildActivity(ImageActivity.class, StartApp.waitForNextActivity(3000)).setup().get();
        // The progress bar hides when loading ends. Only then must the bitmap exist with a nonzero
        // width.
        StartApp.waitUntil(10000, () -> viewer.progressBar.getVisibility() != View.VISIBLE);
        assertNotNull(viewer.bitmap);
        assertTrue(viewer.bitmap.getWidth() > 0);

        // View Vehicles lists the location's vehicles; the first one's second thumbnail opens the photos there
        message.viewVehiclesButton.performClick();
        InventoryListViewActivity list = Robolectric.buildActivity(InventoryListViewActivity.class, StartApp.waitForNextActivity(10000)).setup().get();
        // A second started intent is taken and dropped, so the detail flow below begins from a
        // clean queue.
        StartApp.waitForNextActivity(3000);
        View detail = InventoryJobsTest.shownDetail(InventoryJobsTest.tapRow(list, 0)).rootView;
        Gallery gallery = detail.findViewById(R.id.inventoryDetailGallery);
        // Clicking the gallery item at position 1 must open the photo pager on index 1 of its 2
        // pages.
        gallery.performItemClick(gallery.getChildAt(1), 1, 1);
        InventoryImageActivity photos = Robolectric.buildActivity(InventoryImageActivity.class, StartApp.waitForNextActivity(3000)).setup().get();
        assertEquals(2, photos.imagePager.getAdapter().getCount());
        assertEquals(1, photos.imagePager.getCurrentItem());
        // the thumbnail grid's second photo opens there too
        detail.findViewById(R.id.inventoryDetailThumbnailBtn).performClick();
        InventoryThumbGridActivity grid = Robolectric.buildActivity(InventoryThumbGridActivity.class, StartApp.waitForNextActivity(3000)).setup().get();
        GridView thumbs = grid.findViewById(R.id.inventoryThumbGridView);
        // performItemClick accepts a null view. Position 1 alone must open the pager on the same
        // second photo.
        thumbs.performItemClick(null, 1, 1);
        photos = Robolectric.buildActivity(InventoryImageActivity.class, StartApp.waitForNextActivity(3000)).setup().get();
        assertEquals(1, photos.imagePager.getCurrentItem());

        // submitCredit returns the intent that starts the video screen. The URI's ending shows
        // that the approved answer's video was chosen.
        Intent video = CustomFormJobTest.submitCredit(main, "Dana Reyes", "30301");
        VideoShowActivity player = Robolectric.buildActivity(VideoShowActivity.class, video).setup().get();
        String shown = shadowOf((VideoView) player.findViewById(R.id.VideoShowVideo)).getVideoURIString();
        assertTrue(shown, shown.endsWith("/700-credit/Approved.mp4"));
    }
}
