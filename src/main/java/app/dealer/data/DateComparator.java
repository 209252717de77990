/*
 * Compares items by date, newest first. Null dates sort last and two nulls tie; the newsList field
 * takes no part in the comparison.
 */
package app.dealer.data;

import java.util.Comparator;

import app.model.DateParser;

/**
 * Orders news items newest first; items without a date go last.
 */
public class DateComparator implements Comparator<DateParser> {
    public final RssNewsList newsList;

    public DateComparator(RssNewsList newsList) {
        this.newsList = newsList;
    }

    @Override
    public int compare(DateParser first, DateParser second) {
        if (first.date == null) {
            return second.date == null ? 0 : 1;
        }
        if (second.date == null) {
            return -1;
        }
        // The arguments are swapped to reverse the natural order.
        return second.date.compareTo(first.date);
    }
}
