/*
 * Completes IabHelper's setup once the service binds. It stores the service on the helper, checks
 * API 3 in-app support and then subscription support, and reports through the SetupListener.
 * setupDone is set here only on full success.
 */
package iab;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

/**
 * Finishes setup once the store's billing service is bound.
 */
public final class BillingServiceConnection implements ServiceConnection {
	private final IabHelper helper;
	private final SetupListener listener;

	public BillingServiceConnection(IabHelper helper, SetupListener listener) {
		this.helper = helper;
		this.listener = listener;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder binder) {
		// A helper disposed before the bind completes gets no service and no report.
		if (helper.disposed)
			return;
		helper.service = IInAppBillingService.Stub.asInterface(binder);
		String packageName = helper.context.getPackageName();
		try {
			int response = helper.service.isBillingSupported(3, packageName, "inapp");
			if (response != 0) {
				listener.onSetupFinished(new IabResult(response, "Error checking for billing v3 support."));
				return;
			}
			// Any nonzero answer here only records false; it is not a setup failure.
			helper.subscriptionsSupported = helper.service.isBillingSupported(3, packageName, "subs") == 0;
		} catch (RemoteException e) {
			listener.onSetupFinished(new IabResult(-1001, "RemoteException while setting up in-app billing."));
			return;
		}
		// Set before the listener runs, so the listener can start operations that call
		// checkSetupDone.
		helper.setupDone = true;
		listener.onSetupFinished(new IabResult(0, "Setup successful."));
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		helper.service = null;
	}
}
