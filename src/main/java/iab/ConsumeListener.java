/*
 * Callback with a consumed purchase and its result, run through the handler.
 */
package iab;

public interface ConsumeListener {
	void onConsumeFinished(Purchase purchase, IabResult result);
}
