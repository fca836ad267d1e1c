package ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.ezjoynetwork.savemybird.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * AdmobProvider supports AdMob to show ads
 */
public final class AdmobProvider extends AdProvider {
	// AdView is a subclass of ViewGroup. This view shows our ad.
	private AdView bannerView = null;

	// This is a full-screen Ad
	InterstitialAd interstitial = null;

	// The layout in xml which contains the AdMob banner view.
	private ViewGroup topLayout = null;
	private ViewGroup bottomLayout = null;
	
	/**
	 * Written only by the ad listeners. The banner flag drops back to false on a failed load.
	 */
	boolean bannerLoaded 	   = false;
	boolean interstitialLoaded = false;
	
	/**
	 * Starts loading both ads at once. The two layouts are looked up in the activity's current
	 * content view, so it must already be set, or the show methods fail on null.
	 */
	public AdmobProvider(Activity act, String key, String bannerId, String interstitialId) {
		super(act, key);
		
		topLayout    = activity.findViewById(R.id.ad_layout_top);
		bottomLayout = activity.findViewById(R.id.ad_layout_bottom);
		
		// Create an ad.
		bannerView = new AdView(activity);
		bannerView.setAdUnitId(bannerId);
		bannerView.setAdSize(AdSize.SMART_BANNER);
		bannerView.setAdListener(new BannerAdListener(this));
		bannerView.loadAd(new AdRequest.Builder().build());
		
		// Create an interstial
		interstitial = new InterstitialAd(activity);
		interstitial.setAdUnitId(interstitialId);
		interstitial.setAdListener(new InterstitialAdListener(this));
		interstitial.loadAd(new AdRequest.Builder().build());
	}
	
	@Override
	public final boolean isBannerLoaded() {
		return bannerLoaded;
	}
	
	@Override
	public final boolean isInterstitialLoaded() {
		return interstitialLoaded;
	}

	@Override
	public final void pauseBanner() {
		bannerView.pause();
	}
	
	@Override
	public final void resumeBanner() {
		bannerView.resume();
	}

	@Override
	public final void destroyBanner() {
		bannerView.destroy();
	}

	@Override
	public final void showTopBanner() {
		// A view that still has a parent cannot be added to another layout, so it is detached
		// first.
		hideBanner();
		topLayout.addView(bannerView);
	}

	@Override
	public final void showBottomBanner() {
		hideBanner();
		bottomLayout.addView(bannerView);
	}

	@Override
	public final void hideBanner() {
		// AdView is a subclass of ViewGroup
		if (bannerView.getParent() != null) {
			// The parent may be either layout, and removing a view from a layout it is not in has
			// no effect.
			topLayout.removeView(bannerView);
			bottomLayout.removeView(bannerView);
		}
	}

	@Override
	public final void showInterstitial() {
		// Only an interstitial that has finished loading can be shown
		if (interstitial.isLoaded()) {
			// Show the ad.
			interstitial.show();
		}
	}
}
