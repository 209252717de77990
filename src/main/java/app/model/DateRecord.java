/*
 * Holds a parsed calendar date together with a numeric index.
 */
package app.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateRecord {
    public Date date;
    public long index;

    /**
     * Parses with the pattern yyyy-MM-dd in the default locale; on a ParseException the trace is
     * printed and date keeps its previous value (null on a new object).
     */
    public void setDate(String dateStr) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            this.date = format.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
