/*
 * Queries owned purchases in two passes of one run method. The first run, on a worker thread,
 * fills the inventory and stores a result, then posts the task to the handler. That second run
 * sees the stored result and calls the listener.
 */
package iab;

import android.os.Handler;
import android.os.RemoteException;

import java.util.List;

/**
 * Runs first on a worker thread to query the owned purchases, then through the handler to report.
 * No SKU details are queried.
 */
public final class QueryInventoryTask implements Runnable {
	private final IabHelper helper;
	private final InventoryQueryListener listener;
	private final Handler handler;
	private final Inventory inventory = new Inventory();
	private IabResult result = null;

	public QueryInventoryTask(IabHelper helper, boolean querySkuDetails, List<String> moreSkus,
			InventoryQueryListener listener, Handler handler) {
		this.helper = helper;
		this.listener = listener;
		this.handler = handler;
	}

	@Override
	public final void run() {
		if (result != null) {
			listener.onQueryInventoryFinished(result, inventory);
			return;
		}
		try {
			int response = helper.queryPurchases(inventory);
			result = new IabResult(response, response == 0 ? "Inventory refresh successful."
					: "Error refreshing inventory (querying owned items).");
		} catch (RemoteException e) {
			result = new IabResult(-1001, "Remote exception while refreshing inventory.");
		}
		// The busy flag is cleared on the worker before posting, so it ends even when disposal
		// stops the report.
		helper.flagEndAsync();
		if (!helper.disposed)
			handler.post(this);
	}
}
