/*
 * Defines the three check callbacks and the binder plumbing for them. Stub is the receiving side:
 * its constructor registers it under DESCRIPTOR so asInterface returns the same object within one
 * process, and onTransact maps each transaction code back to a method. Proxy is the sending side
 * for a binder in another process. It writes the interface token and arguments in exactly the
 * order onTransact reads them.
 */
package com.lordara.base.version.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.lordara.base.version.bean.AppVInfo;

/**
 * 升级检测结果的回调（升级服务在 :v 进程时跨进程调用）
 */
public interface ICheckResultListener extends IInterface {

    void onStart() throws RemoteException;

    void onNo(int code) throws RemoteException;

    void onYes(AppVInfo info) throws RemoteException;

    abstract class Stub extends Binder implements ICheckResultListener {
        /**
         * Must be identical on both sides: Proxy writes it as the interface token, and
         * enforceInterface rejects any other token.
         */
        private static final String DESCRIPTOR = "com.lordara.base.version.listener.ICheckResultListener";
        /**
         * The codes are fixed by position, so both processes must number the three methods the
         * same way.
         */
        static final int TRANSACTION_onStart = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onNo = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onYes = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ICheckResultListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A local Stub is called directly, with no parcel and on the caller's own thread.
            if (local instanceof ICheckResultListener) {
                return (ICheckResultListener) local;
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
                // Answers the framework's descriptor query; no exception header is written for it.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onStart:
                    data.enforceInterface(DESCRIPTOR);
                    onStart();
                    break;
                case TRANSACTION_onNo:
                    data.enforceInterface(DESCRIPTOR);
                    onNo(data.readInt());
                    break;
                case TRANSACTION_onYes:
                    data.enforceInterface(DESCRIPTOR);
                    // A leading int marks null: 0 means no object follows, matching what
                    // Proxy.onYes writes.
                    onYes(data.readInt() != 0 ? AppVInfo.CREATOR.createFromParcel(data) : null);
                    break;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            // Reached only after a handled call; Proxy.transact reads this header back with
            // readException.
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements ICheckResultListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Recycles both parcels on every path, so callers must not touch data after this
             * returns.
             */
            private void transact(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    // Flags 0 makes the call two-way, so the sender waits for the reply before
                    // returning.
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            private Parcel obtain() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            @Override
            public void onStart() throws RemoteException {
                transact(TRANSACTION_onStart, obtain());
            }

            @Override
            public void onNo(int code) throws RemoteException {
                Parcel data = obtain();
                data.writeInt(code);
                transact(TRANSACTION_onNo, data);
            }

            @Override
            public void onYes(AppVInfo info) throws RemoteException {
                Parcel data = obtain();
                if (info != null) {
                    data.writeInt(1);
                    info.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                transact(TRANSACTION_onYes, data);
            }
        }
    }
}
