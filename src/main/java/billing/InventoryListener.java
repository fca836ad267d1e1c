package billing;

import iab.IabResult;
import iab.Inventory;
import iab.InventoryQueryListener;
import iab.Purchase;

//Listener that's called when we finish querying the items and subscriptions we own
final class InventoryListener implements InventoryQueryListener {
	/**
	 * Consumes every owned SKU whose payload matches; the item is granted only after that consume
	 * succeeds.
	 */
	final BillingManager manager;
	
	InventoryListener(BillingManager manager) {
		this.manager = manager;
	}
	
	@Override
	public final void onQueryInventoryFinished(IabResult result, Inventory inventory) {
		// Have we been disposed of in the meantime? If so, quit.
		if (manager.billingHelper == null)
			return;

		// Is it a failure?
		if (result.isFailure()) {
			// On failure nothing is consumed; owned items stay until the next successful query.
			return;
		}

		/*
		 * Check for items we own. Notice that for each purchase, we check the
		 * developer payload to see if it's correct! See
		 * matchesDeveloperPayload().
		 */

		// Do we have any consumable purchase? If so, consumed it.
		for (int i = 0; i < manager.skus.length; i++) {
			String sku = manager.skus[i];
			Purchase purchase = inventory.getPurchase(sku);
			// Purchases carrying a different payload are left unconsumed.
			if (purchase != null && manager.matchesDeveloperPayload(purchase))
				manager.billingHelper.consumeAsync(purchase, manager.consumeListener);
		}
	}
}
