/*
 * Binder interface for task callbacks in the usual stub-and-proxy form. The receiving side extends
 * Stub, and the calling side uses the IP2PListener returned by asInterface. Each call is written
 * into a Parcel under a numeric transaction code and sent, then onTransact unpacks it into the
 * matching method. Stub and Proxy share DESCRIPTOR and the code constants, so both must change
 * together.
 */
package com.zalnotix.p2p;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * P2P 引擎对一个下载任务的回调（Binder 接口，引擎可在另一进程中）
 */
public interface IP2PListener extends IInterface {

    void onStartTask() throws RemoteException;

    void onCancel() throws RemoteException;

    void onSuccess(String filePath) throws RemoteException;

    void onFail(String errCode) throws RemoteException;

    void onProgress(int progress) throws RemoteException;

    abstract class Stub extends Binder implements IP2PListener {
        private static final String DESCRIPTOR = "com.zalnotix.p2p.IP2PListener";
        static final int TRANSACTION_onStartTask = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onCancel = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onSuccess = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onFail = IBinder.FIRST_CALL_TRANSACTION + 3;
        /**
         * The codes are consecutive from FIRST_CALL_TRANSACTION, and onTransact's range check
         * relies on onProgress being the highest.
         */
        static final int TRANSACTION_onProgress = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            // Registers this object so that queryLocalInterface with DESCRIPTOR returns it.
            attachInterface(this, DESCRIPTOR);
        }

        public static IP2PListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // In the same process the binder is the Stub itself and is returned directly, so calls
            // skip marshalling; otherwise a Proxy wraps the remote binder.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IP2PListener) {
                return (IP2PListener) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside the range go to Binder's own handling, so the default branch below
            // only ever sees onProgress.
            if (code < TRANSACTION_onStartTask || code > TRANSACTION_onProgress) {
                return super.onTransact(code, data, reply, flags);
            }
            // Checks the interface token written by the proxy's obtain before any argument is
            // read, and throws if it does not match DESCRIPTOR.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_onStartTask:
                    onStartTask();
                    break;
                case TRANSACTION_onCancel:
                    onCancel();
                    break;
                case TRANSACTION_onSuccess:
                    onSuccess(data.readString());
                    break;
                case TRANSACTION_onFail:
                    onFail(data.readString());
                    break;
                default:
                    onProgress(data.readInt());
                    break;
            }
            // Pairs with reply.readException on the proxy side, which then returns normally.
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IP2PListener {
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

            private void transact(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    // Flags 0 makes the call synchronous, so it waits for the remote onTransact to
                    // return. readException then rethrows any exception the remote side wrote.
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels are recycled even if the transaction throws, so callers must
                    // not touch data afterwards.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onStartTask() throws RemoteException {
                transact(TRANSACTION_onStartTask, obtain());
            }

            @Override
            public void onCancel() throws RemoteException {
                transact(TRANSACTION_onCancel, obtain());
            }

            @Override
            public void onSuccess(String filePath) throws RemoteException {
                Parcel data = obtain();
                // Arguments must be written in the order onTransact reads them, and each method
                // here has at most one.
                data.writeString(filePath);
                transact(TRANSACTION_onSuccess, data);
            }

            @Override
            public void onFail(String errCode) throws RemoteException {
                Parcel data = obtain();
                data.writeString(errCode);
                transact(TRANSACTION_onFail, data);
            }

            @Override
            public void onProgress(int progress) throws RemoteException {
                Parcel data = obtain();
                data.writeInt(progress);
                transact(TRANSACTION_onProgress, data);
            }
        }
    }
}
