package billing;

import iab.BillingServiceConnection;
import iab.ConsumeListener;
import iab.IabHelper;
import iab.IabResult;
import iab.InventoryQueryListener;
import iab.Purchase;
import iab.PurchaseFlowListener;
import iab.PurchaseValidator;
import iab.SetupListener;

import ads.AdManager;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.RemoteException;
import android.widget.Toast;

import com.ezjoynetwork.helper.EzAppUtils;
import com.ezjoynetwork.render.GameActivity;
import com.ezjoynetwork.savemybird.GameApp;

import java.security.SecureRandom;
import java.util.Random;

/**
 * Ties Play billing to the game and forwards ad calls to the UI thread.
 */
public final class BillingManager {
	PurchaseValidator inventory;
	IabHelper billingHelper;
	public static BillingManager instance = null;

	// This activity.
	final Activity activity;

	// The ad providers
	AdManager adManager = null;

	private String developerPayload;

	// Billing state:
	// - undetermined (-1)
	// - unavailable  (0)
	// - available    (1)
	int billingState = -1;

	// SKUs for our products
	String[] skus;

	public BillingManager(Activity act) {
		activity = act;
		adManager = new AdManager();
	}

	// Helper function to match SKU to an index.
	final int indexOfSku(String sku) {
		for (int i = 0; i < skus.length; i++) {
			if (skus[i].equals(sku))
				return i;
		}

		// -1 means the SKU is not in skus; callers drop such purchases.
		return -1;
	}

	// Callback for when Inventory query is finished
	InventoryQueryListener inventoryListener = new InventoryListener(this);

	// Callback for when consuming a purchase is finished
	ConsumeListener consumeListener = new ConsumeFinishedListener(this);

	// Callback for when the purchase flow is finished
	PurchaseFlowListener purchaseListener = new PurchaseFinishedListener(this);

	// Clear resources
	public final void dispose() {
		adManager = null;

		if (inventory != null) {
			inventory.dispose();
			inventory = null;
		}

		if (billingHelper != null) {
			// Shut the helper down and unbind from the billing service.
			IabHelper helper = billingHelper;
			helper.logDebug("Disposing.");
			// Marks the helper unusable before its fields are cleared, so later checkNotDisposed
			// calls throw.
			helper.setupDone = false;
			if (helper.serviceConnection != null) {
				helper.logDebug("Unbinding from service.");
				// Unbinds only when setup got as far as creating a connection.
				if (helper.context != null) {
					helper.context.unbindService(helper.serviceConnection);
				}
			}
			helper.disposed = true;
			helper.context = null;
			helper.serviceConnection = null;
			helper.service = null;
			helper.purchaseListener = null;
			billingHelper = null;
		}
	}

