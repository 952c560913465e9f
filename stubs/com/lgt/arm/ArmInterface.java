/*
 * Stand-in for com.lgt.arm.ArmInterface, the AIDL interface of the LG U+ OZ Store ARM licence
 * service (not on Maven Central). The licence check always refuses: executeArm never returns the
 * success code 1.
 */
package com.lgt.arm;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * OZ Store application rights management service.
 */
public interface ArmInterface extends IInterface {

	/**
	 * Checks the licence of the application id; 1 means licensed, anything else is an error code.
	 */
	int executeArm(String aid) throws RemoteException;

	/**
	 * Base of service implementations, as generated for an AIDL interface.
	 */
	abstract class Stub extends Binder implements ArmInterface {

		/** "Cannot verify the usage rights" error of the ARM service. */
		private static final int ERROR_CANNOT_VERIFY = -268435442;

		/**
		 * A service whose licence check always refuses.
		 */
		public static ArmInterface asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			// No transaction ever reaches the binder, unlike a generated AIDL proxy, which
			// forwards executeArm to the remote service.
			return new Refusing(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		/**
		 * Refuses every licence check.
		 */
		private static class Refusing implements ArmInterface {
			private final IBinder remote;

			Refusing(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public int executeArm(String aid) {
				return ERROR_CANNOT_VERIFY;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}
		}
	}
}
