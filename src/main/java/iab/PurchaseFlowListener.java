/*
 * Callback for a buy result; handleActivityResult passes null unless the signature verified.
 */
package iab;

public interface PurchaseFlowListener {
	void onPurchaseFinished(IabResult result, Purchase purchase);
}
