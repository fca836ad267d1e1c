/*
 * Ties the game activity to billing and ads. onCreate builds the shared BillingManager.instance,
 * sets it up and creates the "admob" ad from string resources. The lifecycle callbacks then
 * forward pause, resume, destroy and activity results to that instance, so each one relies on
 * onCreate having run.
 */
package com.ezjoynetwork.savemybird;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import billing.BillingManager;

import com.ezjoynetwork.render.GameActivity;

/**
 * The game's activity: sets up billing and the ads, and shows the billing dialogs.
 */
public class GameApp extends GameActivity {
	/**
	 * Set in onCreate and not cleared in onDestroy.
	 */
	public static GameApp activity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.main);
		BillingManager.instance = new BillingManager(this);
		BillingManager.instance.setup(this);
		BillingManager.instance.createAd("admob", getString(R.string.banner_id), getString(R.string.interstitial_id));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results the billing manager does not claim go on to the default handling.
		if (!BillingManager.instance.handleActivityResult(requestCode, resultCode, data))
			super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onPause() {
		super.onPause();
		BillingManager.instance.pauseAds();
	}

	@Override
	protected void onResume() {
		super.onResume();
		BillingManager.instance.resumeAds();
	}

	@Override
	protected void onDestroy() {
		// Ads and billing are released before super.onDestroy; BillingTest expects one unbound
		// service connection after destroy.
		BillingManager.instance.destroyAds();
		BillingManager.instance.dispose();
		super.onDestroy();
	}

	// Dialog 1: billing setup still pending; dialog 2: billing unavailable.
	@Override
	protected Dialog onCreateDialog(int id) {
		// Any id other than 1 gets the billing-unavailable message.
		return new AlertDialog.Builder(this)
				.setMessage(id == 1 ? R.string.billing_not_ready : R.string.billing_unavailable)
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
