package billing;

import iab.IabHelper;
import iab.IabResult;
import iab.InventoryQueryListener;
import iab.QueryInventoryTask;
import iab.SetupListener;

import android.os.Handler;

// Listener that's called when billing setup has finished
final class SetupFinishedListener implements SetupListener {
	/**
	 * Records the setup result and then starts the first inventory query.
	 */
	final BillingManager manager;
	
	SetupFinishedListener(BillingManager manager) {
		this.manager = manager;
	}
	
	@Override
	public final void onSetupFinished(IabResult result) {
		if (!result.isSuccess())
			manager.billingState = 0;
		else {
			if (manager.billingHelper != null) {
				// ASSERTION:
				// Billing helper is connected.
				manager.billingState = 1;
				// Query the inventory on a background thread.
				IabHelper helper = manager.billingHelper;
				InventoryQueryListener listener = manager.inventoryListener;
				// A Handler binds to the current thread's Looper, so it is made here, not on the
				// worker thread.
				Handler handler = new Handler();
				helper.checkNotDisposed();
				helper.checkSetupDone("queryInventory");
				// Marks the helper busy until the query ends; a purchase started meanwhile gets
				// the retry toast.
				helper.flagStartAsync("refresh inventory");
				// The query runs off the calling thread, and inventoryListener receives the
				// result.
				new Thread(new QueryInventoryTask(helper, true, null, listener, handler)).start();
			}
		}
	}
}
