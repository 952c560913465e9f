/*
 * Wraps a bound connection to the Google Play in-app billing service. bind() asks the system to
 * bind, and once onServiceConnected stores the binder proxy, the purchase, owned-items and support
 * queries can run against it. Callers should wait for BillingListener.onConnected, or check
 * isBound, before calling those methods; until then the service is null and each of them throws
 * InAppBillingServiceException. Owned-items bundles are handed to PurchaseParser for decoding, and
 * every remote or response failure reaches the caller as InAppBillingServiceException.
 */
package peltaren.android.common.google.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

import java.util.List;

public class BillingServiceConnection implements ServiceConnection {
	private BillingListener listener;
	 
	/**
	 * Null until onServiceConnected receives a non-null binder; isBound reports whether this has
	 * been set.
	 */
	private IInAppBillingService service;
	private final Context context;
	
	public BillingServiceConnection(Context context, BillingListener listener) {
		this.context = context;
		this.listener = listener;
	}
	
	// ---------------------------------------------------------------------------------------------------------------
	// Billing Service
	// ---------------------------------------------------------------------------------------------------------------
	public void bind() {
		// bind this service
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Android rejects implicit service intents, so the Play Store package must be named for
        // bindService to resolve the billing service.
        serviceIntent.setPackage("com.android.vending");
        context.bindService(serviceIntent, this, Context.BIND_AUTO_CREATE);
	}
	
	/**
	 * Requests a buy intent for a one-time ("inapp") product and launches the Play purchase screen
	 * from the given activity; the outcome arrives in that activity's onActivityResult with
	 * request code 4610. The catch below wraps every exception, so a nonzero RESPONSE_CODE also
	 * reaches the caller as "remote process error." with the original exception as its cause.
	 */
	public void purchase(Activity activity, String productId) throws InAppBillingServiceException {
		try {
			// call in-app billing
			Bundle buyIntentBundle = service.getBuyIntent(3, context.getPackageName(), productId, "inapp", null);
			
			// verify call result
			int response = buyIntentBundle.getInt("RESPONSE_CODE");
			if(response != 0) {
				throw new InAppBillingServiceException("in-app service error : " + response);
			}
			
			// connect google play purchase activity
			PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
			// With no BUY_INTENT in the bundle, the method returns without starting anything and
			// without an error.
			if(pendingIntent != null) {
				IntentSender intentSender = pendingIntent.getIntentSender();
				activity.startIntentSenderForResult(intentSender, 4610, new Intent(), 0, 0, 0);
			}
		}
		catch(Exception e) {
			throw new InAppBillingServiceException("remote process error.", e);
		}
	}
	
	/**
	 * Fetches owned one-time products. PurchaseParser.parsePurchaseList checks the response code
	 * and decodes the JSON entries, throwing for a nonzero code.
	 */
	public List<InAppPurchasedDataVO> getPurchases() throws InAppBillingServiceException {
		Bundle ownedItems;
		try {
			// call in-app billing
			ownedItems = service.getPurchases(3, context.getPackageName(), "inapp", null);
		}
		catch(Exception e) {
			throw new InAppBillingServiceException("remote process error.");
		}

		// parsing
		return PurchaseParser.parsePurchaseList(ownedItems);
	}
	
	public boolean isBillingSupported() throws InAppBillingServiceException {
		int response;
		try {
			response = service.isBillingSupported(3, context.getPackageName(), "inapp");
		}
		catch(Exception e) {
			throw new InAppBillingServiceException("remote process error.");
		}
		// Only response code 0 counts as supported; any other code returns false rather than
		// throwing.
		return response == 0;
	}
	
	public boolean isBound() {
		return service != null ? true : false;
	}
	
	/**
	 * Must follow an earlier bind(); Android throws IllegalArgumentException when asked to unbind
	 * a connection that was never bound.
	 */
	public void unbind() {
		context.unbindService(this);
	}
	
	// ---------------------------------------------------------------------------------------------------------------
	// ServiceConnection
	// ---------------------------------------------------------------------------------------------------------------
	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		// A null binder leaves service unset and the listener is not told.
		if(binder != null) {
			service = IInAppBillingService.Stub.asInterface(binder);
			if(listener != null) listener.onConnected();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Called when the service process goes away; the system may reconnect later and call
		// onServiceConnected again.
		if(listener != null) listener.onDisconnected();
	}

	// ---------------------------------------------------------------------------------------------------------------
	// LISTENER
	// ---------------------------------------------------------------------------------------------------------------
	public interface BillingListener {
		void onConnected();
		void onDisconnected();
	} 
}
