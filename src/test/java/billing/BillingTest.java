/*
 * Drives billing through a GameApp with a BillingStore bound as the billing service. start
 * installs the store as asked and builds the activity. startWithStore waits for the first
 * inventory query to clear the helper's busy flag, then puts a Recorder in front of the app's
 * consume listener. await turns the main looper until worker threads' posts arrive.
 * EzAppUtils.items collects granted item indexes and is cleared before each test.
 */
package billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.BillingStore;
import com.ezjoynetwork.helper.EzAppUtils;
import com.ezjoynetwork.savemybird.GameApp;
import com.ezjoynetwork.savemybird.R;
import com.ezjoynetwork.savemybird.Start;

import iab.ConsumeListener;
import iab.IabHelper;
import iab.IabResult;
import iab.Inventory;
import iab.Purchase;
import iab.PurchaseFlowListener;

import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
	static final IabResult OK = new IabResult(0, "");
	BillingStore store;
	ActivityController<GameApp> controller;
	GameApp app;
	BillingManager manager;
	Recorder recorder;

	@Before
	public void clearItems() {
		EzAppUtils.items.clear();
	}

	void start(boolean withStore, boolean withService) throws Exception {
		// With withStore but not withService the package exists but nothing binds; without
		// withStore there is no store at all.
		if (withStore)
			store = Start.installStore(withService);
		controller = Robolectric.buildActivity(GameApp.class).setup();
		app = controller.get();
		manager = BillingManager.instance;
	}

	// Starts with the store stand-in and waits for the first inventory query to end.
	void startWithStore() throws Exception {
		start(true, true);
		// State 1 is expected once setup finds the store's service.
		assertEquals(1, manager.billingState);
		await(() -> notBusy(manager.billingHelper));
		recorder = new Recorder(manager.consumeListener);
		manager.consumeListener = recorder;
	}

	/**
	 * Probes the busy flag by taking it and giving it back at once; true only when no operation
	 * held it.
	 */
	static boolean notBusy(IabHelper helper) {
		try {
			helper.flagStartAsync("test");
		} catch (IllegalStateException e) {
			return false;
		}
		helper.flagEndAsync();
		return true;
	}

	// Runs the main looper until done holds, waiting for worker threads' posts.
	static void await(BooleanSupplier done) throws InterruptedException {
		// At most 500 rounds of 10 ms, about five seconds, before the final assert fails.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	// Adds a purchase to the store; answers its JSON.
	String purchase(String sku, String token, String payload, String packageName) throws Exception {
		String json = new JSONObject().put("productId", sku).put("orderId", "order-" + token)
				.put("packageName", packageName).put("purchaseState", 0).put("developerPayload", payload)
				.put("purchaseToken", token).toString();
		store.addPurchase(json, "c2lnbmF0dXJl");
		return json;
	}

	String payload() {
		// The payload the app stored in its preferences, or null if none was stored.
		return app.getPreferences(Context.MODE_PRIVATE).getString("DeveloperPayload", null);
	}

	String owned(int index, String token) throws Exception {
		// A purchase with the app's own payload and package, which the listeners are expected to
		// accept.
		return purchase(manager.skus[index], token, payload(), app.getPackageName());
	}

	int ownedCount() {
		// Counts what the store still owns, which drops by one for each consume that succeeds.
		return store.getPurchases(3, app.getPackageName(), "inapp", null).getStringArrayList("INAPP_PURCHASE_DATA_LIST").size();
	}

	String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void purchaseWithoutStoreShowsNotReadyDialog() throws Exception {
		start(false, false);
		manager.launchPurchaseByIndex(0, 0);
		assertEquals(app.getString(R.string.billing_not_ready), dialogMessage());
	}

	@Test
	public void purchaseWithoutBillingServiceShowsUnavailableDialog() throws Exception {
		start(true, false);
		manager.launchPurchaseByIndex(0, 0);
		assertEquals(app.getString(R.string.billing_unavailable), dialogMessage());
	}

	@Test
	public void setupQueriesInventoryThenLaunchesOnePurchaseAtATime() throws Exception {
		startWithStore();
		manager.launchPurchaseByIndex(2, 0);
		// The buy flow is expected to start with request code 10001; a second launch before its
		// result arrives only shows a retry toast.
		assertEquals(10001, shadowOf(app).getNextStartedActivityForResult().requestCode);
		manager.launchPurchaseByIndex(2, 0);
		assertEquals("Please retry in a few seconds.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unverifiedCanceledOrOtherResultsGrantNothing() throws Exception {
		startWithStore();
		manager.launchPurchaseByIndex(2, 0);
		// Results now go to the recorder instead of the app's purchase listener.
		manager.billingHelper.purchaseListener = recorder;
		Intent data = new Intent().putExtra("INAPP_PURCHASE_DATA", owned(2, "t"))
				.putExtra("INAPP_DATA_SIGNATURE", "c2lnbmF0dXJl");
		// The signed data is expected to fail verification (-1003) and the cancel to give -1005.
		// The third call has another request code, so it returns false and reaches no listener.
		// That leaves two calls and no success.
		assertTrue(manager.handleActivityResult(10001, Activity.RESULT_OK, data));
		assertTrue(manager.handleActivityResult(10001, Activity.RESULT_CANCELED, null));
		assertFalse(manager.handleActivityResult(1, Activity.RESULT_OK, data));
		assertEquals(2, recorder.purchases);
		assertEquals(0, recorder.successes);
	}

	@Test
	public void purchaseListenerHandsOverOnlyMatchingPurchases() throws Exception {
		startWithStore();
		// Four purchases: a wrong payload, an unknown SKU, another package, and a matching one at
		// index 3.
		String[] purchases = {purchase(manager.skus[4], "a", "other payload", app.getPackageName()),
				purchase("unknown", "b", payload(), app.getPackageName()),
				purchase(manager.skus[5], "c", payload(), "other.app"), owned(3, "d")};
		for (String json : purchases)
			manager.purchaseListener.onPurchaseFinished(OK, new Purchase(json));
		// Two consumes are expected, yet only index 3 is granted, leaving two of the four owned.
		await(() -> recorder.consumed == 2);
		assertEquals(List.of(3), EzAppUtils.items);
		assertEquals("Congratulations, the items you purchased have been received!", ShadowToast.getTextOfLatestToast());
		assertEquals(2, ownedCount());
	}

	@Test
	public void inventoryListenerHandsOverEveryOwnedPurchase() throws Exception {
		startWithStore();
		Inventory inventory = new Inventory();
		inventory.addPurchase(new Purchase(owned(0, "a")));
		inventory.addPurchase(new Purchase(owned(7, "b")));
		manager.inventoryListener.onQueryInventoryFinished(OK, inventory);
		await(() -> recorder.consumed == 2);
		// Compared as sets because each consume runs on its own thread and the two reports can
		// arrive in either order.
		assertEquals(new HashSet<>(List.of(0, 7)), new HashSet<>(EzAppUtils.items));
		assertEquals(0, ownedCount());
	}

	@Test
	public void destroyUnbindsBillingService() throws Exception {
		startWithStore();
		controller.pause().stop().destroy();
		// Destroy is expected to unbind exactly one service connection.
		assertEquals(1, shadowOf(app.getApplication()).getUnboundServiceConnections().size());
	}

	// Counts what reaches the purchase-flow listener; hands consumes on to the app's listener.
	static final class Recorder implements PurchaseFlowListener, ConsumeListener {
		final ConsumeListener listener;
		int purchases, successes, consumed;

		Recorder(ConsumeListener listener) {
			this.listener = listener;
		}

		@Override
		public void onPurchaseFinished(IabResult result, Purchase purchase) {
			purchases++;
			// A result counts as a success if it succeeds or carries a purchase.
			if (result.isSuccess() || purchase != null)
				successes++;
		}

		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			listener.onConsumeFinished(purchase, result);
			// Counted after the app's listener runs, so await sees the count only once that
			// handling is done.
			consumed++;
		}
	}
}
