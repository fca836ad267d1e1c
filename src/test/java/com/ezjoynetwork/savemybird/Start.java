/*
 * Builds a GameApp with a BillingStore bound as the billing service, then prints the activity's
 * view tree and the ad state. The view tree is indented by depth. The ad state shows whether an ad
 * is loaded, the interstitial is ready and the banner is showing. installStore registers the store
 * package and, when asked, its service; BillingTest reuses it.
 */
package com.ezjoynetwork.savemybird;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import billing.BillingManager;

import com.android.vending.billing.BillingStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Starts GameApp as its host would, with the Play store stand-in installed:
 * mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	static final String STORE = "com.android.vending";
	/**
	 * The action the billing service is bound with.
	 */
	static final String BIND = "com.android.vending.billing.InAppBillingService.BIND";

	// Installs the Play store package and, with withService, its billing service.
	public static BillingStore installStore(boolean withService) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = STORE;
		pm.installPackage(info);
		// Only the package is installed, so there is no billing service to bind.
		if (!withService)
			return null;
		ComponentName service = new ComponentName(STORE, STORE + ".billing.InAppBillingService");
		pm.addServiceIfNotPresent(service);
		// The intent filter lets the package manager resolve the bind action to this service.
		pm.addIntentFilterForService(service, new IntentFilter(BIND));
		BillingStore store = new BillingStore(app);
		// A bind with this action and package returns the BillingStore in-process, so the binder's
		// local interface is the store itself.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(BIND).setPackage(STORE), service, store);
		return store;
	}

	@Test
	public void start() throws Exception {
		// Log output goes to standard out.
		ShadowLog.stream = System.out;
		installStore(true);
		GameApp app = Robolectric.setupActivity(GameApp.class);
		// Runs queued main-looper tasks before printing.
		shadowOf(Looper.getMainLooper()).idle();
		print(app.findViewById(android.R.id.content), "");
		BillingManager manager = BillingManager.instance;
		System.out.println("ad loaded: " + manager.isAnyAdLoaded() + ", interstitial ready: " + manager.isAdReady("admob")
				+ ", ad showing: " + manager.isAdShowing("admob"));
	}

	static void print(View view, String indent) {
		System.out.println(indent + view.getClass().getSimpleName()
				+ (view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId())));
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}
}
