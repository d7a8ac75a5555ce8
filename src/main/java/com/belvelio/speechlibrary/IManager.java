/*
 * Defines a Binder interface with nine remote operations that take strings or an int, plus the
 * code that carries those calls between processes. A service subclasses Stub and implements the
 * abstract methods. A client passes the IBinder it receives to Stub.asInterface and gets either
 * the service object itself, when it lives in the same process, or a Proxy that writes each call
 * into a Parcel. The Proxy tags the Parcel with the interface token and a transaction code.
 * Stub.onTransact checks the token, reads the arguments back in the same order, calls the
 * implementation and writes a status and any boolean result into the reply. The codes and argument
 * order on both sides must stay in step.
 */
package com.belvelio.speechlibrary;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Four methods return a boolean, which crosses the process boundary as an int, and the other five
 * return nothing; every method declares RemoteException because a call may fail in the Binder
 * transport.
 */
public abstract interface IManager
  extends IInterface
{
  public abstract void closeSpeechDiscern(String value)
    throws RemoteException;
  
  public abstract void deleteIns(String first, String second)
    throws RemoteException;
  
  public abstract void initData(String first, String second)
    throws RemoteException;
  
  public abstract void openSpeechDiscern(String value)
    throws RemoteException;
  
  public abstract boolean registerKeyListener(String value)
    throws RemoteException;
  
  public abstract boolean registerListener(String value)
    throws RemoteException;
  
  public abstract void removeSpeechState(int state)
    throws RemoteException;
  
  public abstract boolean unregisterKeyListener(String value)
    throws RemoteException;
  
  public abstract boolean unregisterListener(String value)
    throws RemoteException;
  
  public static abstract class Stub
    extends Binder
    implements IManager
  {
    /**
     * The interface token; the same literal is also written inline throughout Stub and Proxy, so
     * changing it means changing every copy, or enforceInterface will reject every call.
     */
    private static final String DESCRIPTOR = "com.belvelio.speechlibrary.IManager";
    /**
     * Transaction codes 1 to 9, one per method; Proxy passes the same numbers as literals and
     * onTransact switches on literals, so renumbering one method means updating all three places
     * together.
     */
    static final int TRANSACTION_closeSpeechDiscern = 8;
    static final int TRANSACTION_deleteIns = 6;
    static final int TRANSACTION_initData = 5;
    static final int TRANSACTION_openSpeechDiscern = 7;
    static final int TRANSACTION_registerKeyListener = 3;
    static final int TRANSACTION_registerListener = 1;
    static final int TRANSACTION_removeSpeechState = 9;
    static final int TRANSACTION_unregisterKeyListener = 4;
    static final int TRANSACTION_unregisterListener = 2;
    
    /**
     * Records this object as the local implementation for the descriptor, which is what lets
     * queryLocalInterface in asInterface find it when caller and service share a process.
     */
    public Stub()
    {
      attachInterface(this, "com.belvelio.speechlibrary.IManager");
    }
    
    /**
     * Returns null for a null binder, the object itself when the binder is a local IManager, and
     * otherwise a new Proxy that sends every call across Binder.
     */
    public static IManager asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      IInterface localInterface = binder.queryLocalInterface("com.belvelio.speechlibrary.IManager");
      if ((localInterface != null) && ((localInterface instanceof IManager))) {
        return (IManager)localInterface;
      }
      return new Proxy(binder);
    }
    
    public IBinder asBinder()
    {
      return this;
    }
    
    /**
     * Dispatches an incoming call by its code and returns true once the reply is filled; any code
     * not listed falls through to Binder's own handling.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      switch (code)
      {
      default: 
        return super.onTransact(code, data, reply, flags);
      // Binder's interface-descriptor query (IBinder.INTERFACE_TRANSACTION), answered with the
      // descriptor and without an interface check.
      case 1598968902: 
        reply.writeString("com.belvelio.speechlibrary.IManager");
        return true;
      case 1: 
        // Throws SecurityException before any argument is read if the caller's token is not this
        // descriptor, so a Parcel meant for another interface never reaches registerListener.
        data.enforceInterface("com.belvelio.speechlibrary.IManager");
        boolean registered = registerListener(data.readString());
        // Status first, then the result: Proxy calls readException before readInt, so swapping
        // these two writes would make the client read the flag as a status.
        reply.writeNoException();
        int registeredFlag;
        // true is sent as 1 and false as 0; the Proxy turns any nonzero int back into true.
        if (registered) {
          registeredFlag = 1;
        } else {
          registeredFlag = 0;
        }
        reply.writeInt(registeredFlag);
        return true;
      case 2: 
        data.enforceInterface("com.belvelio.speechlibrary.IManager");
        boolean unregistered = unregisterListener(data.readString());
        reply.writeNoException();
        int unregisteredFlag;
        if (unregistered) {
          unregisteredFlag = 1;
        } else {
          unregisteredFlag = 0;
        }
        reply.writeInt(unregisteredFlag);
        return true;
      case 3: 
        data.enforceInterface("com.belvelio.speechlibrary.IManager");
        boolean keyRegistered = registerKeyListener(data.readString());
        reply.writeNoException();
        int keyRegisteredFlag;
        if (keyRegistered) {
          keyRegisteredFlag = 1;
        } else {
          keyRegisteredFlag = 0;
        }
        reply.writeInt(keyRegisteredFlag);
        return true;
      case 4: 
        data.enforceInterface("com.belvelio.speechlibrary.IManager");
        boolean keyUnregistered = unregisterKeyListener(data.readString());
        reply.writeNoException();
        int keyUnregisteredFlag;
        if (keyUnregistered) {
          keyUnregisteredFlag = 1;
        } else {
          keyUnregisteredFlag = 0;
        }
        reply.writeInt(keyUnregisteredFlag);
        return true;
      case 5: 
        data.enforceInterface("com.belvelio.speechlibrary.IManager");
        // Both strings are read in the order Proxy wrote them, so swapping the reads would hand
        // first and second to the wrong parameters.
        initData(data.readString(), data.readString());
        reply.writeNoException();
        return true;
      case 6: 
        data.enforceInterface("com.belvelio.speechlibrary.IManager");
        // Same two-string layout as initData; only the code and the called method differ.
        deleteIns(data.readString(), data.readString());
        reply.writeNoException();
        return true;
      case 7: 
        data.enforceInterface("com.belvelio.speechlibrary.IManager");
        openSpeechDiscern(data.readString());
        reply.writeNoException();
        return true;
      case 8: 
        data.enforceInterface("com.belvelio.speechlibrary.IManager");
        closeSpeechDiscern(data.readString());
        reply.writeNoException();
        return true;
      case 9: 
        data.enforceInterface("com.belvelio.speechlibrary.IManager");
        // The only call with an int argument, read with readInt to match the Proxy's writeInt.
        removeSpeechState(data.readInt());
        reply.writeNoException();
        return true;
      }
    }
    
    /**
     * Client side: each method obtains two Parcels and writes the token and arguments. It sends
     * them with flags 0, so the call blocks until the service replies, then rethrows any exception
     * recorded in the reply. Both Parcels are recycled in finally even if transact throws.
     */
    private static class Proxy
      implements IManager
    {
      /**
       * Set once in the constructor; every transaction and asBinder go through it.
       */
      private IBinder mRemote;
      
      Proxy(IBinder remote)
      {
        this.mRemote = remote;
      }
      
      public IBinder asBinder()
      {
        return this.mRemote;
      }
      
      public void closeSpeechDiscern(String value)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.belvelio.speechlibrary.IManager");
          data.writeString(value);
          // Code 8 must match case 8 in onTransact, which calls closeSpeechDiscern on the service.
          this.mRemote.transact(8, data, reply, 0);
          // Rethrows an exception the service recorded instead of a success status; otherwise
          // returns normally.
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      /**
       * Arguments are written first then second, which the Stub reads back in the same order.
       */
      public void deleteIns(String first, String second)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.belvelio.speechlibrary.IManager");
          data.writeString(first);
          data.writeString(second);
          this.mRemote.transact(6, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      /**
       * Reports the same descriptor that the Stub returns for the descriptor query.
       */
      public String getInterfaceDescriptor()
      {
        return "com.belvelio.speechlibrary.IManager";
      }
      
      /**
       * Sent as code 5 with two strings and no result beyond the status.
       */
      public void initData(String first, String second)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.belvelio.speechlibrary.IManager");
          data.writeString(first);
          data.writeString(second);
          this.mRemote.transact(5, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public void openSpeechDiscern(String value)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.belvelio.speechlibrary.IManager");
          data.writeString(value);
          this.mRemote.transact(7, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public boolean registerKeyListener(String value)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // Starts true, so only a reply int of exactly 0 yields false; a reply of 1, or any other
        // nonzero value such as -1, returns true.
        boolean result = true;
        try
        {
          data.writeInterfaceToken("com.belvelio.speechlibrary.IManager");
          data.writeString(value);
          this.mRemote.transact(3, data, reply, 0);
          reply.readException();
          // Read only after readException has succeeded, matching the Stub, which writes this int
          // after writeNoException.
          int resultFlag = reply.readInt();
          if (resultFlag == 0) {
            result = false;
          }
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public boolean registerListener(String value)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean result = true;
        try
        {
          data.writeInterfaceToken("com.belvelio.speechlibrary.IManager");
          data.writeString(value);
          this.mRemote.transact(1, data, reply, 0);
          reply.readException();
          int resultFlag = reply.readInt();
          if (resultFlag == 0) {
            result = false;
          }
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      /**
       * The argument goes out with writeInt and is read back by data.readInt in case 9.
       */
      public void removeSpeechState(int state)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.belvelio.speechlibrary.IManager");
          data.writeInt(state);
          this.mRemote.transact(9, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public boolean unregisterKeyListener(String value)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean result = true;
        try
        {
          data.writeInterfaceToken("com.belvelio.speechlibrary.IManager");
          data.writeString(value);
          this.mRemote.transact(4, data, reply, 0);
          reply.readException();
          int resultFlag = reply.readInt();
          if (resultFlag == 0) {
            result = false;
          }
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      /**
       * Same pattern as the other boolean calls, sent as code 2 and decoded from a reply int where
       * 0 means false.
       */
      public boolean unregisterListener(String value)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean result = true;
        try
        {
          data.writeInterfaceToken("com.belvelio.speechlibrary.IManager");
          data.writeString(value);
          this.mRemote.transact(2, data, reply, 0);
          reply.readException();
          int resultFlag = reply.readInt();
          if (resultFlag == 0) {
            result = false;
          }
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
