/*
 * Wraps the billing service for setup, buying, inventory and consume. BillingServiceConnection
 * fills in service and setupDone, and the buy flow's result arrives through handleActivityResult.
 * Inventory and consume work runs queryPurchases and consume on worker threads. flagStartAsync and
 * flagEndAsync allow one operation at a time; their lock matters because QueryInventoryTask clears
 * the flag from a worker. Purchases from buy results and from getPurchases both pass through
 * verified.
 */
package iab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * Talks to the Play store's in-app billing service (API 3).
 */
public final class IabHelper {
	/**
	 * Set by BillingServiceConnection; checkSetupDone throws until it is true.
	 */
	public boolean setupDone = false;
	public boolean disposed = false;
	public boolean debugLog = false;
	public boolean subscriptionsSupported = false;
	public Context context;
	public ServiceConnection serviceConnection;
	/**
	 * Null until the service binds, and null again after it disconnects.
	 */
	public IInAppBillingService service;
	public PurchaseFlowListener purchaseListener;
	// The buy flow's request code; none is stored yet.
	public int requestCode = -1;
	public String purchasingItemType;

	// The one operation under way, or null.
	private String asyncOperation = null;

	// Base64 X.509 public key that purchase signatures are checked with.
	private final String publicKey;

	public IabHelper(Activity act, String base64PublicKey) {
		context = act.getApplicationContext();
		publicKey = base64PublicKey;
	}

	public final void logDebug(String msg) {
		if (debugLog)
			Log.d("IabHelper", msg);
	}

	public final void logError(String msg) {
		Log.e("IabHelper", msg);
	}

	public final void checkNotDisposed() {
		if (disposed)
			throw new IllegalStateException("IabHelper was disposed of.");
	}

	public final void checkSetupDone(String operation) {
		if (!setupDone)
			throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
	}

	/**
	 * Throws IllegalStateException naming both operations when one is under way; only flagEndAsync
	 * clears the flag.
	 */
	public final synchronized void flagStartAsync(String operation) {
		if (asyncOperation != null)
			throw new IllegalStateException("Can't start async operation (" + operation
					+ ") because another async operation (" + asyncOperation + ") is in progress.");
		asyncOperation = operation;
	}

	public final synchronized void flagEndAsync() {
		asyncOperation = null;
	}

	// RESPONSE_CODE of the bundle; absent means 0.
	public final int getResponseCodeFromBundle(Bundle b) {
		// A null bundle or a missing key gives 0; a value that is not a Number throws
		// ClassCastException.
		Object o = b == null ? null : b.get("RESPONSE_CODE");
		return o == null ? 0 : ((Number) o).intValue();
	}

	public static String getResponseDesc(int code) {
		String[] desc = ("OK/User Canceled/Service Unavailable/Billing Unavailable/Item unavailable/"
				+ "Developer Error/Error/Item Already Owned/Item not owned").split("/");
		// Codes 0 to 8 map to the nine names, so 7 gives "Item Already Owned", while 9 gives "9:
		// Unknown" and the helper's own -1005 gives "-1005: Unknown".
		return code >= 0 && code < desc.length ? desc[code] : code + ": Unknown";
	}

	// Takes the buy activity's result; false when it is not the purchase flow's.
	public final boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// A result for another request code is left to the caller and does not clear the busy
		// flag.
		if (requestCode != this.requestCode)
			return false;
		flagEndAsync();
		// Failures: -1002 no data, -1003 unverified, -1005 canceled, -1006 another result code.
		Purchase purchase = null;
		// For example, RESULT_OK with data lacking RESPONSE_CODE gives 0 and goes on to
		// verification, while RESULT_CANCELED gives -1005 whatever data held, null included.
		int response = data == null ? -1002 : getResponseCodeFromBundle(data.getExtras());
		if (resultCode != Activity.RESULT_OK)
			response = resultCode == Activity.RESULT_CANCELED ? -1005 : -1006;
		else if (response == 0) {
			// Only RESULT_OK with response 0 is verified, so only this path can hand the listener
			// a non-null purchase.
			purchase = verified(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE"));
			if (purchase == null)
				response = -1003;
		}
		if (purchaseListener != null)
			purchaseListener.onPurchaseFinished(new IabResult(response, getResponseDesc(response)), purchase);
		return true;
	}

	// Consumes on a worker thread and reports on the calling thread.
	public final void consumeAsync(Purchase purchase, ConsumeListener listener) {
		// The Handler is made on the calling thread, which must have a Looper, and the report runs
		// there after consume finishes on the new thread; the busy flag is not set.
		new Thread(new ConsumeTask(this, purchase, listener, new Handler())).start();
	}

	final IabResult consume(Purchase purchase) {
		try {
			// Runs on ConsumeTask's worker thread; a nonzero code becomes a failed result carrying
			// that code, such as 8 for an item not owned.
			int response = service.consumePurchase(3, context.getPackageName(), purchase.token);
			return new IabResult(response, response == 0 ? "Successful consume of sku " + purchase.sku
					: "Error consuming sku " + purchase.sku);
		} catch (RemoteException e) {
			return new IabResult(-1001, "Remote exception while consuming. PurchaseInfo: " + purchase.sku);
		}
	}

	// Adds the owned in-app purchases whose signature verifies; answers the response code.
	final int queryPurchases(Inventory inventory) throws RemoteException {
		// Pages through owned purchases: each bundle's continuation token feeds the next call, and
		// a null or empty token ends the loop.
		String continueToken = null;
		do {
			Bundle owned = service.getPurchases(3, context.getPackageName(), "inapp", continueToken);
			int response = getResponseCodeFromBundle(owned);
			// A failure on a later page returns after earlier pages' purchases were already added.
			if (response != 0)
				return response;
			ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
			for (int i = 0; i < data.size(); i++) {
				Purchase purchase = verified(data.get(i), signatures.get(i));
				if (purchase != null)
					inventory.addPurchase(purchase);
			}
			continueToken = owned.getString("INAPP_CONTINUATION_TOKEN");
		} while (!TextUtils.isEmpty(continueToken));
		return 0;
	}

	// The purchase when its signature verifies (SHA1withRSA with the public key), else null.
	private Purchase verified(String json, String signature) {
		try {
			// Bad Base64 in the key or signature and JSON that Purchase cannot parse all land in
			// the catch and give null.
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(KeyFactory.getInstance("RSA")
					.generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT))));
			sig.update(json.getBytes());
			if (sig.verify(Base64.decode(signature, Base64.DEFAULT)))
				return new Purchase(json);
			logError("Signature verification failed.");
		} catch (Exception e) {
			logError("Purchase data could not be verified: " + e);
		}
		return null;
	}
}
