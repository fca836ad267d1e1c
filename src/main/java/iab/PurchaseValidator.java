package iab;

import android.app.Activity;

/**
 * Accepts a purchase made for this app that is in the purchased state.
 */
public final class PurchaseValidator {
	private Activity activity;

	public PurchaseValidator(Activity act) {
		activity = act;
	}

	public final boolean validate(Purchase purchase) {
		return activity.getPackageName().equals(purchase.packageName) && purchase.purchaseState == 0;
	}

	public final void dispose() {
		activity = null;
	}
}
