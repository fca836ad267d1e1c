/*
 * Callback for a finished inventory query, posted unless the helper was disposed.
 */
package iab;

public interface InventoryQueryListener {
	void onQueryInventoryFinished(IabResult result, Inventory inventory);
}
