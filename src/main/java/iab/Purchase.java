/*
 * Parses a purchase's JSON into final fields. Through optString and optInt, a missing key gives an
 * empty string or a purchaseState of 0. Text that is not a JSON object throws JSONException.
 */
package iab;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase, parsed from the JSON the store returns.
 */
public final class Purchase {
	public final String sku;
	public final String orderId;
	public final String packageName;
	public final int purchaseState;
	public final String developerPayload;
	public final String token;

	public Purchase(String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		sku = o.optString("productId");
		orderId = o.optString("orderId");
		packageName = o.optString("packageName");
		purchaseState = o.optInt("purchaseState");
		developerPayload = o.optString("developerPayload");
		token = o.optString("purchaseToken");
	}
}
