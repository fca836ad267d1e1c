package billing;

/**
 * Runs on the UI thread and hides every provider's ads.
 */
final class RemoveAdsTask implements Runnable {
	final BillingManager manager;
	
	RemoveAdsTask(BillingManager manager) {
		this.manager = manager;
	}
	
	@Override
	public final void run() {
		manager.adManager.hideAllAds();
	}
}
