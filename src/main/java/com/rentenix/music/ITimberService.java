/*
 * Defines a Binder contract for a music playback service, so a client in another process can
 * control playback, change the play queue and read details of the current track. Each interface
 * method is carried as a numbered transaction. Stub is the receiving side: onTransact checks the
 * interface token, reads the arguments from the request parcel in a fixed order, calls the
 * matching abstract method and writes the result into the reply. Proxy is the sending side: it
 * writes the token and the arguments in that same order, sends the transaction and waits for the
 * reply, rethrows any exception carried back, then reads the result. asInterface picks between the
 * two, so a caller in the service's own process calls the implementation directly without parcels.
 */
package com.rentenix.music;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import com.rentenix.music.helpers.Song;

/**
 * Every method declares RemoteException because a call through Proxy crosses into another process
 * and can fail there. Transaction codes are fixed inside Stub and Proxy, not by the order of the
 * declarations here, so reordering these methods changes nothing in what is sent.
 */
public interface ITimberService extends IInterface
{
  public int getAudioSessionId()
    throws RemoteException;

  /**
   * Sent as code 44. getQueueSize is a separate transaction, code 42, with the same single-int
   * reply, so the two must not share a code.
   */
  public int getQueueLength()
    throws RemoteException;

  /**
   * The position goes out as a long under code 25. getQueueItemId, code 17, sends an int position.
   * Both return a long, but they are separate transactions with different argument widths.
   */
  public long getIdAt(long position)
    throws RemoteException;

  public void play()
    throws RemoteException;

  public void setQueuePosition(int index)
    throws RemoteException;

  public void moveQueueItem(int from, int to)
    throws RemoteException;

  public void open(String path)
    throws RemoteException;

  public void setShuffleEnabled(boolean enabled)
    throws RemoteException;

  /**
   * Arguments are sent in declaration order: the array, an int, a long and an int. enqueue uses
   * exactly the same layout under code 8, so on the server only the code tells the two requests
   * apart.
   */
  public void openQueue(long[] ids, int position, long sourceId, int sourceType)
    throws RemoteException;

  public boolean removeFromQueue(long id, int position)
    throws RemoteException;

  /**
   * Both ints are sent in the order from, then to, and the reply is a single int. moveQueueItem
   * sends the same pair of ints but gets no result.
   */
  public int getQueueIndex(int from, int to)
    throws RemoteException;

  public void pause()
    throws RemoteException;

  public void setRepeatMode(int mode)
    throws RemoteException;

  public void seekTo(long position)
    throws RemoteException;

  public void enqueue(long[] ids, int position, long sourceId, int sourceType)
    throws RemoteException;

  public int getSongCount(long id)
    throws RemoteException;

  public void stop()
    throws RemoteException;

  public void setShuffleMode(int mode)
    throws RemoteException;

  public long getQueueItemId(int position)
    throws RemoteException;

  public void next()
    throws RemoteException;

  public int getQueueSizeAt(int position)
    throws RemoteException;

  public void previous()
    throws RemoteException;

  /**
   * Through Proxy this returns null when the server writes the 0 presence marker instead of a
   * Song, so callers must handle a null result.
   */
  public Song getSongAt(int position)
    throws RemoteException;

  public void restart()
    throws RemoteException;

  public boolean isPlaying()
    throws RemoteException;

  public long[] getQueue()
    throws RemoteException;

  public int getQueuePosition()
    throws RemoteException;

  public int getShuffleMode()
    throws RemoteException;

  public int getRepeatMode()
    throws RemoteException;

  /**
   * Unlike the id getters below, which each return one long, this returns an int array, and the
   * Parcel array encoding also allows that array to be null.
   */
  public int[] getAlbumIds()
    throws RemoteException;

  public long getPosition()
    throws RemoteException;

  public long getDuration()
    throws RemoteException;

  public long getSongId()
    throws RemoteException;

  /**
   * Uses the same presence-marker reply as getSongAt, so the result can be null.
   */
  public Song getCurrentSong()
    throws RemoteException;

  public long getAlbumId()
    throws RemoteException;

