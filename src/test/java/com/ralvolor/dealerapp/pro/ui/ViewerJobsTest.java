package com.ralvolor.dealerapp.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.StartApp;
import com.ralvolor.dealerapp.pro.ui.inventory.InventoryImageActivity;

/**
 * The image and video viewers (J45), after the app's start, each started with the intent its
 * caller builds (a push message's image, a 700Credit video, a vehicle's photo list).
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
        DealerInfoJobsTest.start();
        Intent image = new Intent(RuntimeEnvironment.getApplication(), ImageActivity.class);
        image.putExtra("imageUrl", "http://127.0.0.1:18080/images/loc101_about.png");
        ImageActivity viewer = Robolectric.buildActivity(ImageActivity.class, image).setup().get();
        long end = System.currentTimeMillis() + 10000;
        while (viewer.progressBar.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull(viewer.bitmap);
        assertTrue(viewer.bitmap.getWidth() > 0);

        Intent video = new Intent(RuntimeEnvironment.getApplication(), VideoShowActivity.class);
        video.putExtra("VIDEO_URL", "http://127.0.0.1:18080/pages/intro.mp4");
        VideoShowActivity player = Robolectric.buildActivity(VideoShowActivity.class, video).setup().get();
        VideoView view = (VideoView) player.findViewById(R.id.VideoShowVideo);
        assertEquals("http://127.0.0.1:18080/pages/intro.mp4", shadowOf(view).getVideoURIString());
        assertEquals(View.VISIBLE, player.progressBar.getVisibility());
        shadowOf(view).getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, player.progressBar.getVisibility());
        shadowOf(view).getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());

        Intent photos = new Intent(RuntimeEnvironment.getApplication(), InventoryImageActivity.class);
        photos.putExtra("photos", "http://127.0.0.1:18080/images/loc101_about.png,http://127.0.0.1:18080/images/loc102_about.png");
        photos.putExtra("nChosenImage", 1);
        InventoryImageActivity gallery = Robolectric.buildActivity(InventoryImageActivity.class, photos).setup().get();
        assertEquals(2, gallery.imagePager.getAdapter().getCount());
        assertEquals(1, gallery.imagePager.getCurrentItem());
    }
}
