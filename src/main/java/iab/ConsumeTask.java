package iab;

import android.os.Handler;

/**
 * Runs first on a worker thread to consume, then through the handler to report.
 */
final class ConsumeTask implements Runnable {
	private final IabHelper helper;
	private final Purchase purchase;
	private final ConsumeListener listener;
	private final Handler handler;
	private IabResult result = null;

	ConsumeTask(IabHelper helper, Purchase purchase, ConsumeListener listener, Handler handler) {
		this.helper = helper;
		this.purchase = purchase;
		this.listener = listener;
		this.handler = handler;
	}

	@Override
	public final void run() {
		if (result != null) {
			listener.onConsumeFinished(purchase, result);
			return;
		}
		result = helper.consume(purchase);
		handler.post(this);
	}
}
