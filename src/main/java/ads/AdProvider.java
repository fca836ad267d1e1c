/*
 * Base for one ad network's banner and interstitial, built with an activity and key. AdManager's
 * calls show only the bottom banner.
 */
package ads;

import android.app.Activity;

/**
 * One ad network's banner and interstitial.
 */
public abstract class AdProvider {
	final Activity activity;
	final String key;

	public AdProvider(Activity act, String key) {
		activity = act;
		this.key = key;
	}

	public abstract boolean isBannerLoaded();

	public abstract boolean isInterstitialLoaded();

	public abstract void pauseBanner();

	public abstract void resumeBanner();

	public abstract void destroyBanner();

	public abstract void showTopBanner();

	public abstract void showBottomBanner();

	public abstract void hideBanner();

	public abstract void showInterstitial();
}
