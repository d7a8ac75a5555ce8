/*
 * Defines the download callbacks onStart and onSucceed with the same binder plumbing as
 * ICheckResultListener. Stub receives calls and dispatches them by transaction code. Proxy writes
 * the interface token and arguments for a binder in another process, and asInterface picks between
 * the two.
 */
package com.lordara.base.version.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 升级包下载的回调（升级服务在 :v 进程时跨进程调用）
 */
public interface IVListener extends IInterface {

    void onStart() throws RemoteException;

    void onSucceed(String path) throws RemoteException;

    abstract class Stub extends Binder implements IVListener {
        /**
         * Differs from ICheckResultListener's descriptor, so queryLocalInterface and
         * enforceInterface never mistake one interface's binder for the other's.
         */
        private static final String DESCRIPTOR = "com.lordara.base.version.listener.IVListener";
        static final int TRANSACTION_onStart = IBinder.FIRST_CALL_TRANSACTION;
        /**
         * These codes repeat ICheckResultListener's numbers; that is harmless because each binder
         * is dispatched by its own Stub.
         */
        static final int TRANSACTION_onSucceed = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IVListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IVListener) {
                // In the same process the Stub itself is returned, and its methods run directly on
                // the calling thread.
                return (IVListener) local;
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
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onStart:
                    data.enforceInterface(DESCRIPTOR);
                    onStart();
                    break;
                case TRANSACTION_onSucceed:
                    data.enforceInterface(DESCRIPTOR);
                    // The path arrives as a plain string; a null written by Proxy reads back as
                    // null.
                    onSucceed(data.readString());
                    break;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            // Written only for handled codes, so readException on the sender sees success.
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IVListener {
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
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            /**
             * Both parcels are recycled in finally, even when the remote call throws.
             */
            private void transact(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    // A two-way call; a RemoteException from it reaches VersionDownloader's
                    // callbacks, which print it.
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onStart() throws RemoteException {
                transact(TRANSACTION_onStart, obtain());
            }

            @Override
            public void onSucceed(String path) throws RemoteException {
                Parcel data = obtain();
                data.writeString(path);
                transact(TRANSACTION_onSucceed, data);
            }
        }
    }
}
