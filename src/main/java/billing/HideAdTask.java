/*
 * Hides the ad under key, queued to the UI thread by BillingManager.hideAd.
 */
package billing;

final class HideAdTask implements Runnable {
	final BillingManager manager;
	private final String key;
	
	HideAdTask(BillingManager manager, String key) {
		this.manager = manager;
		this.key = key;
	}

	@Override
	public final void run() {
		manager.adManager.hideAd(key);
	}
}
