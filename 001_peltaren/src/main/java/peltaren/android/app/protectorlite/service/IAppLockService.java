/*
 * Defines the Binder interface of the app lock service, with a client side and a service side that
 * must agree on transaction codes and parcel layout. Stub.asInterface gives callers either the
 * service object itself, when it lives in the same process, or a Proxy around a remote IBinder.
 * Each Proxy method writes the interface token and its arguments, calls transact, rethrows any
 * remote exception, and reads an int result if it has one. Stub.onTransact checks the token, reads
 * the same arguments in the same order, calls the implementing method and writes the reply.
 */
package peltaren.android.app.protectorlite.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method may throw RemoteException when it is called through a Proxy and the binder call
 * fails.
 */
public interface IAppLockService extends IInterface 
{
	public boolean isRunning() throws RemoteException;
	public boolean refreshProtectAppList() throws RemoteException;
	public boolean authLockApp(String packageName) throws RemoteException;
	public boolean isAuthLockApp(String packageName) throws RemoteException;
	public boolean setMainStop(boolean b) throws RemoteException;
	public void setIsAutoStart(boolean isAutoStart) throws RemoteException;
	public void setIsHomeKeyAppLock(boolean isHomeKey) throws RemoteException;
	public void setIsStayAwake(boolean isStayAwake) throws RemoteException;
	public void setIsHideServiceIcon(boolean isHide) throws RemoteException;
	public void setIsOnetiemUnlock(boolean isOneTime) throws RemoteException;
	public void setUsbConnectLock(boolean isUsbSafeMode) throws RemoteException;
	
	
    /**
     * Service-side base class: the service extends it and implements the interface methods, and
     * onTransact unpacks calls into them.
     */
    public abstract static class Stub extends Binder implements IAppLockService
    {
        /**
         * Written by every Proxy call and checked by every Stub case, so both ends must use the
         * identical string.
         */
        private static final String DESCRIPTOR = "peltaren.android.app.protectorlite.service.IAppLockService";

        /**
         * Client-side view of a remote service; every method turns into one synchronous transact
         * call on mRemote.
         */
        private static class Proxy implements IAppLockService 
        {
            /**
             * The remote binder that all calls go through; it is also returned by asBinder.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public boolean isRunning() throws RemoteException 
            {
                // Parcels come from a shared pool and are handed back in the finally block, even
                // if transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean isRunning = false;
                try {
                    // Must come first so that enforceInterface on the service side can check it
                    // before any argument is read.
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes this a two-way call, so it waits until the service has filled
                    // the reply.
                    mRemote.transact(Stub.TRANSACTION_isRunning, data, reply, 0);
                    // Throws again on the client the exception that the service wrote into the
                    // reply; otherwise it moves past the no-exception marker to the result.
                    reply.readException();
                    // Booleans travel as ints, so any nonzero value reads as true.
                    isRunning = (0 != reply.readInt());
                } 
                finally 
                {
                    reply.recycle();
                    data.recycle();
                }
                return isRunning;
            }

            @Override
            public boolean refreshProtectAppList() throws RemoteException 
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try 
                {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_refreshProtectAppList, data, reply, 0);
                    reply.readException();
                    result = (0 != reply.readInt());
                } 
                finally 
                {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean authLockApp(String packageName) throws RemoteException 
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try 
                {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The string is the only argument and is read with readString in the matching
                    // Stub case.
                    data.writeString(packageName);
                    mRemote.transact(Stub.TRANSACTION_authLockApp, data, reply, 0);
                    reply.readException();
                    result = (0 != reply.readInt());
                } 
                finally 
                {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean isAuthLockApp(String packageName) throws RemoteException 
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = true;
                try 
                {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    mRemote.transact(Stub.TRANSACTION_isAuthLockApp, data, reply, 0);
                    reply.readException();
                    result = (0 != reply.readInt());
                } 
                finally 
                {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

			@Override
			public boolean setMainStop(boolean b) throws RemoteException 
			{
				 Parcel data = Parcel.obtain();
	             Parcel reply = Parcel.obtain();
	             boolean result = true;
	             try 
	             {
	            	 data.writeInterfaceToken(DESCRIPTOR);
	            	 // A boolean argument is sent as 1 or 0 and decoded by the matching Stub case
	            	 // as "nonzero means true".
	            	 data.writeInt(b ? 1 : 0);
	            	 mRemote.transact(Stub.TRANSACTION_setMainStop, data, reply, 0);
	            	 reply.readException();
	            	 result = (0 != reply.readInt());
	             } 
	             finally 
	             {
	            	 reply.recycle();
	            	 data.recycle();
	             }
	             return result;
			}

			/**
			 * The void setters send one int argument and read only the exception status back,
			 * since the Stub writes no result for them.
			 */
			@Override
			public void setIsAutoStart(boolean isAutoStart)	throws RemoteException 
			{
	            Parcel data = Parcel.obtain();
	            Parcel reply = Parcel.obtain();
	            try 
	            {
	            	data.writeInterfaceToken(DESCRIPTOR);
	            	data.writeInt(isAutoStart ? 1 : 0);
	            	mRemote.transact(Stub.TRANSACTION_setIsAutoStart, data, reply, 0);
	            	reply.readException();
	            } 
	            finally 
	            {
	            	reply.recycle();
	            	data.recycle();
	            }
			}
			
			
			@Override
			public void setIsHomeKeyAppLock(boolean isHomeKey) throws RemoteException 
			{
	            Parcel data = Parcel.obtain();
	            Parcel reply = Parcel.obtain();
	            try 
	            {
	            	data.writeInterfaceToken(DESCRIPTOR);
	            	data.writeInt(isHomeKey ? 1 : 0);
	            	mRemote.transact(Stub.TRANSACTION_setIsHomeKeyAppLock, data, reply, 0);
	            	reply.readException();
	            } 
	            finally 
	            {
	            	reply.recycle();
	            	data.recycle();
	            }
			}

