// Stand-in for the engine's helper and the native game behind it.
package com.ezjoynetwork.helper;

import android.content.pm.PackageManager;

import com.ezjoynetwork.render.GameActivity;

import java.util.ArrayList;
import java.util.List;

public final class EzAppUtils {
	// The indexes of the items handed to the game, in order.
	public static final List<Integer> items = new ArrayList<>();

	public static boolean isGoogleMarketExisted() {
		try {
			GameActivity.instance.getPackageManager().getPackageInfo("com.android.vending", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	// The game takes the bought item.
	public static boolean onIAPSuccess(int index, int n) {
		items.add(index);
		return true;
	}
}
