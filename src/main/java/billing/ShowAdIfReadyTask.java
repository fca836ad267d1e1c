package billing;

/**
 * Runs on the UI thread and calls removeAd on the ad manager.
 */
final class ShowAdIfReadyTask implements Runnable {
	final BillingManager manager;
	private final String message;
	
	ShowAdIfReadyTask(BillingManager manager, String key) {
		this.manager = manager;
		message = key;
	}
	
	@Override
	public final void run() {
		manager.adManager.removeAd(message);
	}
}
