/*
 * Stub is the service-side base: onTransact unmarshals each incoming call and dispatches it to the
 * implementing method. Proxy is the client side: it marshals the same arguments into a Parcel and
 * sends them over the IBinder. Both sides must agree on the descriptor, the transaction codes and
 * the order in which each argument is written and read. A change to any one of these must be made
 * on both sides together.
 */
package com.lordara.base.version;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.lordara.base.version.bean.AppVInfo;
import com.lordara.base.version.listener.ICheckResultListener;
import com.lordara.base.version.listener.IVListener;

/**
 * 升级服务（VService）的接口：检测新版本、取消检测、下载升级包、结束服务
 */
public interface IVService extends IInterface {

    void check(ICheckResultListener listener, boolean silent) throws RemoteException;

    void cancel() throws RemoteException;

    void start(IVListener listener, AppVInfo info) throws RemoteException;

    void killMySelf() throws RemoteException;

    abstract class Stub extends Binder implements IVService {
        /**
         * Proxy writes this as the interface token and Stub checks it with enforceInterface, so a
         * call made through another interface's binder is rejected.
         */
        private static final String DESCRIPTOR = "com.lordara.base.version.IVService";
        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION in declaration order. Renumbering on one
         * side alone would route calls to the wrong method.
         */
        static final int TRANSACTION_check = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_cancel = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_start = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_killMySelf = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface find it when the
            // client runs in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IVService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // Same-process callers get the Stub object itself and call it directly. Only remote
            // binders are wrapped in a Proxy.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IVService) {
                return (IVService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // INTERFACE_TRANSACTION is the system query for the descriptor. It returns
                    // before the shared writeNoException below.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_check:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads mirror Proxy.check's writes: the listener binder first, then silent as
                    // an int where any non-zero value means true.
                    check(ICheckResultListener.Stub.asInterface(data.readStrongBinder()), data.readInt() != 0);
                    break;
                case TRANSACTION_cancel:
                    data.enforceInterface(DESCRIPTOR);
                    cancel();
                    break;
                case TRANSACTION_start:
                    data.enforceInterface(DESCRIPTOR);
                    IVListener listener = IVListener.Stub.asInterface(data.readStrongBinder());
                    // The leading int is a null marker. 1 means an AppVInfo follows and is rebuilt
                    // through its CREATOR; 0 means the argument was null.
                    start(listener, data.readInt() != 0 ? AppVInfo.CREATOR.createFromParcel(data) : null);
                    break;
                case TRANSACTION_killMySelf:
                    data.enforceInterface(DESCRIPTOR);
                    killMySelf();
                    break;
                default:
                    // Unknown codes go to Binder's default handling and skip writeNoException.
                    return super.onTransact(code, data, reply, flags);
            }
            // Marks success for the client's reply.readException. An exception thrown by the
            // implementation skips this line.
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IVService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private Parcel obtain() {
                Parcel data = Parcel.obtain();
                // Each request starts with the interface token that Stub's enforceInterface
                // checks.
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            private void transact(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    // Flags 0 make this a synchronous call that waits for onTransact to finish,
                    // even for methods that return nothing.
                    remote.transact(code, data, reply, 0);
                    // Rethrows on the client any exception the service side wrote into the reply,
                    // so a remote failure is not silently lost.
                    reply.readException();
                } finally {
                    reply.recycle();
                    // Both parcels go back to the pool in finally, so callers must not touch data
                    // after transact.
                    data.recycle();
                }
            }

            @Override
            public void check(ICheckResultListener listener, boolean silent) throws RemoteException {
                Parcel data = obtain();
                // A null listener is sent as a null binder, which Stub's asInterface turns back
                // into null.
                data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                data.writeInt(silent ? 1 : 0);
                transact(TRANSACTION_check, data);
            }

            @Override
            public void cancel() throws RemoteException {
                transact(TRANSACTION_cancel, obtain());
            }

            @Override
            public void start(IVListener listener, AppVInfo info) throws RemoteException {
                Parcel data = obtain();
                data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                // Writes the same null marker that onTransact reads before calling
                // AppVInfo.CREATOR.
                if (info != null) {
                    data.writeInt(1);
                    info.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                transact(TRANSACTION_start, data);
            }

            @Override
            public void killMySelf() throws RemoteException {
                transact(TRANSACTION_killMySelf, obtain());
            }
        }
    }
}
