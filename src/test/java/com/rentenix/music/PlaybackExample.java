/*
 * Drives one session through the binder. It should print Paper Moon by June Avenue as current,
 * playing true and the queue with entry 2 marked, then Slow River after next.
 */
package com.rentenix.music;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.MediaStore;
import com.rentenix.music.stubs.MediaStoreProvider;
import com.rentenix.music.stubs.RemoteClientBinder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, not a test: Robolectric is the host, and this does the host's part. It puts three
 * songs into the media store stand-in, creates and binds MusicService as Android does, reaches it
 * as a client in another process would, plays a queue and prints what the service tells.
 * Run it with: mvn -B -q test -Dtest=PlaybackExample
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackExample
{
  @Test
  public void run()
    throws RemoteException
  {
    // Must come before the inserts, as the resolver needs a provider for the media authority.
    Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    // Title, artist, album, path and duration in milliseconds of each song.
    String[][] songs = {
      { "Morning Tide", "Harbour Lights", "Coastline", "/storage/music/morning_tide.mp3", "214000" },
      { "Paper Moon", "June Avenue", "Night Drive", "/storage/music/paper_moon.mp3", "187000" },
      { "Slow River", "Harbour Lights", "Coastline", "/storage/music/slow_river.mp3", "243000" }
    };
    ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    long[] ids = new long[songs.length];
    for (int i = 0; i < songs.length; i++)
    {
      ContentValues values = new ContentValues();
      values.put(MediaStore.Audio.Media.TITLE, songs[i][0]);
      values.put(MediaStore.Audio.Media.ARTIST, songs[i][1]);
      values.put(MediaStore.Audio.Media.ALBUM, songs[i][2]);
      values.put(MediaStore.Audio.Media.DATA, songs[i][3]);
      // Stored as a number because the provider reads it with getAsInteger as the shadow player's
      // playback length.
      values.put(MediaStore.Audio.Media.DURATION, Integer.parseInt(songs[i][4]));
      ids[i] = ContentUris.parseId(
        resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values));
    }

    IBinder binder = Robolectric.buildService(MusicService.class).create().get()
      .onBind(new Intent(RuntimeEnvironment.getApplication(), MusicService.class));
    ITimberService service = ITimberService.Stub.asInterface(new RemoteClientBinder(binder));

    // Index 1, Paper Moon, starts playing right away; -1 becomes the playlist id.
    service.openQueue(ids, 1, -1, 0);
    System.out.println("Now playing: " + service.getTrackName() + " by " + service.getArtistName()
      + " from " + service.getAlbumName());
    System.out.println("Playing: " + service.isPlaying());
    System.out.println("Queue:");
    // Each check of the loop asks the service again over the binder.
    for (int i = 0; i < service.getQueueSize(); i++)
    {
      System.out.println((i == service.getQueuePosition() ? " > " : "   ") + (i + 1) + ". "
        + service.getSongAt(i).title + " (id " + service.getIdAt(i) + ")");
    }
    // With the default modes, next moves from 1 to 2 and starts Slow River.
    service.next();
    System.out.println("After next, now playing: " + service.getTrackName());
  }
}
