/*
 * Callback for setup's outcome; on success setupDone is already true.
 */
package iab;

public interface SetupListener {
	void onSetupFinished(IabResult result);
}
