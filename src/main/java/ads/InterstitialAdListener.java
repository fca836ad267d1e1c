/*
 * Keeps the provider's interstitial ready by copying its load state into interstitialLoaded and
 * starting a fresh ad request whenever the shown ad is closed or a load fails.
 */
package ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

// AdMob listener for Interstitial Ads.
final class InterstitialAdListener extends AdListener {
	final AdmobProvider provider;
	
	InterstitialAdListener(AdmobProvider provider) {
		super();
		this.provider = provider;
	}
	
	@Override
	public final void onAdClosed() {
		super.onAdClosed();
		provider.interstitialLoaded = false;
		// Requesting again here lets a later showInterstitial find a loaded ad without the caller
		// starting a reload.
		provider.interstitial.loadAd(new AdRequest.Builder().build());
	}
	
	@Override
	public final void onAdFailedToLoad(int errorCode) {
		super.onAdFailedToLoad(errorCode);
		provider.interstitialLoaded = false;
		provider.interstitial.loadAd(new AdRequest.Builder().build());
	}
	
	@Override
	public final void onAdLeftApplication() {
		super.onAdLeftApplication();
	}
	
	@Override
	public final void onAdLoaded() {
		super.onAdLoaded();
		provider.interstitialLoaded = true;
	}
	  
	@Override
	public final void onAdOpened() {
	      super.onAdOpened();
	}
}