	// Launch a product purchase activity by index in skus.
	public final void launchPurchaseByIndex(int idx, int reqCode) {
		// 1 means setup succeeded, 0 that it failed (dialog 2), and anything else that it is still
		// pending (dialog 1).
		if (billingState == 1) {
			// ASSERTION:
			// Billing setup has already successfully completed.
			if (billingHelper != null) {
				try {
					IabHelper helper = billingHelper;
					String sku = skus[idx];
					PurchaseFlowListener listener = purchaseListener;
					String payload = developerPayload;
					helper.checkNotDisposed();
					helper.checkSetupDone("launchPurchaseFlow");
					// Another running helper operation makes this throw IllegalStateException,
					// which the outer catch turns into a retry toast.
					helper.flagStartAsync("launchPurchaseFlow");
					if ("inapp".equals("subs") && !helper.subscriptionsSupported) {
						IabResult result = new IabResult(-1009, "Subscriptions are not available.");
						helper.flagEndAsync();
						if (listener != null) {
							listener.onPurchaseFinished(result, null);
						}
					} else {
						try {
							helper.logDebug("Constructing buy intent for " + sku + ", item type: inapp");
							Bundle buyIntentBundle = helper.service.getBuyIntent(3, helper.context.getPackageName(),
									sku, "inapp", payload);
							int response = helper.getResponseCodeFromBundle(buyIntentBundle);
							// Nonzero is a billing error; the listener gets it with a null
							// purchase.
							if (response != 0) {
								helper.logError("Unable to buy item, Error response: "
										+ IabHelper.getResponseDesc(response));
								helper.flagEndAsync();
								IabResult result = new IabResult(response, "Unable to buy item");
								if (listener != null) {
									listener.onPurchaseFinished(result, null);
								}
							} else {
								PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
								helper.logDebug("Launching buy intent for " + sku + ". Request code: 10001");
								// Stored on the helper before the buy activity starts, so the
								// result later passed through handleActivityResult can be matched
								// and routed.
								helper.requestCode = 10001;
								helper.purchaseListener = listener;
								helper.purchasingItemType = "inapp";
								GameApp.activity.startIntentSenderForResult(pendingIntent.getIntentSender(), 10001, new Intent(), 0, 0, 0);
							}
						} catch (IntentSender.SendIntentException e) {
							helper.logError("SendIntentException while launching purchase flow for sku " + sku);
							e.printStackTrace();
							helper.flagEndAsync();
							IabResult result = new IabResult(-1004, "Failed to send intent.");
							if (listener != null) {
								listener.onPurchaseFinished(result, null);
							}
						} catch (RemoteException e) {
							helper.logError("RemoteException while launching purchase flow for sku " + sku);
							e.printStackTrace();
							helper.flagEndAsync();
							IabResult result = new IabResult(-1001, "Remote exception while starting purchase flow");
							if (listener != null) {
								listener.onPurchaseFinished(result, null);
							}
						}
					}
				} catch (IllegalStateException e) {
					// Shown when the helper is not set up or is busy.
					Toast.makeText(GameApp.activity,
							"Please retry in a few seconds.",
							Toast.LENGTH_SHORT).show();
					billingHelper.flagEndAsync();
				}
			}
		} else if (billingState == 0) {
			// ASSERTION:
			// Billing setup has failed.
			GameApp.activity.showDialog(2);
		} else {
			// ASSERTION:
			// Billing setup is not yet completed.
			GameApp.activity.showDialog(1);
		}
	}

	/** Verifies the developer payload of a purchase. */
	final boolean matchesDeveloperPayload(Purchase purchase) {
		/*
		 * WARNING: Locally generating a random string when starting a purchase
		 * and verifying it here might seem like a good approach, but this will
		 * fail in the case where the user purchases an item on one device and
		 * then uses your app on a different device, because on the other device
		 * you will not have access to the random string you originally
		 * generated.
		 * 
		 * So a good developer payload has these characteristics:
		 * 
		 * 1. If two different users purchase an item, the payload is different
		 * between them, so that one user's purchase can't be replayed to
		 * another user.
		 * 
		 * 2. The payload must be such that you can verify it even when the app
		 * wasn't the one who initiated the purchase flow (so that items
		 * purchased by the user on one device work on other devices owned by
		 * the user).
		 * 
		 * Using your own server to store and verify developer payloads across
		 * app installations is recommended.
		 */
		return developerPayload.equals(purchase.developerPayload);
	}

