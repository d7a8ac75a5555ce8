/*
 * Defines a one-method Binder interface, receive(String), with a Stub that implementations extend
 * and a Proxy that clients obtain through Stub.asInterface. The Proxy writes the interface token
 * and the message, sends transaction 1 and waits for the reply. onTransact checks the token,
 * passes the string to receive and writes a success status with no result.
 */
package com.belvelio.speechsdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface ISDKSpeech
  extends IInterface
{
  public abstract void receive(String message)
    throws RemoteException;
  
  public static abstract class Stub
    extends Binder
    implements ISDKSpeech
  {
    private static final String DESCRIPTOR = "com.belvelio.speechsdk.ISDKSpeech";
    static final int TRANSACTION_receive = 1;
    
    public Stub()
    {
      attachInterface(this, "com.belvelio.speechsdk.ISDKSpeech");
    }
    
    public static ISDKSpeech asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      // A binder from the same process returns the implementing object directly, so receive then
      // runs as a plain method call without any Parcel.
      IInterface localInterface = binder.queryLocalInterface("com.belvelio.speechsdk.ISDKSpeech");
      if ((localInterface != null) && ((localInterface instanceof ISDKSpeech))) {
        return (ISDKSpeech)localInterface;
      }
      return new Proxy(binder);
    }
    
    public IBinder asBinder()
    {
      return this;
    }
    
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      switch (code)
      {
      default: 
        return super.onTransact(code, data, reply, flags);
      // Binder's interface-descriptor query, answered with the descriptor and without an interface
      // check.
      case 1598968902: 
        reply.writeString("com.belvelio.speechsdk.ISDKSpeech");
        return true;
      case 1: 
        data.enforceInterface("com.belvelio.speechsdk.ISDKSpeech");
        receive(data.readString());
        reply.writeNoException();
        return true;
      }
    }
    
    private static class Proxy
      implements ISDKSpeech
    {
      private IBinder mRemote;
      
      Proxy(IBinder remote)
      {
        this.mRemote = remote;
      }
      
      public IBinder asBinder()
      {
        return this.mRemote;
      }
      
      public String getInterfaceDescriptor()
      {
        return "com.belvelio.speechsdk.ISDKSpeech";
      }
      
      public void receive(String message)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.belvelio.speechsdk.ISDKSpeech");
          data.writeString(message);
          this.mRemote.transact(1, data, reply, 0);
          // Rethrows an exception the service side recorded; there is no result to read after it.
          reply.readException();
          return;
        }
        finally
        {
          // Both Parcels go back to the pool even when transact or readException throws.
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