			@Override
			public void setIsStayAwake(boolean isStayAwake) throws RemoteException 
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try 
				{
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(isStayAwake ? 1 : 0);
					mRemote.transact(Stub.TRANSACTION_setIsStayAwake, data, reply, 0);
					reply.readException();
				} 
				finally 
				{
					reply.recycle();
					data.recycle();
				}
		    }

			@Override
			public void setIsHideServiceIcon(boolean isHide) throws RemoteException 
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try 
				{
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(isHide ? 1 : 0);
					mRemote.transact(Stub.TRANSACTION_setIsHideServiceIcon, data, reply, 0);
					reply.readException();
				} 
				finally 
				{
					reply.recycle();
					data.recycle();
				}
		    }
			
			
			@Override
			public void setIsOnetiemUnlock(boolean isOneTime) throws RemoteException 
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try 
				{
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(isOneTime ? 1 : 0);
					mRemote.transact(Stub.TRANSACTION_setIsOnetiemUnlock, data, reply, 0);
					reply.readException();
				} 
				finally 
				{
					reply.recycle();
					data.recycle();
				}				
			}
			
			
			@Override
			public void setUsbConnectLock(boolean isUsbSafeMode) throws RemoteException 
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try 
				{
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(isUsbSafeMode ? 1 : 0);
					mRemote.transact(Stub.TRANSACTION_setUsbConnectLock, data, reply, 0);
					reply.readException();
				} 
				finally 
				{
					reply.recycle();
					data.recycle();
				}
			}
        }

        
        /**
         * Registers this object under DESCRIPTOR, so queryLocalInterface finds it when asInterface
         * is called in the same process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an peltaren.android.app.protectorlite.service.IAppLockService interface, generating a proxy if needed.
         */
        public static IAppLockService asInterface(IBinder obj) 
        {
            // A null binder, for example from a service that is not connected, yields null rather
            // than a proxy.
            if ((obj == null)) 
            {
                return null;
            }
            
            // Returns a non-null value only when the binder is a Stub in this process; then calls
            // run directly without parcels.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IAppLockService))) 
            {
                return ((IAppLockService) iin);
            }
            
            // Any other binder is treated as remote and wrapped, so every later call is
            // marshalled.
            return new Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() 
        {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException 
        {
            switch (code) 
            {
            	// The framework's descriptor query is answered with the same string the Proxy
            	// writes as its token.
            	case INTERFACE_TRANSACTION: 
            	{
            		reply.writeString(DESCRIPTOR);
	                return true;
	            }
            	
	            case TRANSACTION_isRunning: 
	            {
	                // Throws SecurityException if the caller's token is not DESCRIPTOR, before any
	                // argument is read.
	                data.enforceInterface(DESCRIPTOR);
	                boolean run = this.isRunning();
	                // Writing the no-exception marker before the result lets the Proxy's
	                // readException step past it and then read the int.
	                reply.writeNoException();
	                reply.writeInt((run ? 1 : 0));
	                return true;
	            }
	            
	            case TRANSACTION_refreshProtectAppList: 
	            {
	                data.enforceInterface(DESCRIPTOR);
	                boolean result = this.refreshProtectAppList();
	                reply.writeNoException();
	                reply.writeInt((result ? 1 : 0));
	                return true;
	            }
	            
	            case TRANSACTION_authLockApp: 
	            {
	                data.enforceInterface(DESCRIPTOR);
	                // Read in the same position the Proxy wrote it, right after the token.
	                String packageName = data.readString();
	                boolean result = this.authLockApp(packageName);
	                reply.writeNoException();
	                reply.writeInt((result ? 1 : 0));
	                return true;
	            }
	            
	            case TRANSACTION_isAuthLockApp: 
	            {
	                data.enforceInterface(DESCRIPTOR);
	                String packageName = data.readString();
	                boolean isAuthLockApp = this.isAuthLockApp(packageName);
	                reply.writeNoException();
	                reply.writeInt((isAuthLockApp ? 1 : 0));
	                return true;
	            }
	            
	            case TRANSACTION_setMainStop: 
	            {
	                data.enforceInterface(DESCRIPTOR);
	                // The int written by the Proxy turns back into a boolean here; the returned
	                // boolean goes back as 1 or 0.
	                boolean result = this.setMainStop((0 != data.readInt()));
	                reply.writeNoException();
	                reply.writeInt((result ? 1 : 0));
	                return true;
	            }
	            
	            case TRANSACTION_setIsAutoStart:
                {
                	data.enforceInterface(DESCRIPTOR);
                	// Void methods reply with just the no-exception marker and no result value.
                	boolean isAutoStart = (data.readInt() != 0);
                    this.setIsAutoStart(isAutoStart);
                    reply.writeNoException();
                    return true;
                }
	            	
	            case TRANSACTION_setIsHomeKeyAppLock: 
	            {
	            	data.enforceInterface(DESCRIPTOR);
	            	boolean isHomeKey = (data.readInt() != 0);
	            	this.setIsHomeKeyAppLock(isHomeKey);
	            	reply.writeNoException();
	            	return true;
	            }
	            	
	            case TRANSACTION_setIsStayAwake: 
	            {
	            	data.enforceInterface(DESCRIPTOR);
	            	boolean isStayAwake = (data.readInt() != 0);
	            	this.setIsStayAwake(isStayAwake);
	            	reply.writeNoException();
	            	return true;
		        }
	            	
	            case TRANSACTION_setIsHideServiceIcon:
                {
                	data.enforceInterface(DESCRIPTOR);
                	boolean isHide = (data.readInt() != 0);
                    this.setIsHideServiceIcon(isHide);
                    reply.writeNoException();
                    return true;
                }	 
	            	
	            case TRANSACTION_setIsOnetiemUnlock:
                {
                	data.enforceInterface(DESCRIPTOR);
                	boolean isOneTimeUnlock = (data.readInt() != 0);
                    this.setIsOnetiemUnlock(isOneTimeUnlock);
                    reply.writeNoException();
                    return true;
                }	            		            	
	            
	            case TRANSACTION_setUsbConnectLock:
	            {
	            	data.enforceInterface(DESCRIPTOR);
                	boolean isUsbSafeMode = (data.readInt() != 0);
                    this.setUsbConnectLock(isUsbSafeMode);
                    reply.writeNoException();
                    return true;
	            }
            }
            
            // Codes not handled above go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        
        /**
         * Numbered one after another from FIRST_CALL_TRANSACTION, for example setUsbConnectLock is
         * FIRST_CALL_TRANSACTION + 10. Proxy and Stub use the same constants, so inserting a code
         * mid-list renumbers every code after it, and both ends must use the same numbering.
         */
        static final int TRANSACTION_isRunning = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_refreshProtectAppList = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_authLockApp = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_isAuthLockApp = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_setMainStop = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_setIsAutoStart = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_setIsHomeKeyAppLock = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_setIsStayAwake = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_setIsHideServiceIcon = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_setIsOnetiemUnlock = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_setUsbConnectLock = IBinder.FIRST_CALL_TRANSACTION + 10;
    }
}