	public final void setup(Activity act) {
		// The index of each SKU here is what the game receives on a successful purchase, so
		// reordering changes which item is granted.
		skus = new String[18]; // !!! Must match !!!
		skus[0] = "savemybird_001";
		skus[1] = "savemybird_002";
		skus[2] = "savemybird_003";
		skus[3] = "savemybird_004";
		skus[4] = "savemybird_005";
		skus[5] = "savemybird_006";
		skus[6] = "savemybird_007";
		skus[7] = "savemybird_008";
		skus[8] = "savemybird_009";
		skus[9] = "savemybird_010";
		skus[10] = "savemybird_011";
		skus[11] = "savemybird_012";
		skus[12] = "savemybird_013";
		skus[13] = "savemybird_014";
		skus[14] = "savemybird_015";
		skus[15] = "savemybird_016";
		skus[16] = "savemybird_017";
		skus[17] = "savemybird_018";

		SharedPreferences prefs = act.getPreferences(Context.MODE_PRIVATE);
		developerPayload = prefs.getString("DeveloperPayload", "");
		// The payload is made once and kept in the activity's preferences. A purchase made under
		// another payload no longer matches.
		if (developerPayload == null || developerPayload.length() == 0) {
			Random r = new SecureRandom();
			int len = 14;
			len -= 2;
			// Length is 14 - 2 + 0..5, so 12 to 17 characters.
			len += r.nextInt(6);

			StringBuffer sb = new StringBuffer();

			String alphanumeric = "abcdefghijklmnopqrstuvwxyz0123456789";
			for (int i = 0; i < len; i++) {
				sb.append(alphanumeric.charAt(r.nextInt(alphanumeric.length())));
			}
			developerPayload = sb.toString();

			SharedPreferences.Editor e = prefs.edit();
			e.putString("DeveloperPayload", developerPayload);
			e.commit();
		}

		inventory = new PurchaseValidator(act);

		// In-app billing is only set up when the Google Play store is present
		if (EzAppUtils.isGoogleMarketExisted()) {
			String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

			billingHelper = new IabHelper(act, base64EncodedPublicKey);

			// debug logging off
			IabHelper helper = billingHelper;
			helper.checkNotDisposed();
			helper.debugLog = false;

			// start setup. This is asynchronous and the specified listener
			// will be called once setup completes.
			SetupListener setupListener = new SetupFinishedListener(this);
			helper.checkNotDisposed();
			if (helper.setupDone) {
				throw new IllegalStateException("IAB helper is already set up.");
			}
			helper.logDebug("Starting in-app billing setup.");
			helper.serviceConnection = new BillingServiceConnection(helper, setupListener);
			Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
			serviceIntent.setPackage("com.android.vending");
			// When no Play billing service resolves, setup finishes at once with code 3, which
			// sets billingState to 0.
			if (!helper.context.getPackageManager().queryIntentServices(serviceIntent, 0).isEmpty()) {
				helper.context.bindService(serviceIntent, helper.serviceConnection, Context.BIND_AUTO_CREATE);
			} else {
				setupListener.onSetupFinished(new IabResult(3, "Billing service unavailable on device."));
			}
		}
	}

	public final void grantItem(String sku, String payload) {
		int index = indexOfSku(sku);
		if (index != -1) {
			// The item is applied on the render thread; unknown SKUs are ignored.
			GameActivity.instance.runOnRenderThread(new PurchaseSuccessTask(this, index));
		}
	}

	public final void createAd(String key, String bannerId, String interstitialId) {
		GameActivity.instance.runOnUiThread(new CreateAdTask(this, key, bannerId, interstitialId));
	}

	public final boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Without a helper, false tells the caller to handle the result itself.
		return (billingHelper == null) ? false : billingHelper.handleActivityResult(requestCode, resultCode, data);
	}

	public final boolean isAdReady(String key) {
		return adManager.isAdReady(key);
	}

	public final void showAdmob() {
		showAd("admob");
	}

	public final void showAd(String key) {
		if (adManager != null) {
			GameActivity.instance.runOnUiThread(new ShowAdTask(this, key));
		}
	}

	public final void hideAdmob() {
		hideAd("admob");
	}

	public final void hideAd(String key) {
		if (adManager != null) {
			GameActivity.instance.runOnUiThread(new HideAdTask(this, key));
		}
	}

	public final void hideAllAds() {
		hideAllAdsOnUi();
	}

	public final boolean isAdShowing(String key) {
		return adManager != null ? adManager.isAdShowing(key) : false;
	}

	public final void removeAd(String key) {
		if (isAdShowing(key)) {
			GameActivity.instance.runOnUiThread(new RemoveAdTask(this, key));
		}
	}

	public final boolean isInterstitialReady() {
		// True when any provider has an ad loaded, not only interstitials.
		return isAnyAdLoaded();
	}

	public final boolean showAdmobIfReady() {
		// Returns true only when the ad was showing; it is then removed.
		if (isAdShowing("admob")) {
			removeAd("admob");
			return true;
		}
		else
			return false;
	}
	
	public final boolean isAdmobReady() {
		return isAdShowing("admob");
	}
	
	public final void hideAllAdsOnUi() {
		if (adManager != null) {
			GameActivity.instance.runOnUiThread(new HideAllAdsTask(this));
		}
	}

	public final boolean isAnyAdLoaded() {
		return adManager != null ? adManager.isAnyAdLoaded() : false;
	}

	public final void pauseAds() {
		if (adManager != null)
			adManager.pauseAds();
	}

	public final void resumeAds() {
		if (adManager != null)
			adManager.resumeAds();
	}

	public final void destroyAds() {
		if (adManager != null)
			adManager.destroyAds();
	}
}
