package billing;

/**
 * Runs on the UI thread, where ad views may be changed.
 */
final class HideAdTask implements Runnable {
	final BillingManager manager;
	private final String message;
	
	HideAdTask(BillingManager manager, String key) {
		this.manager = manager;
		message = key;
	}

	@Override
	public final void run() {
		manager.adManager.hideAd(message);
	}
}
