package billing;

import iab.IabResult;
import iab.Purchase;
import iab.PurchaseFlowListener;

//Called when the purchase flow is complete
final class PurchaseFinishedListener implements PurchaseFlowListener {
	/**
	 * Runs after the purchase flow; a matching purchase is consumed, which leads to the grant.
	 */
	final BillingManager manager;
	
	PurchaseFinishedListener(BillingManager manager) {
		this.manager = manager;
	}
			
	@Override
	public final void onPurchaseFinished(IabResult result, Purchase purchase) {
		// if we were disposed of in the meantime, quit.
		if (manager.billingHelper == null)
			return;

		// Checked before purchase is read, because failure paths pass a null purchase.
		if (result.isFailure())
			return;

		// A SKU outside skus is neither consumed nor granted.
		final int index = manager.indexOfSku(purchase.sku);
		if (index == -1)
			return;

		if (manager.matchesDeveloperPayload(purchase)) {
			manager.billingHelper.consumeAsync(purchase, manager.consumeListener);
		}
	}		
}
