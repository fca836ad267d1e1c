// Stand-in for the Google Mobile Ads SDK: with no network, a load succeeds when an ad unit ID is set.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

final class LoadTask implements Runnable {
	private final AdListener listener;
	private final String adUnitId;
	// Null for a banner.
	private final InterstitialAd interstitial;

	// Reports the load to the listener on the main thread.
	static void post(AdListener listener, String adUnitId, InterstitialAd interstitial) {
		new Handler(Looper.getMainLooper()).post(new LoadTask(listener, adUnitId, interstitial));
	}

	private LoadTask(AdListener listener, String adUnitId, InterstitialAd interstitial) {
		this.listener = listener;
		this.adUnitId = adUnitId;
		this.interstitial = interstitial;
	}

	@Override
	public void run() {
		if (adUnitId == null || adUnitId.isEmpty()) {
			listener.onAdFailedToLoad(1);
			return;
		}
		if (interstitial != null)
			interstitial.loaded = true;
		listener.onAdLoaded();
	}
}
