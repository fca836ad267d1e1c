/*
 * Checks the ad flow through a GameApp built by Robolectric. The BillingManager that onCreate
 * stores is expected to start with a loaded "admob" banner and interstitial. While the banner
 * shows it should sit in the ad_layout_bottom view. Swapping the banner for the interstitial
 * should leave the interstitial ready again only after the main looper runs.
 */
package billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import ads.AdmobProvider;

import com.ezjoynetwork.savemybird.GameApp;
import com.ezjoynetwork.savemybird.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	GameApp app;
	BillingManager manager;

	@Before
	public void start() {
		app = Robolectric.setupActivity(GameApp.class);
		manager = BillingManager.instance;
	}

	/**
	 * Runs the tasks queued on the main looper.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startsWithBothAdsLoaded() {
		assertSame(app, manager.activity);
		assertTrue(manager.isAdReady("admob"));
		// With the interstitial shown and loading again, only the banner is loaded.
		manager.adManager.removeAd("admob");
		assertFalse(manager.isAdReady("admob"));
		assertTrue(manager.isAnyAdLoaded());
	}

	@Test
	public void createAdMakesNoProviderForEmptyIdOrOtherKey() {
		BillingManager other = new BillingManager(app);
		other.createAd("admob", "", "id");
		other.createAd("youmi", "id", "id");
		idle();
		// Neither an empty banner id nor the "youmi" key is expected to create a loaded ad.
		assertFalse(other.isAnyAdLoaded());
	}

	@Test
	public void showAndHideBanner() {
		ViewGroup bottom = app.findViewById(R.id.ad_layout_bottom);
		manager.showAdmob();
		assertEquals(1, bottom.getChildCount());
		assertTrue(manager.isAdShowing("admob"));
		manager.hideAdmob();
		assertEquals(0, bottom.getChildCount());
		manager.showAdmob();
		manager.hideAllAds();
		assertEquals(0, bottom.getChildCount());
		assertFalse(manager.isAdShowing("admob"));
	}

	@Test
	public void showAdmobIfReadySwapsBannerForInterstitial() {
		// With no banner showing, the swap is expected not to happen and the interstitial stays
		// ready.
		assertFalse(manager.showAdmobIfReady());
		assertTrue(manager.isAdReady("admob"));
		manager.showAdmob();
		ViewGroup bottom = app.findViewById(R.id.ad_layout_bottom);
		assertTrue(manager.showAdmobIfReady());
		assertEquals(0, bottom.getChildCount());
		assertFalse(manager.isAdShowing("admob"));
		// The interstitial is expected to be unready right after showing and ready again once the
		// looper has run.
		assertFalse(manager.isAdReady("admob"));
		idle();
		assertTrue(manager.isAdReady("admob"));
	}

	@Test
	public void failedBannerLoadLeavesItUnloaded() {
		// An empty banner id is expected to leave only the interstitial loaded.
		AdmobProvider provider = new AdmobProvider(app, "admob", "", "id");
		idle();
		assertFalse(provider.isBannerLoaded());
		assertTrue(provider.isInterstitialLoaded());
	}
}
