/*
 * Stand-in for com.android.vending.billing.IInAppBillingService, the AIDL interface of Google
 * Play In-app Billing v3 (it ships as an .aidl file, not on Maven Central). Stub.asInterface
 * gives a service that answers "unpaid": billing unavailable, no purchases, no buy intent.
 * A binder whose local interface is an IInAppBillingService (for example a test's own Stub
 * subclass) is used as is, as in generated AIDL code.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;

/**
 * In-app billing service (API version 3).
 */
public interface IInAppBillingService extends IInterface {

	/**
	 * Returns 0 when the given API version and purchase type are supported.
	 */
	int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

	/**
	 * Bundle with RESPONSE_CODE and, on success, the BUY_INTENT PendingIntent.
	 */
	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
			throws RemoteException;

	/**
	 * Bundle with RESPONSE_CODE and INAPP_PURCHASE_DATA_LIST (purchase JSON strings).
	 */
	Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
			throws RemoteException;

	/**
	 * Base of service implementations, as generated for an AIDL interface.
	 */
	abstract class Stub extends Binder implements IInAppBillingService {

		private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

		/** BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE of In-app Billing v3. */
		private static final int BILLING_UNAVAILABLE = 3;

		/**
		 * Unlike generated AIDL code, this Stub has no onTransact, so calls that reach it through
		 * the binder from another process are not routed to its methods.
		 */
		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * The binder's own local service if it has one, else a service that answers unpaid.
		 */
		public static IInAppBillingService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface local = obj.queryLocalInterface(DESCRIPTOR);
			if (local instanceof IInAppBillingService) {
				return (IInAppBillingService) local;
			}
			// Generated AIDL code would wrap a remote binder in a proxy that forwards each call
			// over the binder; here nothing is sent and every answer is local.
			return new Unpaid(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		/**
		 * Answers every call with "billing unavailable": nothing is bought or owned.
		 */
		private static class Unpaid implements IInAppBillingService {
			private final IBinder remote;

			Unpaid(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public int isBillingSupported(int apiVersion, String packageName, String type) {
				return BILLING_UNAVAILABLE;
			}

			@Override
			public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
					String developerPayload) {
				Bundle bundle = new Bundle();
				bundle.putInt("RESPONSE_CODE", BILLING_UNAVAILABLE);
				return bundle;
			}

			@Override
			public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
				Bundle bundle = new Bundle();
				bundle.putInt("RESPONSE_CODE", BILLING_UNAVAILABLE);
				bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
				return bundle;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}
		}
	}
}
