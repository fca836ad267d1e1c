/*
 * Runs on the render thread to credit the item at a sku index, posting a confirmation toast only
 * when the game accepts it.
 */
package billing;

import com.ezjoynetwork.helper.EzAppUtils;
import com.ezjoynetwork.render.GameActivity;

final class PurchaseSuccessTask implements Runnable {
	final BillingManager manager;
	private final int index;
	
	PurchaseSuccessTask(BillingManager manager, int idx) {
		this.manager = manager;
		index = idx;
	}
	
	@Override
	public final void run() {
		if (EzAppUtils.onIAPSuccess(index, 0))
			GameActivity.instance.runOnUiThread(new PurchaseToastTask(this));
	}
}
