/*
 * Maps each SKU to one purchase: a later purchase with the same SKU replaces the earlier one, and
 * an unknown SKU gives null.
 */
package iab;

import java.util.HashMap;

/**
 * The owned purchases by SKU.
 */
public final class Inventory {
	private final HashMap<String, Purchase> purchases = new HashMap<>();

	public final Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}

	public final void addPurchase(Purchase purchase) {
		purchases.put(purchase.sku, purchase);
	}
}
