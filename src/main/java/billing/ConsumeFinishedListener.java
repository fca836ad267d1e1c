package billing;

import iab.ConsumeListener;
import iab.IabResult;
import iab.Purchase;

//Callback for when consuming a purchase is finished
final class ConsumeFinishedListener implements ConsumeListener {
	/**
	 * Last step of a purchase: grants the item after a successful consume.
	 */
	final BillingManager manager;
	
	ConsumeFinishedListener(BillingManager manager) {
		this.manager = manager;
	}
	
	@Override
	public final void onConsumeFinished(Purchase purchase, IabResult result) {
		// if we were disposed of in the meantime, quit.
		if (manager.billingHelper == null)
			return;

		if (!result.isSuccess()) {
			return;
		}

		// Passes the order ID as the payload argument.
		if (manager.inventory.validate(purchase)) {
			// the purchase checks out, so the item is handed to the game
			manager.grantItem(purchase.sku, purchase.orderId);
		}
	}
}
