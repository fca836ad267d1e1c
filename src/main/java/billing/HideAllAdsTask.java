/*
 * Asks the AdManager to hide its ads, queued to the UI thread by hideAllAdsOnUi.
 */
package billing;

final class HideAllAdsTask implements Runnable {
	final BillingManager manager;
	
	HideAllAdsTask(BillingManager manager) {
		this.manager = manager;
	}
	
	@Override
	public final void run() {
		manager.adManager.hideAllAds();
	}
}
