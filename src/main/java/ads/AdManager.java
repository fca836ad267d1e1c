/*
 * Keeps ad providers by key plus a separate set of keys whose bottom banner is showing. showAd,
 * hideAd, hideAllAds and removeAd update that set alongside their provider calls. isAdShowing
 * reads only the set and never asks the provider. The loaded checks, pause, resume and destroy go
 * straight to the providers and leave the set as it is.
 */
package ads;

import java.util.HashMap;
import java.util.HashSet;

/**
 * The ad providers by key. A call on a key with no provider does nothing and answers false.
 */
public final class AdManager {
	private final HashMap<String, AdProvider> providers = new HashMap<>();

	// Keys whose banner is showing.
	private final HashSet<String> showing = new HashSet<>();

	/**
	 * A second provider under the same key replaces the first without hiding the first one's
	 * banner.
	 */
	public final void addProvider(String key, AdProvider provider) {
		providers.put(key, provider);
	}

	public final void showAd(String key) {
		AdProvider provider = providers.get(key);
		if (provider != null) {
			provider.showBottomBanner();
			showing.add(key);
		}
	}

	public final void hideAd(String key) {
		AdProvider provider = providers.get(key);
		if (provider != null)
			provider.hideBanner();
		// The key leaves the set even when no provider is registered for it.
		showing.remove(key);
	}

	public final void hideAllAds() {
		for (AdProvider provider : providers.values())
			provider.hideBanner();
		showing.clear();
	}

	public final boolean isAdShowing(String key) {
		return showing.contains(key);
	}

	// Takes the banner down and shows the interstitial in its place.
	public final void removeAd(String key) {
		AdProvider provider = providers.get(key);
		if (provider != null) {
			provider.hideBanner();
			showing.remove(key);
			provider.showInterstitial();
		}
	}

	public final boolean isAdReady(String key) {
		AdProvider provider = providers.get(key);
		return provider != null && provider.isInterstitialLoaded();
	}

	/**
	 * With no providers registered this answers false.
	 */
	public final boolean isAnyAdLoaded() {
		for (AdProvider provider : providers.values())
			if (provider.isBannerLoaded() || provider.isInterstitialLoaded())
				return true;
		return false;
	}

	public final void pauseAds() {
		for (AdProvider provider : providers.values())
			provider.pauseBanner();
	}

	public final void resumeAds() {
		for (AdProvider provider : providers.values())
			provider.resumeBanner();
	}

	public final void destroyAds() {
		for (AdProvider provider : providers.values())
			provider.destroyBanner();
	}
}
