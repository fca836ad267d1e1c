/*
 * Tracks whether the AdMob banner has an ad ready by setting the provider's shared bannerLoaded
 * flag from the load callbacks; the other callbacks only defer to the base listener.
 */
package ads;

import com.google.android.gms.ads.AdListener;

//AdMob listener for Banner Ads.
final class BannerAdListener extends AdListener {
	final AdmobProvider provider;
	
	BannerAdListener(AdmobProvider provider) {
		super();
		this.provider = provider;
	}
	
	@Override
	public final void onAdClosed() {
		super.onAdClosed();
	}
	
	@Override
	public final void onAdFailedToLoad(int errorCode) {
		super.onAdFailedToLoad(errorCode);
		// A failed load clears the flag, so isBannerLoaded reports false until a later load
		// succeeds.
		provider.bannerLoaded = false;
	}
	
	@Override
	public final void onAdLeftApplication() {
		super.onAdLeftApplication();
	}
	
	@Override
	public final void onAdLoaded() {
		super.onAdLoaded();
		provider.bannerLoaded = true;
	}
	
	@Override
	public final void onAdOpened() {
		super.onAdOpened();
	}
}
