/*
 * Callback that receives an integer error code; ServiceHandler calls it for message type 20.
 */
package proximity.scan;

public interface ErrorListener {
  void onError(Integer errorCode);
}