  public long getArtistId()
    throws RemoteException;

  public long getGenreId()
    throws RemoteException;

  public long getPlaylistId()
    throws RemoteException;

  public String getTrackName()
    throws RemoteException;

  public String getAlbumName()
    throws RemoteException;

  public String getArtistName()
    throws RemoteException;

  public String getAlbumArtistName()
    throws RemoteException;

  public int getBufferPercent()
    throws RemoteException;

  public int getQueueSize()
    throws RemoteException;

  /**
   * Extending Binder lets an instance receive incoming transactions and also be the implementation
   * they are dispatched to. Subclasses supply every ITimberService method, and onTransact only
   * unpacks requests and packs replies.
   */
  public static abstract class Stub extends Binder implements ITimberService
  {
    public Stub()
    {
      // Registers this object under the descriptor so that queryLocalInterface with the same
      // string returns it. Without this, asInterface would wrap even a binder in the same process
      // in a Proxy. The string must match the token that Proxy writes and that onTransact checks.
      attachInterface(this, "com.rentenix.music.ITimberService");
    }

    /**
     * Turns a raw IBinder into the interface. A null binder gives null. If the binder is in this
     * process and registered under this descriptor, the implementation itself is returned.
     * Otherwise a Proxy wraps it, and every call becomes a transaction.
     */
    public static ITimberService asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      // queryLocalInterface returns non-null only for a binder object in the caller's own process
      // that attached an interface under this exact descriptor. For a binder in another process it
      // returns null.
      IInterface localInterface = binder.queryLocalInterface("com.rentenix.music.ITimberService");
      // The instanceof check guards the cast in case some other interface type was attached under
      // the same descriptor string.
      if (localInterface != null && localInterface instanceof ITimberService)
        return (ITimberService)localInterface;
      return new Proxy(binder);
    }

    @Override
    public IBinder asBinder()
    {
      // Returning this lets the Stub itself act as the binder that is passed to other processes.
      return this;
    }

