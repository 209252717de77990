/*
 * One-shot callback that ServiceConnector runs after the service connects and then clears.
 */
package proximity.scan;

public interface ConnectedCallback {
  void onConnected();
}
