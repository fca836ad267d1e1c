/*
 * Shows the purchase confirmation on the UI thread, queued by PurchaseSuccessTask once the game
 * reports the item credited.
 */
package billing;

import android.widget.Toast;

import com.ezjoynetwork.savemybird.GameApp;

final class PurchaseToastTask implements Runnable {
	final PurchaseSuccessTask task;
	
	PurchaseToastTask(PurchaseSuccessTask task) {
		this.task = task;
	}
	
	@Override
	public final void run() {
		Toast.makeText(GameApp.activity, "Congratulations, the items you purchased have been received!", Toast.LENGTH_LONG).show();
	}
}
