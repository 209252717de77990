package app.model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Simple wrapper class used for parsing dates
 * using a variety of different formats.
 */
public class DateParser
{
    public String title, link, description, author, guid, imageUrl, feedType;
    /**
     * Result date from the parse
     */
    public Date date;
    public int formatIndex;
    public String text = "";
    public boolean flag;

    /**
     * Parses the string with the format selected by the index
     * and stores the result in {@link #date}.
     *
     * @param paramString date text
     * @param paramInt format index, -1 clears the date
     */
    public void parseDate(String paramString, int paramInt) {
        // Replace timezone abbreviations before parsing
        paramString = paramString.replace("CEST", "GMT+02:00").replace("EDT", "GMT-04:00");
        // Only indexes -1 to 6 are handled; 0 or any other index leaves date unchanged, and a
        // failed parse also keeps the previous date.
        switch (paramInt) {
            case -1:
                date = null;
                break;
            case 1:
                try
                {
                    // Locale.US keeps English day and month names parsing whatever the device
                    // locale is, e.g. "Tue, 10 Jun 2014 14:05:00 EST".
                    date = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US).parse(paramString);
                    return;
                }
                catch (Exception localException1) {
                    // A parse failure is logged and swallowed, so callers cannot tell a bad string
                    // from a successful parse without checking date.
                    localException1.printStackTrace();
                    break;
                }
            case 2:
                try
                {
                    // Z expects a numeric offset such as +0200 with no colon;
                    // "2014-06-10T14:05:00+02:00" would fail here.
                    date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(paramString);
                    return;
                }
                catch (Exception localException1)
                {
                    localException1.printStackTrace();
                    break;
                }
            case 3:
                try
                {
                    date = new SimpleDateFormat("dd MMM yyyy HH:mm zzz", Locale.US).parse(paramString);
                    return;
                }
                catch (Exception localException2)
                {
                    localException2.printStackTrace();
                    break;
                }
            case 4:
                try
                {
                    // hh reads 1 to 12 and aa reads AM/PM, so "06/10/2014 02:05:00 PM"
                    // parses with the marker applied to hour 2.
                    date = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa", Locale.US).parse(paramString);
                    return;
                }
                catch (Exception localException3)
                {
                    localException3.printStackTrace();
                    break;
                }
            case 5:
                try
                {
                    date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(paramString);
                    return;
                }
                catch (Exception localException4)
                {
                    localException4.printStackTrace();
                    break;
                }
            case 6:
                try
                {
                    date = new SimpleDateFormat("MMM dd, yyyy", Locale.US).parse(paramString);
                    return;
                }
                catch (Exception localException5)
                {
                    localException5.printStackTrace();
                    break;
                }
        }
    }
}
