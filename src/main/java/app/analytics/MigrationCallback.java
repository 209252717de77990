/*
 * Receives the two outcomes of a vehicle migration: skipped or finished.
 */
package app.analytics;

public interface MigrationCallback {

	public void onMigrationSkipped();
	public void onMigrationComplete();
}
