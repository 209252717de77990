/*
 * Orders push messages by sort key, descending, because compare swaps its arguments.
 */
package app.analytics;

import com.ralvolor.dealerapp.pro.logic.models.PushMessage;

import java.util.Comparator;

public class PushMessageComparator
  implements Comparator
{

  public int compare(Object obj1, Object obj2)
  {
    return ((PushMessage)obj2).getSortKey().compareTo(((PushMessage)obj1).getSortKey());
  }
}
