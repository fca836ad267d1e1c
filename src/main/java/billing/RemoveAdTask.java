/*
 * Removes the ad under key on the UI thread; BillingManager.removeAd queues it only while that ad
 * shows.
 */
package billing;

final class RemoveAdTask implements Runnable {
	final BillingManager manager;
	private final String key;
	
	RemoveAdTask(BillingManager manager, String key) {
		this.manager = manager;
		this.key = key;
	}
	
	@Override
	public final void run() {
		manager.adManager.removeAd(key);
	}
}
