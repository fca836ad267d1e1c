/*
 * Builds an ad provider on the UI thread and registers it with the manager's AdManager under its
 * network key.
 */
package billing;

import ads.AdmobProvider;

final class CreateAdTask implements Runnable {
	final BillingManager manager;
	private final String type;
	private final String bannerId;
	private final String interstitialId;
	
	CreateAdTask(BillingManager manager, String type, String bannerId, String interstitialId) {
		this.manager = manager;
		this.type = type;
		this.bannerId = bannerId;
		this.interstitialId = interstitialId;
	}
	
	@Override
	public final void run() {
		// A provider is created only for the "admob" key with non-empty banner and interstitial
		// ids; any other key leaves the AdManager unchanged.
		if (type.equals("admob") && !bannerId.isEmpty() && !interstitialId.isEmpty()) {
			manager.adManager.addProvider("admob", new AdmobProvider(manager.activity, "admob", bannerId, interstitialId));
		}
		else if (type.equals("youmi") && !bannerId.isEmpty() && !interstitialId.isEmpty()) {
			// No provider is created for this network.
		}
	}
}