    /**
     * Runs on the receiving side for each incoming call. code selects the method, data holds the
     * interface token followed by the arguments, and reply gets the no-exception marker followed
     * by any result. A Parcel has no field names, so reads must consume data in exactly the order
     * Proxy wrote it. Java evaluates call arguments left to right, which keeps multi-argument
     * reads such as openQueue's in order.
     */
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      switch (code)
      {
      case 1:
        // enforceInterface reads the token Proxy wrote first and throws SecurityException if it
        // does not match this descriptor, so a mismatched caller is rejected before any argument
        // is read. Each of codes 1 to 44 starts with this check.
        data.enforceInterface("com.rentenix.music.ITimberService");
        open(data.readString());
        // Void methods still write the no-exception marker because Proxy always calls
        // readException on the reply and expects to find it.
        reply.writeNoException();
        break;
      case 2:
        data.enforceInterface("com.rentenix.music.ITimberService");
        // Reads a long array (its length, then its elements), then the position int, the source id
        // long and the source type int. With ids {7, 9} and position 1, data holds the token, then
        // 2, 7, 9, 1, then the two source values.
        openQueue(data.createLongArray(), data.readInt(), data.readLong(), data.readInt());
        reply.writeNoException();
        break;
      case 3:
        data.enforceInterface("com.rentenix.music.ITimberService");
        play();
        reply.writeNoException();
        break;
      case 4:
        data.enforceInterface("com.rentenix.music.ITimberService");
        pause();
        reply.writeNoException();
        break;
      case 5:
        data.enforceInterface("com.rentenix.music.ITimberService");
        stop();
        reply.writeNoException();
        break;
      case 6:
        data.enforceInterface("com.rentenix.music.ITimberService");
        // Booleans travel as ints. Proxy writes 1 for true and 0 for false, and here any non-zero
        // value is read as true.
        setShuffleEnabled(data.readInt() != 0);
        reply.writeNoException();
        break;
      case 7:
        data.enforceInterface("com.rentenix.music.ITimberService");
        next();
        reply.writeNoException();
        break;
      case 8:
        data.enforceInterface("com.rentenix.music.ITimberService");
        // Same layout as code 2, with only the target method different. Swapping these two codes
        // on one side would make an open request enqueue, and an enqueue request open.
        enqueue(data.createLongArray(), data.readInt(), data.readLong(), data.readInt());
        reply.writeNoException();
        break;
      case 9:
        data.enforceInterface("com.rentenix.music.ITimberService");
        setQueuePosition(data.readInt());
        reply.writeNoException();
        break;
      case 10:
        data.enforceInterface("com.rentenix.music.ITimberService");
        setRepeatMode(data.readInt());
        reply.writeNoException();
        break;
      case 11:
        data.enforceInterface("com.rentenix.music.ITimberService");
        setShuffleMode(data.readInt());
        reply.writeNoException();
        break;
      case 12:
        data.enforceInterface("com.rentenix.music.ITimberService");
        // The first readInt becomes from and the second becomes to, matching Proxy.moveQueueItem,
        // which writes from before to.
        moveQueueItem(data.readInt(), data.readInt());
        reply.writeNoException();
        break;
      case 13:
        data.enforceInterface("com.rentenix.music.ITimberService");
        previous();
        reply.writeNoException();
        break;
      case 14:
        data.enforceInterface("com.rentenix.music.ITimberService");
        restart();
        reply.writeNoException();
        break;
      case 15:
      {
        data.enforceInterface("com.rentenix.music.ITimberService");
        // The result is computed before writeNoException, so if the call throws, nothing has been
        // written to reply yet and the exception leaves onTransact.
        boolean playing = isPlaying();
        reply.writeNoException();
        // Written after the marker as 1 or 0. Proxy.isPlaying turns it back into a boolean with !=
        // 0.
        reply.writeInt(playing ? 1 : 0);
        break;
      }
      case 16:
      {
        data.enforceInterface("com.rentenix.music.ITimberService");
        long[] queue = getQueue();
        reply.writeNoException();
        // writeLongArray writes the length before the elements, and a null array is encoded so
        // that createLongArray on the Proxy side returns null.
        reply.writeLongArray(queue);
        break;
      }
      case 17:
      {
        data.enforceInterface("com.rentenix.music.ITimberService");
        // The position is read as an int here, while case 25 reads a long. The read type must
        // match what Proxy wrote, or every later value in the parcel would be read from the wrong
        // offset.
        long itemId = getQueueItemId(data.readInt());
        reply.writeNoException();
        reply.writeLong(itemId);
        break;
      }
      case 18:
      {
        data.enforceInterface("com.rentenix.music.ITimberService");
        int queuePosition = getQueuePosition();
        reply.writeNoException();
        reply.writeInt(queuePosition);
        break;
      }
      case 19:
      {
        data.enforceInterface("com.rentenix.music.ITimberService");
        int shuffleMode = getShuffleMode();
        reply.writeNoException();
        reply.writeInt(shuffleMode);
        break;
      }
      case 20:
      {
        data.enforceInterface("com.rentenix.music.ITimberService");
        int size = getQueueSizeAt(data.readInt());
        reply.writeNoException();
        reply.writeInt(size);
        break;
      }
      case 21:
      {
        data.enforceInterface("com.rentenix.music.ITimberService");
        int repeatMode = getRepeatMode();
        reply.writeNoException();
        reply.writeInt(repeatMode);
        break;
      }
      case 22:
      {
        data.enforceInterface("com.rentenix.music.ITimberService");
        int[] albumIds = getAlbumIds();
        reply.writeNoException();
        // Written as a length followed by the elements, and read back with createIntArray in
        // Proxy.getAlbumIds.
        reply.writeIntArray(albumIds);
        break;
      }
      case 23:
      {
        data.enforceInterface("com.rentenix.music.ITimberService");
        long position = getPosition();
        reply.writeNoException();
        reply.writeLong(position);
        break;
      }
      case 24:
      {
        data.enforceInterface("com.rentenix.music.ITimberService");
        long duration = getDuration();
        reply.writeNoException();
        reply.writeLong(duration);
        break;
      }
      case 25:
      {
        data.enforceInterface("com.rentenix.music.ITimberService");
        // readLong takes the 64-bit position that Proxy.getIdAt wrote with writeLong.
        long id = getIdAt(data.readLong());
        reply.writeNoException();
        reply.writeLong(id);
        break;
      }
      case 26:
        data.enforceInterface("com.rentenix.music.ITimberService");
        seekTo(data.readLong());
        reply.writeNoException();
        break;
      case 27:
      {
        data.enforceInterface("com.rentenix.music.ITimberService");
        long songId = getSongId();
        reply.writeNoException();
        reply.writeLong(songId);
        break;
      }
      case 28:
      {
        data.enforceInterface("com.rentenix.music.ITimberService");
        Song currentSong = getCurrentSong();
        reply.writeNoException();
        // A leading int marks whether a Song follows: 1 followed by the flattened Song, or 0 for
        // null. The proxy always reads this marker first, so it must be written even when there is
        // no song. PARCELABLE_WRITE_RETURN_VALUE marks the write as a return value.
        if (currentSong != null)
        {
          reply.writeInt(1);
          currentSong.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        }
        else
          reply.writeInt(0);
        break;
      }
      case 29:
      {
        data.enforceInterface("com.rentenix.music.ITimberService");
        // Reads the int position, then replies with the same marker-then-Song layout as code 28.
        Song song = getSongAt(data.readInt());
        reply.writeNoException();
        if (song != null)
        {
          reply.writeInt(1);
          song.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        }
        else
          reply.writeInt(0);
        break;
      }
      case 30:
      {
        data.enforceInterface("com.rentenix.music.ITimberService");
        long albumId = getAlbumId();
        reply.writeNoException();
        reply.writeLong(albumId);
        break;
      }
      case 31:
      {
        data.enforceInterface("com.rentenix.music.ITimberService");
        long artistId = getArtistId();
        reply.writeNoException();
        reply.writeLong(artistId);
        break;
      }
      case 32:
      {
        data.enforceInterface("com.rentenix.music.ITimberService");
        long genreId = getGenreId();
        reply.writeNoException();
        reply.writeLong(genreId);
        break;
      }
      case 33:
      {
        data.enforceInterface("com.rentenix.music.ITimberService");
        long playlistId = getPlaylistId();
        reply.writeNoException();
        reply.writeLong(playlistId);
        break;
      }
      case 34:
      {
        data.enforceInterface("com.rentenix.music.ITimberService");
        String trackName = getTrackName();
        reply.writeNoException();
        // writeString accepts null, and readString on the Proxy side returns null in that case, so
        // string replies need no presence marker, unlike the Song replies.
        reply.writeString(trackName);
        break;
      }
      case 35:
      {
        data.enforceInterface("com.rentenix.music.ITimberService");
        String albumName = getAlbumName();
        reply.writeNoException();
        reply.writeString(albumName);
        break;
      }
      case 36:
      {
        data.enforceInterface("com.rentenix.music.ITimberService");
        String artistName = getArtistName();
        reply.writeNoException();
        reply.writeString(artistName);
        break;
      }
      case 37:
      {
        data.enforceInterface("com.rentenix.music.ITimberService");
        String albumArtistName = getAlbumArtistName();
        reply.writeNoException();
        reply.writeString(albumArtistName);
        break;
      }
      case 38:
      {
        data.enforceInterface("com.rentenix.music.ITimberService");
        int bufferPercent = getBufferPercent();
        reply.writeNoException();
        reply.writeInt(bufferPercent);
        break;
      }
      case 39:
      {
        data.enforceInterface("com.rentenix.music.ITimberService");
        // Arguments arrive as from, then to, in the order Proxy.getQueueIndex writes them.
        int index = getQueueIndex(data.readInt(), data.readInt());
        reply.writeNoException();
        reply.writeInt(index);
        break;
      }
      case 40:
      {
        data.enforceInterface("com.rentenix.music.ITimberService");
        int count = getSongCount(data.readLong());
        reply.writeNoException();
        reply.writeInt(count);
        break;
      }
      case 41:
      {
        data.enforceInterface("com.rentenix.music.ITimberService");
        // The long id is read before the int position, mirroring Proxy.removeFromQueue. The
        // boolean result goes back as 1 or 0.
        boolean removed = removeFromQueue(data.readLong(), data.readInt());
        reply.writeNoException();
        reply.writeInt(removed ? 1 : 0);
        break;
      }
      case 42:
      {
        data.enforceInterface("com.rentenix.music.ITimberService");
        int queueSize = getQueueSize();
        reply.writeNoException();
        reply.writeInt(queueSize);
        break;
      }
      case 43:
      {
        data.enforceInterface("com.rentenix.music.ITimberService");
        int audioSessionId = getAudioSessionId();
        reply.writeNoException();
        reply.writeInt(audioSessionId);
        break;
      }
      case 44:
      {
        data.enforceInterface("com.rentenix.music.ITimberService");
        int queueLength = getQueueLength();
        reply.writeNoException();
        reply.writeInt(queueLength);
        break;
      }
      // The caller sends no interface token for INTERFACE_TRANSACTION, so no enforceInterface is
      // done here. The reply carries only the descriptor string, which lets a client ask which
      // interface this binder serves.
      case INTERFACE_TRANSACTION:
        reply.writeString("com.rentenix.music.ITimberService");
        break;
      default:
        // Codes other than 1 to 44 and INTERFACE_TRANSACTION go to Binder's own handling. It
        // serves framework codes and returns false for any code it does not know, which tells the
        // caller the transaction was not handled.
        return super.onTransact(code, data, reply, flags);
      }
      // Every code handled above reports itself as handled; only the default branch can report a
      // code as unhandled.
      return true;
    }

    /**
     * Client-side implementation that asInterface hands out for a binder in another process. Its
     * only state is the remote binder. Every method follows the same steps: obtain two parcels,
     * write the token and arguments, send the transaction, read the exception marker and any
     * result, and recycle both parcels.
     */
    private static class Proxy
      implements ITimberService
    {
      /**
       * The binder for the service object in the other process. Every transaction goes through it.
       */
      private IBinder remote;

      Proxy(IBinder remote)
      {
        this.remote = remote;
      }

      @Override
      public IBinder asBinder()
      {
        // Returns the wrapped remote binder, not this, so the caller gets back the same binder
        // that asInterface was given.
        return this.remote;
      }

      @Override
      public void stop()
        throws RemoteException
      {
        // Parcels come from a shared pool through obtain and must be returned with recycle. The
        // try/finally returns them even when transact or readException throws.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          // The token must be written first because onTransact calls enforceInterface before it
          // reads any argument.
          data.writeInterfaceToken("com.rentenix.music.ITimberService");
          // Flags 0 makes the call synchronous: transact blocks until the server's onTransact has
          // filled reply. The code 5 must match case 5 in onTransact.
          this.remote.transact(5, data, reply, 0);
          // readException consumes the marker written by writeNoException. If the server side
          // wrote an exception there instead, it is rethrown here in the calling thread.
          reply.readException();
        }
        finally
        {
          // Neither parcel may be used after it is recycled, so every read from reply has to
          // happen inside the try block.
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public String getAlbumArtistName()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.rentenix.music.ITimberService");
          this.remote.transact(37, data, reply, 0);
          reply.readException();
          // The return value is evaluated before the finally block runs, so the string is read out
          // of reply before the parcel is recycled.
          return reply.readString();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public long getAlbumId()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.rentenix.music.ITimberService");
          this.remote.transact(30, data, reply, 0);
          reply.readException();
          return reply.readLong();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public int[] getAlbumIds()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.rentenix.music.ITimberService");
          this.remote.transact(22, data, reply, 0);
          reply.readException();
          // createIntArray reads the length the server wrote and allocates a new array of that
          // size. It returns null if the server wrote a null array.
          return reply.createIntArray();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public String getAlbumName()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.rentenix.music.ITimberService");
          this.remote.transact(35, data, reply, 0);
          reply.readException();
          return reply.readString();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public long getArtistId()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.rentenix.music.ITimberService");
          this.remote.transact(31, data, reply, 0);
          reply.readException();
          return reply.readLong();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public String getArtistName()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.rentenix.music.ITimberService");
          this.remote.transact(36, data, reply, 0);
          reply.readException();
          return reply.readString();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public int getAudioSessionId()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.rentenix.music.ITimberService");
          this.remote.transact(43, data, reply, 0);
          reply.readException();
          return reply.readInt();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public int getBufferPercent()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.rentenix.music.ITimberService");
          this.remote.transact(38, data, reply, 0);
          reply.readException();
          return reply.readInt();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public Song getCurrentSong()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.rentenix.music.ITimberService");
          this.remote.transact(28, data, reply, 0);
          reply.readException();
          // Reads the presence marker first. A 0 gives null without reading any more of reply. A
          // non-zero value means a Song follows, rebuilt by Song.CREATOR from the fields
          // writeToParcel put there on the server side.
          return reply.readInt() != 0 ? Song.CREATOR.createFromParcel(reply) : null;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public long getDuration()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.rentenix.music.ITimberService");
          this.remote.transact(24, data, reply, 0);
          reply.readException();
          return reply.readLong();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public long getGenreId()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.rentenix.music.ITimberService");
          this.remote.transact(32, data, reply, 0);
          reply.readException();
          return reply.readLong();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public long getIdAt(long position)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.rentenix.music.ITimberService");
          // The position goes out as a long, matching the readLong in case 25.
          data.writeLong(position);
          this.remote.transact(25, data, reply, 0);
          reply.readException();
          return reply.readLong();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public long getPlaylistId()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.rentenix.music.ITimberService");
          this.remote.transact(33, data, reply, 0);
          reply.readException();
          return reply.readLong();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public long getPosition()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.rentenix.music.ITimberService");
          this.remote.transact(23, data, reply, 0);
          reply.readException();
          return reply.readLong();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public long[] getQueue()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.rentenix.music.ITimberService");
          this.remote.transact(16, data, reply, 0);
          reply.readException();
          // Mirrors the writeLongArray in case 16, so a null queue on the server comes back as
          // null here.
          return reply.createLongArray();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public int getQueueIndex(int from, int to)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.rentenix.music.ITimberService");
          // from is written before to, and case 39 reads them in the same order. Swapping these
          // two writes would swap the arguments the server receives.
          data.writeInt(from);
          data.writeInt(to);
          this.remote.transact(39, data, reply, 0);
          reply.readException();
          return reply.readInt();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public long getQueueItemId(int position)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.rentenix.music.ITimberService");
          // An int position, matching the readInt in case 17.
          data.writeInt(position);
          this.remote.transact(17, data, reply, 0);
          reply.readException();
          return reply.readLong();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public int getQueueLength()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.rentenix.music.ITimberService");
          this.remote.transact(44, data, reply, 0);
          reply.readException();
          return reply.readInt();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public int getQueuePosition()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.rentenix.music.ITimberService");
          this.remote.transact(18, data, reply, 0);
          reply.readException();
          return reply.readInt();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public int getQueueSize()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.rentenix.music.ITimberService");
          this.remote.transact(42, data, reply, 0);
          reply.readException();
          return reply.readInt();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public int getQueueSizeAt(int position)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.rentenix.music.ITimberService");
          data.writeInt(position);
          this.remote.transact(20, data, reply, 0);
          reply.readException();
          return reply.readInt();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public int getRepeatMode()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.rentenix.music.ITimberService");
          this.remote.transact(21, data, reply, 0);
          reply.readException();
          return reply.readInt();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public int getShuffleMode()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.rentenix.music.ITimberService");
          this.remote.transact(19, data, reply, 0);
          reply.readException();
          return reply.readInt();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public Song getSongAt(int position)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.rentenix.music.ITimberService");
          data.writeInt(position);
          this.remote.transact(29, data, reply, 0);
          reply.readException();
          // Same marker-then-Song reply as getCurrentSong, sent after the int position.
          return reply.readInt() != 0 ? Song.CREATOR.createFromParcel(reply) : null;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public int getSongCount(long id)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.rentenix.music.ITimberService");
          data.writeLong(id);
          this.remote.transact(40, data, reply, 0);
          reply.readException();
          return reply.readInt();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public long getSongId()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.rentenix.music.ITimberService");
          this.remote.transact(27, data, reply, 0);
          reply.readException();
          return reply.readLong();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public String getTrackName()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.rentenix.music.ITimberService");
          this.remote.transact(34, data, reply, 0);
          reply.readException();
          return reply.readString();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public boolean isPlaying()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.rentenix.music.ITimberService");
          this.remote.transact(15, data, reply, 0);
          reply.readException();
          // The server writes 1 or 0, and any non-zero value counts as true.
          return reply.readInt() != 0;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void moveQueueItem(int from, int to)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.rentenix.music.ITimberService");
          data.writeInt(from);
          data.writeInt(to);
          this.remote.transact(12, data, reply, 0);
          reply.readException();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void next()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.rentenix.music.ITimberService");
          this.remote.transact(7, data, reply, 0);
          reply.readException();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void open(String path)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.rentenix.music.ITimberService");
          // writeString also accepts null, and the server's readString then gives null, so open
          // can receive a null path.
          data.writeString(path);
          this.remote.transact(1, data, reply, 0);
          reply.readException();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void openQueue(long[] ids, int position, long sourceId, int sourceType)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.rentenix.music.ITimberService");
          // Writes the array as its length followed by each element. The int, long and int after
          // it must stay in this order to match the reads in case 2.
          data.writeLongArray(ids);
          data.writeInt(position);
          data.writeLong(sourceId);
          data.writeInt(sourceType);
          this.remote.transact(2, data, reply, 0);
          reply.readException();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void pause()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.rentenix.music.ITimberService");
          this.remote.transact(4, data, reply, 0);
          reply.readException();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void play()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.rentenix.music.ITimberService");
          this.remote.transact(3, data, reply, 0);
          reply.readException();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void previous()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.rentenix.music.ITimberService");
          this.remote.transact(13, data, reply, 0);
          reply.readException();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public boolean removeFromQueue(long id, int position)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.rentenix.music.ITimberService");
          data.writeLong(id);
          // The long id is written before the int position, and case 41 reads them in that order.
          data.writeInt(position);
          this.remote.transact(41, data, reply, 0);
          reply.readException();
          // Case 41 writes 1 for true and 0 for false, and any non-zero value is taken as true.
          return reply.readInt() != 0;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void restart()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.rentenix.music.ITimberService");
          this.remote.transact(14, data, reply, 0);
          reply.readException();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void seekTo(long position)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.rentenix.music.ITimberService");
          data.writeLong(position);
          this.remote.transact(26, data, reply, 0);
          reply.readException();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void setQueuePosition(int index)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.rentenix.music.ITimberService");
          data.writeInt(index);
          this.remote.transact(9, data, reply, 0);
          reply.readException();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void setRepeatMode(int mode)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.rentenix.music.ITimberService");
          data.writeInt(mode);
          this.remote.transact(10, data, reply, 0);
          reply.readException();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void setShuffleEnabled(boolean enabled)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.rentenix.music.ITimberService");
          // true becomes 1 and false becomes 0. Case 6 turns any non-zero int back into true.
          data.writeInt(enabled ? 1 : 0);
          this.remote.transact(6, data, reply, 0);
          reply.readException();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void setShuffleMode(int mode)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.rentenix.music.ITimberService");
          data.writeInt(mode);
          this.remote.transact(11, data, reply, 0);
          reply.readException();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void enqueue(long[] ids, int position, long sourceId, int sourceType)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.rentenix.music.ITimberService");
          // Same parcel layout as openQueue. Only transaction code 8 tells the server this is an
          // enqueue request.
          data.writeLongArray(ids);
          data.writeInt(position);
          data.writeLong(sourceId);
          data.writeInt(sourceType);
          this.remote.transact(8, data, reply, 0);
          reply.readException();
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
