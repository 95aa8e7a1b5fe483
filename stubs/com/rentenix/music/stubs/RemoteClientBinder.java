package com.rentenix.music.stubs;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for a client in another process: the binder such a client holds answers null to
 * queryLocalInterface, so ITimberService.Stub.asInterface gives a Proxy, and each transaction is
 * passed on to the service binder, so every call crosses Proxy and Stub.onTransact.
 */
public class RemoteClientBinder
  extends Binder
{
  private final IBinder service;

  public RemoteClientBinder(IBinder service)
  {
    this.service = service;
  }

  @Override
  public IInterface queryLocalInterface(String descriptor)
  {
    return null;
  }

  @Override
  protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    // Forwarded in this process with the same parcels, where a real remote call copies them
    // between processes.
    return service.transact(code, data, reply, flags);
  }
}
