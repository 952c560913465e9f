/*
 * Defines a Binder interface for driving an app-lock service from another process: eleven calls
 * that ask whether the service runs, whether any or a given package is locked, lock a package, and
 * switch several boolean settings. A client passes the service's IBinder to asInterface and gets
 * back either the local Stub object itself or a Proxy that packs each call into a Parcel under a
 * fixed transaction code. On the service side, Stub.onTransact reads the same code, unpacks the
 * arguments in the same order, calls the abstract method the service subclass implements and
 * writes the result back. Codes, argument order and the descriptor token have to match on both
 * sides, or enforceInterface rejects the call or values are read from the wrong position.
 */
package peltaren.android.app.protectorlite.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AppLockService2 extends IInterface {
    /**
     * Each method declares RemoteException because, through a Proxy, it becomes a cross-process
     * call that can fail in transport or rethrow an exception reported by the service.
     */
    public void setPatternEnabled(boolean enabled) throws RemoteException;

    public void setFingerprintEnabled(boolean enabled) throws RemoteException;

    public void setAutoLock(boolean enabled) throws RemoteException;

    public void setLockOnScreenOff(boolean enabled) throws RemoteException;

    public void setPreviewEnabled(boolean enabled) throws RemoteException;

    public boolean toggleLockMode(boolean enabled) throws RemoteException;

    public boolean lockApp(String pkdName) throws RemoteException;

    public boolean hasLockedApps() throws RemoteException;

    public boolean isRunning() throws RemoteException;

    public boolean isAppLocked(String packageName) throws RemoteException;

    public void setLockEnabled(boolean enabled) throws RemoteException;

    /**
     * Base class for the service's implementation: a subclass implements the eleven methods and is
     * itself the IBinder handed to clients, while the constructor registers it under DESCRIPTOR so
     * asInterface can find it within the same process.
     */
    public static abstract class Stub extends Binder implements AppLockService2 {
        /**
         * Interface token written first into every request and checked by enforceInterface in
         * onTransact; it is also the key for attachInterface and queryLocalInterface, so client
         * and service must agree on this exact string.
         */
        private static final String DESCRIPTOR = "peltaren.android.app.protectorlite.service.IAppLockService";

        /**
         * Client-side implementation that turns every method into a transact call on the wrapped
         * remote binder; it keeps no state besides that binder.
         */
        private static class Proxy implements AppLockService2 {
            /**
             * Fallback used by every method when transact returns false, that is when the remote
             * side did not handle the code; it is read through Stub.getDefaultImpl and nothing in
             * this file assigns it.
             */
            public static AppLockService2 sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            /**
             * Returns the wrapped binder, so passing a Proxy back across Binder hands over the
             * original remote object rather than the wrapper.
             */
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Sends code 1 carrying only the interface token and reads an int reply in which any
             * nonzero value means true. Flags 0 make the call synchronous, so the caller blocks
             * until the service answers.
             */
            public boolean isRunning() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean zero = false;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // On false the default implementation answers when one is set; without one,
                    // control falls through and reads the reply as usual.
                    if (!this.mRemote.transact(1, _data, _reply, 0)) {
                        if (Stub.getDefaultImpl() != null) {
                            zero = Stub.getDefaultImpl().isRunning();
                            return zero;
                        }
                    }
                    // readException rethrows here any exception the service reported, so it has to
                    // come before reading the result int.
                    _reply.readException();
                    // Reply 1 gives true, reply 0 leaves the initial false.
                    if (_reply.readInt() != 0) {
                        zero = true;
                    }
                    return zero;
                } finally {
                    // Both parcels come from a shared pool and go back in finally, also on the
                    // early default-implementation return and when readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 2, no arguments; same request and reply shape as isRunning.
             */
            public boolean hasLockedApps() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean zero = false;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!this.mRemote.transact(2, _data, _reply, 0)) {
                        if (Stub.getDefaultImpl() != null) {
                            zero = Stub.getDefaultImpl().hasLockedApps();
                            return zero;
                        }
                    }
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        zero = true;
                    }
                    return zero;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 3; the package name is written right after the token, the position where
             * onTransact reads it, and a null name arrives on the service side as null.
             */
            public boolean isAppLocked(String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean zero = false;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(packageName);
                    if (!this.mRemote.transact(3, _data, _reply, 0)) {
                        if (Stub.getDefaultImpl() != null) {
                            zero = Stub.getDefaultImpl().isAppLocked(packageName);
                            return zero;
                        }
                    }
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        zero = true;
                    }
                    return zero;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 4; same layout as isAppLocked, one string after the token and a boolean int
             * back.
             */
            public boolean lockApp(String pkgName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean zero = false;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(pkgName);
                    if (!this.mRemote.transact(4, _data, _reply, 0)) {
                        if (Stub.getDefaultImpl() != null) {
                            zero = Stub.getDefaultImpl().lockApp(pkgName);
                            return zero;
                        }
                    }
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        zero = true;
                    }
                    return zero;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 5; the flag travels as int 1 or 0 and the service side turns any nonzero int
             * back into true.
             */
            public boolean toggleLockMode(boolean locked) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean zero = false;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(locked ? 1 : 0);
                    if (!this.mRemote.transact(5, _data, _reply, 0)) {
                        if (Stub.getDefaultImpl() != null) {
                            zero = Stub.getDefaultImpl().toggleLockMode(locked);
                            return zero;
                        }
                    }
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        zero = true;
                    }
                    return zero;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 6. Void calls still wait for a reply, because readException is the only way a
             * service-side exception reaches the caller.
             */
            public void setAutoLock(boolean enabled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(enabled ? 1 : 0);
                    // The reverse of the boolean methods' check: the reply is read when the
                    // service handled the call or no default exists, otherwise the default
                    // implementation takes the call and the reply is never read.
                    if (this.mRemote.transact(6, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().setAutoLock(enabled);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 7; one int flag, no result, same control flow as setAutoLock.
             */
            public void setLockEnabled(boolean enabled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(enabled ? 1 : 0);
                    if (this.mRemote.transact(7, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().setLockEnabled(enabled);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 8; same request shape as setAutoLock.
             */
            public void setPreviewEnabled(boolean enabled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(enabled ? 1 : 0);
                    if (this.mRemote.transact(8, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().setPreviewEnabled(enabled);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 9; same request shape as setAutoLock.
             */
            public void setFingerprintEnabled(boolean enabled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(enabled ? 1 : 0);
                    if (this.mRemote.transact(9, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().setFingerprintEnabled(enabled);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 10; same request shape as setAutoLock.
             */
            public void setPatternEnabled(boolean enabled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(enabled ? 1 : 0);
                    if (this.mRemote.transact(10, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().setPatternEnabled(enabled);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 11, the highest code onTransact handles; same request shape as setAutoLock.
             */
            public void setLockOnScreenOff(boolean enabled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(enabled ? 1 : 0);
                    if (this.mRemote.transact(11, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().setLockOnScreenOff(enabled);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Returns the Proxy's static fallback, which stays null until something assigns it.
         */
        public static AppLockService2 getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public Stub() {
            // After this, queryLocalInterface(DESCRIPTOR) on this object returns the object
            // itself, which is how asInterface avoids Parcels inside one process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null in gives null out, so callers must check the result before use.
         */
        public static AppLockService2 asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A local Binder registered with this descriptor returns its attached object; a binder
            // from another process returns null and gets wrapped in a new Proxy. Within one
            // process, calls therefore run directly on the Stub subclass with no Parcel involved.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof check also sends to a Proxy any object attached under this descriptor
            // that does not implement this interface.
            if (iin == null || !(iin instanceof AppLockService2)) {
                return new Proxy(obj);
            }
            return (AppLockService2) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Service-side dispatcher that reverses each Proxy method: check the token, read arguments
         * in the order written, call the implementation, then write the no-exception marker
         * followed by any result.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            // One special code skips the switch and only writes the descriptor string into the
            // reply, without any token check.
            if (code != 1598968902) {
                // These three locals are reused as the decoded boolean argument by several cases;
                // each starts false and a single call runs only one case, so no value carries over
                // between cases.
                boolean _result2 = false;
                boolean _result3 = false;
                boolean _result4 = false;
                switch (code) {
                    case 1:
                        // enforceInterface reads the token the Proxy wrote first and throws on a
                        // mismatch, so it must precede every other read.
                        data.enforceInterface(descriptor);
                        boolean _result = isRunning();
                        // Marker then result, matching the Proxy's readException followed by
                        // readInt.
                        reply.writeNoException();
                        reply.writeInt(_result ? 1 : 0);
                        return true;
                    case 2:
                        data.enforceInterface(descriptor);
                        boolean _result5 = hasLockedApps();
                        reply.writeNoException();
                        reply.writeInt(_result5 ? 1 : 0);
                        return true;
                    case 3:
                        data.enforceInterface(descriptor);
                        // Reads the string from the same position the Proxy wrote it, right after
                        // the token.
                        boolean _result6 = isAppLocked(data.readString());
                        reply.writeNoException();
                        reply.writeInt(_result6 ? 1 : 0);
                        return true;
                    case 4:
                        data.enforceInterface(descriptor);
                        boolean _result7 = lockApp(data.readString());
                        reply.writeNoException();
                        reply.writeInt(_result7 ? 1 : 0);
                        return true;
                    case 5:
                        data.enforceInterface(descriptor);
                        // Any nonzero int becomes true: 1 gives true, 0 leaves false.
                        if (data.readInt() != 0) {
                            _result2 = true;
                        }
                        boolean _result8 = toggleLockMode(_result2);
                        reply.writeNoException();
                        reply.writeInt(_result8 ? 1 : 0);
                        return true;
                    case 6:
                        data.enforceInterface(descriptor);
                        if (data.readInt() != 0) {
                            _result3 = true;
                        }
                        setAutoLock(_result3);
                        // Void calls write only the no-exception marker, which the Proxy reads
                        // with readException.
                        reply.writeNoException();
                        return true;
                    case 7:
                        data.enforceInterface(descriptor);
                        if (data.readInt() != 0) {
                            _result4 = true;
                        }
                        setLockEnabled(_result4);
                        reply.writeNoException();
                        return true;
                    case 8:
                        data.enforceInterface(descriptor);
                        if (data.readInt() != 0) {
                            _result2 = true;
                        }
                        setPreviewEnabled(_result2);
                        reply.writeNoException();
                        return true;
                    case 9:
                        data.enforceInterface(descriptor);
                        if (data.readInt() != 0) {
                            _result3 = true;
                        }
                        setFingerprintEnabled(_result3);
                        reply.writeNoException();
                        return true;
                    case 10:
                        data.enforceInterface(descriptor);
                        if (data.readInt() != 0) {
                            _result4 = true;
                        }
                        setPatternEnabled(_result4);
                        reply.writeNoException();
                        return true;
                    case 11:
                        data.enforceInterface(descriptor);
                        if (data.readInt() != 0) {
                            _result2 = true;
                        }
                        setLockOnScreenOff(_result2);
                        reply.writeNoException();
                        return true;
                    default:
                        // Codes this interface does not define go to Binder; one it does not
                        // handle either makes transact return false on the client, which then
                        // tries the default implementation.
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                reply.writeString(descriptor);
                return true;
            }
        }
    }

}
