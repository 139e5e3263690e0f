/*
 * Exposes a read-only query interface over Android Binder so another component or process can
 * fetch authentication and connection details: an access mode, a cookie, a gateway, a port, a
 * session ID name and two boolean states. Callers get an IAuthInfo from Stub.asInterface, which
 * returns the serving object itself when it lives in the same process and otherwise wraps the
 * binder in Proxy. Each Proxy call writes the interface token into a Parcel, sends one numbered
 * transaction and reads the reply. Stub.onTransact on the serving side checks the token, calls the
 * matching implementation method and writes the result back, so both sides must agree on
 * transaction codes and value encoding.
 */
package com.torbezo.vpn.logic;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method declares RemoteException because, when reached through Proxy, each call crosses a
 * Binder boundary that can fail.
 */
public abstract interface IAuthInfo
  extends IInterface
{
  public abstract String getAcccessMode()
    throws RemoteException;
  
  public abstract String getAppCookie()
    throws RemoteException;
  
  public abstract String getAppGateway()
    throws RemoteException;
  
  public abstract String getAppPort()
    throws RemoteException;
  
  public abstract String getAppSessionIDName()
    throws RemoteException;
  
  public abstract boolean isAppAuthSucceed()
    throws RemoteException;
  
  public abstract boolean isNcConncted()
    throws RemoteException;
  
  /**
   * A serving object subclasses Stub and implements the seven getters; the constructor registers
   * it under the descriptor so queryLocalInterface can find it within the same process.
   */
  public static abstract class Stub
    extends Binder
    implements IAuthInfo
  {
    /**
     * The descriptor doubles as the interface token and the local lookup key, and the literal is
     * repeated throughout rather than read from this field, so any change must touch every
     * occurrence.
     */
    private static final String DESCRIPTOR = "com.torbezo.vpn.logic.IAuthInfo";
    /**
     * The codes do not follow declaration order (getAppCookie is 5, isAppAuthSucceed is 2); Proxy
     * and onTransact both use these constants, and a peer built with other numbers would reach the
     * wrong getter.
     */
    static final int TRANSACTION_getAcccessMode = 1;
    static final int TRANSACTION_getAppCookie = 5;
    static final int TRANSACTION_getAppGateway = 3;
    static final int TRANSACTION_getAppPort = 4;
    static final int TRANSACTION_getAppSessionIDName = 6;
    static final int TRANSACTION_isAppAuthSucceed = 2;
    static final int TRANSACTION_isNcConncted = 7;
    
    public Stub()
    {
      attachInterface(this, "com.torbezo.vpn.logic.IAuthInfo");
    }
    
    /**
     * A null binder yields null; a local IAuthInfo is called directly with no Parcel marshalling,
     * and any other binder gets a Proxy that marshals each call.
     */
    public static IAuthInfo asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      IInterface localInterface = binder.queryLocalInterface("com.torbezo.vpn.logic.IAuthInfo");
      if ((localInterface != null) && ((localInterface instanceof IAuthInfo))) {
        return (IAuthInfo)localInterface;
      }
      return new Proxy(binder);
    }
    
    public IBinder asBinder()
    {
      return this;
    }
    
    /**
     * Returns true for each code handled here; unknown codes fall through to Binder.onTransact.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      switch (code)
      {
      default: 
        return super.onTransact(code, data, reply, flags);
      // interface descriptor query
      case INTERFACE_TRANSACTION: 
        reply.writeString("com.torbezo.vpn.logic.IAuthInfo");
        return true;
      case TRANSACTION_getAcccessMode: 
        // enforceInterface throws SecurityException when the token written by the caller does not
        // match this descriptor, so the getter is never run for a mismatched caller.
        data.enforceInterface("com.torbezo.vpn.logic.IAuthInfo");
        String accessMode = getAcccessMode();
        // The no-exception marker must come before the result because Proxy calls readException
        // before it reads the value.
        reply.writeNoException();
        reply.writeString(accessMode);
        return true;
      case TRANSACTION_isAppAuthSucceed: 
        data.enforceInterface("com.torbezo.vpn.logic.IAuthInfo");
        boolean appAuthSucceed = isAppAuthSucceed();
        reply.writeNoException();
        // Booleans travel as an int, 1 for true and 0 for false; Proxy treats any nonzero int as
        // true.
        reply.writeInt(appAuthSucceed ? 1 : 0);
        return true;
      case TRANSACTION_getAppGateway: 
        data.enforceInterface("com.torbezo.vpn.logic.IAuthInfo");
        String appGateway = getAppGateway();
        reply.writeNoException();
        reply.writeString(appGateway);
        return true;
      case TRANSACTION_getAppPort: 
        data.enforceInterface("com.torbezo.vpn.logic.IAuthInfo");
        String appPort = getAppPort();
        reply.writeNoException();
        reply.writeString(appPort);
        return true;
      case TRANSACTION_getAppCookie: 
        data.enforceInterface("com.torbezo.vpn.logic.IAuthInfo");
        String appCookie = getAppCookie();
        reply.writeNoException();
        reply.writeString(appCookie);
        return true;
      case TRANSACTION_getAppSessionIDName: 
        data.enforceInterface("com.torbezo.vpn.logic.IAuthInfo");
        String appSessionIDName = getAppSessionIDName();
        reply.writeNoException();
        reply.writeString(appSessionIDName);
        return true;
      case TRANSACTION_isNcConncted: 
        data.enforceInterface("com.torbezo.vpn.logic.IAuthInfo");
        boolean ncConnected = isNcConncted();
        reply.writeNoException();
        reply.writeInt(ncConnected ? 1 : 0);
        return true;
      }
    }
    
    /**
     * Client-side implementation that holds the remote binder and turns each getter into one
     * blocking transaction.
     */
    private static class Proxy
      implements IAuthInfo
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
      
      public String getAcccessMode()
        throws RemoteException
      {
        // Both Parcels come from a pool and are recycled in the finally block, even when transact
        // or readException throws.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.torbezo.vpn.logic.IAuthInfo");
          // Flags 0 makes this a two-way call that blocks until the service writes its reply.
          this.mRemote.transact(TRANSACTION_getAcccessMode, data, reply, 0);
          // Rethrows an exception reported by the service; otherwise it consumes the no-exception
          // marker so the following read lands on the string.
          reply.readException();
          return reply.readString();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public String getAppCookie()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.torbezo.vpn.logic.IAuthInfo");
          this.mRemote.transact(TRANSACTION_getAppCookie, data, reply, 0);
          reply.readException();
          return reply.readString();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public String getAppGateway()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.torbezo.vpn.logic.IAuthInfo");
          this.mRemote.transact(TRANSACTION_getAppGateway, data, reply, 0);
          reply.readException();
          return reply.readString();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public String getAppPort()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.torbezo.vpn.logic.IAuthInfo");
          this.mRemote.transact(TRANSACTION_getAppPort, data, reply, 0);
          reply.readException();
          return reply.readString();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public String getAppSessionIDName()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.torbezo.vpn.logic.IAuthInfo");
          this.mRemote.transact(TRANSACTION_getAppSessionIDName, data, reply, 0);
          reply.readException();
          return reply.readString();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      /**
       * Returns the same descriptor the Stub registers, without any remote call.
       */
      public String getInterfaceDescriptor()
      {
        return "com.torbezo.vpn.logic.IAuthInfo";
      }
      
      public boolean isAppAuthSucceed()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.torbezo.vpn.logic.IAuthInfo");
          this.mRemote.transact(TRANSACTION_isAppAuthSucceed, data, reply, 0);
          reply.readException();
          // A reply of 1 gives true and 0 gives false; the int must be read after readException to
          // stay aligned with the layout onTransact wrote.
          int value = reply.readInt();
          if (value != 0) {
            return true;
          }
          return false;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public boolean isNcConncted()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.torbezo.vpn.logic.IAuthInfo");
          // Uses code 7, matching the isNcConncted case in onTransact; decoding follows the same
          // nonzero-is-true rule as isAppAuthSucceed.
          this.mRemote.transact(TRANSACTION_isNcConncted, data, reply, 0);
          reply.readException();
          int value = reply.readInt();
          if (value != 0) {
            return true;
          }
          return false;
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
