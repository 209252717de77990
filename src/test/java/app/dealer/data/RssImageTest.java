package app.dealer.data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The news list's picture of an item comes from its description: an img tag wins over an image
 * element, which wins over a media thumbnail; encoded HTML is searched too.
 */
@RunWith(RobolectricTestRunner.class)
public class RssImageTest {

    @Test
    public void findsImageInEachKnownFormOrNone() {
        // The description is entity-encoded; the src is found once it is decoded.
        assertEquals("http://h/a.png", RssNewsList.extractImage(null,
                "&lt;p&gt;&lt;img alt=&quot;x&quot; src=&quot;http://h/a.png&quot; /&gt;&lt;/p&gt;", "facebook"));
        // With both forms present, the image element's url is chosen over the thumbnail.
        assertEquals("http://h/b.png", RssNewsList.extractImage(null,
                "<media:thumbnail url=\"http://h/c.png\"/><image><url>http://h/b.png</url></image>", "blog"));
        assertEquals("http://h/c.png", RssNewsList.extractImage(null, "<media:thumbnail url=\"http://h/c.png\"/>", "youtube"));
        // No image gives "", never null.
        assertEquals("", RssNewsList.extractImage(null, "plain text", "twitter"));
        // an img tag that never closes gives no image instead of failing
        assertEquals("", RssNewsList.extractImage(null, "<img src=\"http://h/d.png\"", "blog"));
    }
}
