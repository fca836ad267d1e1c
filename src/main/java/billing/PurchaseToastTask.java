package billing;

import android.widget.Toast;

import com.ezjoynetwork.savemybird.GameApp;

/**
 * Toasts must be shown from the UI thread.
 */
final class PurchaseToastTask implements Runnable {
	final PurchaseSuccessTask task;
	
	PurchaseToastTask(PurchaseSuccessTask task) {
		this.task = task;
	}
	
	@Override
	public final void run() {
		// The text has no format specifiers, so it is shown exactly as written.
		Toast.makeText(GameApp.activity, String.format("Congratulations, the items you purchased have been received!"), Toast.LENGTH_LONG).show();
	}
}
